/*
 * Holds int identifiers for the ic_ images, numbered 0x7f030000 to 0x7f030007 in name order; only
 * ic_placeholder is set in the static block, so it alone cannot be a switch case label.
 */
package co.rentenor.shell.jsbridge;

public final class Mipmap {
    public static final int ic_arrow = 0x7f030000;
    public static final int ic_back = 0x7f030001;
    public static final int ic_camera = 0x7f030002;
    public static final int ic_check = 0x7f030003;
    public static final int ic_checked = 0x7f030004;
    public static final int ic_launcher = 0x7f030005;
    public static final int ic_placeholder;
    public static final int ic_radio_button = 0x7f030007;

    static {
        ic_placeholder = 0x7f030006;
    }
}

/*
 * Two identifiers: beep, a blank final assigned in the static block, and keep, a constant.
 */
package co.rentenor.shell.jsbridge;

public final class Raw {
    public static final int beep;

    public static final int keep = 0x7f070001;

    static {
        beep = 0x7f070000;
    }
}

/*
 * Holds a single identifier, menu_main, assigned in the static block, so it is not a compile-time
 * constant.
 */
package co.rentenor.shell.jsbridge;

public final class MenuIds {
    public static final int menu_main;

    static {
        menu_main = 0x7f0f0000;
    }
}

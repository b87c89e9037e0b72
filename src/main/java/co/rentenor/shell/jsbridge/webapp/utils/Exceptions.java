/*
 * Throws an IllegalArgumentException carrying the given message; never returns normally.
 */
package co.rentenor.shell.jsbridge.webapp.utils;

public class Exceptions {

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}

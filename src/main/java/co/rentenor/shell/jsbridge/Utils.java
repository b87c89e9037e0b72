/*
 * Declares no members; only its implicit public constructor exists.
 */
package co.rentenor.shell.jsbridge;

public final class Utils {
}

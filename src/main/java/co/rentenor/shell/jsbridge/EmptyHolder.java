/*
 * Public final class with no fields and an empty constructor.
 */
package co.rentenor.shell.jsbridge;

public final class EmptyHolder
{

    public EmptyHolder()
    {
    }
}

/*
 * Empty final holder class that declares no attribute id constants.
 */
package co.rentenor.shell.general;

public final class AttrResources{
}

/* Stand-in for the vendor transport "genie" of the engine SDK (its TCP "talk" to the Cube server; the library and its wire format can't be had): a plain stand-in with the members the engine calls. */
package genie.api;

/**
 * Settings of a nucleus; the engine uses the defaults.
 */
public class NucleusConfig {
}

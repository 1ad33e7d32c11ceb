/* Stand-in for the vendor transport "genie" of the engine SDK (its TCP "talk" to the Cube server; the library and its wire format can't be had): a plain stand-in with the members the engine calls. */
package genie.api;

/**
 * A service (cellet) the talk service can call.
 */
public interface Servable {
}

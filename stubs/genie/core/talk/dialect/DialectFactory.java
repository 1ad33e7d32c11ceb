/* Stand-in for the vendor transport "genie" of the engine SDK (its TCP "talk" to the Cube server; the library and its wire format can't be had): a plain stand-in with the members the engine calls. */
package genie.core.talk.dialect;

import genie.core.talk.Primitive;

/**
 * Reads primitives as dialects.
 */
public class DialectFactory {

    private static final DialectFactory INSTANCE = new DialectFactory();

    public static DialectFactory getInstance() {
        return INSTANCE;
    }

    public ActionDialect createActionDialect(Primitive primitive) {
        return primitive.getDialect();
    }
}

/* Stand-in for the vendor transport "genie" of the engine SDK (its TCP "talk" to the Cube server; the library and its wire format can't be had): a plain stand-in with the members the engine calls. */
package genie.core.talk;

import genie.core.talk.dialect.ActionDialect;

/**
 * One unit on the wire; here it carries the action it was made from.
 */
public class Primitive {

    private final ActionDialect dialect;

    public Primitive(ActionDialect dialect) {
        this.dialect = dialect;
    }

    public ActionDialect getDialect() {
        return dialect;
    }
}

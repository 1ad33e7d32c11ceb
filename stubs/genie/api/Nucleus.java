/* Stand-in for the vendor transport "genie" of the engine SDK (its TCP "talk" to the Cube server; the library and its wire format can't be had): a plain stand-in with the members the engine calls. */
package genie.api;

/**
 * The transport's root object: it owns the talk service.
 */
public class Nucleus {

    private TalkService talkService = new TalkService();

    private Nucleus(NucleusConfig config) {
    }

    public static Nucleus createNucleus(NucleusConfig config) {
        return new Nucleus(config);
    }

    public TalkService getTalkService() {
        return talkService;
    }

    /**
     * Forgets the session tag, so the next call starts a new session.
     */
    public void resetTag() {
    }

    public void destroy() {
        talkService = null;
    }
}

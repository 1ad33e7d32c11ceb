/* Stand-in for the vendor transport "genie" of the engine SDK (its TCP "talk" to the Cube server; the library and its wire format can't be had): a plain stand-in with the members the engine calls. */
package genie.api;

import genie.core.talk.Primitive;

import java.util.List;

/**
 * Events of the talk service.
 */
public interface TalkListener {

    void onListened(Speakable talk, String service, Primitive primitive);

    void onSpoke(Speakable talk, String service, Primitive primitive);

    void onSpeakAck(Speakable talk, String service, Primitive primitive);

    void onSpeakTimeout(Speakable talk, String service, Primitive primitive);

    void onContacted(Speakable talk, List<String> servers);

    void onQuitted(Speakable talk, List<String> servers);

    void onFailed(Speakable talk, List<String> servers, TalkError error);
}

/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

/**
 * The GL context renderers and codecs would share; nothing is drawn here, so it holds no GL state.
 */
public class EglBase {

    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}

/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

public class AudioSource {

    public void dispose() {
    }
}

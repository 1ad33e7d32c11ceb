/*
 * Plain field holders for three Licode signaling payloads: the room token reply, a publish reply
 * and a subscribed stream's description. Nothing is validated; iceServers starts as an empty list
 * and every other field takes Java's default.
 */
package cube.impl.sfu;

import java.util.ArrayList;
import java.util.List;

public class LicodeSignalingParams {

    public static class TokenParams {

        public String clientId;

        public long id;

        public List<String> iceServers = new ArrayList<>();

        public int maxVideoBW;

        public int defaultVideoBW;
    }

    public static class PublishParams {

        public String clientId;

        public long id;
    }

    public static class SubscribeParams {
        public long id;

        public boolean audio;

        public boolean video;

        public boolean data;

        public String label;

        public String screen;

        public boolean isSelf;
    }
}

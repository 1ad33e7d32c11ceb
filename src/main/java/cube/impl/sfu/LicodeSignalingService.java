package cube.impl.sfu;

import org.json.JSONObject;

/**
 * Signaling channel for a room. Implementations report incoming messages through SignalingEvents.
 */
public interface LicodeSignalingService {

    /**
     * Callback interface for messages delivered on signaling channel.
     */
    interface SignalingEvents {

        /**
         * Callback fired once connected to the room.
         */
        void onConnectedToRoom(LicodeSignalingParams.TokenParams params);

        void onPublish(IStreamDescription des);

        void onSubscribe(IStreamDescription des);

        void onUnSubscribe(String subscribeId);

        /**
         * Callback fired once remote SDP is received.
         */
        void onRemoteDescription(String subscribeId, String sdp);

        /**
         * Callback fired once channel is closed.
         */
        void onChannelClose();

        /**
         * Callback fired once channel error happened.
         */
        void onChannelError(String description);

        void onIceRestart(IStreamDescription stream);
    }

    /**
     * Struct holding the signaling parameters of an Licode room.
     */
    class RoomConnectionParameters {
        //host的url
        public final String host;

        public final String tokenId;
        //是否使用https
        public final boolean secure;

        public final String signature;

        public final String cubeId;
        public final String conferenceId;

        public final String token;

        /**
         * Immutable. As built by LicodeCallService, token holds the full decoded JSON, the other
         * fields are values taken from it, and host already carries a scheme.
         */
        public RoomConnectionParameters(String token, String host, String tokenId, boolean secure,
                                        String signature, String cubeId,
                                        String conferenceId) {
            this.token = token;
            this.host = host;
            this.tokenId = tokenId;
            this.secure = secure;
            this.signature = signature;
            this.cubeId = cubeId;
            this.conferenceId = conferenceId;
        }
    }

    void connectToRoom(RoomConnectionParameters connectionParameters);

    /**
     * Offers and local candidates are tied to a stream, while the answer SDP is sent without one.
     */
    void sendOfferSdp(final String sdp, IStreamDescription stream);

    void sendAnswerSdp(final String sdp);

    void sendLocalIceCandidate(final JSONObject candidate, IStreamDescription stream);

    void tryIceRestart(IStreamDescription des);

    void close();

    void sendUpdateStream(String streamId, String method);
}

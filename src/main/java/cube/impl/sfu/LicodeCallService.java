/*
 * Entry point for joining a conference through the Licode stream layer. call initialises
 * LicodeStreamService with the engine's context and config and hands it the caller's StreamEvents.
 * It then reads the current user's token from the conference's member status, Base64-decodes it to
 * JSON, and builds the room parameters to connect with. close, stop and mute delegate to the same
 * stream service singleton.
 */
package cube.impl.sfu;

import android.util.Base64;

import cube.core.EngineAgent;
import cube.service.conference.model.Conference;
import cube.service.conference.model.MemberStatus;
import cube.utils.SpUtil;
import cube.utils.log.LogUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class LicodeCallService {

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, which
     * gives lazy, thread-safe construction without locking.
     */
    static class holder {
        final static LicodeCallService instance = new LicodeCallService();
    }

    public static LicodeCallService getInstance() {
        return LicodeCallService.holder.instance;
    }

    private LicodeCallService() {
    }

    public void start() {

    }

    public void stop() {
        close();
    }

    public void call(Conference conference, boolean videoCall, StreamEvents events) {
        LicodeStreamService.getInstance().init(EngineAgent.getInstance().getContext(),
                EngineAgent.getInstance().getCubeConfig(), videoCall);
        LicodeStreamService.getInstance().setStreamEvents(events);
        // When the conference has no status for the current user, call returns without connecting
        // or logging.
        MemberStatus status = conference.getStatus().get(SpUtil.getCubeId());
        if (null != status) {
            String token = decodeToken(status.token);
            LicodeSignalingService.RoomConnectionParameters parameters = createParameters(token, conference.conferenceId);
            if (null != parameters) {
                LicodeStreamService.getInstance().connectToRoom(parameters);
            } else {
                LogUtil.w("token is invalid!");
            }
        }
    }

    public void close() {
        LicodeStreamService.getInstance().close();
    }

    public void mute(boolean mute) {
        LicodeStreamService.getInstance().setAudioEnabled(SpUtil.getCubeId(), !mute, false);
    }

    /**
     * Any exception while parsing, including a decoded token that is not JSON, is caught and
     * yields null, which call logs as an invalid token. Missing fields come back as empty strings,
     * and secure as false.
     */
    private LicodeSignalingService.RoomConnectionParameters createParameters(String token, String conferenceId) {
        try {
            JSONObject jsonObject = new JSONObject(token);
            String host = jsonObject.optString("host");
            String tokenId = jsonObject.optString("tokenId");
            String signature = jsonObject.optString("signature");
            boolean secure = jsonObject.optBoolean("secure");
            if (secure) {
                if (!host.startsWith("https://")) {
                    host = "https://" + host;
                }
            } else {
                if (!host.startsWith("http://")) {
                    host = "http://" + host;
                }
            }

            return new LicodeSignalingService.RoomConnectionParameters(token, host, tokenId, secure, signature,
                    SpUtil.getCubeId(), conferenceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String decodeToken(String token) {
        String decoded;
        try {
            // Only UnsupportedEncodingException is handled here, returning null.
            decoded = new String(Base64.decode(token.getBytes(), Base64.DEFAULT), "UTF-8");
            LogUtil.i("Licode token decoded: " + decoded);
        } catch (UnsupportedEncodingException e) {
            LogUtil.i("Failed to decode token: " + e.getMessage());
            decoded = null;
        }
        return decoded;
    }
}

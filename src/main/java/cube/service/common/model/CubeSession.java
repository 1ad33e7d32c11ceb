/*
 * Holds mutable session data: engine and user state, the current call and conference, and maps of
 * every call and conference session by string key. Only the two maps are concurrent; the other
 * public fields are plain and unsynchronized.
 */
package cube.service.common.model;

import cube.service.call.model.CallSession;
import cube.service.common.CubeState;
import cube.service.conference.model.ConferenceSession;
import cube.service.user.UserState;
import cube.service.user.model.User;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cube Session 。
 */
public class CubeSession {

    public CubeState state = CubeState.STOP;

    public UserState userState = UserState.None;

    public User user;

    public String tag;

    /**
     * 通话。
     */
    public CallSession call;

    /**
     * 所有通话 Session 。
     */
    public Map<String, CallSession> callSessions = new ConcurrentHashMap<>();

    /**
     * 会议。
     */
    public ConferenceSession conference;

    /**
     * 所有会议 Session 。
     */
    public Map<String, ConferenceSession> conferenceSessions = new ConcurrentHashMap<>();

    /**
     * True while a call or a conference is current, so unlike isConference it also covers an
     * active conference.
     */
    public boolean isCalling() {
        return null != call || null != conference;
    }

    /**
     * 是否处于会议中。
     *
     * @return 返回是否处于会议中。
     */
    public boolean isConference() {
        return null != conference;
    }

    public User getUser() {
        return this.user;
    }

    /**
     * Clears only conference data; call and callSessions are left untouched.
     */
    public void clearConference() {
        conference = null;
        conferenceSessions.clear();
    }
}

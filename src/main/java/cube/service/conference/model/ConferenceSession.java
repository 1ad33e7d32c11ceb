/*
 * Tracks one local session with a conference: whether video is on, start and end timestamps, and
 * two latency readings. Every field is reachable through plain getters and setters that store
 * values as given, with no range or null checks.
 */
package cube.service.conference.model;

/**
 * A session for Conference.
 */
public class ConferenceSession {

    public Conference conference;

    public boolean videoEnabled;

    public long startTime;

    public long endTime;

    public long callerLatency;

    public long calleeLatency;

    /**
     * Both latencies start at -1, which marks "not set" as distinct from a measured 0. startTime
     * and endTime keep Java's default of 0.
     */
    public ConferenceSession() {
        this.callerLatency = -1;
        this.calleeLatency = -1;
    }

    public Conference getConference() {
        return this.conference;
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public void setConference(Conference conference) {
        this.conference = conference;
    }

    public boolean isVideoEnabled() {
        return this.videoEnabled;
    }

    public void setVideoEnabled(boolean enabled) {
        this.videoEnabled = enabled;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long timestamp) {
        this.startTime = timestamp;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long timestamp) {
        this.endTime = timestamp;
    }

    public long getCallerLatency() {
        return this.callerLatency;
    }

    public void setCallerLatency(long latency) {
        this.callerLatency = latency;
    }

    public long getCalleeLatency() {
        return this.calleeLatency;
    }

    public void setCalleeLatency(long latency) {
        this.calleeLatency = latency;
    }

}

/*
 * Records one control request: the issuing user, the target user, the ControlAction, an on/off
 * flag and a timestamp.
 */
package cube.service.conference.model;

import cube.service.user.model.User;

import java.io.Serializable;

/**
 * 请求操作对象。
 */
public class ConferenceControl implements Serializable {

    public User control;

    public User controlled;

    public boolean enable;

    public ControlAction action;

    public long timestamp;

    @Override
    public String toString() {
        // Only action and timestamp are printed; both users and the enable flag are omitted.
        return "ConferenceControl{" +
                ", action=" + action +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * Carries a numeric code with a text description.
     */
    public static class State implements Serializable {

        public int code;

        public String desc;
    }
}

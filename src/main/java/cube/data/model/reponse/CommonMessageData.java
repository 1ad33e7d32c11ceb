/*
 * Describes one message as public fields: sender, recipient, group or list of recipients, flags
 * such as secret and traceless, a status code, a sequence number and timestamps grouped in
 * TimeBean.
 */
package cube.data.model.reponse;

import cube.service.common.model.DeviceInfo;
import cube.service.user.model.User;

import java.util.List;

public class CommonMessageData {

    public User from;
    public String group;
    public HeaderBean header;
    public boolean pulled;
    public long recall;
    public boolean receipted;
    public boolean secret;
    public int status;
    public TimeBean time;
    public User to;
    public boolean traceless;
    public String type;
    public long sn;
    public List<String> tos;
    public String direction;
    public DeviceInfo device;
    public boolean anonymous;
    /**
     * Starts as true, unlike the other boolean flags, which default to false.
     */
    public boolean valid = true;
    /**
     * Has no fields, so it holds no header values.
     */
    public static class HeaderBean {
    }

    public static class TimeBean {
        public long receive;
        public long send;
        public long timestamp;
        public long update;
    }
}

/*
 * Groups the control actions for one member device with a reason made of a code and description.
 */
package cube.service.conference.model;

import java.util.List;

public class MemberAction {

    public String cubeId;

    public String deviceId;

    public List<ControlAction> actions;

    public Reason reason;

    public static class Reason {

        public int code;

        public String desc;
    }
}

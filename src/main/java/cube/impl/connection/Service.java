/*
 * Names of the server-side services, used both as TalkService call targets and as keys for
 * listener registration. It also holds the success state code and the dialect parameter keys.
 */
package cube.impl.connection;

public interface Service {

    public final static String SignalingService = "SignalingService";

    public final static String MessageService = "MessageService";

    public final static String InstructionService = "InstructionService";

    public final static String UserService = "UserService";

    public final static String ConferenceService = "ConferenceService";

    public final static String LicenseService = "LicenseService";

    public final static String WhiteboardService = "WhiteboardService";

    public final static String GroupService = "GroupService";

    public final static String ContactService = "ContactService";

    public final static String ShareDesktopService = "ShareDesktopService";

    public final static String SettingService = "SettingService";

    /**
     * The value onListened compares "-ack" codes against.
     */
    public final static int StateOk = 200;

    /**
     * Match the literal parameter names "param", "state" and "data" that ConnectionServiceImpl
     * uses on each ActionDialect.
     */
    String PARAM = "param";

    String STATE = "state";

    String CODE = "code";

    String DESC = "desc";

    String DATA = "data";

}

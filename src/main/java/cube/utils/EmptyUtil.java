package cube.utils;

/**
 * 引擎的判空工具，即应用的 {@link com.garsavan.spap_meeting.utils.EmptyUtil}。
 */
public class EmptyUtil extends com.garsavan.spap_meeting.utils.EmptyUtil {
}

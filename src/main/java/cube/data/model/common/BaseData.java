package cube.data.model.common;

/**
 * 应答数据的公共部分（code、desc），即应用的 {@link com.garsavan.spap_meeting.base.BaseData}。
 */
public class BaseData extends com.garsavan.spap_meeting.base.BaseData {
}

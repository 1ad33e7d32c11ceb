package cube.data.model.common;

/**
 * Cube 服务器接口的应答：与应用的 {@link com.garsavan.spap_meeting.data.api.ResultData} 同一形状（code、desc、
 * ok、data）。
 */
public class ResultData<T> extends com.garsavan.spap_meeting.data.api.ResultData<T> {
}

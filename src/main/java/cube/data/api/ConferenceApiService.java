/*
 * Retrofit interface for the conference endpoints. Each method posts the caller's map as
 * form-encoded fields. Three methods decode the reply into ResultData<ConferenceData>, and
 * queryConferencesById returns the raw ResponseBody for the caller to parse. The cube-id and
 * group-id queries post to the same sync path, so they differ only in the fields the caller puts
 * in the map.
 */
package cube.data.api;

import cube.data.model.common.ResultData;
import cube.data.model.response.ConferenceData;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConferenceApiService {

    /**
     * 会议搜索
     */
    @FormUrlEncoded
    @POST("v3/conference/query")
    Call<ResultData<ConferenceData>> queryConferences(@FieldMap Map<String, String> options);

    /**
     * 根据cube id查询会议列表
     */
    @FormUrlEncoded
    @POST("v3/conference/sync")
    Call<ResultData<ConferenceData>> queryConferencesByCubeId(@FieldMap Map<String, String> options);

    /**
     * 根据group id查询会议列表
     */
    @FormUrlEncoded
    @POST("v3/conference/sync")
    Call<ResultData<ConferenceData>> queryConferencesByGroupId(@FieldMap Map<String, String> options);

    /**
     * 根据id查询会议信息
     */
    @FormUrlEncoded
    @POST("v3/conference/queryByGroupId")
    Call<ResponseBody> queryConferencesById(@FieldMap Map<String, String> options);

}

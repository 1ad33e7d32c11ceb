/*
 * Retrofit interface in which each method sends a form-encoded POST built from a string field map.
 * Methods with a relative path resolve it against the base url of ApiManager's Retrofit, while
 * getLicense, queryLocation and deviceRegister take a full url through @Url. No method adds an
 * api_tag header, so ApiManager's interceptor passes these requests through unchanged.
 */
package cube.data.api;

import cube.data.model.common.ResultData;
import cube.data.model.reponse.GroupListData;
import cube.data.model.reponse.LicenseData;
import cube.data.model.reponse.RecentContactData;
import cube.data.model.reponse.RegisterDeviceData;
import cube.data.model.reponse.SettingData;
import cube.service.group.model.QueryGroup;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * The leading slash makes this path replace any path of the base url, while the v3/... paths
     * are resolved relative to it.
     */
    @FormUrlEncoded
    @POST("/recent/message/top/list/")
    Call<ResultData<RecentContactData>> queryTopContacts(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Call<String> queryLocation(@FieldMap Map<String, String> map, @Url String url);

    @FormUrlEncoded
    @POST("v3/users/groups/sync")
    Call<QueryGroup> queryGroupsByPage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("v3/groups")
    Call<ResultData<GroupListData>> queryGroupsById(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Call<LicenseData> getLicense(@FieldMap Map<String, String> map, @Url String url);

    @FormUrlEncoded
    @POST("v3/query")
    Call<ResultData<SettingData>> querySetting(@FieldMap Map<String, String> map);

    @POST
    @FormUrlEncoded
    Call<ResultData<RegisterDeviceData>> deviceRegister(@FieldMap Map<String, String> map, @Url String url);
}

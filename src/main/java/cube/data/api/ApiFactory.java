/*
 * Process-wide singleton that turns plain arguments into form-field maps and sends them through
 * the Retrofit ApiService obtained from ApiManager. getApiService is called on every request
 * rather than cached here, so a proxy recreated after ApiManager.updateLicense is picked up by the
 * next call. Every method except queryLocation enqueues its call and hands the result to the
 * caller's Retrofit Callback. Lists and objects are sent as JSON strings in a single field, and
 * several calls add the token stored through SpUtil.
 */
package cube.data.api;

import android.text.TextUtils;

import cube.data.model.common.ResultData;
import cube.data.model.reponse.GroupListData;
import cube.data.model.reponse.LicenseData;
import cube.data.model.reponse.RecentContactData;
import cube.data.model.reponse.RegisterDeviceData;
import cube.data.model.reponse.SettingData;
import cube.service.common.model.DeviceInfo;
import cube.service.group.model.QueryGroup;
import cube.utils.GsonUtil;
import cube.utils.SpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class ApiFactory {
    private static ApiFactory instance = new ApiFactory();

    private ApiService getApiService() {
        return ApiManager.getInstance().getApiService(ApiService.class);
    }

    private ApiFactory() {
    }

    public static ApiFactory getInstance() {
        return instance;
    }

    public void getLicense(String appId, String appKey, String version, String lastUpdateTime, String token, String url, Callback<LicenseData> callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("appid", appId);
        // appKey, version and lastUpdateTime are added only when non-empty, while appid, token and
        // the fixed platform value are always put.
        if (!TextUtils.isEmpty(appKey)) {
            hashMap.put("appkey", appKey);
        }
        if (!TextUtils.isEmpty(version)) {
            hashMap.put("version", version);
        }
        if (!TextUtils.isEmpty(lastUpdateTime)) {
            hashMap.put("lastUpdateTime", lastUpdateTime);
        }
        hashMap.put("token", token);
        hashMap.put("platform", "android");
        // url is a full address passed through @Url, so this request ignores the Retrofit base
        // url.
        getApiService().getLicense(hashMap, url).enqueue(callback);
    }

    public void queryGroupsByPage(String cubeId, int offset, int limit, Callback<QueryGroup> callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("cubeId", cubeId);
        // Form fields are strings, so paging numbers are converted: offset 20 and limit 10 become
        // "20" and "10".
        hashMap.put("offset", String.valueOf(offset));
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("token", SpUtil.getCubeToken());
        getApiService().queryGroupsByPage(hashMap).enqueue(callback);
    }

    public void queryGroupsById(List<String> list, Callback<ResultData<GroupListData>> callback) {
        Map<String, String> hashMap = new HashMap<>();
        // The whole id list goes in one field as a JSON array string, for example ["g1","g2"].
        hashMap.put("groupIds", GsonUtil.toJson(list));
        hashMap.put("token", SpUtil.getCubeToken());
        getApiService().queryGroupsById(hashMap).enqueue(callback);
    }

    public String queryLocation(String ip, String url) throws IOException {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("ip", ip);
        // Runs synchronously and blocks the calling thread; body() is null for an unsuccessful
        // response, so callers can receive null.
        return getApiService().queryLocation(hashMap, url).execute().body();
    }

    public void queryTopContacts(String master, Callback<ResultData<RecentContactData>> callback) {
        Map<String, String> hashMap = new HashMap<>();
        // Unlike the group and setting queries, this request sends only master and no token.
        hashMap.put("master", master);
        getApiService().queryTopContacts(hashMap).enqueue(callback);
    }

    public void querySetting(long updateTime, Callback<ResultData<SettingData>> callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("token", SpUtil.getCubeToken());
        hashMap.put("updateTime", String.valueOf(updateTime));
        getApiService().querySetting(hashMap).enqueue(callback);
    }

    public void deviceRegister(String appId, String appKey, DeviceInfo deviceInfo, String url, Callback<ResultData<RegisterDeviceData>> callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("appId", appId);
        hashMap.put("appKey", appKey);
        // The DeviceInfo object is serialized to a JSON string and sent in the single device
        // field.
        hashMap.put("device", GsonUtil.toJson(deviceInfo));
        getApiService().deviceRegister(hashMap, url).enqueue(callback);
    }
}

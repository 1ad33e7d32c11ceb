/*
 * Singleton that builds form-field maps for conference queries and sends them asynchronously
 * through ConferenceApiService, obtained from ApiManager. It fetches the service on every call, so
 * a proxy rebuilt after a host change is used. Every request carries the token stored by SpUtil.
 * Lists of ids and of GroupType values are serialized by Gson into JSON strings.
 */
package cube.data.api;

import cube.data.model.common.ResultData;
import cube.data.model.response.ConferenceData;
import cube.service.group.GroupType;
import cube.utils.GsonUtil;
import cube.utils.SpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class ConferenceApiFactory {
    private static ConferenceApiFactory instance = new ConferenceApiFactory();

    private ConferenceApiService getApiService() {
        return ApiManager.getInstance().getApiService(ConferenceApiService.class);
    }

    private ConferenceApiFactory() {
    }

    public static ConferenceApiFactory getInstance() {
        return instance;
    }

    /**
     * The raw ResponseBody is handed to the callback, so the caller parses it and is responsible
     * for closing it.
     */
    public void queryConferenceById(String groupId, Callback<ResponseBody> callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("groupId", groupId);
        hashMap.put("token", SpUtil.getCubeToken());
        getApiService().queryConferencesById(hashMap).enqueue(callback);
    }

    /**
     * All group ids go into one groupIds field as a single JSON array.
     */
    public void queryConferenceGroupId(List<String> groupIds, List<GroupType> conferenceTypes, Callback<ResultData<ConferenceData>> callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("groupIds", GsonUtil.toJson(groupIds));
        hashMap.put("token", SpUtil.getCubeToken());
        hashMap.put("conferenceType", GsonUtil.toJson(conferenceTypes));
        getApiService().queryConferencesByGroupId(hashMap).enqueue(callback);
    }

    public void queryConferenceByCubeId(String cubeId, List<GroupType> conferenceTypes, Callback<ResultData<ConferenceData>> callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("token", SpUtil.getCubeToken());
        hashMap.put("cubeId", cubeId);
        hashMap.put("conferenceType", GsonUtil.toJson(conferenceTypes));
        getApiService().queryConferencesByCubeId(hashMap).enqueue(callback);
    }

    /**
     * The cube id is read from SpUtil rather than taken as a parameter. Each list is sent only
     * when non-null; an empty list is still sent, as []. Here the group ids go in a field named
     * groupId, not groupIds as in queryConferenceGroupId.
     */
    public void queryConference(List<GroupType> conferenceTypes, List<String> groupIds, List<String> conferenceIds, Callback<ResultData<ConferenceData>> callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("token", SpUtil.getCubeToken());
        hashMap.put("cubeId", SpUtil.getCubeId());
        if (groupIds != null) {
            hashMap.put("groupId", GsonUtil.toJson(groupIds));
        }
        if (conferenceTypes != null) {
            hashMap.put("conferenceType", GsonUtil.toJson(conferenceTypes));
        }
        if (conferenceIds != null) {
            hashMap.put("conferenceIds", GsonUtil.toJson(conferenceIds));
        }
        getApiService().queryConferences(hashMap).enqueue(callback);
    }
}

/*
 * Fetches conference lists and one conference's resource info through ApiService, then hands the
 * parsed results to callbacks supplied by the caller. Each load method stores its callback in a
 * field and enqueues the request with one of two fixed Retrofit callbacks, which read that field
 * only when the reply arrives. Both list methods share recordResponseCallback, which takes the
 * status from "mcode", while the resource reply takes it from "code".
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.ConferenceRecordCallback;
import com.qualelia.core.callback.ConferenceResourceCallback;
import com.qualelia.core.entity.ConferenceRecord;
import com.qualelia.core.entity.ConferenceResource;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConferencesHttp2 extends HttpBase {
	
	/**
	 * Both list methods write this and it is read only when a reply is handled, so if a second
	 * list request starts before the first answers, both replies go to the callback passed last.
	 */
	private ConferenceRecordCallback recordCallback;
	private ConferenceResourceCallback resourceCallback;
	private String tag = "ConferencesHttp";
	private ApiService apiService;
	
	public ConferencesHttp2(String host) {
		super(host);
		apiService = Api.getDefault(HostType.TYPE1, host);
	}
	
	public void loadConferenceList(int count, int page, String userId, String search, String status, ConferenceRecordCallback recordCallback){
		this.recordCallback = recordCallback;
        String url = host + "clientApi/conferences?count="+count+"&page="+page+"&userId="+userId+"&search="+search+"&status="+status;
        Logger.d("login userId", userId);
        apiService.getConferenceList(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(), count, page, userId, search, status).enqueue(recordResponseCallback);
    }

    public void loadConferenceResource(String roomNumber, String userJid, ConferenceResourceCallback resourceCallback){
		// With a null callback the request is never sent.
		if (resourceCallback == null) return;
		this.resourceCallback = resourceCallback;
		apiService.getConferenceResource(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(), roomNumber, userJid).enqueue(resourceResponseCallback);
    }
    
    public void loadMyConferenceList(String userId, int count, int page, String search, String status, ConferenceRecordCallback recordCallback){
		this.recordCallback = recordCallback;
		String url = host + "clientApi/conferences/" + userId + "?page=" + page + "&count=" + count + "&search=" + search;
		Logger.d("login userId", userId);
		apiService.getMyConferenceList(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(), userId, page, count, search, status).enqueue(recordResponseCallback);
	}
    
    /**
     * Maps each listed "code" to a success or failure call on onConferenceResource; a code outside
     * the listed cases matches no case, so no callback runs for it.
     */
    private Callback<String> resourceResponseCallback = new Callback<String>() {
		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			String result = response.body();
			Logger.d(tag, "result="+result+"\tcode:"+response.code()+"\tmessage"+response.message());
			if(!TextUtils.isEmpty(result)){
				JSONObject object = JSON.parseObject(result);
				String code = object.getString("code");
				switch (code) {
					case "200":
						JSONObject obj = object.getJSONObject("obj");
						// A 200 without an "obj" object is reported as a failure rather than as an
						// empty resource.
						if (obj == null) {
							resourceCallback.onConferenceResource(false, "获取资源失败", null);
							break;
						}
						ConferenceResource resource=new ConferenceResource();
						resource.setGw(obj.getString("gw"));
						resource.setRecord(obj.getString("record"));
						resourceCallback.onConferenceResource(true, "获取资源成功", resource);
						break;
					case "103":
						resourceCallback.onConferenceResource(false, "userJid不合法", null);
						break;
					case "114":
						resourceCallback.onConferenceResource(false, "roomNumber为空", null);
						break;
					case "102":
						resourceCallback.onConferenceResource(false, "userJid为空", null);
						break;
					case "401":
						resourceCallback.onConferenceResource(false, "未找到会议室", null);
						break;
					case "605":
						resourceCallback.onConferenceResource(false, "用户已下线", null);
						break;
					case "421":
						resourceCallback.onConferenceResource(false, "用户不在会议室中", null);
						break;
					case "500":
						resourceCallback.onConferenceResource(false, "获取资源失败", null);
						break;

				}
			}else{
				// An empty or null body, which includes the null body Retrofit gives for a non-2xx
				// reply, gets the generic failure message.
				resourceCallback.onConferenceResource(false, "获取资源失败", null);
			}
		}
		
		@Override
		public void onFailure(Call<String> call, Throwable t) {
			// On a network or conversion failure, the throwable's text becomes the message.
			resourceCallback.onConferenceResource(false,t.toString(),null);
		}
	}; 
    
    private Callback<String> recordResponseCallback = new Callback<String>() {
		@Override
		public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.d(tag, "result="+result+"\tcode:"+response.code()+"\tmessage"+response.message());
			if(!TextUtils.isEmpty(result)){
				JSONObject object = JSON.parseObject(result);
				String code = object.getString("mcode");
				// This check comes before the switch because switching on a null string would
				// throw; an absent or empty "mcode" counts as a parameter error.
				if(TextUtils.isEmpty(code)){
					recordCallback.onFailed("参数错误");
					return;
				}
				switch (code) {
					case "200":
						// The total count arrives as a decimal string in "msg", so "37" gives size
						// 37, which is passed along with this page's records.
						int size = Integer.parseInt(object.getString("msg"));
						JSONArray recordArr = object.getJSONArray("obj");
						List<ConferenceRecord> mRecords= JSON.parseArray(recordArr.toJSONString(),ConferenceRecord.class);
						recordCallback.onSucess(mRecords,size);
						break;
					case "128":
						// 128 gets its own no-more-data message; every other code is reported as a
						// parameter error.
						recordCallback.onFailed("暂无更多数据");
						break;
					default:
						recordCallback.onFailed("参数错误");
						break;
				}
		    }else {
				recordCallback.onFailed("参数错误");
			}
		}
		
		@Override
		public void onFailure(Call<String> call, Throwable t) {
			recordCallback.onFailed(t.toString());
		}
	};
	
}

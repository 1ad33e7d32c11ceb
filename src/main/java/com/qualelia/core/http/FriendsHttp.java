/*
 * Loads, searches, adds and deletes friends through ApiService and reports each outcome to a
 * FriendsCallback. Every request method stores its callback in the shared field. It then enqueues
 * the request through forRequest, passing a lambda that assigns that same callback again and one
 * of four fixed response handlers. The list and search handlers parse the "obj" array into Friend
 * objects; the add and delete handlers only check that "code" is 200 and pass null on success.
 */
package com.qualelia.core.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.FriendsCallback;
import com.qualelia.core.entity.Friend;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.entity.NickName;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Friend requests share one callback field, which is set to a request's own callback just before
 * that request's result is delivered.
 */
public class FriendsHttp extends HttpBase{
    /**
     * All four handlers read this field when a reply is handled, not when the request is made.
     */
    private FriendsCallback callback;
    private ApiService apiService;

    public FriendsHttp(String host) {
        super(host);
        apiService = Api.getDefault(HostType.TYPE1, host);
    }

    public void loadFriends(String keepJid, String userJid, String size, FriendsCallback callback) {
        this.callback=callback;
        // The lambda captures this call's callback, so the value it assigns is the one given to
        // this request, even if another request has replaced the field in the meantime.
        apiService.getFriendsList(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(), keepJid, userJid, size).enqueue(forRequest(() -> this.callback = callback, friendsListCallback));
    }

    public void searchFriends(String userJid, FriendsCallback callback, String keep) {
        this.callback=callback;
        apiService.searchFriendsList(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(), userJid, keep).enqueue(forRequest(() -> this.callback = callback, searchCallback));
    }

    public void addFriend(String userJid, String keep, String reamrk, FriendsCallback callback) {
        this.callback=callback;
        NickName nickName = new NickName();
        nickName.setNickname(reamrk);
        // The remark is sent as the nickname inside a NickName object, while the jids go as
        // separate arguments.
        apiService.addFriend(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(), keep, userJid, nickName).enqueue(forRequest(() -> this.callback = callback, addFriendCallback));
    }
    
    public void deleteFriend(String userJid, String userId, FriendsCallback callback){
    	this.callback = callback;
    	apiService.deleteFriend(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(), userId, userJid).enqueue(forRequest(() -> this.callback = callback, deleteFriendCallback));
    }
    
    private Callback<String> friendsListCallback = new Callback<String>() {
		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			String result = response.body();
			Logger.d("FriendsHttp","result="+result+"\tcode:"+response.code()+"\tmessage"+response.message());
			// An empty or null body, such as the body of a non-2xx reply, fails without a reason.
			if(TextUtils.isEmpty(result)){
				callback.onFailed();
				return;
			}
			JSONObject object=JSON.parseObject(result);
			String code=object.getString("code");
			if(code.equals("200")){
				JSONArray json=object.getJSONArray("obj");
				// The array is turned back into text and then parsed again into Friend objects by
				// fastjson.
				List<Friend> friends = JSON.parseArray(json.toJSONString(),Friend.class);
				callback.onSucess(friends);
			}else{
				// Only a fixed message is logged; the server's code is not passed on to the
				// caller.
				Log.e("异常","获取失败");
				callback.onFailed();
			}
		}
		@Override
		public void onFailure(Call<String> call, Throwable t) {
			// Network errors and server error codes both end in onFailed with no argument, so the
			// caller cannot tell them apart.
			callback.onFailed();
		}
	};

	private Callback<String> searchCallback = new Callback<String>() {
		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			String result = response.body();
			Logger.d("FriendsHttp","result="+result+"\ncode:"+response.code()+"\tmessage"+response.message());
			if(TextUtils.isEmpty(result)){
				callback.onFailed();
				return;
			}
			JSONObject object=JSON.parseObject(result);
			String code=object.getString("code");
			if(code.equals("200")){
				JSONArray json=object.getJSONArray("obj");
				List<Friend> friends = JSON.parseArray(json.toJSONString(),Friend.class);
				callback.onSucess(friends);
			}else{
				callback.onFailed();
			}
		}
		@Override
		public void onFailure(Call<String> call, Throwable t) {
			callback.onFailed();
		}
	};

	private Callback<String> addFriendCallback = new Callback<String>() {
		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			String result = response.body();
			Logger.d("FriendsHttp","result="+result+"\ncode"+response.code()+"message:"+response.message());
			if(TextUtils.isEmpty(result)){
				callback.onFailed();
				return;
			}
			JSONObject object=JSON.parseObject(result);
			String code=object.getString("code");
			if(code.equals("200")){
				// Add and delete return no data, so success passes null instead of a list.
				callback.onSucess(null);
			}else{
				callback.onFailed();
			}
		}
		@Override
		public void onFailure(Call<String> call, Throwable t) {
			callback.onFailed();
		}
	};
	
	private Callback<String> deleteFriendCallback = new Callback<String>() {
		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			String result = response.body();
			Logger.d("FriendsHttp","result="+result+"\ncode:"+response.code()+"message:"+response.message());
			if(TextUtils.isEmpty(result)){
				callback.onFailed();
				return;
			}
			JSONObject object=JSON.parseObject(result);
			String code=object.getString("code");
			if(code.equals("200")){
				callback.onSucess(null);
			}else{
				callback.onFailed();
			}
		}
		@Override
		public void onFailure(Call<String> call, Throwable t) {
			callback.onFailed();
		}
	};
}

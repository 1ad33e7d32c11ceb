/*
 * Loads, searches, adds and deletes contacts through a Retrofit ApiService and reports each result
 * to a FriendsCallback. Every public method stores its callback and enqueues the call through
 * bind, which wraps one of four handler objects shared across calls; the handlers themselves only
 * read the callback field. Each handler treats code 200 as success: the list and search handlers
 * turn obj into a list of Friend, add and delete report success with null, and every failure is a
 * bare onFailed with no detail.
 */
package com.cisco.core.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.callback.FriendsCallback;
import com.cisco.core.entity.Friend;
import com.cisco.core.entity.NickName;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取、搜索、添加、删除通讯录
 */
public class FriendsHttp extends BaseHttp{
    /**
     * All four operations share this one callback field, which is set to a request's own callback
     * just before that request's result is handled.
     */
    private ApiService api;
    private FriendsCallback callback;

    public FriendsHttp(String baseUrl) {
        super(baseUrl);
        // Built once from the base URL also given to the superclass; all four operations use it.
        api=Api.getDefault(HostType.TYPE1,baseUrl);
    }

    /**
     * gwIp, roomID and userId go to the list endpoint unchanged, and the result arrives through
     * friendsListHandler.
     */
    public  void getFriends(String gwIp,String  roomID,String userId, FriendsCallback callback){
        this.callback=callback;
        api.getFriendsList(gwIp,roomID,userId).enqueue(bind(callback,friendsListHandler));
    }

    /**
     * Captures this request's callback in a final variable and returns a wrapper that writes it
     * back to the field on response or failure before delegating, so the shared target handler
     * reports to the caller that started this request even if another request stored a different
     * callback meanwhile.
     */
    private Callback<String> bind(final FriendsCallback cb, final Callback<String> target){
        return new Callback<String>(){
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The assignment must come before the delegation, because the target reads the
                // field rather than taking the callback as an argument.
                callback=cb;
                target.onResponse(call,response);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback=cb;
                target.onFailure(call,t);
            }
        };
    }
    private Callback<String> friendsListHandler=new Callback<String> (){
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result=response.body();
            LogUtil2.log("FriendsHttp","result="+result+"\t"+"code:"+response.code()+"\t"+"message"+response.message());
            // An empty or absent body fails before any parsing.
            if(TextUtils.isEmpty(result)){
                callback.onFailed();
                return;
            }
            JSONObject jsonObject= JSON.parseObject(result);
            String code=jsonObject.getString("code");
            // Any non-200 code is logged and reported as a failure; obj is read only for 200.
            if(code.equals("200")){
                JSONArray datas=jsonObject.getJSONArray("obj");
                String object=datas.toJSONString();
                // obj is serialized back to text and parsed as a list of Friend, so each array
                // element maps onto one Friend.
                List<Friend> friends= JSON.parseArray(object,Friend.class);
                callback.onSucess(friends);
            }else{
                Log.e("异常","获取失败");
                callback.onFailed();
            }
        }
        @Override
        public void onFailure(Call<String> call, Throwable t) {
            callback.onFailed();
        }
    };

    /**
     * Unlike the other methods the callback comes before userId in the parameters; userJid and
     * userId are sent to the search endpoint.
     */
    public void searchFriends(String userJid,FriendsCallback callback,String userId){
        this.callback=callback;
        api.searchFriendsList(userJid,userId).enqueue(bind(callback,searchFriendsHandler));
    }
    private  Callback<String> searchFriendsHandler=new Callback<String>(){
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result=response.body();
            LogUtil2.log("FriendsHttp","result="+result+"\n"+"code:"+response.code()+"\t"+"message"+response.message());
            if(!TextUtils.isEmpty(result)){
                JSONObject jsonObject=JSON.parseObject(result);
                // Same 200 rule as the list handler, and search results use the same Friend
                // mapping.
                if(jsonObject.getString("code").equals("200")){
                    JSONArray objectArray=jsonObject.getJSONArray("obj");
                    String jsonArrayStr=objectArray.toJSONString();
                    List<Friend> friends=JSON.parseArray(jsonArrayStr,Friend.class);
                    callback.onSucess(friends);
                }else{
                    callback.onFailed();
                }
            }else{
                callback.onFailed();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            callback.onFailed();
        }
    };

    /**
     * The userId is sent as the nickname inside a NickName body, and the endpoint takes authName
     * before friendJid, the reverse of this method's parameter order.
     */
    public void addFriend(String friendJid, String authName, String userId, FriendsCallback callback){
        this.callback=callback;
        NickName nickName=new NickName();
        nickName.setNickname(userId);
        api.addFriend(authName,friendJid, nickName).enqueue(bind(callback,addFriendHandler));
    }

    private Callback<String> addFriendHandler=new Callback<String>(){
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result=response.body();
            LogUtil2.log("FriendsHttp","result="+result+"\n"+"code"+response.code()+"message:"+response.message());
                if(!TextUtils.isEmpty(result)){
                    JSONObject jsonObject=JSON.parseObject(result);
                    String code=jsonObject.getString("code");
                    if(code.equals("200")){
                       // Success carries null, since add returns no list; a callback shared with
                       // getFriends must handle a null list.
                       callback.onSucess(null);
                    }else{
                        callback.onFailed();
                    }
                }else{
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailed();
            }
        };

        public void deleteFriend(String friendJid,String authName, FriendsCallback callback){
            this.callback=callback;
            // Delete sends only authName and friendJid, again in that order.
            api.deleteFriend(authName,friendJid).enqueue(bind(callback,deleteFriendHandler));
        }
        private Callback<String> deleteFriendHandler=new Callback<String>(){
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result=response.body();
                LogUtil2.log("FriendsHttp","result="+result+"\n"+"code:"+response.code()+"message:"+response.message());
                if(!TextUtils.isEmpty(result)){
                    JSONObject jsonObject=JSON.parseObject(result);
                    String code=jsonObject.getString("code");
                    // Only code 200 counts as deleted; any other code, an empty body or a
                    // transport error gives onFailed.
                    if(code.equals("200")){
                          callback.onSucess(null);
                    }else{
                        callback.onFailed();
                    }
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

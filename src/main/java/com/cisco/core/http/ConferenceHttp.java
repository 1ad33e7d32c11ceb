/*
 * Requests conference lists and a conference's media resources from the server through a Retrofit
 * ApiService, parses the string bodies with fastjson, and reports through caller-supplied
 * callbacks. Each public method first stores its callback in a field and then enqueues the call
 * with a handler object shared by all calls of that kind, so the handler reports to whichever
 * callback was stored last. Both list requests end in recordHandler, which keys on mcode, while
 * resource requests end in resourceHandler, which keys on code and maps each listed error code to
 * its own message.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.callback.ConferenceRecordCallback;
import com.cisco.core.callback.ConferenceResourceCallback;
import com.cisco.core.entity.ConferenceRecord;
import com.cisco.core.entity.ConferenceResource;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取会议记录
 */
public class ConferenceHttp extends  BaseHttp{
    private ApiService api;
    private String tag="ConferencesHttp";
    private ConferenceRecordCallback recordCallback;
    private ConferenceResourceCallback resourceCallback;

    public ConferenceHttp(String url) {
        super(url);
        // The service is built once per instance from the same URL handed to the superclass, and
        // every request below goes through it.
        api = Api.getDefault(HostType.TYPE1,url);
    }
    public void getMyConferenceList(String userId, int count, int page,String search,String state,
                                  ConferenceRecordCallback callback
    ) {
        // Stored because recordHandler reads this field when the response arrives, not when the
        // call is made.
        this.recordCallback=callback;
        String getUrl = url + "clientApi/conferences/"+userId+ "?" + "page=" + page + "&count=" + count+"&search="+search;
        LogUtil2.log("login userId",userId);
        // Only the API call's arguments reach the server, sent as userId, page, count, search and
        // state in that order.
        api.getMyConferenceList(userId,page,count,search,state).enqueue(recordHandler);
    }
    /**
     * Turns a list response into either onSucess with the records and the integer from msg, or
     * onFailed with a message; an empty body, a missing mcode and any mcode other than 200 or 128
     * all give the same parameter-error text.
     */
    private Callback<String> recordHandler=new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result=response.body();
            LogUtil2.log(tag,"result="+result+"\t"+"code:"+response.code()+"\t"+"message"+response.message());
            if(!TextUtils.isEmpty(result)){
                JSONObject jsonObject=JSON.parseObject(result);
                String code=jsonObject.getString("mcode");
                if(TextUtils.isEmpty(code)){
                    recordCallback.onFailed("参数错误");
                }else{
                    switch (code){
                        case "200":
                            // msg is parsed as an integer and passed with the list, so a body with
                            // mcode 200, msg "35" and obj holding 10 entries yields onSucess with
                            // 10 records and 35.
                            int count=Integer.parseInt(jsonObject.getString("msg"));
                            String object=jsonObject.getJSONArray("obj").toJSONString();
                            List<ConferenceRecord> records  =JSON.parseArray(object,ConferenceRecord.class);
                            recordCallback.onSucess(records,count);
                            break;
                        // 128 is reported through onFailed with the no-more-data text instead of
                        // as an empty successful list.
                        case "128":
                            recordCallback.onFailed("暂无更多数据");
                            break;
                        default:
                            recordCallback.onFailed("参数错误");
                            break;
                    }
                }
            }else{
                recordCallback.onFailed("参数错误");
            }
        }
        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Transport errors pass the throwable's toString as the failure message.
            recordCallback.onFailed(t.toString());
        }
    };


    public void getConferenceList(int count, int page,String userId,String search,String state,
                                  ConferenceRecordCallback callback
                                  ) {
        // Shares recordCallback and recordHandler with getMyConferenceList, so both list calls
        // expect the same mcode, msg and obj response shape.
        this.recordCallback=callback;
        String getUrl = url + "clientApi/conferences?" + "count=" + count+ "&page=" + page + "&userId=" + userId + "&search=" + search + "&status=" + state;
        LogUtil2. log("login userId",userId);
        api.getConferenceList(count,page,userId,search,state).enqueue(recordHandler);
    }

    public void getConferenceResource(String roomNumber,String userJid,ConferenceResourceCallback callback){
        // Without a callback no request is sent, since resourceHandler would have nowhere to
        // report.
        if(callback==null){
            return;
        }
        this.resourceCallback=callback;
        api.getConferenceResource(roomNumber,userJid).enqueue(resourceHandler);
    }
    /**
     * Reads code rather than mcode; on 200 it builds a ConferenceResource from obj, and each
     * listed error code reports false with its own message and a null resource.
     */
    private Callback<String> resourceHandler=new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result =response.body();
            LogUtil2.log(tag,"result="+result+"\t"+"code:"+response.code()+"\t"+"message"+response.message());
            if(!TextUtils.isEmpty(result)){
                JSONObject jsonObject =JSON.parseObject(result);
                String code=jsonObject.getString("code");
                switch (code){
                    case "200":
                        JSONObject jsonObject1=jsonObject.getJSONObject("obj");
                        // A 200 without obj is reported as a failure rather than as success with
                        // an empty resource.
                        if(jsonObject1==null){
                            resourceCallback.onConferenceResource(false,"获取资源失败",null);
                            return;
                        }
                        ConferenceResource resource=new ConferenceResource();
                        // Only gw and record are copied from obj; any other fields in it are
                        // ignored.
                        resource.setGw(jsonObject1.getString("gw"));
                        resource.setRecord(jsonObject1.getString("record"));
                        resourceCallback.onConferenceResource(true,"获取资源成功",resource);
                        break;
                    case "102":
                        resourceCallback.onConferenceResource(false,"userJid为空",null);
                        break;
                    case "103":
                        resourceCallback.onConferenceResource(false,"userJid不合法",null);
                        break;
                    case "114":
                        resourceCallback.onConferenceResource(false,"roomNumber为空",null);
                        break;
                    case "421":
                        resourceCallback.onConferenceResource(false,"用户不在会议室中",null);
                        break;
                    case "401":
                        resourceCallback.onConferenceResource(false,"未找到会议室",null);
                        break;
                    case "605":
                        resourceCallback.onConferenceResource(false,"用户已下线",null);
                        break;
                    case "500":
                        resourceCallback.onConferenceResource(false,"获取资源失败",null);
                        break;
                }
            }else{
                // An empty or missing body reports the same failure text as code 500.
                resourceCallback.onConferenceResource(false,"获取资源失败",null);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            resourceCallback.onConferenceResource(false,t.toString(),null);
        }
    };

}

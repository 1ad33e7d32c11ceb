/*
 * Sends one create-or-join request for a conference and, on success, writes the server's room
 * settings back into the caller's Conference before telling the listeners. Each constructor sets
 * one kind of listener, and createOrJoin stores the conference and user for the shared
 * joinResponseCallback. That callback fills errorMessage and calls notifySuccess or notifyFailed.
 * Those call the guest listener if it is set and then, because notifyGuestLogin always returns
 * false, the first non-null listener among the three join-room kinds. createOrJoin must run before
 * a reply is handled, since the reply code reads the stored conference and userInfo.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.entity.BandwidthTable;
import com.qualelia.core.entity.Conference;
import com.qualelia.core.entity.InternalUserInfo;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.ApiService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateOrJoinConferenceHttp {
    private InternalUserInfo userInfo;
    private Conference conference;
    /**
     * Every notification reads this; a success does not reset it, so it stays "" only until a
     * failure has happened on this object.
     */
    private String errorMessage = "";
    private ManisApiInterface.OnGuestLoginToRoomEvents2 guestLoginListener;
    private ManisApiInterface.OnLoginAfterJoinRoomEvents2 loginAfterJoinListener2;
    private ManisApiInterface.OnLoginAfterJoinRoomEvents3 loginAfterJoinListener3;
    private ManisApiInterface.OnLoginAfterJoinRoomEvents loginAfterJoinListener;
    private ApiService apiService;

    /**
     * Each constructor fills one listener field and leaves the others null, and that choice
     * decides which notification path runs.
     */
    public CreateOrJoinConferenceHttp(ManisApiInterface.OnGuestLoginToRoomEvents2 guestListener, ApiService apiService){
        this.guestLoginListener = guestListener;
        this.apiService= apiService;
    }

    public CreateOrJoinConferenceHttp(ManisApiInterface.OnLoginAfterJoinRoomEvents2 loginAfterJoinListener, ApiService apiService){
        this.loginAfterJoinListener2 = loginAfterJoinListener;
        this.apiService= apiService;
    }

    public CreateOrJoinConferenceHttp(ManisApiInterface.OnLoginAfterJoinRoomEvents3 loginAfterJoinListener3, ApiService apiService){
        this.loginAfterJoinListener3 = loginAfterJoinListener3;
        this.apiService= apiService;
    }

    public CreateOrJoinConferenceHttp(ManisApiInterface.OnLoginAfterJoinRoomEvents joinListener, ApiService apiService){
        this.loginAfterJoinListener = joinListener;
        this.apiService= apiService;
    }

    public void createOrJoin(Conference conference, InternalUserInfo userInfo){
        this.conference = conference;
        this.userInfo = userInfo;
        String roomNumber=conference.getRoomnumber();
        String conferencePass=conference.getConferencePass();
        String hostPass=conference.getHostPass();
        String userJid = KeepAlive.getKeepAlive().getUserJid();
        // The same session jid fills both the first and the last argument, and the token comes
        // from KeepAlive.
        apiService.createOrJoin(userJid, KeepAlive.getKeepAlive().getToken(), roomNumber, conferencePass, hostPass, userJid).enqueue(joinResponseCallback);
    }

    private Callback<String> joinResponseCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.d("CreateOrJoinConference","result="+result+"code"+response.code()+"message:"+response.message());
            //判断返回的数据，是否有异常或者没有数据返回
            if (TextUtils.isEmpty(result)) {
                // An empty body, including the null body of a non-2xx reply, fails with a generic
                // message before any JSON is parsed.
                errorMessage ="请求失败";
                notifyFailed();
                return;
            }
            JSONObject object=JSON.parseObject(result);
            String code=object.getString("code");
            String msg=object.getString("msg");
            // The codes tested below fail with their own hint; any other code fails with the
            // server's msg, if any.
            if(code.equals("200")){
                //创建，加入成功
                JSONObject obj=object.getJSONObject("obj");
                // Every setting is read as a string, and a missing key yields null, which is
                // stored as it is.
                String videoBandwidth = obj.getString("videoBandwidth");
                String moderatorJid = obj.getString("moderatorJid");
                String focusJid=obj.getString("focusJid");
                String withAudio=obj.getString("withAudio");
                String withVideo=obj.getString("withVideo");
                String record=obj.getString("record");
                String autoRecord=obj.getString("autoRecord");
                String audioEncoding=obj.getString("audioEncoding");
                String videoEncoding=obj.getString("videoEncoding");
                String roomNumber=obj.getString("r");
                String hostPass=obj.getString("op");
                String stageJid = obj.getString("stageJid");
                String maxViewNum= obj.getString("maxViewNum");
                String conferenceType=obj.getString("conferenceType");
                String polling=obj.getString("polling");
                String resolution = obj.getString("resolution");
                JSONArray rbwc=obj.getJSONArray("rbwc"); // 码率表
                // The map is keyed by the height string, so when two rows share a height, only the
                // later one is kept; for example, two rows with height "720" leave the second
                // row's width and bandwidth.
                Map<String,BandwidthTable> rbwcMap = new HashMap<String,BandwidthTable>();
                if(rbwc!=null){
                    for(int i=0;i<rbwc.size();i++){
                        JSONObject tx=rbwc.getJSONObject(i);
                        String width = tx.getString("width");
                        String height=tx.getString("height");
                        String bandwidth=tx.getString("bandwidth");
                        BandwidthTable table=new BandwidthTable();
                        table.setWidth(width);
                        table.setHeight(height);
                        table.setBandwidth(bandwidth);
                        rbwcMap.put(height,table);
                    }
                }
                // These setters write into the same Conference that was passed to createOrJoin, so
                // the caller's object already holds the server values when the listeners run.
                conference.setResolution(resolution);
                conference.setRbwc(rbwcMap);
                conference.setVideobridge(obj.getString("vb"));
                conference.setGartway(obj.getString("gw"));
                conference.setTitle(obj.getString("title"));
                conference.setHostPass(hostPass);
                conference.setRecord(record);
                conference.setAutoRecord(autoRecord);
                conference.setRoomnumber(roomNumber);
                conference.setStageJid(stageJid);
                conference.setVideoBandwidth(videoBandwidth);
                conference.setFocusMasterJid(focusJid);
                // Boolean.valueOf returns true only for "true" in any letter case; null or any
                // other text gives false.
                conference.setWithAudio(Boolean.valueOf(withAudio));
                conference.setWithVideo(Boolean.valueOf(withVideo));
                conference.setAudioEncoding(audioEncoding);
                conference.setVideoEncoding(videoEncoding);
                conference.setMaxVideoNum(maxViewNum);
                conference.setConferenceType(conferenceType);
                conference.setPolling(polling);
                String jid=userInfo.getJid();
                // The user is the moderator when the server sends the literal "true", or when the
                // user's jid matches moderatorJid ignoring case, e.g. "A@b" against "a@B".
                if("true".equals(moderatorJid) || jid.equalsIgnoreCase(moderatorJid)) {
                    //该用户是主持人
                    conference.setModerator(true);
                } else {
                    conference.setModerator(false);
                }
                notifySuccess();
            }else if(code.equals("401")){
                errorMessage =ManisApiInterface.hintS.hint401;
                notifyFailed();
            }else if(code.equals("403")){
                errorMessage =ManisApiInterface.hintS.hint403;
                notifyFailed();
            }else if(code.equals("404")){
                errorMessage =ManisApiInterface.hintS.hint404;
                notifyFailed();
            }else if(code.equals("405")){
                // 405 shows the same hint as 403.
                errorMessage =ManisApiInterface.hintS.hint403;
                notifyFailed();
            }else if(code.equals("4032")){
                errorMessage ="会议开始前15分钟方可加入会议!";
                notifyFailed();
            }else if(code.equals("4031")){
                errorMessage =ManisApiInterface.hintS.hint4031;
                notifyFailed();
            }else if(code.equals("500")){
                errorMessage =ManisApiInterface.hintS.hint500;
                notifyFailed();
            }else{
                errorMessage =TextUtils.isEmpty(msg) ? "请求失败" : msg;
                notifyFailed();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // A timeout is detected by a case-sensitive search for "timeout" in the throwable's
            // text; any other failure gets the generic message.
            if(t.toString().contains("timeout")){
                errorMessage ="请求超时";
            }else{
                errorMessage ="请求失败";
            }
            notifyFailed();
        }

    };

    // 通知失败
    private void notifyFailed(){
        // notifyGuestLogin returns false, so notifyLoginAfterJoin runs as well, even when a guest
        // listener has already received the result.
        if(!notifyGuestLogin(false)){
            notifyLoginAfterJoin(false);
        }
    }

    // 通知成功
    private void notifySuccess(){
        if(!notifyGuestLogin(true)){
            notifyLoginAfterJoin(true);
        }
    }

    /**
     * Passes the conference info and the user to the guest listener, if one is set; it returns
     * false in every case.
     */
    private boolean notifyGuestLogin(boolean result){
        if(guestLoginListener!=null){
            guestLoginListener.guestLoginResult(result,errorMessage,conference.getConferenceInfo(),userInfo);
        }
        return false;
    }

    /**
     * Calls at most one listener, checked in the order plain, 2, then 3, and reports whether it
     * called one; the variants differ in how much of the conference they receive.
     */
    private boolean notifyLoginAfterJoin(boolean result){

        if(loginAfterJoinListener != null) {
            loginAfterJoinListener.loginLafterJoinRoom(result, errorMessage, conference.getRoomnumber(), conference.getMaxVideoNum(), conference.getConferenceType());
            return true;
        } else if(loginAfterJoinListener2 != null) {
            loginAfterJoinListener2.loginLafterJoinRoom(result, errorMessage, conference.getRoomnumber(), conference.getMaxVideoNum(), conference.getConferenceType(),
                    conference.getRecord(), conference.getAutoRecord());
            return true;
        } else if(loginAfterJoinListener3 != null) {
            loginAfterJoinListener3.loginLafterJoinRoom(result, errorMessage, conference.getConferenceInfo());
            return true;
        }

        return false;
    }
}

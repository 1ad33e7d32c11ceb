/*
 * Books a conference and extends one through two Retrofit calls, each storing the caller's
 * MyCallback in its own field before the call is enqueued. reserveConference builds a
 * SubscribeConference from its string arguments, with the upper-cased user id as the only
 * participant. The reply's "mcode" then selects success or one of several specific failure
 * messages. lengthenRecord sends a time value and reports success only when the reply's "code" is
 * "200". A second call of the same kind made before the first reply arrives replaces the stored
 * listener, so both replies go to the later caller.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.callback.MyCallback;
import com.cisco.core.entity.SubscribeConference;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationHttp extends BaseHttp{
    /**
     * Listener for the reservation flow only.
     */
    private MyCallback reservationListener;
    /**
     * Listener for the lengthen flow only, kept apart from reservationListener so both requests
     * can be pending at once.
     */
    private MyCallback delayListener;
    private ApiService api;
    public ReservationHttp(String baseUrl)
    {
        super(baseUrl);
        api = Api.getDefault(HostType.TYPE1,baseUrl);
    }

    public void reserveConference(String mconfernceuserid, MyCallback listener, String title, String starttime
            , String lengthtime, String number, String mconfernceusermeetpassword, String mconfenrceaccessowner
            , String cycle, String cycledmy, String cycleEachPre, String cycleEach, String cycleEndDay, String domain
            , String mconferenceId, String videoNum) {
        reservationListener = listener;

        // The id is upper-cased once and used both as the request's user id and as the participant
        // id, so the two always match; for example "ab12" becomes "AB12" in both places.
        String uid = mconfernceuserid.toUpperCase();
        // The participant list holds just the requesting user; no other attendees are added here.
        List<SubscribeConference.MConferenceUsers> mConferenceUsersList = new ArrayList<>();
        SubscribeConference.MConferenceUsers users = new SubscribeConference.MConferenceUsers();
        users.mUserId = uid;
        mConferenceUsersList.add(users);

        SubscribeConference subscribeConference = new SubscribeConference();
        subscribeConference.setTitle(title);
        subscribeConference.setStartTime(starttime);
        subscribeConference.setLengthTime(lengthtime);
        subscribeConference.setNumber(number);
        subscribeConference.setMeetPassword(mconfernceusermeetpassword);
        subscribeConference.setOwnerPassword(mconfenrceaccessowner);
        subscribeConference.setCycle(cycle);
        subscribeConference.setCycleDmy(cycledmy);
        // The parameter cycleEachPre feeds setCycleStartPre, and cycleEach feeds setCycleStart on
        // the next line.
        subscribeConference.setCycleStartPre(cycleEachPre);
        subscribeConference.setCycleStart(cycleEach);
        subscribeConference.setCycleEndDay(cycleEndDay);
        subscribeConference.setDomain(domain);
        subscribeConference.setmConferenceUsers(mConferenceUsersList);
        subscribeConference.setmConferenceId(mconferenceId);
        subscribeConference.setVideoNum(videoNum);
        // The whole SubscribeConference is passed to the service along with the id; how it is
        // encoded depends on ApiService.
        Call<String> call = api.reservation(uid,subscribeConference);
        call.enqueue(reservationCallback);
    }
    private Callback<String> reservationCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            LogUtil2.log("ReservationHttp", "result=" + result + "\ncode" + response.code() + "message:" + response.message());
            if (TextUtils.isEmpty(result)) {
                reservationListener.onFailed("预约会议失败");
                return;
            }
            JSONObject jsonResult = JSON.parseObject(result);
            // This reply carries its status under "mcode", not "code" as the other calls do; a
            // missing or empty mcode is treated as failure.
            String code = jsonResult.getString("mcode");
            if (TextUtils.isEmpty(code)) {
                reservationListener.onFailed("预约会议失败");
                return;
            }
            // A code not listed here is reported as a general failure.
            switch (code) {
                // Only "200" reaches onSucess; every other path in this switch calls onFailed.
                case "200":
                    //请求成功
                    reservationListener.onSucess("预约成功");
                    break;
                case "101":
                    //预约失败
                    reservationListener.onFailed("预约失败，userid不能为空");
                    break;
                case "413":
                    reservationListener.onFailed("预约时间范围内，没有可用会议");
                    break;
                case "414":
                    reservationListener.onFailed("预约失败，会议结束时间应大于当前时间");
                    break;
                case "417":
                    //预约失败
                    reservationListener.onFailed("预约失败，需要参会人员");
                    break;
                case "426":
                    //预约失败
                    reservationListener.onFailed("预约失败，会议马上开始，不可修改");
                    break;
                case "427":
                    //预约失败
                    reservationListener.onFailed("预约失败，会议不是预约状态，不可修改");
                    break;
                // "139" reports the fixed limit of 9 videos, while "140" below reports a limit
                // taken from the reply.
                case "139":
                    reservationListener.onFailed("预约失败，视频数最大为9");
                    break;
                case "140":
                    //返回值的obj是当前最大视频数
                    String videoNum = jsonResult.getString("obj");
                    reservationListener.onFailed(String.format("预约失败，当前最大视频数仅可设置为%1$s以内", videoNum));
                    break;
                case "500":
                    //预约失败
                    reservationListener.onFailed("预约会议失败");
                    break;
                case "603":
                    //预约失败
                    reservationListener.onFailed("预约失败，用户不存在");
                    break;
                case "605":
                    //预约失败
                    reservationListener.onFailed("预约失败，用户已下线");
                    break;
                // Codes not listed, like "500", fall back to the generic reservation-failed
                // message.
                default:
                    reservationListener.onFailed("预约会议失败");
                    break;
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Every transport error gives the same network-error message; the Throwable is not
            // inspected.
            reservationListener.onFailed("网络异常");
        }
    };

    public void lengthenRecord(String mConferenceId,String userId,int time, MyCallback listener){
        this.delayListener = listener;
        // The int time is passed unchanged; its unit is whatever the lengthen endpoint expects.
        Call<String> call =  api.recordLengthen(mConferenceId,userId,time);
        call.enqueue(delayCallback);
    }
    private Callback<String> delayCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            LogUtil2.log("ReservationHttp","result="+result+"\ncode"+response.code()+"message:"+response.message());
            if(TextUtils.isEmpty(result)){
                // An empty body gets the same message as a non-200 code, so the caller cannot tell
                // them apart.
                delayListener.onFailed("参数失败");
                return;
            }
            JSONObject jsonResult = JSON.parseObject(result);
            String code = jsonResult.getString("code");
            // Unlike the reservation reply, this one reads "code".
            if (code.equals("200")) {
                delayListener.onSucess("延时成功");
            } else {
                delayListener.onFailed("参数失败");
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Network failures are reported separately from server-side rejections.
            delayListener.onFailed("网络异常");
        }
    };
}

/*
 * Books a conference for one user and extends a room's recording time, each as an asynchronous
 * request whose JSON reply is turned into a result message. reserveConference packs its string
 * arguments into a SubscribeConference body, with the uppercased user id as the only participant,
 * then enqueues it. reserveHandler maps the reply's "mcode" to a fixed message. lengthenRecord has
 * its own callback field and handler, so a reservation and a lengthening in flight at once report
 * to separate callbacks. Both methods read the user JID and token from KeepAlive when called.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.MyCallback;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.entity.SubscribeConference;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description：
 * 预约会议
 */
public class ReservationHttp extends HttpBase {

    private ApiService api;

    private MyCallback reserveCallback;

    public ReservationHttp(String hostname) {
        super(hostname);
        api = Api.getDefault(HostType.TYPE1, hostname);
    }


    //接口调用预约
    public void reserveConference(String userid, MyCallback callback,
                                  String title, //主题
                                  String startTime,//开始时间
                                  String lengthTime,//会议长度
                                  String number,
                                  String meetPassword,
                                  String ownerPassword,
                                  String cycle,
                                  String cycleDmy,
                                  String cycleStartPre,
                                  String cycleStart,
                                  String cycleEndDay,
                                  String domain,  // 会议域名
                                  String conferenceId,//会议号
                                  String videoNum
    ) {
        reserveCallback = callback;
        // userid must be non-null because toUpperCase is called on it. The uppercased value, for
        // example "ab12" becoming "AB12", is used both as the participant id and as the meetingID
        // argument of api.reservation.
        String meetingID = userid.toUpperCase();
        // The participant list always holds exactly one entry, the requesting user.
        List<SubscribeConference.MConferenceUsers> mConferenceUsers = new ArrayList<>();
        SubscribeConference.MConferenceUsers mUsers = new SubscribeConference.MConferenceUsers();
        mUsers.mUserId = meetingID;
        mConferenceUsers.add(mUsers);
        SubscribeConference subscribeConference = new SubscribeConference();
        subscribeConference.setTitle(title);
        subscribeConference.setStartTime(startTime);
        subscribeConference.setLengthTime(lengthTime);
        subscribeConference.setNumber(number);
        subscribeConference.setMeetPassword(meetPassword);
        subscribeConference.setOwnerPassword(ownerPassword);
        subscribeConference.setCycle(cycle);
        subscribeConference.setCycleDmy(cycleDmy);
        subscribeConference.setCycleStartPre(cycleStartPre);
        subscribeConference.setCycleStart(cycleStart);
        subscribeConference.setCycleEndDay(cycleEndDay);
        subscribeConference.setDomain(domain);
        subscribeConference.setmConferenceUsers(mConferenceUsers);
        subscribeConference.setmConferenceId(conferenceId);
        // Every field is copied in unchanged and no value is checked here. Problems such as a
        // video count that is too large come back only as mcode values handled below.
        subscribeConference.setVideoNum(videoNum);
        //请求数据
        api.reservation(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(),
                meetingID, subscribeConference)
                .enqueue(reserveHandler);
    }

    private Callback<String> reserveHandler = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.log("ReservationHttp", "result=" + result + "\ncode" + response.code() + "message:" + response.message());

            if (TextUtils.isEmpty(result)) {
                reserveCallback.onFailed("预约会议失败");
                return;
            }
            //解析数据
            JSONObject object = JSON.parseObject(result);
            // Status is read from "mcode" here, while lengthenHandler reads "code". A missing or
            // empty mcode is treated as a failure before the switch, which also keeps a null out
            // of the string switch.
            String code = object.getString("mcode");
            if (TextUtils.isEmpty(code)) {
                reserveCallback.onFailed("预约会议失败");
                return;
            }
            // Each listed code has its own failure text. "500" and any code not listed both give
            // the generic failure text.
            switch (code) {
                case "200":
                    reserveCallback.onSucess("预约成功");
                    break;
                case "500":
                    reserveCallback.onFailed("预约会议失败");
                    break;
                case "101":
                    reserveCallback.onFailed("预约失败，userid不能为空");
                    break;
                case "139":
                    reserveCallback.onFailed("预约失败，视频数最大为9");
                    break;
                case "140":
                    // For code 140 the limit comes from the reply's "obj" and is put into the %1$s
                    // placeholder. For example, obj "4" produces a message naming 4 as the
                    // maximum. If obj is absent, String.format inserts the text "null".
                    String maxVideoCount = object.getString("obj");
                    reserveCallback.onFailed(String.format("预约失败，当前最大视频数仅可设置为%1$s以内", maxVideoCount));
                    break;
                case "417":
                    reserveCallback.onFailed("预约失败，需要参会人员");
                    break;
                case "603":
                    reserveCallback.onFailed("预约失败，用户不存在");
                    break;
                case "605":
                    reserveCallback.onFailed("预约失败，用户已下线");
                    break;
                case "426":
                    reserveCallback.onFailed("预约失败，会议马上开始，不可修改");
                    break;
                case "427":
                    reserveCallback.onFailed("预约失败，会议不是预约状态，不可修改");
                    break;
                case "414":
                    reserveCallback.onFailed("预约失败，会议结束时间应大于当前时间");
                    break;
                case "413":
                    reserveCallback.onFailed("预约时间范围内，没有可用会议");
                    break;
                default:
                    reserveCallback.onFailed("预约会议失败");
                    break;
            }


        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Transport errors give a fixed network-error text and the throwable's message is not
            // passed on.
            reserveCallback.onFailed("网络异常");
        }
    };


    private MyCallback lengthenCallback;


    /**
     * roomNum, roomKey and time are sent unchanged, and no range is checked here. The callback is
     * stored before enqueueing because lengthenHandler reads the field.
     */
    public void lengthenRecord(String roomNum, String roomKey, int time, MyCallback callback) {
        lengthenCallback = callback;
        api.recordLengthen(KeepAlive.getKeepAlive().getUserJid(),
                KeepAlive.getKeepAlive().getToken(),
                roomNum,
                roomKey,
                time).enqueue(lengthenHandler);
    }

    private Callback<String> lengthenHandler = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.log("ReservationHttp", "result=" + result + "\ncode" + response.code() + "message:" + response.message());

            if (TextUtils.isEmpty(result)) {
                lengthenCallback.onFailed("参数失败");
                return;
            }
            JSONObject jsonObject = JSON.parseObject(result);
            // Only "200" counts as success. Every other code gets the same parameter-failure text,
            // and the server's msg is not used.
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                lengthenCallback.onSucess("延时成功");
            } else {
                lengthenCallback.onFailed("参数失败");
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            lengthenCallback.onFailed("网络异常");
        }
    };


}

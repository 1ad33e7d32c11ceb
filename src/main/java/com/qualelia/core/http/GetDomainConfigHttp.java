/*
 * Fetches the configuration for a sub-domain and returns it to a ListenerCallback as a DomainInfo.
 * loadDomainInfo keeps the listener in a field that the single response handler reads when the
 * reply arrives. Every failure path sends the same failure message with null data.
 */
package com.qualelia.core.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.ListenerCallback;
import com.qualelia.core.entity.DomainInfo;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDomainConfigHttp extends HttpBase {

    private ListenerCallback<DomainInfo> listener;
    private ApiService apiService;

    public GetDomainConfigHttp(String host) {
        super(host);
        apiService = Api.getDefault(HostType.TYPE1, host);
    }

    public void loadDomainInfo(String subDomain, final ListenerCallback<DomainInfo> listener) {
        this.listener = listener;
        // Only the sub-domain is sent; no session jid or token is passed with this request.
        apiService.getDomainInfo(subDomain).enqueue(domainInfoCallback);
    }

    private Callback<String> domainInfoCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.d("GetDomainConfigHttp","result="+result+"\tcode:"+response.code()+"\tmessage"+response.message());
            if(TextUtils.isEmpty(result)){
                // Each delivery first checks the listener for null, so with a null listener the
                // request still runs but its result is dropped.
                if (listener != null) {
                    listener.onCallBack(false, "获取域名配置信息失败", null);
                }
                return;
            }
            JSONObject object=JSON.parseObject(result);
            String code=object.getString("code");
            if(code.equals("200")){
                // fastjson binds the "obj" object directly onto the fields of DomainInfo.
                DomainInfo domainInfo = object.getObject("obj", DomainInfo.class);
                if (listener != null) {
                    listener.onCallBack(true, "获取域名配置信息成功", domainInfo);
                }
            }else{
                Log.e("异常","获取域名配置信息失败");
                if (listener != null) {
                    listener.onCallBack(false, "获取域名配置信息失败", null);
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            if (listener != null) {
                // A network failure gets the same message as an empty body or a non-200 code.
                listener.onCallBack(false, "获取域名配置信息失败", null);
            }
        }
    };
}

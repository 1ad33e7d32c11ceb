/*
 * Fetches a captcha image for an account and hands it to the listener as a Bitmap.
 * requestVerifyCode stores the listener and enqueues the call. responseCallback accepts only code
 * "200"; it reads the Base64 text in "obj" and decodes it with decodeBitmap. Every other outcome
 * reports false with a null image.
 */
package com.qualelia.core.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.ListenerCallback;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyCodeHttp extends  HttpBase {
    private ApiService apiService;
    /**
     * Replaced on each requestVerifyCode call; every use is null-checked.
     */
    private ListenerCallback<Bitmap> bitmapCallback;
    private Callback<String> responseCallback =new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug("GetDomainConfigHttp", "result=" + result + "\tcode:" + response.code() + "\tmessage" + response.message());
            if (TextUtils.isEmpty(result)) {
                if (bitmapCallback != null) {
                    // An empty body reports failure with an empty message, unlike the other
                    // failure paths.
                    bitmapCallback.onCallBack(false, "",null);
                }

                return;
            }
            JSONObject totalJson = JSON.parseObject(result);
            // A null parse result gives a null code, which the equals check below sends to the
            // failure branch.
            String code = totalJson == null ? null : totalJson.getString("code");//请求的结果代码，200代表成功
            if ("200".equals(code)) {
                String base64Image = totalJson.getString("obj");//请求结果信息
                if (bitmapCallback != null) {
                    // Success is reported even when decoding returns null, so the listener must
                    // still check the bitmap.
                    bitmapCallback.onCallBack(true, "获取验证码成功", decodeBitmap(base64Image));
                }
            } else {
                Log.e("异常", "获取域名配置信息失败");
                if (bitmapCallback != null) {
                    bitmapCallback.onCallBack(false, "获取验证码失败",null);
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            if (bitmapCallback != null) {
                bitmapCallback.onCallBack(false, "获取验证码失败",null);
            }
        }
    };

    public VerifyCodeHttp(String url) {
        super(url);
        apiService = Api.getDefault(HostType.TYPE1,url);
    }

    public void requestVerifyCode( String account,String captchaFrom, ListenerCallback<Bitmap> listener) {
        bitmapCallback = listener;
        apiService.getVerifyCode(account,captchaFrom).enqueue(responseCallback);
    }

    // 解码图片成bitmap
    private Bitmap decodeBitmap(String base64Image) {
        // Malformed Base64 throws and is caught, giving null. BitmapFactory also returns null for
        // bytes it cannot decode.
        Bitmap bitmap;
        try {
            byte[] decode = Base64.decode(base64Image, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception ex) {
            ex.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}

/*
 * Turns any error from an API Observable into one user-facing message and code passed to _onError,
 * and forwards values and completion to _onNext and _onCompleted. The checks run in a fixed order:
 * no network, then timeouts, refused connections, HTTP status errors and finally ApiException
 * codes. Token-expiry codes 420 and 800 are either reported or sent to the login screen, depending
 * on whether a conference is active.
 */
package com.garsavan.spap_meeting.data.api;

import android.content.Context;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.subscriber.BaseSubscriber;
import com.garsavan.spap_meeting.utils.ComponentUtils;
import com.garsavan.spap_meeting.utils.NetworkUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava2.HttpException;

public abstract class ApiSubscriber<T> extends BaseSubscriber<T> {

    public static final String TAG_POST_USAGETIME = "post_usagetime";
    public static final String TAG_POST_REFRESH_TOKEN = "post_refresh_token";
    public static final String TAG_POST_REFRESH_TOKEN_FROM_UPDATE_PSW = "post_refresh_token_update_psw";

    private Context mContext;
    private String mTag;

    public ApiSubscriber(Context context) {
        mContext = context;
    }

    public ApiSubscriber(Context context, String tag) {
        mContext = context;
        mTag = tag;
    }

    @Override
    public void onError(Throwable e) {
        // The base class handles the error before any of the mapping below runs.
        super.onError(e);
        
        // Network state is checked before the error type, so with no connection even an
        // ApiException is reported as a network failure with code -1.
        if(!NetworkUtil.isNetAvailable(mContext)){
            _onError("网络连接失败，请检查您的网络设置", -1);
        }
        else if(e instanceof SocketTimeoutException){
            _onError("请求超时，请检查您的网络连接状态", -1);
        }
        else if (e instanceof ConnectException){
            _onError("服务器异常，请稍后再试", -1);
        }
        else if (e instanceof HttpException) {
            int errorCode = ((HttpException) e).code();
            //Token过期
            if (errorCode == ResponseState.TokenExpire.getCode() || errorCode == ResponseState.TokenInvalid.getCode()) {
                // During a conference the user is only told that the login has lapsed; otherwise
                // navigation goes to login with the code, and _onError is not called at all.
                if(ComponentUtils.hasConference()){
                    _onError("登录失效，请重新登录", -1);
                }else {
                    Navigator.toLogin(errorCode);
                }
            } else {
                _onError("服务器异常，请稍后再试", -1);
            }
        } else if (e instanceof ApiException) {
            //Token过期
            ApiException apiException = (ApiException) e;
            int errorCode = ((ApiException) e).getErrorCode();
            LogUtil.e("接口返回的错误信息：" + ((ApiException) e).getErrorMessage() + "：" +
                    errorCode + " tag=" + mTag);
            if (errorCode == ResponseState.TokenExpire.getCode() || errorCode == ResponseState.TokenInvalid.getCode()) {
                if(ComponentUtils.hasConference()){
                    _onError("登录失效，请重新登录", -1);
                }else {
                    Navigator.toLogin(errorCode);
                }
            } else {
                // Every other business error passes on the message that ApiException resolved
                // together with the server's code.
                _onError(apiException.getErrorMessage(), apiException.getErrorCode());
            }
        } else {
            _onError(e.getMessage(), -1);
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onComplete() {
        _onCompleted();
    }

    protected abstract void _onNext(T t);

    protected abstract void _onCompleted();

    protected abstract void _onError(String msg ,int code);
}

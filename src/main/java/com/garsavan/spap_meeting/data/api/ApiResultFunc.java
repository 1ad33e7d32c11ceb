/*
 * Unwraps a ResultData envelope in an RxJava map step. Any code other than Ok's 200 is logged with
 * the request params and the caller's stack trace, then thrown as an ApiException that carries the
 * payload; otherwise the payload itself is returned.
 */
package com.garsavan.spap_meeting.data.api;

import android.text.TextUtils;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.spap_meeting.base.BaseData;

import io.reactivex.functions.Function;

public class ApiResultFunc<T extends BaseData> implements Function<ResultData<T>, T> {

    private String params;
    private String stackTrace;

    public ApiResultFunc() {
    }

    public ApiResultFunc(String params, String stackTrace) {
        this.params = params;
        this.stackTrace = stackTrace;
    }

    @Override
    public T apply( ResultData<T> httpResult) throws Exception {
        int code = httpResult.code;

        if (code != ResponseState.Ok.getCode()) {
            LogUtil.e("ResponseState Error: ", httpResult.toString()
                    + "\n" + "params:" + params
                    + "\n" + stackTrace);
            throw new ApiException(httpResult.data, code,
                    httpResult.desc + "\n" + stackTrace);
        }

        // A desc of exactly four characters is copied into the payload's own desc field; an empty
        // desc or one of any other length leaves the payload untouched.
        if (!TextUtils.isEmpty(httpResult.desc) && httpResult.desc.length() == 4) {
            httpResult.data.desc = httpResult.desc;
        }

        return httpResult.data;
    }
}

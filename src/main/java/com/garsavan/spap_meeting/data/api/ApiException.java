/*
 * Carries a failed API result as an unchecked exception: the numeric code, a display message, the
 * raw description and, when given, the response payload. The display message comes from
 * ResponseStateMap when it knows the code, and otherwise from the description. The three-argument
 * constructor instead stores the caller's message as is.
 */
package com.garsavan.spap_meeting.data.api;

import com.garsavan.spap_meeting.base.BaseData;

public class ApiException extends RuntimeException {

    private int errorCode;
    private String errorMessage;
    private BaseData data;

    private String desc;

    public ApiException(int errorCode, String desc) {
        super("ApiException: code=" + errorCode + ", desc='" + desc);
        this.errorCode = errorCode;
        this.errorMessage = getErrorMessage(errorCode, desc);
        this.desc = desc;
    }

    public ApiException(BaseData data, int errorCode, String desc) {
        super("ApiException: code=" + errorCode + ", data=" + data + ", desc='" + desc);
        this.errorCode = errorCode;
        this.errorMessage = getErrorMessage(errorCode, desc);
        this.data = data;
        this.desc = desc;
    }

    public ApiException(int errorCode, String errorMessage, String desc) {
        super("ApiException: code=" + errorCode + ", desc='" + desc);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = null;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public BaseData getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Looks up a message for the code and falls back to desc when the lookup returns null, so a
     * code with no known message shows the server's own text.
     */
    private String getErrorMessage(int code, String desc) {
        String message = ResponseStateMap.getErrorMessage(code);
        if (message == null) {
            return desc;
        }
        return message;
    }

}

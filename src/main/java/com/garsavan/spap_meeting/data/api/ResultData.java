/*
 * Envelope every endpoint returns: a status code, a description, an ok flag and the typed payload,
 * which ApiResultFunc unwraps on code 200.
 */
package com.garsavan.spap_meeting.data.api;

public class ResultData<T> {

    public int code;

    public String desc;

    public boolean ok;

    public T data;

    @Override
    public String toString() {
        return "ResultData{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", ok=" + ok +
                ", data=" + data +
                '}';
    }
}

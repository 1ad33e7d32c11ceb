/*
 * Call outcomes each carry an integer code; parse maps a stored code back to its constant.
 */
package com.garsavan.spap_meeting.data.model.enmu;

/**
 * 呼叫状态
 */
public enum CallStatus {
    None(0),
    Succeed(1),       //成功
    Cancelled(2),     //取消

    NotAnswered(3),   //未应答
    Rejected(4),      //拒绝
    Failed(5);        //失败

    private int status;

    CallStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Scans the constants in declaration order; an unmatched code such as 7 falls back to None,
     * exactly as code 0 does.
     */
    public static CallStatus parse(int index){
        for (CallStatus state : CallStatus.values()){
            if (state.status == index){
                return state;
            }
        }
        return CallStatus.None;
    }
}

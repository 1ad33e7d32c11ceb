/*
 * Names the two SDP negotiation roles, offer and answer, each holding its lowercase string in
 * type.
 */
package cube.impl.signaling;

/**
 * 媒体能力协商枚举类
 */
public enum NegotiateTypeEnum {
    /** 媒体能力征询/接收 */
    OFFER("offer"),
    /** 响应媒体能力协商 */
    ANSWER("answer");

    public String type;

    NegotiateTypeEnum(String type) {
        this.type = type;
    }
}

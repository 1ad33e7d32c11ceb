/*
 * Pairs a numeric status code with its text description, and toString quotes the description.
 */
package cube.data.model.common;

public class ResponseState {
    public int code;
    public String desc;

    @Override
    public String toString() {
        return "ResponseState{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                '}';
    }
}

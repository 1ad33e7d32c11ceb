/*
 * Status code plus description; toString prints both, quoting desc.
 */
package cube.service.common.model;

/**
 * 状态码。
 */
public class State {

    public int code;

    public String desc;

    @Override
    public String toString() {
        return "State{" + "code=" + code + ", desc='" + desc + '\'' + '}';
    }
}

/*
 * Plain error value with public mutable fields. For example, toString gives CubeError{code=501,
 * desc='media quality is not supported'}.
 */
package cube.service.common.model;

/**
 * 引擎错误：错误码与描述。
 */
public class CubeError {

    public int code;

    public String desc;

    public CubeError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "CubeError{" + "code=" + code + ", desc='" + desc + '\'' + '}';
    }
}

/*
 * Holds the reply to a license request: a code, a state, a description, a message and a nested
 * Data. Data holds the license string, an expiry, an app id, a token and a last update time.
 */
package cube.data.model.reponse;

public class LicenseData {

    public int code ;//请求返回码
    public int state; //请求返回状态码
    public String desc; //请求返回状态描述
    public String msg;//说明信息
    public Data data;

    @Override
    public String toString() {
        return "LicenseData{" +
                "code=" + code +
                ", state=" + state +
                ", desc='" + desc + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Reached only through the outer data field, which is null when no Data was set.
     */
    public static class Data {
        public String license;//证书
        public long expires;
        public String appid;
        public String token;
        public long lastUpdateTime;

        /**
         * The outer toString prints this object's text, so printing a LicenseData also prints
         * every field of Data.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "license='" + license + '\'' +
                    ", expires=" + expires +
                    ", appid='" + appid + '\'' +
                    ", token='" + token + '\'' +
                    ", lastUpdateTime=" + lastUpdateTime +
                    '}';
        }
    }
}

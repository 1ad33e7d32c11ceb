/*
 * Holds the values of a license notification in private fields with getters and setters: a server,
 * a license, an expiry kept as text, a wait value, a crypUrl string and a num string.
 */
package cube.data.model.reponse;

/**
 * 证书的外层数据
 */
public class LicenseNotifyData {
    private String server;//服务器地址
    private String license;//证书
    /**
     * Kept as a String, unlike LicenseData.Data.expires, which is a long.
     */
    private String expires;//证书到期日期
    /**
     * The code only stores and returns this value, and it defines no unit for it.
     */
    private long wait;

    private String crypUrl;
    private String num;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public long getWait() {
        return wait;
    }

    public void setWait(long wait) {
        this.wait = wait;
    }

    public String getCrypUrl() {
        return crypUrl;
    }

    public void setCrypUrl(String crypUrl) {
        this.crypUrl = crypUrl;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

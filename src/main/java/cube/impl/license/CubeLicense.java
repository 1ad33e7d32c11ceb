/*
 * Holds an engine licence as a tree of plain objects, usually filled from JSON through Gson. The
 * top-level fields carry the app identity, the user limit, validity and creation timestamps,
 * version strings and a node ID. Nested static types describe each server endpoint, the ICE
 * servers, conference capture addresses, the company and the permission list. Gson writes fields
 * directly by reflection, so the @SerializedName keys, not the setters, decide how JSON maps onto
 * the object. Most top-level setters are protected, and setNumberLimits is the only top-level
 * setter with logic.
 */
package cube.impl.license;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 引擎许可证对象模型。
 */
public class CubeLicense {

    /**
     * App 标识码。
     */
    @SerializedName("AppKey")
    @Deprecated
    private String appKey;

    /**
     * App 标识码。
     */
    @SerializedName("AppId")
    private String appId;

    /**
     * 最大允许同时在线用户数。
     */
    @SerializedName("MaxUsers")
    private long maxUsers;

    /**
     * 起始可用号码。
     */
    @SerializedName("BeginNumber")
    @Deprecated
    private long beginNumber;

    /**
     * 结束可用号码。
     */
    @SerializedName("EndNumber")
    @Deprecated
    private long endNumber;

    /**
     * 起始有效期时间戳（Unix time stamp）。
     */
    @SerializedName("BeginDate")
    private long beginDate;

    /**
     * 结束有效期时间戳（Unix time stamp）。
     */
    @SerializedName("EndDate")
    private long endDate;

    /**
     * 该许可证规定的可用号码范围。
     */
    @Deprecated
    private List<NumberLimit> numberLimits;

    /**
     * 后台程序空间。
     */
    @SerializedName("CubeServer")
    private CubeServer CubeServer;

    /**
     * 文件服务器空间。
     */
    private FileServer FileServer;

    /**
     * 文件存储空间。
     */
    private StorageServer StorageServer;

    /**
     * Read from the "CubeHttpServer" key; unlike CubeServer this endpoint carries an SSL port
     * instead of a TCP port.
     */
    @SerializedName("CubeHttpServer")
    private CubeHttpServer cubeHttpServer;

    /**
     * Read from the "ICEServers" JSON array and left null when the key is absent, so callers of
     * getIceServers must handle null as well as an empty list.
     */
    @SerializedName("ICEServers")
    private List<ICEServer> iceServers;

    /**
     * Conference capture addresses from the "Conference" object; null when the key is absent.
     */
    @SerializedName("Conference")
    private Conference conference;

    /**
     * Arrives as a JSON array of constant names such as "AUDIO" or "LIVE", which Gson maps to
     * Permission constants by name; a name with no matching constant is read as null.
     */
    @SerializedName("Permissions")
    private List<Permission> permissions;

    /**
     * 企业信息。
     */
    @SerializedName("Company")
    private Company company;

    /**
     * 内部版本号。
     */
    @SerializedName("ConfigVersion")
    @Deprecated
    private String configVersion = "3.0";

    /**
     * 证书版本号。
     */
    @SerializedName("Version")
    private String version = "3.0";

    /**
     * 证书创建时间戳。
     */
    @SerializedName("CreateTime")
    private long createTime;

    /**
     * 证书更新时间戳。
     */
    @SerializedName("UpdateTime")
    private long updateTime;

    /**
     * 该证书所对应可用的节点 ID 。
     */
    @SerializedName("NodeId")
    private long nodeId;

    /**
     * Returns the value of the "AppKey" key; getAppId returns the separate "AppId" value, and
     * neither falls back to the other when empty.
     */
    @Deprecated
    public String getAppKey() {
        return appKey;
    }

    /**
     * 设置 App Key 。
     *
     * @param appKey
     */
    @Deprecated
    protected void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * Protected like most setters here, so code outside this package or a subclass cannot change
     * the App ID of a loaded licence.
     */
    protected void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Zero when "MaxUsers" is missing, since the field is a primitive long; an absent limit cannot
     * be told apart from an explicit zero.
     */
    public long getMaxUsers() {
        return this.maxUsers;
    }

    public void setMaxUsers(long maxUsers) {
        this.maxUsers = maxUsers;
    }

    /**
     * The flat begin number comes either from the "BeginNumber" key or from setNumberLimits
     * copying the first range.
     */
    @Deprecated
    public long getBeginNumber() {
        return this.beginNumber;
    }

    /**
     * 设置起始号码。
     *
     * @param number
     */
    @Deprecated
    protected void setBeginNumber(long number) {
        this.beginNumber = number;
    }

    @Deprecated
    public long getEndNumber() {
        return this.endNumber;
    }

    /**
     * 设置结束号码。
     *
     * @param number
     */
    @Deprecated
    protected void setEndNumber(long number) {
        this.endNumber = number;
    }

    /**
     * Plain timestamp from "BeginDate"; nothing in this class checks that it precedes EndDate or
     * compares either with the current time.
     */
    public long getBeginDate() {
        return this.beginDate;
    }

    /**
     * 设置起始时间戳。
     *
     * @param timestamp
     */
    protected void setBeginDate(long timestamp) {
        this.beginDate = timestamp;
    }

    public long getEndDate() {
        return this.endDate;
    }

    /**
     * 设置结束时间戳。
     *
     * @param timestamp
     */
    protected void setEndDate(long timestamp) {
        this.endDate = timestamp;
    }

    /**
     * Returns the stored list itself, so editing it does not update beginNumber or endNumber; only
     * a new call to setNumberLimits does.
     */
    @Deprecated
    public List<NumberLimit> getNumberLimits() {
        return numberLimits;
    }

    /**
     * Stores the list and copies its first entry's range into the flat fields; for ranges
     * [1000–1999, 5000–5999] beginNumber becomes 1000 and endNumber 1999, and the second range is
     * kept only in the list.
     */
    @Deprecated
    public void setNumberLimits(List<NumberLimit> numberLimits) {
        // Gson writes numberLimits directly and never calls this method, so parsing alone copies
        // no range into the flat fields.
        this.numberLimits = numberLimits;
        if (null != numberLimits && numberLimits.size() > 0) {
            // Only index 0 is read; the size check prevents an IndexOutOfBoundsException on an
            // empty list, and a null or empty list leaves the old flat values in place.
            this.beginNumber = numberLimits.get(0).getBeginNumber();
            this.endNumber = numberLimits.get(0).getEndNumber();
        }
    }

    /**
     * The field shares its name with the nested type; Java resolves CubeServer to the field in
     * expressions and to the class in declarations.
     */
    public CubeServer getCubeServer() {
        return CubeServer;
    }

    /**
     * 设置后台程序空间。
     *
     * @param value
     */
    protected void setCubeServer(CubeServer value) {
        this.CubeServer = value;
    }

    public FileServer getFileServer() {
        return FileServer;
    }

    /**
     * 设置文件服务器空间。
     *
     * @param value
     */
    protected void setFileServer(FileServer value) {
        this.FileServer = value;
    }

    public StorageServer getStorageServer() {
        return StorageServer;
    }

    /**
     * 设置文件存储空间。
     *
     * @param value
     */
    protected void setStorageServer(StorageServer value) {
        this.StorageServer = value;
    }

    public CubeHttpServer getCubeHttpServer() {
        return cubeHttpServer;
    }

    protected void setCubeHttpServer(CubeHttpServer cubeHttpServer) {
        this.cubeHttpServer = cubeHttpServer;
    }

    /**
     * The field starts as "3.0"; because the class has an implicit no-arg constructor, Gson runs
     * that initializer and the default survives when "ConfigVersion" is absent.
     */
    protected void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public List<ICEServer> getIceServers() {
        return iceServers;
    }

    protected void setIceServers(List<ICEServer> iceServers) {
        this.iceServers = iceServers;
    }

    public Conference getConference() {
        return conference;
    }

    protected void setConference(Conference conference) {
        this.conference = conference;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    protected void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }

    public Company getCompany() {
        return company;
    }

    protected void setCompany(Company company) {
        this.company = company;
    }

    /**
     * Defaults to "3.0" from the initializer and changes when the JSON carries "Version" or
     * setVersion is called.
     */
    public String getVersion() {
        return this.version;
    }

    protected void setVersion(String version) {
        this.version = version;
    }

    /**
     * Creation and update timestamps are plain longs taken from the JSON; zero means the key was
     * absent.
     */
    public long getCreateTime() {
        return createTime;
    }

    protected void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Public, unlike setCreateTime, so any caller can change the update time of a loaded licence.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getConfigVersion() {
        return this.configVersion;
    }

    /**
     * Zero when "NodeId" is absent; this class only stores the value and compares it with nothing.
     */
    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * 号码限制。
     *
     * 写明本许可证规定的可用号码范围。
     *
     */
    @Deprecated
    public static class NumberLimit {

        /**
         * 起始号码。
         */
        private long beginNumber;

        /**
         * 终止号码。
         */
        private long endNumber;

        public long getBeginNumber() {
            return beginNumber;
        }

        public void setBeginNumber(long beginNumber) {
            this.beginNumber = beginNumber;
        }

        public long getEndNumber() {
            return endNumber;
        }

        public void setEndNumber(long endNumber) {
            this.endNumber = endNumber;
        }
    }

    /**
     * 服务器空间容器。
     *
     * 定义服务器的地址和可用端口。
     *
     */
    public static class CubeServer {

        /**
         * Maps to the keys IP, Host, TCPPort and HTTPPort; both ports are ints and read as 0 when
         * absent.
         */
        @SerializedName("IP")
        protected String ip;

        @SerializedName("Host")
        protected String host;

        @SerializedName("TCPPort")
        protected int tcpPort;

        @SerializedName("HTTPPort")
        protected int httpPort;

        /**
         * Gives Gson a no-arg constructor to create the object before it fills fields from JSON.
         */
        public CubeServer() {
        }

        /**
         * Builds an endpoint from given values with no check on port range or on null strings.
         */
        public CubeServer(String ip, String host, int tcpPort, int httpPort) {
            this.ip = ip;
            this.host = host;
            this.tcpPort = tcpPort;
            this.httpPort = httpPort;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getHost() {
            return host;
        }

        /**
         * A null host is ignored so the previous host survives; setIp has no such guard and will
         * store null.
         */
        public void setHost(String host) {
            if (null != host) {
                this.host = host;
            }
        }

        public int getTcpPort() {
            return tcpPort;
        }

        public void setTcpPort(int tcpPort) {
            this.tcpPort = tcpPort;
        }

        public int getHttpPort() {
            return httpPort;
        }

        public void setHttpPort(int httpPort) {
            this.httpPort = httpPort;
        }
    }

    /**
     * 空间容器。
     *
     * 定义服务器的地址和可用端口。
     *
     */
    public static class CubeHttpServer {

        /**
         * Keys IP, Host, HTTPPort and SSLPort; both ports are ints that default to 0 when absent.
         */
        @SerializedName("IP")
        protected String ip;

        @SerializedName("Host")
        protected String host;

        @SerializedName("HTTPPort")
        protected int httpPort;

        @SerializedName("SSLPort")
        protected int sslPort;

        public CubeHttpServer() {
        }

        public CubeHttpServer(String ip, String host, int httpPort, int sslPort) {
            this.ip = ip;
            this.host = host;
            this.httpPort = httpPort;
            this.sslPort = sslPort;
        }

        public String getIp() {
            return ip;
        }

        /**
         * Unlike CubeServer, every setter here is protected, so outside the package and subclasses
         * this endpoint is built only through the constructor or deserialisation.
         */
        protected void setIp(String ip) {
            this.ip = ip;
        }

        public String getHost() {
            return host;
        }

        /**
         * Same null guard as CubeServer.setHost: passing null keeps the existing host.
         */
        protected void setHost(String host) {
            if (null != host) {
                this.host = host;
            }
        }

        public int getHttpPort() {
            return httpPort;
        }

        protected void setHttpPort(int httpPort) {
            this.httpPort = httpPort;
        }

        public int getSslPort() {
            return sslPort;
        }

        protected void setSslPort(int sslPort) {
            this.sslPort = sslPort;
        }
    }

    /**
     * 文件存储空间。
     *
     * 定义服务器的地址和可用端口。
     *
     */
    public static class StorageServer {

        /**
         * Field names double as the JSON keys IP, Host, SSLPort and HTTPPort, and the ports are
         * Strings rather than ints as in CubeServer, so a caller needing a number must parse them.
         */
        protected String IP;

        protected String Host;

        protected String SSLPort;

        protected String HTTPPort;

        public StorageServer() {
        }

        public String getIP() {
            return IP;
        }

        public void setIP(String value) {
            this.IP = value;
        }

        public String getHost() {
            return Host;
        }

        public void setHost(String value) {
            this.Host = value;
        }

        public String getSSLPort() {
            return SSLPort;
        }

        public void setSSLPort(String value) {
            this.SSLPort = value;
        }

        public String getHTTPPort() {
            return HTTPPort;
        }

        public void setHTTPPort(String value) {
            this.HTTPPort = value;
        }
    }

    /**
     * 文件服务器空间。
     *
     * 定义服务器的地址和可用端口。
     *
     */
    public static class FileServer {

        /**
         * Same layout as StorageServer, with String ports and field names as JSON keys, but a
         * separate type, so one cannot be assigned where the other is expected.
         */
        protected String IP;

        protected String Host;

        protected String SSLPort;

        protected String HTTPPort;

        public FileServer() {
        }

        public String getIP() {
            return IP;
        }

        public void setIP(String value) {
            this.IP = value;
        }

        public String getHost() {
            return Host;
        }

        public void setHost(String value) {
            this.Host = value;
        }

        public String getSSLPort() {
            return SSLPort;
        }

        public void setSSLPort(String value) {
            this.SSLPort = value;
        }

        public String getHTTPPort() {
            return HTTPPort;
        }

        public void setHTTPPort(String value) {
            this.HTTPPort = value;
        }
    }

    /**
     * 权限声明。
     *
     * 声明具备的功能。
     *
     */
    public enum Permission {

        /**
         * 即时消息。
         */
        MESSAGE,

        /**
         * 音频设备。
         */
        AUDIO,

        /**
         * 视频设备。
         */
        VIDEO,

        /**
         * 电子白板。
         */
        WHITEBOARD,

        /**
         * 通讯录。
         */
        GROUP,

        /**
         * 电话会议。
         */
        CONFERENCE,

        /**
         * 远程桌面。
         */
        REMOTE_DESKTOP,

        /**
         * 指令引擎。
         */
        INSTRUCTION,

        /**
         * 直播。
         */
        LIVE
    }

    /**
     * One entry of the "ICEServers" array, holding an address, a port and a username and password
     * pair.
     */
    public static class ICEServer {

        @SerializedName("IP")
        protected String ip;

        @SerializedName("Host")
        protected String host;

        /**
         * A primitive int, so the port reads as 0 when "Port" is absent.
         */
        @SerializedName("Port")
        protected int port;

        @SerializedName("Username")
        protected String username;

        @SerializedName("Password")
        protected String password;

        public ICEServer() {
        }

        public ICEServer(String ip, String host, int port, String username, String password) {
            this.ip = ip;
            this.host = host;
            this.port = port;
            this.username = username;
            this.password = password;
        }

        public String getIp() {
            return ip;
        }

        /**
         * The only public setter here; outside the package and subclasses only the address can be
         * changed after construction.
         */
        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getHost() {
            return host;
        }

        /**
         * Null is ignored here too, keeping the existing host.
         */
        protected void setHost(String host) {
            if (null != host) {
                this.host = host;
            }
        }

        public int getPort() {
            return port;
        }

        protected void setPort(int port) {
            this.port = port;
        }

        public String getUsername() {
            return username;
        }

        protected void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        protected void setPassword(String password) {
            this.password = password;
        }

        /**
         * Lists host, port and both credentials but leaves out ip, so two entries differing only
         * in IP print the same.
         */
        @Override
        public String toString() {
            return "ICEServer{" +
                    "host='" + host + '\'' +
                    ", port=" + port +
                    ", username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    '}';
        }
    }

    /**
     * 电话会议。
     */
    public static class Conference {
        /**
         * Capture addresses from "HTTPCapture" and "SSLCapture", kept as plain Strings with no
         * format check.
         */
        @SerializedName("HTTPCapture")
        protected String httpCapture;

        @SerializedName("SSLCapture")
        protected String sslCapture;

        public Conference() {
        }

        public Conference(String httpCapture, String sslCapture) {
            this.httpCapture = httpCapture;
            this.sslCapture = sslCapture;
        }

        public String getHttpCapture() {
            return httpCapture;
        }

        protected void setHttpCapture(String httpCapture) {
            this.httpCapture = httpCapture;
        }

        public String getSslCapture() {
            return sslCapture;
        }

        protected void setSslCapture(String sslCapture) {
            this.sslCapture = sslCapture;
        }
    }

    /**
     * 企业信息。
     *
     */
    public static class Company {

        /**
         * Both setters are protected, so outside the package and subclasses a Company is set only
         * through its constructor or deserialisation.
         */
        @SerializedName("Name")
        protected String name;

        @SerializedName("Website")
        protected String website;

        public Company() {
        }

        public Company(String name, String website) {
            this.name = name;
            this.website = website;
        }

        public String getName() {
            return this.name;
        }

        protected void setName(String name) {
            this.name = name;
        }

        public String getWebsite() {
            return this.website;
        }

        protected void setWebsite(String website) {
            this.website = website;
        }
    }
}

/*
 * Owns the one OkHttpClient and the Retrofit instance used for the Cube HTTP APIs, and hands out
 * cached Retrofit proxies per service interface. The client is built once in the constructor, with
 * a base-url rewriting interceptor, BASIC logging, 20-second timeouts and the default trust store;
 * Retrofit itself is built lazily in getApiService. updateLicense stores new cube, file and
 * storage urls and clears the proxy cache. The next getApiService call then sees that Retrofit's
 * host no longer matches BASE_URL, rebuilds Retrofit and refreshes the file and storage entries
 * read by the interceptor. The client is never rebuilt, so its interceptors and timeouts stay
 * fixed.
 */
package cube.data.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cube.impl.license.CubeLicense;
import cube.utils.log.LogUtil;

import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    private static final int CONNECT_TIME_OUT = 20;
    private static final int READ_TIME_OUT = 20;
    private static final String TAG = "ApiManager";
    /**
     * Null until updateLicense sets it; initAllBaseUrl skips it while empty.
     */
    private String FILE_URL;
    private String STORAGE_URL;
    private ApiService mApiService;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    /**
     * Cache from service interface to its Retrofit proxy, emptied by updateLicense so proxies are
     * recreated.
     */
    private Map<Class, Object> apiService = new ConcurrentHashMap();
    /**
     * Maps api_tag header values ("file", "storage") to base urls; entries are only added or
     * overwritten, never removed.
     */
    private Map<String, String> baseUrlMap = new ConcurrentHashMap();
    private String BASE_URL = "http://cube.example";

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    static class ApiManagerHolder {
        private static ApiManager mInstance = new ApiManager();

        private ApiManagerHolder() {
        }
    }

    public static ApiManager getInstance() {
        return ApiManagerHolder.mInstance;
    }

    private ApiManager() {
        initOkHttp();
    }

    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(getBaseUrlInterceptor());
        builder.addInterceptor(getLogInterceptor());
        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        setSSL(builder);
        this.mOkHttpClient = builder.build();
    }

    private Interceptor getLogInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public final void log(@NonNull String message) {
                LogUtil.i("OkHttp:", message);
            }
        });
        // Request bodies carry tokens and app keys, so only the request line and status are logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return httpLoggingInterceptor;
    }

    /** Redirects requests tagged with an "api_tag" header to the matching base url. */
    private Interceptor getBaseUrlInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                Request.Builder newBuilder = request.newBuilder();
                // Requests without the header pass through untouched; otherwise only the first
                // value is used, and the header is removed so the server never receives it.
                List<String> headers = request.headers("api_tag");
                if (headers == null || headers.isEmpty()) {
                    return chain.proceed(request);
                }
                newBuilder.removeHeader("api_tag");
                String apiTag = headers.get(0);
                HttpUrl baseUrl = ApiManager.this.baseUrlMap.containsKey(apiTag) ? HttpUrl.parse(ApiManager.this.baseUrlMap.get(apiTag)) : url;
                HttpUrl newUrl = url.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
                LogUtil.i("Url", "intercept: " + newUrl.toString());
                return chain.proceed(newBuilder.url(newUrl).build());
            }
        };
    }

    private void initRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(this.BASE_URL);
        // Every proxy shares the one client, so all services go through the same interceptors.
        builder.client(this.mOkHttpClient);
        builder.addConverterFactory(GsonConverterFactory.create());
        this.mRetrofit = builder.build();
    }

    private void initAllBaseUrl() {
        if (!TextUtils.isEmpty(this.FILE_URL)) {
            this.baseUrlMap.put("file", this.FILE_URL);
        }
        if (!TextUtils.isEmpty(this.STORAGE_URL)) {
            this.baseUrlMap.put("storage", this.STORAGE_URL);
        }
    }

    /**
     * Double-checked lookup: a cached proxy is returned without locking. Otherwise, under the
     * lock, the check is repeated, Retrofit is rebuilt if it is missing or its host differs from
     * BASE_URL's host, and a new proxy is created and cached. Only hosts are compared, so a change
     * of scheme or port alone keeps the existing Retrofit.
     */
    public <T> T getApiService(Class<T> cls) {
        if (!this.apiService.containsKey(cls)) {
            synchronized (this) {
                if (!this.apiService.containsKey(cls)) {
                    if (this.mRetrofit == null || !TextUtils.equals(this.mRetrofit.baseUrl().host(), URI.create(this.BASE_URL).getHost())) {
                        initRetrofit();
                        // The file and storage urls are refreshed only together with a Retrofit
                        // rebuild, that is, only when BASE_URL's host has changed.
                        initAllBaseUrl();
                    }
                    T t = this.mRetrofit.create(cls);
                    this.apiService.put(cls, t);
                    return t;
                }
            }
        }
        return (T) this.apiService.get(cls);
    }

    public void updateLicense(CubeLicense cubeLicense) {
        String cubeUrl = String.format("https://%s", cubeLicense.getCubeServer().getHost());
        String fileUrl = String.format("https://%s", cubeLicense.getFileServer().getHost());
        String storageUrl = String.format("https://%s", cubeLicense.getStorageServer().getHost());
        // If all three urls match, the cache is kept. Otherwise, after clearing it, rebuilding is
        // left to the next getApiService call.
        if (TextUtils.equals(this.BASE_URL, cubeUrl) && TextUtils.equals(this.FILE_URL, fileUrl) && TextUtils.equals(this.STORAGE_URL, storageUrl)) {
            return;
        }
        LogUtil.i("url have change! \nold-->:BASE_URL:" + this.BASE_URL + " FILE_URL:" + this.FILE_URL + " STORAGE_URL:" + this.STORAGE_URL + "\nnew-->:BASE_URL:" + cubeUrl + " FILE_URL:" + fileUrl + " STORAGE_URL:" + storageUrl);
        this.BASE_URL = cubeUrl;
        this.FILE_URL = fileUrl;
        this.STORAGE_URL = storageUrl;
        this.apiService.clear();
    }

    private void setSSL(OkHttpClient.Builder builder) {
        try {
            // Server certificates are checked against the platform's default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // The first trust manager from the default factory is used, and OkHttp requires the
            // same X509TrustManager to be passed along with the socket factory.
            X509TrustManager x509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            // On failure only a log entry is written and the builder keeps OkHttp's own default
            // TLS setup.
            LogUtil.e(TAG, e);
        }
    }
}

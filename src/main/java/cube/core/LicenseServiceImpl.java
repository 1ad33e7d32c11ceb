/*
 * Requests a license from the configured license server through ApiFactory and keeps the latest
 * one that passes isValid. init sets started and issues the first request, and request does
 * nothing unless the service is started, no call is outstanding and a config exists. Each reply
 * goes to onLicenseData, which either stores the license, tells EngineAgent and notifies every
 * registered LicenseCallback, or passes a CubeError to fail. Network errors and thrown exceptions
 * also reach fail, which notifies the callbacks and, while started, schedules request again after
 * RETRY_INTERVAL, so retries continue until a valid license arrives or destroy is called.
 */
package cube.core;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cube.data.api.ApiFactory;
import cube.data.model.reponse.LicenseData;
import cube.impl.license.CubeLicense;
import cube.impl.license.LicenseService;
import cube.service.common.model.CubeConfig;
import cube.service.common.model.CubeError;
import cube.service.common.model.Version;
import cube.utils.GsonUtil;
import cube.utils.SpUtil;
import cube.utils.ThreadUtil;
import cube.utils.log.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 许可证服务：向许可证服务器（{@link CubeConfig#getLicenseServer()}）请求许可证并检查它。
 * <p>
 * 应答的 code 为 200 且 data.license 是本应用（AppId）的、在有效期（BeginDate 到 EndDate，Unix 秒）内的许可证时，
 * 许可证有效，引擎随之更新（{@link EngineAgent#onLicenseUpdated}）；否则许可证无效，回调 onLicenseFailed。
 * 同一时间只有一个请求。请求被拒绝或失败后，服务运行期间每隔 {@link #RETRY_INTERVAL} 再请求一次。
 */
public class LicenseServiceImpl extends LicenseService {

    private static final String TAG = "LicenseService";

    /** 许可证服务器应答成功的 code。 */
    private static final int CODE_OK = 200;

    /** 请求被拒绝或失败后再次请求的间隔（毫秒）。 */
    private static final long RETRY_INTERVAL = 5000;

    /**
     * Copy-on-write lets onLicenseData and fail iterate on a network thread while a or b change
     * the list; a ignores null and duplicates.
     */
    private final List<LicenseCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Last license that passed isValid; destroy clears it, and its update time is sent with the
     * next request.
     */
    private volatile CubeLicense license;

    private volatile boolean started = false;

    /**
     * Set before the call is issued and cleared on every response, failure and exception path;
     * request returns early while it is true.
     */
    private volatile boolean requesting = false;

    /**
     * A single shared Runnable, so fail can cancel a pending retry before scheduling a new one and
     * destroy can cancel it.
     */
    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            request();
        }
    };

    @Override
    public void a(LicenseCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void b(LicenseCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public CubeLicense getLicense() {
        return license;
    }

    /**
     * 启动服务并请求许可证。
     */
    @Override
    public void init() {
        started = true;
        request();
    }

    @Override
    public void destroy() {
        // Clearing started makes a reply that still arrives skip scheduling a retry in fail, and
        // cancelSchedule drops a retry already queued.
        started = false;
        license = null;
        ThreadUtil.cancelSchedule(retry);
    }

    @Override
    public void request() {
        CubeConfig config = EngineAgent.getInstance().getCubeConfig();
        if (!started || requesting || config == null) {
            return;
        }
        requesting = true;
        // The first request sends null; later ones send the stored update time as text, e.g. an
        // update time of 1500 is sent as "1500".
        String lastUpdateTime = license == null ? null : String.valueOf(license.getUpdateTime());
        String url = config.getLicenseServer();
        LogUtil.i(TAG, "请求license: " + url);
        try {
            ApiFactory.getInstance().getLicense(config.getAppId(), config.getAppKey(),
                    Version.MAJOR + "." + Version.MINOR, lastUpdateTime, SpUtil.getCubeToken(), url,
                    new Callback<LicenseData>() {
                        @Override
                        public void onResponse(@NonNull Call<LicenseData> call, @NonNull Response<LicenseData> response) {
                            requesting = false;
                            // A non-2xx HTTP status passes null data, so onLicenseData reports a
                            // CubeError carrying that HTTP code.
                            onLicenseData(response.isSuccessful() ? response.body() : null, response.code());
                        }

                        @Override
                        public void onFailure(@NonNull Call<LicenseData> call, @NonNull Throwable t) {
                            requesting = false;
                            LogUtil.e(TAG, "license request failed", t);
                            fail(new CubeError(0, String.valueOf(t.getMessage())));
                        }
                    });
        } catch (RuntimeException e) {
            // Covers exceptions thrown while building or enqueuing the call, which would otherwise
            // leave requesting stuck at true and block every later request.
            requesting = false;
            LogUtil.e(TAG, "license request failed", e);
            fail(new CubeError(0, String.valueOf(e.getMessage())));
        }
    }

    @Override
    public boolean isValid() {
        return isValid(license);
    }

    @Override
    public boolean g() {
        return requesting;
    }

    private void onLicenseData(LicenseData data, int httpCode) {
        if (data == null) {
            fail(new CubeError(httpCode, "no license data"));
            return;
        }
        // A server refusal carries the server's code and desc into the error; a code 200 reply
        // with an empty license string counts as a refusal too.
        if (data.code != CODE_OK || data.data == null || TextUtils.isEmpty(data.data.license)) {
            LogUtil.w(TAG, "license refused: " + data.code + " " + data.desc + " " + data.msg);
            fail(new CubeError(data.code, data.desc));
            return;
        }
        CubeLicense received = GsonUtil.toBean(data.data.license, CubeLicense.class);
        // A parsed license for another app, outside its date window or without a cube server is
        // rejected and the stored one is kept.
        if (!isValid(received)) {
            fail(new CubeError(data.code, "license is invalid"));
            return;
        }
        // Stored before anyone is notified, so getLicense and isValid already see it inside
        // EngineAgent and the callbacks.
        license = received;
        LogUtil.i(TAG, "license updated");
        EngineAgent.getInstance().onLicenseUpdated(received);
        for (LicenseCallback callback : callbacks) {
            callback.onLicenseSucceed(received);
        }
    }

    private void fail(CubeError error) {
        for (LicenseCallback callback : callbacks) {
            callback.onLicenseFailed(error);
        }
        // Cancelling first keeps one pending retry even when several failures arrive close
        // together.
        if (started) {
            ThreadUtil.cancelSchedule(retry);
            ThreadUtil.schedule(retry, RETRY_INTERVAL);
        }
    }

    /**
     * 许可证属于本应用且当前在有效期内。
     */
    private static boolean isValid(CubeLicense license) {
        if (license == null || license.getCubeServer() == null) {
            return false;
        }
        CubeConfig config = EngineAgent.getInstance().getCubeConfig();
        if (config == null || !TextUtils.equals(config.getAppId(), license.getAppId())) {
            return false;
        }
        // Dates are Unix seconds, inclusive at both ends: with BeginDate 100 and EndDate 200, a
        // now of 200 is valid and 201 is not.
        long now = System.currentTimeMillis() / 1000;
        return now >= license.getBeginDate() && now <= license.getEndDate();
    }
}

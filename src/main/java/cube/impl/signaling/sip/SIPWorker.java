/*
 * Runs SIP signaling through a CubeSipCore implementation loaded by reflection and exposes it as a
 * SignalingWorker. start() prepares TLS certificate files from a bundled asset and starts the
 * core, while reStart() tears the core down on a background thread, waits, and builds a new one.
 * register() either sends credentials at once or parks them in a callback that startInternal()
 * posts once the core is up. SIPCoreListener calls back into this class to update the calling
 * flag, report failures and registration changes, and stop the worker when a call ends. The lock
 * guards creating and destroying the core between the restart task and stop().
 */
package cube.impl.signaling.sip;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;

import cube.core.EngineAgent;
import cube.core.utils.Utils;
import cube.data.model.reponse.MEDIA_OPERATE;
import cube.impl.signaling.SignalingListener;
import cube.impl.signaling.SignalingWorker;
import cube.service.common.model.CubeError;
import cube.service.common.model.CubeErrorCode;
import cube.service.user.UserState;
import cube.utils.Network;
import cube.utils.SpUtil;
import cube.utils.ThreadUtil;
import cube.utils.ZipUtils;
import cube.utils.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public final class SIPWorker implements SignalingWorker {

    private static final String TAG = "fldysip";
    private boolean isStarted = false;
    /**
     * Milliseconds reStart waits after destroying an old core before it builds the next one.
     */
    private static final int MAX_DESTROY_TIME = 2000;
    private static String CERT_FILE = "cert.zip";
    private static String CERT_FILE_KEY = "ssl.key";
    private static String CERT_FILE_CRT = "ssl.crt";
    private static String CERT_DIR = "cert";
    private static String CERT_KEY = "cert";
    private String host = null;
    private int port = 0;
    private String username = null;
    private String password = null;
    private CubeSipCore sipCore = null;
    private SIPCoreListener sipCoreListener = null;
    /**
     * True only after startCore() returned 0; the send methods refuse while it is false.
     */
    private boolean working = false;
    /**
     * Written by SIPCoreListener from the core's callbacks as well as here, hence volatile. While
     * it is true, register, unregister and sendInvite return false.
     */
    protected volatile boolean calling = false;
    protected SignalingListener listener = null;
    private String localIp = null;
    private SipRegistrationListener registrationListener = null;

    /**
     * Pending registration to run once the core starts. It is created at most once until it runs
     * and clears itself.
     */
    private Runnable callback = null;
    private Object lock = new Object();

    public SIPWorker(String host, int port) {
        this.host = host;
        this.port = port;
        this.sipCoreListener = new SIPCoreListener(this);
    }

    public void addSipListener(SignalingListener listener) {
        this.listener = listener;

    }

    public void removeSipListener(SignalingListener listener) {
        this.listener = null;

    }

    /**
     * True for a null host or one different from the current host; the port is not compared.
     */
    public boolean isChange(String host) {
        return host == null || !host.equals(this.host);
    }

    /**
     * A null host or a non-positive port keeps the current value. After stop() the host is null
     * and the port is -1, so reStart(null, 0) returns without starting anything.
     */
    public void reStart(String host, int port) {
        // Certificates are re-extracted only when either stored path is missing.
        if (TextUtils.isEmpty(SpUtil.getCertKeyPath()) || TextUtils.isEmpty(SpUtil.getCertCrtPath())) {
            initCertFile(EngineAgent.getInstance().getContext());
        }
        this.working = false;
        this.isStarted = true;
        this.host = host == null ? this.host : host;
        this.port = port <= 0 ? this.port : port;
        if (this.host == null || this.port <= 0) {
            return;
        }
        ThreadUtil.request(new Runnable() {
            @Override
            public void run() {
                boolean destroyed = false;
                // The core is destroyed under the lock, but the 2000 ms sleep happens outside it,
                // so stop() is not blocked while waiting.
                synchronized (lock) {
                    if (sipCore != null) {
                        LogUtil.i(TAG, "restart sip");
                        sipCore.stopCore();
                        sipCore.destroy();
                        sipCore = null;
                        destroyed = true;
                    }
                }
                if (destroyed) {
                    SystemClock.sleep(MAX_DESTROY_TIME);
                }
                synchronized (lock) {
                    // stop() may run during the sleep and clear isStarted, and then no new core is
                    // built.
                    if (isStarted) {
                        startInternal();
                    }
                }
            }
        });
    }

    public boolean isWorking() {
        return this.working;
    }

    public boolean isRegister() {
        return false;
    }

    public boolean isCalling() {
        return this.calling;
    }

    /**
     * Returns true even when the network is down. In that case only isStarted is set, and
     * onConnectionChange creates the core later when connectivity returns.
     */
    public boolean start() {
        if (this.isStarted) {
            return true;
        }
        this.isStarted = true;
        Context context = EngineAgent.getInstance().getContext();
        initCertFile(context);
        if (Network.isConnected(context)) {
            this.startInternal();
        } else {
            LogUtil.w("Network not reachable, SIP signaling can not connect");
        }
        return true;
    }

    public void stop() {
        LogUtil.i(TAG, "sipworker stop isStarted=" + isStarted);
        if (!this.isStarted) {
            return;
        }
        synchronized (this.lock) {
            this.isStarted = false;
            if (this.sipCore != null) {
                this.sipCore.stopCore();
                this.sipCore.destroy();
            }
            this.sipCore = null;
        }
        this.host = null;
        this.port = -1;
        this.working = false;
        this.calling = false;

        this.username = null;
        this.password = null;
        if (null != this.listener) {
            // Fired on every stop, including the ones SIPCoreListener triggers after each ended or
            // failed call.
            this.listener.onStopped(this);
        }

    }

    /**
     * Returns false during a call or with null credentials. The deferred runnable reads the fields
     * when it runs, so it sends the latest credentials rather than those stored when it was
     * created.
     */
    public boolean register(final String username, final String password) {
        if (this.calling) {
            return false;
        }
        if (username == null || password == null) {
            return false;
        }

        this.username = username;
        this.password = password;

        if (this.working) {
            this.sipCore.register(username, password);
        } else {
            if (this.callback == null) {
                this.callback = new Runnable() {
                    @Override
                    public void run() {
                        //The SIP stack service should have started already.
                        callback = null;
                        sipCore.register(SIPWorker.this.username, SIPWorker.this.password);
                    }
                };
            }
        }

        return true;
    }

    /**
     * Clears the credentials even when the core is not working, which also keeps
     * onConnectionChange from reconnecting.
     */
    public boolean unregister() {
        if (this.calling) {
            return false;
        }
        if (this.working) {
            this.sipCore.unregister();
        }

        this.username = null;
        this.password = null;

        return true;
    }

    public boolean sendInvite(String callee, String sdp) {
        if (this.calling) {
            return false;
        }
        if (this.sipCore == null || !this.working) {
            return false;
        }
        this.sipCore.sendInvite(callee, sdp);
        return true;
    }

    @Override
    public boolean sendCandidate(String callee, JSONObject candidate) {
        return false;
    }

    @Override
    public boolean sendNegotiate(String callee, String sdp, String iceServers, String type) {
        return false;
    }

    /**
     * The callee argument is not passed on; the core answers with the given SDP only.
     */
    public boolean sendAnswer(String callee, String sdp) {
        if (this.sipCore == null || !this.working) {
            return false;
        }
        this.sipCore.sendAnswer(sdp);
        return true;
    }

    public boolean sendTerminate(String callee) {
        if (this.sipCore == null || !this.working) {
            return false;
        }
        this.sipCore.sendTerminate();
        // Clears calling at once instead of waiting for the end event, so sendInvite is accepted
        // again immediately.
        this.calling = false;
        return true;
    }

    @Override
    public boolean sendModify(String callee, String content) {
        // Unlike sendInvite, this requires an active call.
        if (!this.calling) {
            return false;
        }

        if (this.sipCore == null || !this.working) {
            return false;
        }

        this.sipCore.sendModify(content);
        return true;
    }

    @Override
    public boolean sendMediaConsult(String callee, MEDIA_OPERATE operate) {
        return false;
    }

    /**
     * reStart calls this with the lock held, but start() and onConnectionChange call it without
     * the lock.
     */
    private void startInternal() {
        this.localIp = Network.getIPAddress(true);
        LogUtil.i(TAG, "Gets local IP address ==>:" + this.localIp);
        try {
            String keyFilePath = SpUtil.getCertKeyPath();
            String crtFilePath = SpUtil.getCertCrtPath();
            String transport = "tcp";
            // TLS is chosen only when both certificate paths are stored. For example, a stored key
            // path without a certificate path gives tcp on the configured port.
            if (!TextUtils.isEmpty(crtFilePath) && !TextUtils.isEmpty(keyFilePath)) {
                transport = "tls";
            }
            Class<?> clazz = Class.forName("cube.sip.CubeSipCoreImpl");
            this.sipCore = (CubeSipCore) clazz.newInstance();
            if ("tls".equals(transport)) {
                // TLS overrides the configured port with 5061, uses it for both the server port
                // and the local port, and keeps it in the field afterwards.
                this.port = 5061;
                this.sipCore.init(this.sipCoreListener, this.host, this.port, localIp, this.port, transport, keyFilePath, crtFilePath);
            } else {
                this.sipCore.init(this.sipCoreListener, this.host, this.port, localIp, this.port, transport);
            }
        } catch (InstantiationException e) {
            LogUtil.e(e);
            this.working = false;
        } catch (IllegalAccessException e) {
            LogUtil.e(e);
            this.working = false;
        } catch (ClassNotFoundException e) {
            LogUtil.e(e);
            this.working = false;
        }
        // working becomes true only when a core exists and startCore() returns 0.
        if (this.sipCore == null || this.sipCore.startCore() != 0) {
            this.working = false;
        } else {
            this.working = true;
        }
        if (this.working) {
            if (this.callback != null) {
                synchronized (this.lock) {
                    // Checked again under the lock because the callback clears itself when it runs
                    // on another thread.
                    if (this.callback != null) {
                        ThreadUtil.request(this.callback);
                    }
                }
            }
        }
    }

    /**
     * Any state other than progress or success, including None from an unregistered event, is
     * reported as Unauthorized and stops the worker. Without a registration listener nothing
     * happens, not even the stop.
     */
    protected void changeRegistrationState(UserState state, String reason) {
        if (this.registrationListener != null) {
            if (UserState.LoginProgress == state) {
                registrationListener.onSipRegistrationProcess();
            } else if (UserState.LoginSucceed == state) {
                registrationListener.onSipRegistrationSucceed();
            } else {
                registrationListener.onSipRegistrationFailed(CubeErrorCode.Unauthorized);
                this.stop();
            }
        }
    }

    protected void fireCallFailed(String callee, int statusCode) {
        // A TransportError marks the worker not working, so sends fail until a restart or
        // onConnectionChange brings the core back. The listener is told only when the code
        // converts to a CubeErrorCode, and the error carries the raw status code.
        CubeErrorCode errorCode = CubeErrorCode.convert(statusCode);
        if (errorCode == CubeErrorCode.TransportError) {
            this.working = false;
            this.calling = false;
        }
        if (errorCode != null) {
            SignalingListener listener = this.listener;
            if (listener != null) {
                listener.onSignalingFailed(this, callee, new CubeError(statusCode, "sip call fail"));
            }
        }
    }

    protected void fireMonitorStarted() {
    }

    public void onTimeTick(int delta) {

    }

    /**
     * Acts only while started and connected, with credentials and a valid host and port. A changed
     * local IP triggers a full reStart, a missing core is rebuilt, and otherwise startCore is
     * retried on the existing core. If localIp was never read, the IP comparison is skipped.
     */
    public void onConnectionChange(boolean connected) {
        if (!this.isStarted || !connected) {
            return;
        }
        if (this.username == null || this.password == null) {
            return;
        }
        if (this.host == null || this.port <= 0) {
            return;
        }
        String ip = Network.getIPAddress(true);
        if (this.localIp != null && !this.localIp.equals(ip)) {
            // ip address change
            this.reStart(this.host, this.port);
        } else if (this.sipCore == null) {
            this.startInternal();
        } else {
            if (this.sipCore.startCore() == 0) {
                this.working = true;
            }
        }
    }

    public void setSipRegistrationListener(SipRegistrationListener sipRegistrationListener) {
        this.registrationListener = sipRegistrationListener;
    }

    /**
     * True for the large and extra-large screen size classes, because the masked size values are
     * ordered.
     */
    private boolean isTabletDevice(Context activityContext) {
        return ((activityContext.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                        Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Synchronized so that start() and reStart() cannot extract at the same time. It checks the
     * stored flag, then for files already extracted under filesDir/cert, and only then extracts
     * from the asset. Exceptions are only logged, which leaves the paths unset and the transport
     * at tcp.
     */
    private synchronized void initCertFile(Context context) {
        String path = context.getFilesDir().getAbsolutePath();
        if (SpUtil.hasCert()) {
            return;
        }
        File certKeyFile = new File(path + File.separator + CERT_DIR + File.separator + CERT_FILE_KEY);
        File certCrtFile = new File(path + File.separator + CERT_DIR + File.separator + CERT_FILE_CRT);
        if (certCrtFile.exists() && certKeyFile.exists()) {
            SpUtil.setCertCrtPath(certCrtFile.getAbsolutePath());
            SpUtil.setCertKeyPath(certKeyFile.getAbsolutePath());
            return;
        }
        // Any leftover zip is replaced with a new empty file before copying.
        File certFile = new File(path + File.separator + CERT_FILE);
        if (certFile.exists()) {
            certFile.delete();
        }
        try {
            certFile.createNewFile();
            boolean hasCerDate = copyAssetsZipFile(context, certFile);
            if (hasCerDate) {
                ZipUtils.unZipFile(certFile, path);
                // Paths are stored only when both files exist after unzipping. The temporary zip
                // is deleted in either case.
                if (certCrtFile.exists() && certKeyFile.exists()) {
                    SpUtil.setCertCrtPath(certCrtFile.getAbsolutePath());
                    SpUtil.setCertKeyPath(certKeyFile.getAbsolutePath());
                }
                certFile.delete();
            } else {
                LogUtil.e(TAG, "no cert data effect sip use tls,file is " + certFile.length());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "e.printStackTrace():" + e.getMessage() + e.toString());
        }
    }

    /**
     * Finds the asset under the cert key and returns false only when none is found. It returns
     * true even when nothing follows the header, leaving empty data for the unzip to handle.
     */
    private boolean copyAssetsZipFile(Context context, File file) throws IOException {
        String path = Utils.findAssetsFile(context, CERT_KEY);
        if (path != null) {
            byte[] buffer = new byte[2048];
            try (InputStream ins = context.getAssets().open(path);
                 OutputStream os = new FileOutputStream(file)) {
                // Skip the "CUBE" header before the zip data
                byte[] encryptBuff = new byte["CUBE".getBytes().length];
                ins.read(encryptBuff, 0, "CUBE".getBytes().length);
                int len;
                // Copies in 2048-byte chunks until read reports end of stream.
                while ((len = ins.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            }
            return true;
        }
        return false;
    }
}

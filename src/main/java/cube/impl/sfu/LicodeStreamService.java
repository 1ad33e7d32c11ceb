/*
 * Abstract base for the conference stream layer, which receives room and SDP events from the
 * Licode signaling channel through SignalingEvents. getInstance builds the single implementation
 * by reflection through its declared no-argument constructor, forced accessible so a private
 * constructor works. If that fails, the error is logged, null is returned, and the next call tries
 * again. Subclasses implement the per-stream controls, keyed by stream id, over the shared
 * context, parameter, signaling client and handler fields. Callers such as LicodeCallService.call
 * run init, then setStreamEvents, then connectToRoom.
 */
package cube.impl.sfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cube.impl.rtc.RTCListener;
import cube.impl.rtc.RTCParameter;
import cube.service.common.model.CubeConfig;
import cube.utils.log.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class LicodeStreamService implements LicodeSignalingService.SignalingEvents {

    /**
     * Volatile so that the double-checked test in getInstance never sees a half-built instance.
     */
    private static volatile LicodeStreamService instance = null;
    /**
     * Static, so one listener list serves the whole class; addListener skips entries already
     * present by equals.
     */
    protected static List<RTCListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected Context mContext;
    protected int mCameraId = 1;

    public static LicodeStreamService getInstance() {
        if (null == instance) {
            synchronized (LicodeStreamService.class) {
                if (null == instance) {
                    try {
                        Class clazz = Class.forName("cube.sfu.LicodeStream");
                        // 获取声明类型的构造函数
                        Constructor constructor = clazz.getDeclaredConstructor();
                        // 设置强制可访问私有构造函数
                        constructor.setAccessible(true);
                        // 创建实例
                        instance = (LicodeStreamService) constructor.newInstance();
                    } catch (InstantiationException e) {
                        LogUtil.e(e);
                    } catch (IllegalAccessException e) {
                        LogUtil.e(e);
                    } catch (ClassNotFoundException e) {
                        LogUtil.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtil.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtil.e(e);
                    }
                }
            }
        }

        return instance;
    }

    public void setStreamEvents(StreamEvents events) {
        this.mEvents = events;
    }

    public void addListener(RTCListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RTCListener listener) {
        listeners.remove(listener);
    }

    public abstract void init(Context context, CubeConfig cfg, boolean videoCall);

    public abstract void connectToRoom(LicodeSignalingService.RoomConnectionParameters parameters);

    public abstract View getSurfaceView(String streamId);

    public abstract boolean isAudioEnabled(String streamId);

    public abstract boolean isVideoEnabled(String streamId);

    public abstract void setAudioEnabled(String streamId, boolean enabled);

    public abstract void setAudioEnabled(String streamId, boolean enabled, boolean checkLocal);

    public abstract void setVideoEnabled(String streamId, boolean enabled);

    public abstract void setVideoEnabled(String streamId, boolean enabled, boolean checkLocal);

    public abstract void switchCamera();

    public abstract void close(String streamId);

    public abstract void close();

    protected RTCParameter mRTCParameter;

    protected LicodeSignalingService mSocketIoClient;

    /**
     * Null until setStreamEvents is called.
     */
    protected StreamEvents mEvents;
}

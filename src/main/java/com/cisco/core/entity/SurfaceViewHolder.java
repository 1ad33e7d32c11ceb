/*
 * Binds one WebRTC video track to any number of SurfaceViewRenderer or TextureViewRenderer views
 * through per-view proxy callbacks, and reports frame-size changes to up to three listeners on the
 * UI thread. A create or init method first sets up a renderer with the shared EGL context.
 * Bundling then attaches a proxy to it: either a new proxy wrapped in a VideoRenderer and added to
 * the track, or a pooled one reused. Unbundling only detaches and pools the proxy, leaving its
 * renderer on the track, while the release methods remove renderers from the track and free the
 * views. Holder methods lock on the holder, and each proxy locks on itself when it renders or
 * changes target.
 */
package com.cisco.core.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import com.cisco.core.util.Global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.TextureViewRenderer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;

/**
 * 显示本地和远端视频,绑定TrackId与SurfaceView
 */
public class SurfaceViewHolder implements Serializable {
    private static final String TAG = "SurfaceViewHolder";

    public interface OnVideoSizeChangeListener {
        void onVideoSizeChange(String trackId, int width, int height, int rotation);
    }

    /**
     * These are three independent listener slots. Each size change is sent to every non-null slot,
     * in the order 1, 2, 3, on the UI thread.
     */
    private OnVideoSizeChangeListener onVideoSizeChangeListener;
    private OnVideoSizeChangeListener onVideoSizeChangeListener2;
    private OnVideoSizeChangeListener onVideoSizeChangeListener3;

    private VideoTrack videoTrack;
    /**
     * Raw, unrotated size of the last frame forwarded by any proxy of this holder. It is written
     * on the render thread per frame and written again on the UI thread when a change is reported.
     */
    private int videoNowWidth;
    private int videoNowHeight;

    public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener onVideoSizeChangeListener) {
        this.onVideoSizeChangeListener = onVideoSizeChangeListener;
    }

    public void setOnVideoSizeChangeListener2(OnVideoSizeChangeListener onVideoSizeChangeListener) {
        this.onVideoSizeChangeListener2 = onVideoSizeChangeListener;
    }

    public void setOnVideoSizeChangeListener3(OnVideoSizeChangeListener onVideoSizeChangeListener) {
        this.onVideoSizeChangeListener3 = onVideoSizeChangeListener;
    }

    public int getVideoNowWidth() {
        return videoNowWidth;
    }

    public int getVideoNowHeight() {
        return videoNowHeight;
    }

    /**
     * Returns the track id captured once in the constructor, not a fresh call to the track.
     */
    public String getId() {
        return videoTrackId;
    }

    private String videoTrackId;

    /**
     * Last reported rotation and rotated size, shared by all proxies of this holder. They start at
     * zero, so the first frame with a nonzero size or rotation always triggers a report. After
     * that, a report happens only when one of the three values differs.
     */
    private int frameRotation;
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    /**
     * Defaults to empty rather than null, so getEndpoint returns "" until setJid is given a
     * non-empty value.
     */
    private String jid = "";
    private String ssrc;

    private boolean screen;

    private EglBase.Context eglBaseContext;

    /**
     * There is one view-to-renderer map and one view-to-proxy map per view kind. A bundled view
     * has an entry in both maps of its kind, and the two entries are added and removed together.
     */
    private Map<SurfaceView, VideoRenderer> viewToRenderer = new ConcurrentHashMap<>();
    private Map<TextureView, VideoRenderer> textureViewToRenderer = new ConcurrentHashMap<>();
    private Map<SurfaceView, ProxyRenderer> viewToProxy = new ConcurrentHashMap<>();
    private Map<TextureView, ProxyRenderer> textureViewToProxy = new ConcurrentHashMap<>();
    /**
     * Pool of detached proxies whose VideoRenderer is still attached to the track. Both view kinds
     * share it, so a proxy freed by a surface view can be reused by a texture view. It is a plain
     * list, touched only inside synchronized holder methods.
     */
    private List<ProxyRenderer> emptyProxy = new ArrayList<>();


    /**
     * videoTrack must be non-null, because its id is read here. eglBaseContext is passed to every
     * later renderer init.
     */
    public SurfaceViewHolder(VideoTrack videoTrack, EglBase.Context eglBaseContext) {
        this.videoTrack = videoTrack;
        this.eglBaseContext = eglBaseContext;
        videoTrackId = videoTrack.id();
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Returns the part of jid after the first slash, so "a@b/c" gives "c". With no slash, indexOf
     * returns -1, the substring starts at 0, and the whole jid comes back. An empty or null jid
     * gives "".
     */
    public String getEndpoint() {
        String endpoint = "";
        if (!TextUtils.isEmpty(jid)) {
            int startIndex = jid.indexOf("/");
            endpoint = jid.substring(startIndex + 1, jid.length());
        }
        return endpoint;
    }


    public boolean isScreen() {
        return screen;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    @Deprecated
    public synchronized SurfaceView createSurfaceView(Context context) {
        return createSurfaceView(context, null, false);
    }

    @Deprecated
    public synchronized SurfaceView createSurfaceView(Context context, boolean mirror) {
        return createSurfaceView(context, null, mirror);
    }

    @Deprecated
    public synchronized SurfaceView createSurfaceView(Context context, RendererCommon.RendererEvents rendererEvents) {
        return createSurfaceView(context, rendererEvents, false);
    }

    /**
     * Creates a SurfaceViewRenderer, wires its events, sets aspect-fill and hardware scaling, then
     * bundles it with the mirror flag. Any Throwable is logged and swallowed, so the view is still
     * returned even if it was left uninitialized or unbundled.
     */
    @Deprecated
    public synchronized SurfaceView createSurfaceView(Context context, final RendererCommon.RendererEvents rendererEvents, boolean mirror) {

        SurfaceViewRenderer surfaceView = new SurfaceViewRenderer(context);

        try {
            Log.i(TAG, "createSurfaceView videoTrack.id() : " + getId() + " eglBaseContext : " + eglBaseContext);
            surfaceView.init(eglBaseContext, new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    if (rendererEvents != null) {
                        rendererEvents.onFirstFrameRendered();
                    }
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    Global.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onVideoSizeChangeListener != null) {
                                onVideoSizeChangeListener.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, rotation);
                            }
                            if (onVideoSizeChangeListener2 != null) {
                                onVideoSizeChangeListener2.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, rotation);
                            }
                            if (onVideoSizeChangeListener3 != null) {
                                onVideoSizeChangeListener3.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, rotation);
                            }
                        }
                    });
                    if (rendererEvents != null) {
                        rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
                    }
                }
            });
            surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            surfaceView.setEnableHardwareScaler(true);
            bundleSurfaceView(surfaceView, mirror);
        } catch (Throwable err) {
            Log.e(TAG, "createSurfaceView: error", err);
        }
        return surfaceView;
    }


    public synchronized TextureView createTextureView(Context context) {
        return createTextureView(context, null, false);
    }

    public synchronized TextureView createTextureView(Context context, boolean mirror) {
        return createTextureView(context, null, mirror);
    }

    public synchronized TextureView createTextureView(Context context, RendererCommon.RendererEvents rendererEvents) {
        return createTextureView(context, rendererEvents, false);
    }

    /**
     * Follows the same steps as the SurfaceView variant, but for a new TextureViewRenderer. A
     * failure during init is logged, and the view is returned anyway.
     */
    public synchronized TextureView createTextureView(Context context, final RendererCommon.RendererEvents rendererEvents, boolean mirror) {
        TextureViewRenderer textureView = new TextureViewRenderer(context);

        try {
            Log.i(TAG, "createSurfaceView videoTrack.id() : " + getId() + " eglBaseContext : " + eglBaseContext);
            textureView.init(eglBaseContext, new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    if (rendererEvents != null) {
                        rendererEvents.onFirstFrameRendered();
                    }
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    Global.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onVideoSizeChangeListener != null) {
                                onVideoSizeChangeListener.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, rotation);
                            }
                            if (onVideoSizeChangeListener2 != null) {
                                onVideoSizeChangeListener2.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, rotation);
                            }
                            if (onVideoSizeChangeListener3 != null) {
                                onVideoSizeChangeListener3.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, rotation);
                            }
                        }
                    });
                    if (rendererEvents != null) {
                        rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
                    }
                }
            });
            textureView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            textureView.setEnableHardwareScaler(true);
            bundleTextureView(textureView, mirror);
        } catch (Throwable err) {
            Log.e(TAG, "createSurfaceView: error", err);
        }
        return textureView;
    }

    /**
     * Delegates with bundle set to true, so the renderer is attached to the track right away.
     */
    public synchronized TextureView initTextureView(TextureViewRenderer textureViewRenderer, boolean mirror) {
        return initTextureView(textureViewRenderer, mirror, true);
    }

    public synchronized TextureView initTextureView(TextureViewRenderer textureViewRenderer, boolean mirror, boolean bundle) {
        return initTextureView(textureViewRenderer, null, mirror, bundle);
    }

    public synchronized TextureView initTextureView(TextureViewRenderer textureViewRenderer, final RendererCommon.RendererEvents rendererEvents, boolean mirror) {
        return initTextureView(textureViewRenderer, rendererEvents, mirror, true);
    }


    /**
     * Initializes a caller-supplied TextureViewRenderer instead of creating one. With bundle
     * false, the renderer is set up but gets no frames until bundleTextureView is called for it.
     */
    public synchronized TextureView initTextureView(TextureViewRenderer textureViewRenderer, final RendererCommon.RendererEvents rendererEvents, boolean mirror, boolean bundle) {
        try {
            Log.i(TAG, "createSurfaceView videoTrack.id() : " + getId() + " eglBaseContext : " + eglBaseContext);
            textureViewRenderer.init(eglBaseContext, new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    if (rendererEvents != null) {
                        rendererEvents.onFirstFrameRendered();
                    }
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    Global.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onVideoSizeChangeListener != null) {
                                onVideoSizeChangeListener.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, rotation);
                            }
                            if (onVideoSizeChangeListener2 != null) {
                                onVideoSizeChangeListener2.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, rotation);
                            }
                            if (onVideoSizeChangeListener3 != null) {
                                onVideoSizeChangeListener3.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, rotation);
                            }
                        }
                    });
                    if (rendererEvents != null) {
                        rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
                    }
                }
            });
            textureViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            textureViewRenderer.setEnableHardwareScaler(true);
            if (bundle) {
                bundleTextureView(textureViewRenderer, mirror);
            }
        } catch (Throwable err) {
            Log.e(TAG, "createSurfaceView: error", err);
        }
        return textureViewRenderer;
    }


    @Deprecated
    private synchronized void bundle(SurfaceViewRenderer surfaceView) {
        ProxyRenderer proxy = new ProxyRenderer();
        proxy.setTarget(surfaceView);
        viewToProxy.put(surfaceView, proxy);
        VideoRenderer videoRenderer = new VideoRenderer(proxy);
        proxy.videoRenderer = videoRenderer;
        videoTrack.addRenderer(videoRenderer);
        viewToRenderer.put(surfaceView, videoRenderer);
    }

    private synchronized void bundle(TextureViewRenderer textureViewRenderer) {
        ProxyRenderer proxy = new ProxyRenderer();
        proxy.setTarget(textureViewRenderer);
        textureViewToProxy.put(textureViewRenderer, proxy);
        VideoRenderer videoRenderer = new VideoRenderer(proxy);
        proxy.videoRenderer = videoRenderer;
        videoTrack.addRenderer(videoRenderer);
        textureViewToRenderer.put(textureViewRenderer, videoRenderer);
    }


    @Deprecated
    public synchronized void unbundleSurfaceView(SurfaceView surfaceView) {
        ProxyRenderer proxy = viewToProxy.remove(surfaceView);
        viewToRenderer.remove(surfaceView);
        if (proxy != null) {
            proxy.setTarget(null);
            emptyProxy.add(proxy);
        }
    }


    public synchronized void unbundleTextureView(TextureView textureView) {
        ProxyRenderer proxy = textureViewToProxy.remove(textureView);
        textureViewToRenderer.remove(textureView);
        if (proxy != null) {
            proxy.setTarget(null);
            emptyProxy.add(proxy);
        }

    }

    @Deprecated
    public synchronized void bundleSurfaceView(SurfaceView surfaceView, boolean mirror) {
        if (!(surfaceView instanceof SurfaceViewRenderer)) {
            return;
        }
        SurfaceViewRenderer renderer = (SurfaceViewRenderer) surfaceView;
        renderer.setMirror(mirror);
        if (emptyProxy.isEmpty()) {
            bundle((SurfaceViewRenderer) surfaceView);
        } else {
            ProxyRenderer proxy = emptyProxy.remove(0);
            proxy.setTarget(renderer);
            viewToProxy.put((SurfaceViewRenderer) surfaceView, proxy);
            viewToRenderer.put((SurfaceViewRenderer) surfaceView, proxy.videoRenderer);
        }
    }

    @Deprecated
    public synchronized void bundleSurfaceView(SurfaceView surfaceView) {
        bundleSurfaceView(surfaceView, false);
    }

    /**
     * Same rules as bundleSurfaceView: only TextureViewRenderer is accepted, mirror is set first,
     * and a pooled proxy, possibly freed by a surface view, is reused before a new one is made.
     */
    public synchronized void bundleTextureView(TextureView textureView, boolean mirror) {
        if (!(textureView instanceof TextureViewRenderer)) {
            return;
        }
        TextureViewRenderer renderer = (TextureViewRenderer) textureView;
        renderer.setMirror(mirror);
        if (emptyProxy.isEmpty()) {
            bundle((TextureViewRenderer) textureView);
        } else {
            ProxyRenderer proxy = emptyProxy.remove(0);
            proxy.setTarget(renderer);
            textureViewToProxy.put((TextureViewRenderer) textureView, proxy);
            textureViewToRenderer.put((TextureViewRenderer) textureView, proxy.videoRenderer);
        }
    }

    public synchronized void bundleTextureView(TextureView textureView) {
        bundleTextureView(textureView, false);
    }


    @Deprecated
    public synchronized void release(SurfaceView surfaceView) {
        Log.i(TAG, "Release surfaceViewRenderer");
        VideoRenderer videoRenderer = viewToRenderer.remove(surfaceView);
        viewToProxy.remove(surfaceView);
        if (videoRenderer != null) {
            videoTrack.removeRenderer(videoRenderer);
        }
        if (surfaceView instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) surfaceView).release();
        }
    }

    public synchronized void releaseTexture(TextureView textureView) {
        Log.i(TAG, "Release surfaceViewRenderer");
        VideoRenderer videoRenderer = textureViewToRenderer.remove(textureView);
        textureViewToProxy.remove(textureView);
        if (videoRenderer != null) {
            videoTrack.removeRenderer(videoRenderer);
        }
        if (textureView instanceof TextureViewRenderer) {
            ((TextureViewRenderer) textureView).release();
        }
    }


    @Deprecated
    public synchronized void release() {
        for (Map.Entry<SurfaceView, VideoRenderer> entry : viewToRenderer.entrySet()) {
            videoTrack.removeRenderer(entry.getValue());
            ((SurfaceViewRenderer) entry.getKey()).release();
        }
        viewToRenderer.clear();
        viewToProxy.clear();
        for (ProxyRenderer proxy : emptyProxy) {
            videoTrack.removeRenderer(proxy.videoRenderer);
        }
        emptyProxy.clear();

    }


    public synchronized void releaseTexture() {
        // Clears every proxy target first, so frames arriving during teardown take the drop path
        // instead of reaching a renderer that is being released. The pool cleanup below also
        // affects proxies pooled by surface views.
        for (Map.Entry<TextureView, ProxyRenderer> entry : textureViewToProxy.entrySet()) {
            entry.getValue().setTarget(null);
        }
        for (Map.Entry<TextureView, VideoRenderer> entry : textureViewToRenderer.entrySet()) {
            videoTrack.removeRenderer(entry.getValue());
            ((TextureViewRenderer) entry.getKey()).release();
        }
        textureViewToRenderer.clear();
        textureViewToProxy.clear();
        for (ProxyRenderer proxy : emptyProxy) {
            videoTrack.removeRenderer(proxy.videoRenderer);
        }
        emptyProxy.clear();

    }


    /**
     * Callback placed between the track's VideoRenderer and a view, so the view can be swapped or
     * detached without removing the renderer from the track.
     */
    private class ProxyRenderer implements VideoRenderer.Callbacks {
        private VideoRenderer.Callbacks target;
        private VideoRenderer videoRenderer;

        @Override
        synchronized public void renderFrame(VideoRenderer.I420Frame frame) {
            // With no target, the frame must still be handed back through renderFrameDone so its
            // buffer is released, since no renderer will do it.
            if (target == null) {
                Logging.d(TAG, "Dropping frame in proxy because target is null.");
                VideoRenderer.renderFrameDone(frame);
                return;
            }
            target.renderFrame(frame);

            // Raw width and height are recorded only after the frame has been forwarded, and only
            // when a target exists.
            videoNowWidth = frame.width;
            videoNowHeight = frame.height;

            // rotatedWidth and rotatedHeight swap width and height at 90 or 270 degrees. For
            // example, a 640x480 frame at 90 degrees has a rotated size of 480x640, so a change
            // from 0 to 90 degrees with the same raw size still triggers a report. The fields are
            // updated before posting, so later frames compare against the new values.
            if (rotatedFrameWidth != frame.rotatedWidth() || rotatedFrameHeight != frame.rotatedHeight()
                    || frameRotation != frame.rotationDegree) {
                Log.i(TAG, "Reporting frame resolution changed to " + frame.width + "x" + frame.height + " with rotation "
                        + frame.rotationDegree);
                rotatedFrameWidth = frame.rotatedWidth();
                rotatedFrameHeight = frame.rotatedHeight();
                frameRotation = frame.rotationDegree;

                // The runnable captures this frame and rewrites the raw size from it on the UI
                // thread before notifying listeners. Listeners therefore see this frame's width
                // and height, whatever later frames stored in between.
                Global.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoNowWidth = frame.width;
                        videoNowHeight = frame.height;
                        if (onVideoSizeChangeListener != null) {
                            onVideoSizeChangeListener.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, frame.rotationDegree);
                        }
                        if (onVideoSizeChangeListener2 != null) {
                            onVideoSizeChangeListener2.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, frame.rotationDegree);
                        }
                        if (onVideoSizeChangeListener3 != null) {
                            onVideoSizeChangeListener3.onVideoSizeChange(videoTrackId, videoNowWidth, videoNowHeight, frame.rotationDegree);
                        }

                    }
                });
            }

        }

        /**
         * Locks on the same proxy as renderFrame, so a target change waits for any frame being
         * forwarded to finish.
         */
        synchronized private void setTarget(VideoRenderer.Callbacks target) {
            this.target = target;
        }

        private boolean doesNotExistTarget() {
            return target == null;
        }
    }

    public void setSsrc(String ssrc) {
        this.ssrc = ssrc;
    }

    public String getSsrc() {
        return ssrc;
    }



}

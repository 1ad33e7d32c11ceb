/*
 * Connects one WebRTC VideoTrack to any number of on-screen renderer views and reports the track's
 * frame size to three optional listeners. Each view gets a ProxyRenderer that forwards frames to
 * it. The first bundle of a view wraps that proxy in a VideoRenderer added to the track, while
 * unbundling only clears the proxy's target and parks it in a shared pool, so the next bundle
 * reuses it instead of adding another renderer. Views are created or initialised with the holder's
 * EGL context, then bundled, and finally released, which detaches them and frees their GL
 * resources. Changes to the maps and the pool happen in methods synchronized on the holder.
 */
package com.qualelia.core.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import com.qualelia.core.util.Global;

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

public class SurfaceViewHolder implements Serializable {

    private static final String TAG = "SurfaceViewHolder";

    /**
     * Last frame size seen by any proxy of this holder, in unrotated pixels; both stay 0 until a
     * proxy with a target forwards its first frame.
     */
    private int videoNowWidth;
    private int videoNowHeight;
    //用户id
    private String jid = "";
    private boolean screen;
    /**
     * Three independent listener slots; each setter replaces only its own slot, and every size
     * report calls them in order 1, 2, 3, skipping null ones.
     */
    private OnVideoSizeChangeListener onVideoSizeChangeListener;
    private OnVideoSizeChangeListener onVideoSizeChangeListener2;
    private OnVideoSizeChangeListener onVideoSizeChangeListener3;
    /**
     * Holds views bundled through bundle(), mapped to the VideoRenderer added to the track for
     * them; views that reused a pooled proxy never get an entry here.
     */
    private Map<SurfaceView, VideoRenderer> viewToRenderer = new ConcurrentHashMap<>();
    private Map<TextureView, VideoRenderer> textureViewToRenderer = new ConcurrentHashMap<>();
    /**
     * Views currently fed by a proxy; an entry is removed on unbundle or release.
     */
    private Map<SurfaceView, ProxyRenderer> viewToProxy = new ConcurrentHashMap<>();
    private Map<TextureView, ProxyRenderer> textureViewToProxy = new ConcurrentHashMap<>();
    /**
     * Proxies whose target is null but whose VideoRenderer is still on the track; shared by
     * SurfaceView and TextureView bundling and only touched inside synchronized methods.
     */
    private List<ProxyRenderer> emptyProxy = new ArrayList<>();
    private VideoTrack videoTrack;
    private String videoTrackId;
    private EglBase.Context eglBaseContext;
    private String ssrc;


    /**
     * The track id is read once here, so a null track fails at construction; this id is what getId
     * returns and what listeners receive.
     */
    public SurfaceViewHolder(VideoTrack videoTrack, EglBase.Context eglBaseContext) {
        this.videoTrack = videoTrack;
        this.eglBaseContext = eglBaseContext;
        this.videoTrackId = videoTrack.id();
    }

    public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener onVideoSizeChangeListener) {
        this.onVideoSizeChangeListener = onVideoSizeChangeListener;
    }

    public void setOnVideoSizeChangeListener2(OnVideoSizeChangeListener onVideoSizeChangeListener2) {
        this.onVideoSizeChangeListener2 = onVideoSizeChangeListener2;
    }

    public void setOnVideoSizeChangeListener3(OnVideoSizeChangeListener onVideoSizeChangeListener3) {
        this.onVideoSizeChangeListener3 = onVideoSizeChangeListener3;
    }


    public int getVideoNowWidth() {
        return videoNowWidth;
    }

    public int getVideoNowHeight() {
        return videoNowHeight;
    }

    public String getId() {
        return videoTrackId;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Returns the part of jid after its first slash, e.g. "user@host/res" gives "res"; with no
     * slash indexOf gives -1, so the substring starts at 0 and the whole jid comes back, and a
     * null or empty jid gives an empty string.
     */
    public String getEndpoint() {
        String endpoint = "";
        if (!TextUtils.isEmpty(jid)) {
            endpoint = jid.substring(jid.indexOf("/") + 1, jid.length());
        }
        return endpoint;
    }

    public boolean isScreen() {
        return screen;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    /**
     * These shortcuts pass no extra renderer events and leave mirroring off unless it is given.
     */
    @Deprecated
    public synchronized SurfaceView createSurfaceView(Context context) {
        return createSurfaceView(context, null, false);
    }

    @Deprecated
    public synchronized SurfaceView createSurfaceView(Context context,
                                                      boolean mirror) {
        return createSurfaceView(context, null, mirror);
    }

    @Deprecated
    public synchronized SurfaceView createSurfaceView(Context context,
                                                      RendererCommon.RendererEvents rendererEvents) {
        return createSurfaceView(context, rendererEvents, false);
    }

    /**
     * The renderer is built outside the try block, so it is returned even when init or bundling
     * throws, possibly uninitialised and not attached to the track. On a resolution change the
     * holder's listeners get the width and height last stored by a proxy rather than the values of
     * the event, and then the caller's own events are forwarded.
     */
    @Deprecated
    public synchronized SurfaceView createSurfaceView(Context context, final RendererCommon.RendererEvents rendererEvents, boolean mirror) {
        SurfaceViewRenderer svRenderer = new SurfaceViewRenderer(context);
        try {
            Log.i(TAG, "createSurfaceView videoTrack.id() : " + getId() + " eglBaseContext : " + this.eglBaseContext);
            svRenderer.init(this.eglBaseContext, new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    if (rendererEvents != null) {
                        rendererEvents.onFirstFrameRendered();
                    }
                }

                @Override
                public void onFrameResolutionChanged(int width, int height, int rotation) {

                    // The listeners read videoNowWidth and videoNowHeight when the runnable runs,
                    // paired with the rotation of this event.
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
                        rendererEvents.onFrameResolutionChanged(width, height, rotation);
                    }
                }
            });
            // Fill scaling crops the frame to cover the whole view instead of letterboxing it.
            svRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            svRenderer.setEnableHardwareScaler(true);
            // Bundling comes after init, so the proxy only forwards frames to a renderer that
            // already holds the EGL context.
            bundleSurfaceView(svRenderer, mirror);

        } catch (Throwable e) {
            Log.e(TAG, "createSurfaceView: error", e);
        }
        return svRenderer;
    }

    /**
     * TextureView shortcuts default to no extra renderer events and no mirroring.
     */
    public synchronized TextureView createTextureView(Context context) {
        return createTextureView(context, null, false);
    }

    public synchronized TextureView createTextureView(Context context,
                                                      boolean mirror) {
        return createTextureView(context, null, mirror);
    }

    public synchronized TextureView createTextureView(Context context,
                                                      RendererCommon.RendererEvents rendererEvents) {
        return createTextureView(context, rendererEvents, false);
    }

    /**
     * Same steps as the SurfaceView form, for a TextureViewRenderer created here and recorded in
     * the TextureView maps.
     */
    public synchronized TextureView createTextureView(Context context, final RendererCommon.RendererEvents rendererEvents, boolean mirror) {
        TextureViewRenderer svRenderer = new TextureViewRenderer(context);
        try {
            Log.i(TAG, "createSurfaceView videoTrack.id() : " + getId() + " eglBaseContext : " + this.eglBaseContext);
            svRenderer.init(this.eglBaseContext, new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    if (rendererEvents != null) {
                        rendererEvents.onFirstFrameRendered();
                    }
                }

                @Override
                public void onFrameResolutionChanged(int width, int height, int rotation) {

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
                        rendererEvents.onFrameResolutionChanged(width, height, rotation);
                    }
                }
            });
            svRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            svRenderer.setEnableHardwareScaler(true);
            bundleTextureView(svRenderer, mirror);
        } catch (Throwable e) {
            Log.e(TAG, "createSurfaceView: error", e);
        }
        return svRenderer;
    }

    /**
     * Defaults to bundling the view right after init.
     */
    public synchronized TextureView initTextureView(TextureViewRenderer svRenderer, boolean mirror) {
        return initTextureView(svRenderer, mirror, true);
    }

    public synchronized TextureView initTextureView(TextureViewRenderer svRenderer, boolean mirror, boolean isBundle) {
        return initTextureView(svRenderer, null, mirror, isBundle);
    }

    public synchronized TextureView initTextureView(TextureViewRenderer svRenderer, final RendererCommon.RendererEvents rendererEvents, boolean mirror) {
        return initTextureView(svRenderer, rendererEvents, mirror, true);
    }

    /**
     * Initialises a renderer the caller already owns with the holder's EGL context; with isBundle
     * false the view is set up but gets no frames until bundleTextureView is called.
     */
    public synchronized TextureView initTextureView(TextureViewRenderer svRenderer, final RendererCommon.RendererEvents rendererEvents, boolean mirror, boolean isBundle) {
        try {
            Log.i(TAG, "createSurfaceView videoTrack.id() : " + getId() + " eglBaseContext : " + this.eglBaseContext);
            svRenderer.init(this.eglBaseContext, new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    if (rendererEvents != null) {
                        rendererEvents.onFirstFrameRendered();
                    }
                }

                @Override
                public void onFrameResolutionChanged(int width, int height, int rotation) {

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
                        rendererEvents.onFrameResolutionChanged(width, height, rotation);
                    }
                }
            });
            svRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            svRenderer.setEnableHardwareScaler(true);
            if (isBundle) {
                bundleTextureView(svRenderer, mirror);
            }
        } catch (Throwable e) {
            Log.e(TAG, "createSurfaceView: error", e);
        }
        return svRenderer;

    }


    /**
     * Creates a fresh proxy and a VideoRenderer around it and adds that renderer to the track; the
     * view is recorded in both maps, which is what later lets release remove the renderer from the
     * track.
     */
    @Deprecated
    private synchronized void bundle(SurfaceViewRenderer surfaceViewRenderer) {
        ProxyRenderer proxyRenderer = new ProxyRenderer();
        proxyRenderer.setTarget(surfaceViewRenderer);
        viewToProxy.put(surfaceViewRenderer, proxyRenderer);

        VideoRenderer videoRenderer = new VideoRenderer(proxyRenderer);
        videoTrack.addRenderer(videoRenderer);
        viewToRenderer.put(surfaceViewRenderer, videoRenderer);
    }

    /**
     * TextureView twin of the method above, recording into the TextureView maps.
     */
    private synchronized void bundle(TextureViewRenderer textureViewRenderer) {
        ProxyRenderer proxyRenderer = new ProxyRenderer();
        proxyRenderer.setTarget(textureViewRenderer);
        textureViewToProxy.put(textureViewRenderer, proxyRenderer);

        VideoRenderer videoRenderer = new VideoRenderer(proxyRenderer);
        videoTrack.addRenderer(videoRenderer);
        textureViewToRenderer.put(textureViewRenderer, videoRenderer);
    }

    /**
     * The proxy keeps its VideoRenderer on the track, so frames still arrive but are dropped until
     * a later bundle gives it a new target; the viewToRenderer entry stays keyed by this view, and
     * an unknown view is ignored.
     */
    @Deprecated
    public synchronized void unbundleSurfaceView(SurfaceView surfaceViewRenderer) {
        ProxyRenderer proxyRenderer = viewToProxy.remove(surfaceViewRenderer);
        if (proxyRenderer != null) {
            proxyRenderer.setTarget(null);
            emptyProxy.add(proxyRenderer);
        }
    }

    /**
     * TextureView form of unbundleSurfaceView: parks the proxy in the shared pool and leaves the
     * textureViewToRenderer entry keyed by this view.
     */
    public synchronized void unbundleTextureView(TextureView textureViewRenderer) {
        ProxyRenderer proxyRenderer = textureViewToProxy.remove(textureViewRenderer);
        if (proxyRenderer != null) {
            proxyRenderer.setTarget(null);
            emptyProxy.add(proxyRenderer);
        }
    }

    /**
     * Does nothing for a SurfaceView that is not a SurfaceViewRenderer. Mirroring is set on every
     * call, including rebundles. A reused proxy is recorded only in viewToProxy, never in
     * viewToRenderer.
     */
    @Deprecated
    public synchronized void bundleSurfaceView(SurfaceView svView, boolean mirror) {
        if (!(svView instanceof SurfaceViewRenderer)) {
            return;
        }
        SurfaceViewRenderer svRenderer = (SurfaceViewRenderer) svView;
        svRenderer.setMirror(mirror);
        if (emptyProxy.isEmpty()) {
            bundle(svRenderer);
        } else {
            // The oldest parked proxy is taken first. Example: after two views are unbundled the
            // pool holds [p1, p2]; this bundle takes p1 and points it at the new view, so the
            // track still has two renderers, not three.
            ProxyRenderer proxyRenderer = emptyProxy.remove(0);
            proxyRenderer.setTarget(svRenderer);
            viewToProxy.put(svRenderer, proxyRenderer);
        }
    }

    @Deprecated
    public synchronized void bundleSurfaceView(SurfaceView svView) {
        bundleSurfaceView(svView, false);
    }

    /**
     * Same as bundleSurfaceView for TextureViewRenderer views; the pool is shared, so a proxy
     * parked from a SurfaceView can be reused here.
     */
    public synchronized void bundleTextureView(TextureView svView, boolean mirror) {
        if (!(svView instanceof TextureViewRenderer)) {
            return;
        }
        TextureViewRenderer svRenderer = (TextureViewRenderer) svView;
        svRenderer.setMirror(mirror);
        if (emptyProxy.isEmpty()) {
            bundle(svRenderer);
        } else {
            ProxyRenderer proxyRenderer = emptyProxy.remove(0);
            proxyRenderer.setTarget(svRenderer);
            textureViewToProxy.put(svRenderer, proxyRenderer);
        }
    }

    public synchronized void bundleTextureView(TextureView svView) {
        bundleTextureView(svView, false);
    }

    /**
     * The renderer is removed from the track before the view's GL resources are released, unless
     * the view was unbundled and its proxy is parked in the pool. A reused proxy goes back to the
     * pool; otherwise the proxy is dropped here rather than pooled.
     */
    @Deprecated
    public synchronized void release(SurfaceView surfaceViewRenderer) {
        Log.i(TAG, "Release surfaceViewRenderer");
        // A view bundled through bundle() has both entries and a view that reused a pooled proxy
        // has only the proxy entry; an unbundled view that came through bundle() has only the
        // renderer entry, so neither branch below runs.
        VideoRenderer videoRenderer = viewToRenderer.remove(surfaceViewRenderer);
        ProxyRenderer proxyRenderer = viewToProxy.remove(surfaceViewRenderer);
        if (videoRenderer != null && proxyRenderer != null) {
            videoTrack.removeRenderer(videoRenderer);
        } else if (proxyRenderer != null) {
            proxyRenderer.setTarget(null);
            emptyProxy.add(proxyRenderer);
        }
        // Only a SurfaceViewRenderer holds EGL resources to release; any other SurfaceView gets
        // just the map cleanup.
        if (surfaceViewRenderer instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) surfaceViewRenderer).release();
        }
    }

    /**
     * This is the TextureView form of release: it removes the renderer from the track, or returns
     * a reused proxy to the pool, then releases the view. A proxy already parked in the pool stays.
     */
    public synchronized void releaseTexture(TextureView textureViewRenderer) {
        Log.i(TAG, "Release surfaceViewRenderer");
        VideoRenderer videoRenderer = textureViewToRenderer.remove(textureViewRenderer);
        ProxyRenderer proxyRenderer = textureViewToProxy.remove(textureViewRenderer);
        if (videoRenderer != null && proxyRenderer != null) {
            videoTrack.removeRenderer(videoRenderer);
        } else if (proxyRenderer != null) {
            proxyRenderer.setTarget(null);
            emptyProxy.add(proxyRenderer);
        }
        if (textureViewRenderer instanceof TextureViewRenderer) {
            ((TextureViewRenderer) textureViewRenderer).release();
        }
    }

    /**
     * The cast holds because only bundle(SurfaceViewRenderer) adds keys to viewToRenderer.
     * Clearing the shared pool also drops parked proxies that came from TextureViews.
     */
    @Deprecated
    public synchronized void release() {
        for (Map.Entry<SurfaceView, VideoRenderer> entry : viewToRenderer.entrySet()) {
            videoTrack.removeRenderer(entry.getValue());
            ((SurfaceViewRenderer) entry.getKey()).release();
        }
        viewToRenderer.clear();
        viewToProxy.clear();
        emptyProxy.clear();
    }

    public synchronized void releaseTexture() {
        // Proxy targets are cleared first, so a frame arriving during the loop below is dropped
        // instead of drawn into a view being released.
        for (Map.Entry<TextureView, ProxyRenderer> entry : textureViewToProxy.entrySet()) {
            entry.getValue().setTarget(null);
        }
        // The renderer map still holds views that were unbundled, so their renderers are removed
        // from the track too; views that reused a pooled proxy appear only in the proxy map.
        for (Map.Entry<TextureView, VideoRenderer> entry : textureViewToRenderer.entrySet()) {
            videoTrack.removeRenderer(entry.getValue());
            ((TextureViewRenderer) entry.getKey()).release();
        }
        textureViewToRenderer.clear();
        textureViewToProxy.clear();
        emptyProxy.clear();
    }

    /**
     * Sits between the track and one view, so the view can be swapped or cleared without removing
     * the renderer from the track; it also records the frame size in the holder and reports size
     * changes.
     */
    private class ProxyRenderer implements VideoRenderer.Callbacks {
        private VideoRenderer.Callbacks target;

        @Override
        synchronized public void renderFrame(VideoRenderer.I420Frame frame) {

            // A frame with no target is still handed back through renderFrameDone, since no
            // renderer will receive it.
            if (target == null) {
                Logging.d(TAG, "Dropping frame in proxy because target is null.");
                VideoRenderer.renderFrameDone(frame);
                return;
            }
            target.renderFrame(frame);
            // Width and height are stored after the target has been given the frame and are the
            // unrotated frame size.
            videoNowWidth = frame.width;
            videoNowHeight = frame.height;
            // Change detection uses the rotated size and rotation, kept in holder fields that
            // start at 0, so a first non-empty frame always reports and every proxy of this holder
            // shares one last-reported state. Example: 640x480 at rotation 90 has rotated size
            // 480x640; if the next frame is 640x480 at 0, the rotated size becomes 640x480 and a
            // new report is sent.
            if (rotatedFrameWidth != frame.rotatedWidth()
                    || rotatedFrameHeight != frame.rotatedHeight()
                    || frameRotation != frame.rotationDegree) {
                Log.i(TAG, "Reporting frame resolution changed to " + frame.width + "x" + frame.height + " with rotation "
                        + frame.rotationDegree);
                rotatedFrameWidth = frame.rotatedWidth();
                rotatedFrameHeight = frame.rotatedHeight();
                frameRotation = frame.rotationDegree;
                // The runnable stores this frame's width and height again before calling the
                // listeners, so each listener receives the size of the frame that triggered the
                // report.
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
         * Synchronized like renderFrame, so the target cannot change while a frame is being
         * forwarded.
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

    /**
     * Last rotated size and rotation reported to listeners; written only by proxies in
     * renderFrame.
     */
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    private int frameRotation;


    /**
     * id is the track id and width and height are the unrotated frame size; rotation comes from
     * the frame's rotationDegree or from the renderer's resolution event.
     */
    public interface OnVideoSizeChangeListener {
        void onVideoSizeChange(String id, int videoWidth, int videoHeight, int rotation);
    }
}

/*
 * Describes one media stream of a conference. It holds the stream's id, label, screen, owner cube
 * id, conference id, audio/video/data flags, extra JSON attributes and whether it is local, each
 * behind a getter and setter. Instances come from create, which reflectively calls a static
 * createInstance(JSONObject, boolean) on the implementation class. Subclasses supply offer and
 * answer creation, remote SDP handling and the stream's view.
 */
package cube.impl.sfu;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class IStreamDescription {

    public JSONObject getAttributes() {
        return mAttributes;
    }

    public void setAttributes(JSONObject mAttributes) {
        this.mAttributes = mAttributes;
    }

    public String getScreen() {
        return mScreen;
    }

    public void setScreen(String mScreen) {
        this.mScreen = mScreen;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public String getCubeId() {
        return mCubeId;
    }

    public void setCubeId(String mCubeId) {
        this.mCubeId = mCubeId;
    }

    public String getConferenceId() {
        return mConferenceId;
    }

    public void setConferenceId(String mConferenceId) {
        this.mConferenceId = mConferenceId;
    }

    public boolean isData() {
        return mData;
    }

    public void setData(boolean mData) {
        this.mData = mData;
    }

    public boolean isVideo() {
        return mVideo;
    }

    public void setVideo(boolean mVideo) {
        this.mVideo = mVideo;
    }

    public boolean isAudio() {
        return mAudio;
    }

    public void setAudio(boolean mAudio) {
        this.mAudio = mAudio;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    /**
     * Returns null when the implementation class or method is missing or inaccessible, or when
     * createInstance throws (wrapped as InvocationTargetException). Each case only prints the
     * stack trace, so callers must check for null.
     */
    public static IStreamDescription create(JSONObject stream, boolean isRemote) {
        try {
            Class clazz = Class.forName("cube.sfu.StreamDescription");
            Method method = clazz.getMethod("createInstance", JSONObject.class, boolean.class);
            // The null receiver requires createInstance to be a static method.
            return (IStreamDescription) method.invoke(null, stream, isRemote);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public abstract void createOffer();

    public abstract void createAnswer();

    public abstract void setRemoteDescription(String sdp);

    public abstract View getSurfaceView();

    protected JSONObject mAttributes;
    protected String mId;

    protected String mScreen;

    protected String mLabel;

    protected String mCubeId;

    protected String mConferenceId;

    protected boolean mData;

    protected boolean mVideo;

    protected boolean mAudio;

    /**
     * A stream counts as local until setLocal(false) is called.
     */
    protected boolean isLocal = true;

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public interface StreamDesState {

        void onStreamDesInit();
    }
}

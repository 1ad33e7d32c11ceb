/*
 * Links one media stream of a conference member to the Android View that renders it and to that
 * member's status. Equality and hashing use only streamId, cubeId and conferenceId. Because of
 * that, the view and status can be replaced without changing which hash bucket a stream belongs
 * to.
 */
package cube.service.conference.model;

import android.text.TextUtils;
import android.view.View;

public class ConferenceStream {

    private String cubeId;

    private String streamId;

    private String conferenceId;

    private View view;

    private MemberStatus status;

    public ConferenceStream() {

    }

    /**
     * The status reference is kept, not copied, so later changes to it show here.
     */
    public ConferenceStream(String cubeId, String streamId, String conferenceId, View view, MemberStatus status) {
        this.cubeId = cubeId;
        this.streamId = streamId;
        this.conferenceId = conferenceId;
        this.view = view;
        this.status = status;
    }

    public String getCubeId() {
        return cubeId;
    }

    /**
     * The three id setters change equals and hashCode, so call them only while the stream is not
     * held in a HashSet or used as a HashMap key.
     */
    public void setCubeId(String cubeId) {
        this.cubeId = cubeId;
    }


    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public MemberStatus getStatus() {
        return status;
    }

    public void setStatus(MemberStatus status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (obj instanceof ConferenceStream) {
            ConferenceStream stream = (ConferenceStream) obj;
            // TextUtils.equals treats two nulls as equal. So two streams whose three ids are all
            // null compare equal, whatever their views or statuses.
            return TextUtils.equals(stream.getStreamId(), this.streamId)
                    && TextUtils.equals(stream.getCubeId(), this.cubeId)
                    && TextUtils.equals(stream.getConferenceId(), this.conferenceId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, with null mapped to 0, so equal streams get
        // equal hashes. For example, all-null ids give 0, then 31*0+0 = 0, and again 0.
        int result = streamId != null ? streamId.hashCode() : 0;
        result = 31 * result + (cubeId != null ? cubeId.hashCode() : 0);
        result = 31 * result + (conferenceId != null ? conferenceId.hashCode() : 0);
        return result;
    }
}

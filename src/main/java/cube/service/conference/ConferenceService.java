package cube.service.conference;

import android.view.View;

import cube.service.common.CubeCallback;
import cube.service.conference.model.Conference;
import cube.service.conference.model.ConferenceConfig;
import cube.service.group.GroupType;

import java.util.List;

/**
 * A conference meeting is a group with a duration, owner and member.
 * Handling status data like others are in service layer for each member device.
 */
public interface ConferenceService {

    /**
     * Add conference event listener.
     *
     * @param listener
     */
    void addConferenceListener(ConferenceListener listener);

    /**
     * Remove conference event listener.
     *
     * @param listener
     */
    void removeConferenceListener(ConferenceListener listener);

    /**
     * Create a conference.
     *
     * @param config
     */
    void create(ConferenceConfig config);

    /**
     * Destroy the conference.
     *
     * @param conferenceId
     */
    void destroy(String conferenceId);

    /**
     * Invite members to the conference.
     *
     * @param conferenceId
     * @param memberIds
     */
    void inviteMembers(String conferenceId, List<String> memberIds);

    /**
     * Kick out one or more members.
     *
     * @param conferenceId
     * @param memberId
     */
    void kickMember(String conferenceId, String memberId);

    /**
     * Let member can or cannot watch video from the speaker.
     *
     * @param conferenceId
     * @param memberId
     * @param watch
     */
    void setMemberWatch(String conferenceId, String memberId, boolean watch);

    /**
     * Let member can or cannot hear sound form others.
     *
     * @param conferenceId
     * @param memberId
     * @param deaf
     */
    void setMemberDeaf(String conferenceId, String memberId, boolean deaf);

    /**
     * Let member can or cannot send voice.
     *
     * @param conferenceId
     * @param memberId
     * @param mute
     */
    void setMemberMute(String conferenceId, String memberId, boolean mute);

    /**
     * Add a presenter.
     *
     * @param conferenceId
     * @param memberId
     */
    void addPresenter(String conferenceId, String memberId);

    /**
     * Remove a presenter.
     *
     * @param conferenceId
     * @param memberId
     */
    void removePresenter(String conferenceId, String memberId);

    /**
     * Change default speaker.
     *
     * @param conferenceId
     * @param memberId
     */
    void changeSpeaker(String conferenceId, String memberId);

    /**
     * Join to a conference.
     */
    void join(String conferenceId);

    /**
     * Join to a conference with force option.
     *
     * @param conferenceId
     * @param force        If set to '<code>false</code>' will kick former call if caller is also in a call.
     */
    void join(String conferenceId, boolean force);

    /**
     * Quit from conference.
     *
     * @param conferenceId
     */
    void quit(String conferenceId);

    /**
     * Accept of invited anther.
     *
     * @param conferenceId
     * @param inviter
     */
    void acceptInvite(String conferenceId, String inviter);

    /**
     * Reject of invited anther (if is current conference).
     *
     * @param conferenceId
     * @param inviter
     */
    void rejectInvite(String conferenceId, String inviter);

    /**
     * Query all conferences from local group list.
     *
     * @param callback
     */
    void queryAllConferences(CubeCallback<List<Conference>> callback);

    /**
     * Query conferences by bind group type form local group list.
     *
     * @param callback
     */
    void queryConferences(List<GroupType> groupTypeList, CubeCallback<List<Conference>> callback);

    /**
     * Query conferences by bind group identification code.
     *
     * @param groupIdList
     * @param callback
     */
    void queryConferencesByGroupIds(List<String> groupIdList, CubeCallback<List<Conference>> callback);

    /**
     * Query conferences by conference identification code.
     *
     * @param conferenceIds
     * @param callback
     */
    void queryConferencesByConferenceIds(List<String> conferenceIds, CubeCallback<Conference> callback);

    /**
     * Set video state to local and other.
     *
     * @param conferenceId
     * @param enable
     */
    void setVideoEnabled(String conferenceId, boolean enable);

    /**
     * Set audio state to local and other.
     *
     * @param conferenceId
     * @param enable
     */
    void setAudioEnabled(String conferenceId, boolean enable);

    /**
     * Send digit to voice server for control function.
     *
     * @param conferenceId
     * @param digit
     * @return
     */
    boolean sendDTMF(String conferenceId, String digit);

    /**
     * Parse JSON text to conference meeting instance.
     *
     * @param text
     * @return
     */
    Conference parse(String text);

    /**
     * The conference is self or not.
     *
     * @param conference
     * @return
     */
    boolean isSelf(Conference conference);

    /**
     * Identify code is a conference meeting.
     *
     * @param id
     * @return
     */
    boolean isConference(String id);

    /**
     * Returns an Android View for the remote side. It takes no conference id, so the signature
     * does not tie it to one conference. A caller holding several conferences cannot pick between
     * them through this method.
     */
    View getRemoteView();

    /**
     * Local counterpart of getRemoteView. It likewise takes no conference id and returns a View to
     * attach to the caller's layout.
     */
    View getLocalView();

    /**
     * Unlike the query methods, this returns its String result directly instead of through a
     * CubeCallback, so the caller gets the value synchronously. The mute flag is passed per call
     * and is separate from setMemberMute and setAudioEnabled. The conference is named by id, as
     * elsewhere in this interface.
     */
    String getCapturedCameraImages(String fileName, String conferenceId, boolean mute);
}

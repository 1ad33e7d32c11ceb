package cube.service.conference;

import cube.service.common.model.CubeError;
import cube.service.conference.model.Conference;
import cube.service.conference.model.ConferenceStream;
import cube.service.user.model.User;

import java.util.List;

/**
 * 会议事件监听器。
 */
public interface ConferenceListener {

    /**
     * 会议已创建。
     */
    void onConferenceCreated(Conference conference, User founder);

    /**
     * 会议已销毁。
     */
    void onConferenceDestroyed(Conference conference, User user);

    /**
     * 有成员被邀请。
     */
    void onConferenceInvited(Conference conference, User inviter, List<User> invitedList);

    /**
     * 邀请被拒绝。
     */
    void onConferenceRejectInvited(Conference conference, User inviter, User rejectMember);

    /**
     * 邀请被接受。
     */
    void onConferenceAcceptInvited(Conference conference, User inviter, User acceptMember);

    /**
     * 会议信息更新（含成员的控制操作 {@link Conference#actions}）。
     */
    void onConferenceUpdated(Conference conference);

    /**
     * 有成员加入。
     */
    void onConferenceJoined(Conference conference, User joinedMember);

    /**
     * 有成员退出。
     */
    void onConferenceQuited(Conference conference, User quitMember);

    /**
     * 加入了一路媒体流。
     */
    void onConferenceAddStream(ConferenceStream conferenceStream);

    /**
     * 移除了一路媒体流。
     */
    void onConferenceRemoveStream(ConferenceStream conferenceStream);

    /**
     * 本端音频开关变化。
     */
    void onAudioEnabled(Conference conference, boolean audioEnabled);

    /**
     * 本端视频开关变化。
     */
    void onVideoEnabled(Conference conference, boolean videoEnabled);

    /**
     * 会议操作失败。
     */
    void onConferenceFailed(Conference conference, CubeError error);
}

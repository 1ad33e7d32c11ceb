/*
 * Extends ConferenceListener with callbacks whose names end in Other. Each passes the conference
 * plus the users involved, such as an inviter, a member or a list of invitees. An implementation
 * can be registered through addConferenceListener because it is also a ConferenceListener.
 */
package cube.service.conference;

import cube.service.conference.model.Conference;
import cube.service.user.model.User;

import java.util.List;

/**
 * The event listener from conference service.
 */
public interface ConferenceExtListener extends ConferenceListener {

    void onConferenceCreatedOther(Conference conference, User inviter);

    void onConferenceJoinedOther(Conference conference, User member);

    void onConferenceQuitedOther(Conference conference, User member);

    void onConferenceDestroyedOther(Conference conference, User founder);

    /**
     * invited is a list, so one callback can report several invited users at once.
     */
    void onConferenceInvitedOther(Conference conference, User inviter, List<User> invited);

    void onConferenceAcceptInvitedOther(Conference conference, User invited, User inviter);

    void onConferenceRejectInvitedOther(Conference conference, User invited, User inviter);

}

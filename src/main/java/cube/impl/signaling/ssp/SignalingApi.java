/*
 * Declares the string names of the signaling methods as constants on an interface that extends
 * Service, so any implementing class can use them unqualified. Most of the constants are grouped
 * as a base name followed by its "-ack", "-notify" and "-sync" variants.
 */
package cube.impl.signaling.ssp;

import cube.impl.connection.Service;

public interface SignalingApi extends Service {

    /**
     * Each value is a lowercase, hyphen-separated token, and a suffixed variant always starts with
     * its base name, e.g. BYE "bye" and BYE_ACK "bye-ack".
     */
    String REPLY = "reply";

    String REPLY_ACK = "reply-ack";

    String CANCEL = "cancel";

    String CANCEL_ACK = "cancel-ack";

    String BYE = "bye";

    String BYE_ACK = "bye-ack";



    /**
     * The invite, answer, candidate, consult and try-reinvite groups each have all four forms:
     * base, ack, notify and sync.
     */
    String INVITE = "invite";

    String INVITE_ACK = "invite-ack";

    String INVITE_NOTIFY = "invite-notify";

    String INVITE_SYNC = "invite-sync";


    String ANSWER = "answer";

    String ANSWER_ACK = "answer-ack";

    String ANSWER_NOTIFY = "answer-notify";

    String ANSWER_SYNC = "answer-sync";


    /**
     * 请求转呼外线
     */
    String REVERSE_CALL = "reverse-call";


    String NO_ANSWER = "no-answer";

    String BYE_NOTIFY = "bye-notify";

    String BYE_SYNC = "bye-sync";

    String CANCEL_NOTIFY = "cancel-notify";

    String CANCEL_SYNC = "cancel-sync";

    String NEGOTIATE = "negotiate";

    String NEGOTIATE_NOTIFY = "negotiate-notify";

    String CANDIDATE = "candidate";

    String CANDIDATE_ACK = "candidate-ack";

    String CANDIDATE_NOTIFY = "candidate-notify";

    String CANDIDATE_SYNC = "candidate-sync";

    String CONSULT = "consult";

    String CONSULT_ACK = "consult-ack";

    String CONSULT_NOTIFY = "consult-notify";

    String CONSULT_SYNC = "consult-sync";

    String NEGOTIATE_ACK = "negotiate-ack";

    String TRY_REINVITE = "try-reinvite";

    String TRY_REINVITE_ACK = "try-reinvite-ack";

    String TRY_REINVITE_NOTIFY = "try-reinvite-notify";

    String TRY_REINVITE_SYNC = "try-reinvite-sync";
}

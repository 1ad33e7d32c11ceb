package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.network.RequestSign;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.core.bean.MemberInfo;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.join.MJoinActivity;

import localserver.Accounts;
import localserver.AppBackend;
import localserver.MeetingMember;
import localserver.Meetings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Drives a meeting as a user does: from home into a meeting, with the device on Wi-Fi and the
 * camera, microphone, storage and overlay permissions granted; other members are second members of
 * the meeting server replacement ({@code backend.meetings.member(nick)}).
 */
public final class InMeeting {

    private InMeeting() {
    }

    /**
     * Starts the backend before the app: the meeting library takes the server's address when the
     * app starts, so a meeting test calls this from @BeforeClass.
     */
    public static AppBackend server() {
        return Flow.backend();
    }

    /** A phone (with an earpiece) on Wi-Fi, the permissions a meeting asks for granted. */
    public static void device() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    /** Logs in from home (a known account) on a set-up device; returns home, logged in. */
    public static MainActivity home(String mobile, String nick) {
        Flow.account(mobile, "abc123", nick);
        MainActivity home = Flow.loginBySms(Flow.home(), mobile, MainActivity.class);
        device();
        return home;
    }

    /** A meeting another user booked, under way for a minute and lasting an hour more. */
    public static Meetings.Conference booked(String masterMobile, String masterNick, String topic, String password) {
        AppBackend backend = Flow.backend();
        Accounts.User master = Flow.account(masterMobile, "abc123", masterNick);
        long now = backend.now();
        return backend.conferences.book(master.uid, topic, password, now - 60_000, now + 3_600_000);
    }

    /** The join screen: types the meeting's number and the name, then enters the meeting (Wi-Fi: no data warning). */
    public static void enter(MJoinActivity join, String number, String name) {
        Flow.type(join, com.midetro.module_conference.R.id.et_code, number);
        Flow.type(join, com.midetro.module_conference.R.id.et_name, name);
        Flow.click(join, com.midetro.module_conference.R.id.tv_entry);
    }

    /** Home → 加入会议: the join screen. */
    public static MJoinActivity joinScreen(MainActivity home) {
        return Flow.open(home, R.id.join_conference, MJoinActivity.class);
    }

    /** Home → 加入会议 → number and name → the meeting screen, once it shows the meeting. */
    public static MConferenceMainActivity joinByNumber(MainActivity home, String number, String name) {
        MJoinActivity join = joinScreen(home);
        enter(join, number, name);
        return shown(Flow.next(MConferenceMainActivity.class));
    }

    /** Home → 新会议 → 立即开会: the meeting screen, once it shows the meeting. */
    public static MConferenceMainActivity startInstant(MainActivity home) {
        Flow.click(home, R.id.new_conference);
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        DialogFragment dialog = (DialogFragment) fragments.get(fragments.size() - 1);
        dialog.getView().findViewById(R.id.conference_create_tv).performClick();
        return shown(Flow.next(MConferenceMainActivity.class));
    }

    /** Waits until the meeting screen shows the meeting (its control page). */
    public static MConferenceMainActivity shown(MConferenceMainActivity main) {
        Flow.await(() -> ConferenceData.INSTANCE.getCurMember() != null
                && main.findViewById(com.midetro.module_conference.R.id.tv_con_id) != null);
        return main;
    }

    /** The number of the meeting the app is in. */
    public static String number() {
        return ConferenceData.INSTANCE.getConferenceInfo().getSdkConNo();
    }

    /** A second member joins the meeting; returns once the app lists it. */
    public static MeetingMember join(String nick, String password) throws IOException, InterruptedException {
        MeetingMember member = Flow.backend().meetings.member(nick);
        member.join(number(), password);
        Flow.await(() -> member(member.jid()) != null);
        return member;
    }

    /**
     * A member whose own app enters the meeting with this number before the user does: it checks
     * the meeting with the backend (which opens its room), then joins the room; it is then host.
     */
    public static MeetingMember firstIn(String nick, String number) throws IOException, InterruptedException {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("conNoServer", number);
        form.put("uid", "");
        post("/c20/conference/member/check", form);
        MeetingMember member = Flow.backend().meetings.member(nick);
        member.join(number, "");
        return member;
    }

    /**
     * The second member's own app reports its entry to the backend (/c20/conference/join, as the
     * meeting module sends it), as the user's account; the app then learns who the member is.
     */
    public static void enteredAs(MeetingMember member, Accounts.User user) throws IOException {
        reportEntry(member, user, number());
        ticking(() -> !member(member.jid()).getServerUid().isEmpty());
    }

    /** The member's app reports its entry into the meeting with this number to the backend. */
    public static void reportEntry(MeetingMember member, Accounts.User user, String number) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("uid", String.valueOf(user.uid));
        form.put("conNoServer", number);
        form.put("userJid", member.jid());
        form.put("sdkUserId", member.jid().substring(member.jid().indexOf('/') + 1));
        form.put("nickname", user.nickName);
        post("/c20/conference/join", form);
    }

    /** A request of the meeting module to the backend, signed as the module signs it. */
    private static void post(String path, Map<String, String> form) throws IOException {
        form.put("sign", RequestSign.getSign(form, "SIGN_SECRET_PLACEHOLDER"));
        FormBody.Builder body = new FormBody.Builder();
        form.forEach(body::add);
        call(new Request.Builder().url(Flow.backend().url() + path).post(body.build()));
    }

    /** The host's app asks the meeting server to mute (or free) everyone else's microphone. */
    public static void muteAll(MeetingMember host, boolean mute) throws IOException {
        call(new Request.Builder().url(Flow.backend().url() + "/clientApi/conferenceCtrl/" + number()
                + "?ctrlType=allAudio&userJid=" + host.jid() + "&status=" + mute).header("userJid", host.jid()));
    }

    private static void call(Request.Builder request) throws IOException {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            if (!body.contains("\"code\":200") && !body.contains("\"code\":\"200\"")) {
                throw new IOException(request.build().url() + ": " + body);
            }
        }
    }

    /** The app's entry for a member, or null. */
    public static MemberInfo member(String jid) {
        for (MemberInfo info : ConferenceData.INSTANCE.getMembers()) {
            if (info.getSdkJid().equals(jid)) {
                return info;
            }
        }
        return null;
    }

    /** Clicks a view inside the given root, then runs what the click posted. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Flow.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + Flow.visibleTexts(list));
    }

    /** Clicks a view of the dialog shown last. */
    public static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the field inside the given root. */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the app's clock run on (posted delays fall due). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the condition while the app's clock runs on, for the app's own retries. */
    public static void ticking(BooleanSupplier condition) {
        Flow.await(() -> {
            idleFor(200);
            return condition.getAsBoolean();
        });
    }
}

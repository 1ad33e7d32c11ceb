package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavan.meeting.lib_common.network.RequestSign;
import com.garsavan.meeting.module_service.ModuleServiceFactory;
import com.garsavan.meeting_conference.R;
import com.garsavan.meeting_conference.ui.conference.ConferenceActivity;
import com.garsavan.meeting_conference.ui.join.JoinActivity;
import com.garsavan.meeting_conference.ui.login.ConLoginActivity;
import com.garsavan.meeting_conference.ui.login.MConLoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.midetro.module_conference.ui.MainActivity222;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import localserver.Accounts;
import localserver.Meetings;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Drives the engine module: its log-in from the module's test screen, joining a meeting by number, and a second member over HTTP. */
public final class EngineFlow {

    private EngineFlow() {
    }

    /**
     * From the home screen, logs in to the engine module by SMS code (the module's test screen, then
     * /m/conference/login), as a user does; returns the test screen once the log-in screen closed.
     * The user has granted the camera, microphone and storage before.
     */
    public static MainActivity222 login(String mobile) {
        Flow.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/m/conference/test").navigation();
        MainActivity222 tests = Flow.next(MainActivity222.class);
        logIn(Flow.open(tests, R.id.bt_login, MConLoginActivity.class), mobile);
        return tests;
    }

    /** Logs in on the module's log-in screen by the SMS code the mobile gets; waits for the screen to close. */
    public static void logIn(ConLoginActivity login, String mobile) {
        Flow.type(login, R.id.mobile_et, mobile);
        Flow.click(login, R.id.captcha_tv);
        Flow.type(login, R.id.captcha_et, Flow.smsCode(mobile));
        Flow.click(login, R.id.submit_tv);
        Flow.await(login::isFinishing);
    }

    /** A meeting in progress (for the next hour) that the user of the mobile booked, with the password or none. */
    public static Meetings.Conference meetingOf(String mobile, String topic, String password) {
        Accounts.User owner = Flow.backend().accounts.byMobile(mobile);
        if (owner == null) {
            owner = Flow.backend().accounts.create(mobile);
        }
        long now = Flow.backend().now();
        return Flow.backend().conferences.book(owner.uid, topic, password, now - 60_000, now + 3_600_000);
    }

    /**
     * Joins the meeting by its number as Ann: the engine's join fails and the meeting screen shows
     * its connection error; the app may draw its floating window. The error's dialog can't be
     * cancelled (its one button leaves the meeting): tests that go on work the meeting screen
     * behind it, which a user on a device could not reach.
     */
    public static ConferenceActivity enter(Activity from, String conNo) {
        ConferenceActivity meeting = joinByNumber(from, conNo, "Ann");
        Flow.await(() -> dialogText().contains("会议连接异常，请重试"));
        ShadowSettings.setCanDrawOverlays(true);
        return meeting;
    }

    /**
     * Opens the module's join screen (its service's toConferenceJoin), types the meeting's number
     * and the nickname and joins; returns the meeting screen it opens.
     */
    public static ConferenceActivity joinByNumber(Activity from, String conNo, String nickname) {
        ModuleServiceFactory.getInstance().getConferenceComponentService().toConferenceJoin(from);
        JoinActivity join = Flow.next(JoinActivity.class);
        Flow.type(join, R.id.et_conference_code, conNo);
        Flow.type(join, R.id.join_name, nickname);
        Flow.click(join, R.id.submit_tv);
        return Flow.next(ConferenceActivity.class);
    }

    /** Another user logs in to the engine module and joins the meeting, as their phone would; returns their token. */
    public static String joinAs(String mobile, String nickname, String conNo) {
        post("/c10/common/login/send_code", "mobile", mobile);
        JsonObject login = post("/c10/user/login", "mobile", mobile, "code", Flow.smsCode(mobile)).getAsJsonObject();
        String token = login.getAsJsonObject("tokenInfo").get("token").getAsString();
        Map<String, String> join = form("token", token, "tag", "", "password", "", "conNo", conNo,
                "nickname", nickname, "type", "sfu-video-call");
        join.put("sign", RequestSign.getSign(join, login.get("ticket").getAsString()));
        post("/c20/conference/join", join);
        return token;
    }

    /** A module request to the backend (form fields as name, value pairs); its data. */
    public static JsonElement post(String path, String... pairs) {
        return post(path, form(pairs));
    }

    /** The texts the latest dialog shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : String.join("|", Flow.visibleTexts(dialog.getWindow().getDecorView()));
    }

    private static Map<String, String> form(String... pairs) {
        Map<String, String> form = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    private static JsonElement post(String path, Map<String, String> form) {
        FormBody.Builder body = new FormBody.Builder();
        form.forEach(body::add);
        Request request = new Request.Builder().url(Flow.backend().url() + path).post(body.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (answer.get("code").getAsInt() != 200) {
                throw new AssertionError(path + ": " + answer);
            }
            return answer.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

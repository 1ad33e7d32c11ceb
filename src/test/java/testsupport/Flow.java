package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.network.ServerDomain;
import com.garsavan.meeting.lib_common.utils.EncryptUtil;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.SplashActivity;
import com.garsavan.spap_meeting.ui.WelcomeActivity;
import com.garsavan.spap_meeting.ui.login.captcha.LoginByCaptchaActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import localserver.Accounts;

import localserver.AppBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way a user does: from the launcher, one screen after the other, against the
 * backend replacement started for this JVM (the setting meeting.server points the app at it).
 */
public final class Flow {

    private static AppBackend backend;

    private Flow() {
    }

    public static synchronized AppBackend backend() {
        if (backend == null) {
            backend = new AppBackend();
            System.setProperty(ServerDomain.SERVER_SETTING, backend.url());
        }
        return backend;
    }

    /** Starts the launcher activity as the launcher does. */
    public static <T extends Activity> T launch(Class<T> launcher) {
        backend();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), launcher.getName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Waits for the app to start the next screen, then starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but the app started " + started[0].getComponent());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, started[0]);
        return controller.setup().get();
    }

    /** Starts the app from the launcher and comes to the home screen (past the guide on a first run). */
    public static MainActivity home() {
        launch(SplashActivity.class);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        if (started[0].getComponent().getClassName().equals(WelcomeActivity.class.getName())) {
            next(WelcomeActivity.class).findViewById(R.id.jumpTv).performClick();
        }
        return next(MainActivity.class);
    }

    /** Types the text into the field, as the keyboard does. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view, then runs what the click posted. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.isEnabled()) {
            throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is not enabled");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and starts the screen the app opens for it. */
    public static <T extends Activity> T open(Activity activity, int id, Class<T> screen) {
        click(activity, id);
        return next(screen);
    }

    /** Waits for the next SMS code the backend sends to the mobile. */
    public static String smsCode(String mobile) {
        String[] code = new String[1];
        await(() -> (code[0] = backend().accounts.takeCode(mobile)) != null);
        return code[0];
    }

    /**
     * Logs in from the home screen by SMS code (the agreement ticked), as a user does; returns the
     * screen the app goes to next.
     */
    public static <T extends Activity> T loginBySms(MainActivity home, String mobile, Class<T> nextScreen) {
        click(home, R.id.login_tv);
        LoginByCaptchaActivity login = next(LoginByCaptchaActivity.class);
        type(login, R.id.mobile_et, mobile);
        click(login, R.id.captcha_tv);
        type(login, R.id.captcha_et, smsCode(mobile));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.submit_tv);
        return next(nextScreen);
    }

    /** An account the backend knows, with a password and a nickname, as after a first log-in. */
    public static Accounts.User account(String mobile, String password, String nickName) {
        Accounts.User user = backend().accounts.byMobile(mobile);
        if (user == null) {
            user = backend().accounts.create(mobile);
        }
        user.pwd = EncryptUtil.md5(password);
        user.nickName = nickName;
        return user;
    }

    /** Starts the screens the app opens, one after the other, until it opens one of that class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T eventually(Class<T> expected) {
        await(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                try {
                    Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                return false;
            }
            return intent != null;
        });
        return next(expected);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Runs the services the app started, as the system would: each IntentService is created and
     * handles its intent (it stays created, so its foreground notification stays up).
     */
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(IntentService.class);
                Robolectric.buildIntentService(service, intent).create().handleIntent();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

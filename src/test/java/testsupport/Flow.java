package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Editable;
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
import com.garsavan.spap_meeting.ui.mine.MineActivity;

import localserver.Accounts;

import localserver.AppBackend;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
        return Robolectric.buildActivity(expected, started[0]).setup().get();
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

    /** Runs the main looper until the condition holds (at most 30 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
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

    // Profile, feedback and notices

    /** Logs in from home by SMS code as the account (made if new), then opens home's avatar: the mine screen. */
    public static MineActivity mine(String mobile, String nickName) {
        account(mobile, "abc123", nickName);
        MainActivity home = loginBySms(home(), mobile, MainActivity.class);
        click(home, R.id.avatar_iv);
        return next(MineActivity.class);
    }

    /** The text of the activity's view with that id. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the view with that id under the root (a list's row). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A picture file of that size in the app's cache, as a camera or gallery keeps it (PNG by a .png name, else JPEG). */
    public static File picture(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(
                    name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Clicks the shown text in the newest dialog (a menu item, a dialog button). */
    public static void clickText(String text) {
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no shown \"" + text + "\" in the dialog");
        }
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Brings the screen back to the front, as when the screen above it closes. */
    public static void back(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** Waits for the intent the app starts next (a screen, or a device such as the camera). */
    public static Intent started() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Answers the intent the caller started for a result, as the started screen or device does. */
    public static void answer(Activity caller, Intent request, int resultCode, Intent result) {
        shadowOf(caller).receiveResult(request, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app's own screen the caller started for a result, and hands its result back. */
    public static void runForResult(Activity caller, Class<? extends Activity> screen) {
        Intent request = started();
        if (!screen.getName().equals(request.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getName() + " but the app started " + request.getComponent());
        }
        Activity activity = Robolectric.buildActivity(screen, request).setup().get();
        answer(caller, request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    /** Types the text key by key at the end of the field (its watchers see each key). */
    public static void typeKeys(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        for (int i = 0; i < text.length(); i++) {
            ((Editable) field.getText()).append(text.charAt(i));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

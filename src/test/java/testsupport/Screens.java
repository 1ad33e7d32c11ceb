package testsupport;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.R;
import com.midetro.module_conference.ui.list.MListFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** What the meeting module's screens show, read the way a user reads them. */
public final class Screens {

    private Screens() {
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The tab page of my meetings that lists the state ("1" to "4"), once the app made it. */
    public static MListFragment tab(FragmentActivity list, String state) {
        MListFragment[] found = new MListFragment[1];
        Flow.await(() -> {
            for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MListFragment && fragment.getView() != null
                        && state.equals(((MListFragment) fragment).state)) {
                    found[0] = (MListFragment) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The rows of the list (each row's texts), laid out as shown. */
    public static List<List<String>> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(Flow.visibleTexts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The row whose texts hold the text. */
    public static View row(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Flow.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows(list));
    }

    /** Presses the positive button of the alert the app shows now. */
    public static void confirm() {
        press(R.id.lc_alert_positive);
    }

    /** Presses the button (lc_alert_positive or lc_alert_negative) of the alert the app shows now. */
    public static void press(int button) {
        Flow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Flow.await(() -> true);
    }
}

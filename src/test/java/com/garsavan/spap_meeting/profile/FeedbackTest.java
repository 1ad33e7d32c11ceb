/*
 * Sends feedback with two gallery images through the whole pick path. The feedback screen starts
 * the library's pick activity, and that activity starts a gallery intent. Each result is then
 * handed back by hand in reverse order: gallery to picker, then picker to feedback. The stored
 * feedback is checked for user, text and contact. Each stored image is fetched by its url and
 * decoded, so its size can be compared with the pictures made for the test.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.garsavan.meeting.lib_common.ImagePicker;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.mine.feedback.FeedbackActivity;

import localserver.Accounts;
import localserver.Profiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import testsupport.Flow;

/** Feedback with two gallery images: the images are uploaded, the server keeps the text, contact and image urls. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackWithImagesReachesTheServer() throws Exception {
        // Grants read and write storage to the test application before any image is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Flow.click(Flow.mine("13800000105", "Li"), R.id.feedback_ll);
        Accounts.User user = Flow.backend().accounts.byMobile("13800000105");
        FeedbackActivity feedback = Flow.next(FeedbackActivity.class);
        Flow.type(feedback, R.id.content_et, "入会时没有声音");
        Flow.type(feedback, R.id.contact_et, "13800000105");

        RecyclerView images = feedback.findViewById(R.id.recycler_view);
        // Clicking the first item of the image list must start the pick activity captured on the
        // next line. After two picks the adapter holds three items, so the list keeps one item
        // besides the images.
        images.getChildAt(0).performClick();
        Intent pick = Flow.started();
        // The pick activity is built from the captured intent and set up. It then starts its own
        // gallery intent, which is captured next.
        Activity picker = Robolectric.buildActivity(ImagePicker.PickActivity.class, pick).setup().get();
        Intent gallery = Flow.started();
        // A ClipData with two file uris forms a multi-select gallery result. One picture is
        // 400x300 and the other 300x400, so the two uploads can be told apart by size.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(Flow.picture("a.jpg", 400, 300)));
        picked.addItem(new ClipData.Item(Uri.fromFile(Flow.picture("b.jpg", 300, 400))));
        Intent result = new Intent();
        result.setClipData(picked);
        // The gallery result goes to the picker first. The picker's own result code and intent are
        // then passed on to the feedback screen.
        Flow.answer(picker, gallery, Activity.RESULT_OK, result);
        Flow.answer(feedback, pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three items means the two picked images plus the extra item.
        Flow.await(() -> images.getAdapter().getItemCount() == 3);

        Flow.click(feedback, R.id.submit_tv);
        // A successful send is recognised by its toast, not by the screen finishing.
        Flow.await(() -> "反馈提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Profiles.Feedback> kept = Flow.backend().profiles.feedbacks();
        assertEquals(1, kept.size());
        assertEquals(user.uid, kept.get(0).uid);
        assertEquals("入会时没有声音", kept.get(0).detail);
        assertEquals("13800000105", kept.get(0).contact);
        assertEquals(2, kept.get(0).images.size());
        // A set is used because the order of the stored urls is not asserted, only that both sizes
        // arrived.
        Set<String> sizes = new HashSet<>();
        for (String url : kept.get(0).images) {
            byte[] image = Flow.backend().profiles.file(url);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding fills in only outWidth and outHeight and
            // builds no bitmap.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(image, 0, image.length, bounds);
            sizes.add(bounds.outWidth + "x" + bounds.outHeight);
        }
        assertEquals(new HashSet<>(Arrays.asList("400x300", "300x400")), sizes);
    }
}

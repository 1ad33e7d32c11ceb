/*
 * Opens the image pager through its Navigator route with three generated 320x240 pictures and
 * start index 1. It then checks the page counter, the current item and that the on-screen page
 * gets a drawable. Moving to the last page must update the counter, and a click on the shown image
 * must finish the pager. The private helper finds the on-screen page by comparing each child's
 * left edge with the pager's scroll offset.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.view.PinchImageView;
import com.garsavan.meeting.lib_common.widget.ViewPagerFixed;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.imagepager.ImagePagerActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import testsupport.Flow;

/** The image pager, opened by its route at the second of three images, shows them and counts the pages. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerTest {

    @Test
    public void pagerShowsTheImagesFromTheGivenOne() throws Exception {
        Flow.account("13800000107", "abc123", "Zhao");
        // Logs in to home first; the pager is then opened through the route, not by a click.
        Flow.loginBySms(Flow.home(), "13800000107", MainActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            paths.add(Flow.picture("p" + i + ".jpg", 320, 240).getAbsolutePath());
        }
        // Index 1 is zero-based, so the counter reads 2/3 and getCurrentItem returns 1.
        Navigator.toImagePager(paths, 1);
        ImagePagerActivity pager = Flow.next(ImagePagerActivity.class);
        TextView number = pager.findViewById(R.id.number_tv);
        assertEquals("2/3", number.getText().toString());

        ViewPagerFixed pages = pager.findViewById(R.id.viewpager);
        assertEquals(1, pages.getCurrentItem());
        // Images load after the pager shows, so the test waits until the on-screen page exists and
        // has a drawable.
        Flow.await(() -> shown(pages) != null && shown(pages).getDrawable() != null);
        pages.setCurrentItem(2);
        // The counter changes only after the page switch is handled, so it is awaited rather than
        // read at once.
        Flow.await(() -> "3/3".equals(number.getText().toString()));

        shown(pages).performClick();
        assertTrue(pager.isFinishing());
    }

    /** The page the pager shows. */
    private static ImageView shown(ViewPagerFixed pages) {
        // A page is on screen when its left edge minus scrollX is 0. At item 2, for example, the
        // pager has scrolled two page widths, which is where that page's left edge lies. It
        // returns null while no child matches, which is why callers check for null first.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page instanceof PinchImageView && page.getLeft() - pages.getScrollX() == 0) {
                return (ImageView) page;
            }
        }
        return null;
    }
}

/*
 * Shows a list of image paths as swipeable pages with a "current of total" counter, and closes
 * when the back icon or any image is tapped. pathList and position must be filled before initView
 * runs, because initView builds the adapter from pathList, jumps to position and writes the
 * counter text. The listener added in initListener keeps position and the counter in step as the
 * user swipes. The inner adapter queues views of pages that leave the pager and reuses them for
 * new pages instead of creating fresh ones.
 */
package com.garsavan.spap_meeting.ui.imagepager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.meeting.lib_common.manager.ConfigManager;
import com.garsavan.meeting.lib_common.view.PinchImageView;
import com.garsavan.meeting.lib_common.widget.ViewPagerFixed;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.base.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 查看图片
 */
public class ImagePagerActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    public ViewPagerFixed mViewPager;
    @BindView(R.id.number_tv)
    public TextView mNumberTv;

    /**
     * Must be non-null by the time initView runs, since initView calls pathList.size() directly.
     */
    public ArrayList<String> pathList;
    /**
     * Zero-based index of the shown page; the counter displays it plus one.
     */
    public int position;

    private ImagePreViewAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new ImagePreViewAdapter(this, pathList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(position);
        // Example: position 2 with 5 paths passes 3 and 5 as the format arguments.
        mNumberTv.setText(String.format(getString(R.string.image_pager_count), position + 1, pathList.size()));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Stored back so position always names the page currently selected.
                position = pos;
                mNumberTv.setText(String.format(getString(R.string.image_pager_count), position + 1, pathList.size()));
            }
        });
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    /**
     * 源文件拉取适配器
     */
    public class ImagePreViewAdapter extends PagerAdapter {
        /**
         * Views handed back by destroyItem, taken oldest first by instantiateItem.
         */
        LinkedList<PinchImageView> viewCache = new LinkedList<>();
        private Context mContext;
        private List<String> mMediaFileList;

        public ImagePreViewAdapter(Context context, List<String> mediaFileList) {
            mContext = context;
            mMediaFileList = mediaFileList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return mMediaFileList == null ? 0 : mMediaFileList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            PinchImageView imageView;
            if (viewCache.size() > 0) {
                imageView = viewCache.remove();
                // A recycled view is reset before it receives a new image.
                imageView.reset();
            } else {
                imageView = new PinchImageView(mContext);
            }
            // A failed load is only logged; the view is still added to the pager and returned.
            try {
                ConfigManager.getInstance().getImageLoader().loadPreImage(imageView, mMediaFileList.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(imageView);
            // Tapping any image closes the activity, the same as the back icon.
            imageView.setOnClickListener(v -> finish());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PinchImageView imageView = (PinchImageView) object;
            container.removeView(imageView);
            // Queued so a later instantiateItem can reuse this view.
            viewCache.add(imageView);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so a reference comparison
            // is enough.
            return view == o;
        }
    }
}

/*
 * First-run guide showing three full-screen images in a ViewPager. Loading it marks the guide as
 * shown, so later launches skip it. Swiping updates the two caption lines and the two-dot
 * indicator, and the start button appears only on the last page. The skip text and the start
 * button both open the main screen and close the guide.
 */
package com.garsavan.spap_meeting.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.data.sp.ConfigSP;

import java.util.ArrayList;
import java.util.List;

/**
 * 引向页面
 */

@Route(path = "/ui/WelcomeActivity")
public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.content_1_tv)
    public TextView mContent1Tv;
    @BindView(R.id.content_2_tv)
    public TextView mContent2Tv;
    @BindView(R.id.indicator_ll)
    public LinearLayout mIndicatorLl;
    @BindView(R.id.indicator_1)
    public TextView mIndicator1Tv;
    @BindView(R.id.indicator_2)
    public TextView mIndicator2Tv;


    private ViewPager mViewPager;
    private TextView mGuideBtn;
    private TextView mJumpTv;
    private WelcomeAdapter mAdapter;
    /**
     * Static so the static adapter can map a page position to its image; its length sets the page
     * count and the last-page index.
     */
    private static
    int[] mResDatas = {R.mipmap.guide_a, R.mipmap.guide_b, R.mipmap.guide_c};

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          // Hides the status bar through window flags, in addition to the system UI flags set by
          // hideBottomUIMenu.
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected void initView() {
        super.initView();

        mViewPager = (ViewPager) findViewById(R.id.guideViewPager);
        mGuideBtn = (TextView) findViewById(R.id.guideBtn);
        mJumpTv = (TextView) findViewById(R.id.jumpTv);

        // Starts hidden; onPageSelected shows it only once the last page is reached.
        mGuideBtn.setVisibility(View.INVISIBLE);
        mJumpTv.setOnClickListener(v -> {
            goToPage();
        });
        mGuideBtn.setOnClickListener(v ->{
            goToPage();
        });
        hideBottomUIMenu();
    }

    @Override
    protected void initData() {
        super.initData();

        //将设置引向页为false
        ConfigSP.setIsShowGuide(false);

        //ViewPager加载的图片
        List<ImageView> datas = new ArrayList<>();
        // One ImageView per image resource, all sharing a single LayoutParams; images are set
        // later in instantiateItem. Needs mViewPager already found by initView.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        for (int i = 0; i < mResDatas.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            datas.add(imageView);
        }
        mAdapter = new WelcomeAdapter(datas);
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Pages 0 and 1 each light one dot of the two-dot indicator; page 2 hides the
                // indicator entirely.
                if (i == 0) {
                    mContent1Tv.setText("快速加入会议");
                    mContent2Tv.setText("操作方便一键通知");
                    mIndicator1Tv.setBackgroundResource(R.drawable.shape_indicator_selected);
                    mIndicator2Tv.setBackgroundResource(R.drawable.shape_indicator_unselected);
                    mIndicatorLl.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    mContent1Tv.setText("高清视频会议");
                    mContent2Tv.setText("随时随地畅享沟通");
                    mIndicator1Tv.setBackgroundResource(R.drawable.shape_indicator_unselected);
                    mIndicator2Tv.setBackgroundResource(R.drawable.shape_indicator_selected);
                    mIndicatorLl.setVisibility(View.VISIBLE);

                } else if (i == 2) {
                    mContent1Tv.setText("便捷预约会议");
                    mContent2Tv.setText("操作方便一键通知");
                    mIndicatorLl.setVisibility(View.GONE);
                }
                // With three images, mResDatas.length - 1 is 2, so the button shows on page 2 and
                // goes invisible again when swiping back.
                if (mGuideBtn != null && mResDatas.length > 0) {
                    mGuideBtn.setVisibility(i == mResDatas.length - 1 ? View.VISIBLE : View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Shared by the skip text and the start button; finishing removes the guide from the back
     * stack.
     */
    private void goToPage(){
        Navigator.toMain();
        finish();
    }



    public static class WelcomeAdapter extends PagerAdapter {

        private List<ImageView> mDatas;

        public WelcomeAdapter(List<ImageView> datas) {
            this.mDatas = datas;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the ImageView held for this position, which works because destroyItem removed
            // it from the pager earlier; position must stay below mResDatas.length.
            ImageView imageView = mDatas.get(position);
            ((ViewPager) container).addView(imageView);
            imageView.setImageResource(mResDatas[position]);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mDatas.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        View decorView = getWindow().getDecorView();
        // Immersive sticky lets a swipe show the bars briefly, after which they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

    }

}

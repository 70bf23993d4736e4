/*
 * Shows a four-page introduction with matching page indicators, marks the guide as shown, and
 * leaves for the main screen. onCreate fills the image lists before initViews hands them to the
 * pager container, so those two calls must stay in that order. Every exit path goes through
 * finishGuide: the enter button, the skip icon, a tap on the last page and the container's onSkip
 * callback.
 */
package com.selnerex.beauty.pages.welcome;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.login.adapter.GuideViewPagerAdapter;
import com.selnerex.beauty.pages.login.view.GuideViewPagerContainer;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.ServiceConfigManager;

import java.util.ArrayList;

public final class GuideActivity extends BaseActivity {
    private Button enterButton;
    ImageView skipButton;
    GuideViewPagerContainer viewPager;
    /**
     * Filled once in onCreate, and its size decides which pager position counts as the last page.
     */
    ArrayList<Integer> guideImages = new ArrayList<Integer>();
    /**
     * Indicator drawables, one for each guide image and in the same order.
     */
    private ArrayList<Integer> indicatorImages = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        loadGuideImages();
        initViews();
        // Set on every creation, once the views are ready, whether or not the user reaches the end
        // of the guide.
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setGuideShown(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadGuideImages() {
        guideImages.add(Integer.valueOf(R.drawable.img_01));
        guideImages.add(Integer.valueOf(R.drawable.img_02));
        guideImages.add(Integer.valueOf(R.drawable.img_03));
        guideImages.add(Integer.valueOf(R.drawable.img_04));
        indicatorImages.add(Integer.valueOf(R.drawable.shape_guide_indicator_1));
        indicatorImages.add(Integer.valueOf(R.drawable.shape_guide_indicator_2));
        indicatorImages.add(Integer.valueOf(R.drawable.shape_guide_indicator_3));
        indicatorImages.add(Integer.valueOf(R.drawable.shape_guide_indicator_4));
    }

    /**
     * Opens the main screen and then finishes, so the guide is not left on the back stack behind
     * it.
     */
    final void finishGuide() {
        LoginDataHelper.getInstance().startMainActivity(this);
        finish();
    }

    private void initViews() {
        this.enterButton = (Button) findViewById(R.id.btn_enter);
        this.skipButton = (ImageView) findViewById(R.id.iv_skip);
        this.enterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GuideActivity.this.finishGuide();
            }
        });
        this.skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GuideActivity.this.finishGuide();
            }
        });
        this.viewPager = ((GuideViewPagerContainer) findViewById(R.id.vp_container));
        this.viewPager.setData(this, this.guideImages, this.indicatorImages, new GuideViewPagerAdapter.OnGuideViewPagerAdapterItemClickListener() {
            public void onItemClick(int position) {
                // With four images the last position is 3. A tap there exits, a tap on positions 0
                // to 2 restarts auto scrolling, and any other position does nothing.
                if (position == -1 + GuideActivity.this.guideImages.size()) {
                    GuideActivity.this.finishGuide();
                    return;
                }
                if (position < -1 + GuideActivity.this.guideImages.size()) {
                    GuideActivity.this.viewPager.startAutoScroll();
                }
            }

            // A true value hides the skip icon and a false value shows it again. The container
            // decides when each is sent.
            public void onToggle(boolean hideSkip) {
                if (hideSkip) {
                    // INVISIBLE, unlike GONE, keeps the button's space in the layout.
                    GuideActivity.this.skipButton.setVisibility(View.INVISIBLE);
                    return;
                }
                GuideActivity.this.skipButton.setVisibility(View.VISIBLE);
            }

            public void onSkip() {
                GuideActivity.this.finishGuide();
            }
        });
    }
}

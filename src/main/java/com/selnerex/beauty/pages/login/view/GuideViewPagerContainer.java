/*
 * Hosts a ViewPager of guide pages inflated from a layout; setData fills it through
 * GuideViewPagerAdapter and keeps a listener. Whenever a page is selected, the listener gets
 * onToggle(true) on the last page and onToggle(false) elsewhere. On the last page, a left drag of
 * more than 50 px from down to up calls onSkip. lastTouchX is shared: onInterceptTouchEvent
 * records every down, and the pager's touch listener reads it.
 */
package com.selnerex.beauty.pages.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.adapter.GuideViewPagerAdapter;
import com.selnerex.beauty.pages.login.adapter.GuideViewPagerAdapter.OnGuideViewPagerAdapterItemClickListener;
import com.selnerex.beauty.util.LoginLog;

import java.util.ArrayList;

public class GuideViewPagerContainer extends FrameLayout implements
        OnPageChangeListener {
    ViewPager viewPager;
    /**
     * Page count source used to find the last page; setupAdapter appends to it, so each setData
     * call adds its ids.
     */
    ArrayList<Integer> pageIds = new ArrayList<>();
    private int currentPosition = 0;
    float lastTouchX;
    private GuideViewPagerAdapter adapter;
    private Context context;
    OnGuideViewPagerAdapterItemClickListener itemClickListener;
    private boolean attached = true;

    /**
     * Each message moves the pager one page forward with a smooth scroll; nothing here sends
     * another message.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    };

    public GuideViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.container_guide_viewpager, this, true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skip detection runs only on the last page.
                if (viewPager.getCurrentItem() == pageIds.size() - 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchX = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            // Move and other actions return at once so the pager keeps scrolling
                            // normally.
                            return false;
                    }
                    // On ACTION_DOWN currentX equals lastTouchX, so only ACTION_UP can pass the
                    // check. Example: down at 400 and up at 320 gives 80 > 50, which calls onSkip.
                    float currentX = event.getX();
                    LoginLog.log("lastTouch = " + lastTouchX + " current = " + currentX);
                    // 最后一页向左滑动超过50像素时回调
                    if ((lastTouchX - currentX) > 50 && itemClickListener != null) {
                        itemClickListener.onSkip();
                    }
                }
                // Always returns false, so the ViewPager still handles every event itself.
                return false;
            }
        });
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        autoScrollHandler.sendEmptyMessage(0);
    }

    public void setData(Context context, ArrayList<Integer> imageIds,
                        ArrayList<Integer> tipIds,
                        OnGuideViewPagerAdapterItemClickListener itemClickListener) {
        // With a null context or imageIds nothing changes; tipIds and the listener may be null.
        if (context == null || imageIds == null) {
            return;
        }
        this.context = context;
        this.itemClickListener = itemClickListener;
        setupAdapter(imageIds, tipIds);
    }

    private void setupAdapter(ArrayList<Integer> imageIds,
                              ArrayList<Integer> tipIds) {
        pageIds.addAll(imageIds);
        adapter = new GuideViewPagerAdapter(context, imageIds, tipIds,
                itemClickListener);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the down position before the child sees the event; super keeps normal
                // interception.
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // pageIds must not be empty here, since % 0 throws ArithmeticException. Example: pos 5
        // with 3 pages gives 2.
        currentPosition = pos % pageIds.size();
        if (viewPager.getCurrentItem() == pageIds.size() - 1) {
            if (itemClickListener != null) {
                itemClickListener.onToggle(true);
            }
        } else {
            if (itemClickListener != null) {
                itemClickListener.onToggle(false);
            }
        }
    }
}

/*
 * Supplies the pages of a ViewPager guide, one page for each entry in imageResIds. instantiateItem
 * inflates a fresh page on every call. It sets the page's image and overlay, sizes its inner
 * layout to the screen width with a greater height, colors it by position and attaches it to the
 * pager. The page view itself is returned as the key object, which isViewFromObject compares by
 * identity and destroyItem removes again. A tap on a page reports its position to the optional
 * listener.
 */
package com.selnerex.beauty.pages.login.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnerex.beauty.R;
import com.selnerex.common.device.AppEnvUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {

    /**
     * May be null, in which case taps are ignored.
     */
    OnGuideViewPagerAdapterItemClickListener itemClickListener;
    /**
     * Sets the page count. overlayResIds is indexed by the same position, so it needs at least as
     * many entries.
     */
    private List<Integer> imageResIds;
    private List<Integer> overlayResIds;
    private Context context;
    /**
     * This field and the three ImageView fields below are overwritten by every instantiateItem
     * call, so they point into the most recently built page only.
     */
    private RelativeLayout container;
    private ImageView dotImage;
    private ImageView pageImage;
    private ImageView overlayImage;
    /**
     * Pages currently attached: added in instantiateItem and removed in destroyItem.
     */
    private List<View> views;

    public GuideViewPagerAdapter(Context context, List<Integer> imageResIds, List<Integer> overlayResIds,
                                 OnGuideViewPagerAdapterItemClickListener itemClickListener) {
        this.context = context;
        this.imageResIds = imageResIds;
        this.overlayResIds = overlayResIds;
        this.views = new ArrayList<View>();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return imageResIds.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_intro_page_item_layout, null);
        this.container = (RelativeLayout) view.findViewById(R.id.fragment_intro_page_container);
        this.dotImage = (ImageView) view.findViewById(R.id.dot_image);
        this.pageImage = (ImageView) view.findViewById(R.id.fragment_intro_page_image);
        this.overlayImage = (ImageView) view.findViewById(R.id.overlay_image);
        // set the image
        pageImage.setImageResource(imageResIds.get(position));

        // size the image
        int screenWidth = AppEnvUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params = this.container.getLayoutParams();
        params.width = screenWidth;

        double screenRatio = 0.84;
        // Height is width divided by 0.84. For a screen 1080 pixels wide, 1080 / 0.84 = 1285.7,
        // which the cast truncates to 1285.
        params.height = (int) (screenWidth / screenRatio);
        this.container.setLayoutParams(params);

        // set the background color and overlay image

        switch (position) {
            // Only positions 0 to 3 are styled, and only position 3 shows the dot. Any later
            // position keeps the layout's own background and dot visibility.
            case 0:
                this.container.setBackgroundColor(context.getResources().getColor(R.color.appViewYellowColor));
                dotImage.setVisibility(View.INVISIBLE);
                break;
            case 1:
                this.container.setBackgroundColor(context.getResources().getColor(R.color.appViewBlueColor));
                dotImage.setVisibility(View.INVISIBLE);
                break;
            case 2:
                this.container.setBackgroundColor(context.getResources().getColor(R.color.appViewMintColor));
                dotImage.setVisibility(View.INVISIBLE);
                break;
            case 3:
                this.container.setBackgroundColor(context.getResources().getColor(R.color.appViewGrayColor));
                dotImage.setVisibility(View.VISIBLE);
                break;
        }

        overlayImage.setImageResource(overlayResIds.get(position));
        container.removeView(view);

        // Here the bare name container is the pager parameter, which shadows the field, so this
        // attaches the page to the ViewPager.
        container.addView(view);

        views.add(view);

        // position is final and captured separately for each page, so each page reports its own
        // index.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return view;

    }

    /**
     * Implemented by the adapter's host; onItemClick receives the index of the tapped page.
     */
    public static interface OnGuideViewPagerAdapterItemClickListener {
        public void onItemClick(int position);

        public void onToggle(boolean on);

        public void onSkip();
    }
}

/*
 * Pages a fixed list of image views and reports which image was tapped. With four or more images,
 * the count becomes near-endless and positions fold onto the list by modulo, so swiping wraps
 * around.
 */
package com.selnerex.beauty.pages.merchant.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selnerex.imageloader.AsyncImageView;

import java.util.List;

public class MerchantViewPagerAdapter extends PagerAdapter {

	private List<AsyncImageView> images;

    OnMerchantViewPagerAdapterItemClickListener itemClickListener;

    public MerchantViewPagerAdapter(List<AsyncImageView> images, OnMerchantViewPagerAdapterItemClickListener itemClickListener) {
    	this.images = images;
    	this.itemClickListener = itemClickListener;
	}
	
	@Override
	public int getCount() {
        // Below four images the pager is finite; from four up, Integer.MAX_VALUE lets it scroll
        // on, e.g. with 5 images position 12 shows index 2.
        return images.size() < 4 ? images.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(images.get(position % images.size()));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int index = position % images.size();
        // One view object serves many positions, so it is detached first; adding a view that still
        // has a parent would throw.
        container.removeView(images.get(index));
		container.addView(images.get(index));
		View image = images.get(index);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(index);
				}
			}
		});

		return image;
	}

    public static interface OnMerchantViewPagerAdapterItemClickListener {

        /**
         * params :
         * position   ViewPager 图片位置
         */
        public void onItemClick(int position);
    }

}

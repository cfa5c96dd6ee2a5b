/*
 * Pages a fixed array of drawable resource ids through a ViewPager, with one center-cropped
 * ImageView per id. instantiateItem builds a fresh view for a position, attaches it and returns
 * that same view as the page key. This is why isViewFromObject can compare by identity and
 * destroyItem can cast the key back to a View to detach it.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 轮播图适配器，每页显示一张本地图片
 */
public class BannerPagerAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Its length is the page count, and a position indexes it directly.
	 */
	private int[] mImgIds;

	public BannerPagerAdapter(Context context, int[] imgIds) {
		mContext = context;
		mImgIds = imgIds;
	}

	@Override
	public int getCount() {
		return mImgIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(mImgIds[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

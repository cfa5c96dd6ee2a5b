/*
 * Shows a used-car detail screen with an image carousel, a row of page dots under it, and buttons
 * leading to price inquiry and the shop page. The banners array drives both the pager's page count
 * and the number of dots, so the two match in length. A page change listener keeps one dot
 * disabled, the one for the current page, and onClick starts the next screen with a shared action
 * string.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;

/**
 *	二手车车辆详情界面
 */
public class CarDetailActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ibBack;
	private LinearLayout llIncludeCar;
	private LinearLayout indicatorLayout;
	private RelativeLayout rlShop;
	private ViewPager viewPager;
	private Button btnAskPrice;
	/**
	 * Drawables shown as carousel pages, in page order; the array length also sets how many
	 * indicator dots are made.
	 */
	private int[] banners = { R.drawable.delete_car_1,R.drawable.delete_car,R.drawable.delete_find_banner,R.drawable.delete_car};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail);
		initViews();
		setListener();
	}
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		btnAskPrice = (Button) findViewById(R.id.button_price_cart);
		llIncludeCar = (LinearLayout) findViewById(R.id.include_car_content);
		llIncludeCar.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) llIncludeCar.findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyPagerAdapter());
		setBannerIndicator();
		rlShop = (RelativeLayout) llIncludeCar.findViewById(R.id.relativeLayout_shop);
	}
	
	private void setBannerIndicator(){
		indicatorLayout = (LinearLayout) llIncludeCar.findViewById(R.id.pageIndicatorLayout);
		// One params object is shared by every dot: 10 by 10 pixels with a 5 pixel gap on the
		// right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
		params.rightMargin = 5;
		for (int i = 0; i < banners.length; i++) {
			View v = new View(this);
			v.setBackground(getResources().getDrawable(R.drawable.selector_car_detail_indicator));
			v.setLayoutParams(params);
			indicatorLayout.addView(v);
		}
		// Page 0 shows first, so its dot starts disabled; the disabled state is how the current
		// page's dot is told apart from the others.
		indicatorLayout.getChildAt(0).setEnabled(false);
	}
	
	private void setListener() {
		ibBack.setOnClickListener(this);
		btnAskPrice.setOnClickListener(this);
		rlShop.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Index of the dot disabled last; starts at 0 to match the dot disabled in
			// setBannerIndicator.
			int prePosition = 0; 
			@Override
			public void onPageSelected(int position) {
				// Re-enables the old dot before disabling the new one, so moving from page 1 to
				// page 2 leaves only dot 2 disabled.
				indicatorLayout.getChildAt(prePosition).setEnabled(true);
				indicatorLayout.getChildAt(position).setEnabled(false); 
				prePosition = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {			
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {			
			}
		});
	}
	@Override
	public void onClick(View v) {
		// The action is set before the switch so both target screens receive the same intent
		// action.
		Intent intent = new Intent();
		intent.setAction("ACTION_GOODS_SHOP_SECOND_HAND_CAR");
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			// Returns rather than breaks so no activity is started when going back.
			return;
		case R.id.button_price_cart:
			intent.setClass(this, AskPriceActivity.class);
			break;
		case R.id.relativeLayout_shop:
			// Falls through to default, which only breaks, so control then reaches startActivity
			// with the shop screen as target.
			intent.setClass(this, GoodsShopActivity.class);
		default:
			break;
		}
		startActivity(intent);
	}
	
	class MyPagerAdapter extends PagerAdapter{

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own ImageView, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return banners.length;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			// A fresh ImageView is built for each page the pager asks for and added to the
			// container; destroyItem removes that same view when the pager drops the page.
			ImageView imageView = new ImageView(CarDetailActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(banners[position]);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			((ViewPager) container).addView(imageView);
			return imageView;
		}
	}
}

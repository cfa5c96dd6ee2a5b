/*
 * Backs the home screen list with three kinds of rows. Position 0 is a header with an image banner
 * pager and its indicator dots, a horizontal menu of five shortcuts, and a hot headline taken from
 * the last record. Odd positions show up to three images, and other even positions show one image
 * scaled to the screen width. The header's holder, the selected page and the previous page are
 * kept in fields. They are shared by getView, the menu and indicator helpers, and the page
 * listener. Selecting a page updates the dots and calls notifyDataSetChanged, which rebinds the
 * header at the stored page.
 */
package com.briralin.carspiner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.carspiner.InfoDetailActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.entity.NewsImgs;
import com.briralin.carspiner.json.RecordList1;
import com.briralin.carspiner.ui.CommissionActivity;
import com.briralin.carspiner.ui.HeadLinesActivity;
import com.briralin.carspiner.ui.NearbyActivity;
import com.briralin.carspiner.ui.PeccancyQueryActivityFirActivity;
import com.briralin.carspiner.view.AutoTextView;
import com.briralin.carspiner.view.ElasticHScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class HomeListViewAdapter extends BaseAdapter {
	private Context context;

	private List<RecordList1> data;

	private LayoutInflater inflater;
	private MyPagerAdapter mPagerAdapter;
	private MyOnPageChangeListener pageListener;
	/**
	 * Index of the selected banner page. onPageSelected writes it, and header binding and the
	 * indicator dots read it. prePosition is the page whose dot was disabled last, so the next
	 * selection can re-enable it.
	 */
	private int currentPosition = 0;
	private int prePosition = 0;
	/**
	 * Each entry gives one banner page and one indicator dot, so every dot index must stay below
	 * its size.
	 */
	List<NewsImgs> newsImgs;
	final int VIEW_TYPE = 3;
	final int TYPE_0 = 0;
	final int TYPE_1 = 1;
	final int TYPE_2 = 2;
	/**
	 * Holds only the header row's holder and is set when position 0 is inflated or bound.
	 * initMenu, setBannerIndicator, setListener and the page listener all read it, so it must be
	 * set before they run. The other row types use local holders.
	 */
	ViewHolder holder = null;
	/**
	 * Screen width in pixels, taken once at construction and used to size single-image rows.
	 */
	private int width;

	public HomeListViewAdapter(Context context, List<RecordList1> data,
			List<NewsImgs> newsImgs) {
		super();
		this.context = context;
		this.data = data;
		this.newsImgs = newsImgs;
		inflater = LayoutInflater.from(context);
		mPagerAdapter = new MyPagerAdapter();
		pageListener = new MyOnPageChangeListener();

		// The context must be an Activity. Any other Context fails this cast with a
		// ClassCastException.
		WindowManager wm = ((Activity) context).getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: 0 gives the header, 1, 3 and 5 give three-image rows, and 2 and 4 give
		// single-image rows. The three values match getViewTypeCount, so a recycled view is only
		// handed back for its own layout.
		if (position == 0) {
			return TYPE_0;
		} else if (position % 2 != 0) {
			return TYPE_2;
		} else {

			return TYPE_1;
		}
	}

	@Override
	public int getViewTypeCount() {

		return VIEW_TYPE;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		if (convertView == null) {

			// Layouts are inflated only when no recycled view is passed. The holder stored as the
			// tag is then reused by the binding switch below.
			switch (type) {
			case TYPE_0:
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.adapter_listview_home_item_0, parent, false);
				holder.viewPager = (ViewPager) convertView
						.findViewById(R.id.viewPager);
				holder.indicatorLayout = (LinearLayout) convertView
						.findViewById(R.id.pageIndicatorLayout);
				holder.scrollContentLayout = (LinearLayout) convertView
						.findViewById(R.id.linearLayout_scroll_content);
				holder.elasticHScrollView = (ElasticHScrollView) convertView
						.findViewById(R.id.elasticHScrollView);
				holder.tvHot = (TextView) convertView
						.findViewById(R.id.textView_hot);
				holder.llHot = (LinearLayout) convertView
						.findViewById(R.id.linearLayout_hot);
				// initMenu adds items through the field holder, so the assignment above must come
				// first. Running it only on inflation keeps a recycled header from getting a
				// second set of menu items.
				initMenu();
				convertView.setTag(holder);
				break;
			case TYPE_1: {
				ViewHolder itemHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.adapter_listview_home_item_1, parent, false);
				itemHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.textView_title);
				itemHolder.ivCar = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(itemHolder);
				break;
			}
			case TYPE_2: {
				ViewHolder itemHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.adapter_listview_forum_forum_three_img,
						parent, false);
				itemHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.textView_title);
				itemHolder.ivCar = (ImageView) convertView
						.findViewById(R.id.imageView1);
				itemHolder.imageView2 = (ImageView) convertView
						.findViewById(R.id.imageView2);
				itemHolder.imageView3 = (ImageView) convertView
						.findViewById(R.id.imageView3);

				// The three-image layout's bottom bar is hidden in this list.
				convertView.findViewById(R.id.rl_bottom).setVisibility(
						View.GONE);
				convertView.setTag(itemHolder);
				break;
			}

			}
		}
		if (convertView != null) {
			switch (type) {
			case TYPE_0:
				holder = (ViewHolder) convertView.getTag();
				// The pager adapter is set once per header view: setting it again would reset the
				// pager to page 0, and setCurrentItem would then fire onPageSelected and another rebind.
				if (holder.viewPager.getAdapter() != mPagerAdapter) {
					holder.viewPager.setAdapter(mPagerAdapter);
				}
				// Keeps the selected banner page when a new header view is bound.
				holder.viewPager.setCurrentItem(currentPosition);
				setBannerIndicator();
				// The headline is read from the last record, so data must hold at least one record
				// while the header is bound.
				holder.tvHot.setText(data.get(data.size() - 1).getNewsTitle());
				setListener();
				break;
			case TYPE_1: {
				ViewHolder itemHolder = (ViewHolder) convertView.getTag();
				itemHolder.tvTitle.setText(data.get(position).getNewsTitle());
				if (data.get(position).getNewsImgs().size() > 0) {
					// Only the first image of the record is shown. Its stored path is appended to
					// the image server prefix.
					String url = "http://img.example:8089/"
							+ data.get(position).getNewsImgs().get(0)
									.getNewsImgPic();
					BitmapUtils utils = new BitmapUtils(context);

					utils.display(itemHolder.ivCar, url, new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							int bwidth = bitmap.getWidth();
							int bHeight = bitmap.getHeight();
							// Keeps the bitmap's aspect ratio at full screen width. With a 1080 px
							// screen and a 600x400 bitmap, the height is 1080*400/600 = 720.
							// Multiplying before dividing keeps integer division from dropping the
							// fraction early.
							int height = width * bHeight / bwidth;
							android.view.ViewGroup.LayoutParams params = container
									.getLayoutParams();
							params.height = height;
							container.setLayoutParams(params);
							container.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
							container.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.addpic_img));
						}
					});

				} else {
					// Clears any image a recycled row still shows when this record has no images.
					itemHolder.ivCar.setImageDrawable(null);
				}
				break;
			}
			case TYPE_2: {
				ViewHolder itemHolder = (ViewHolder) convertView.getTag();
				itemHolder.tvTitle.setText(data.get(position).getNewsTitle());
				BitmapUtils utils = new BitmapUtils(context);
				int size = data.get(position).getNewsImgs().size();
				// Only the first three images are shown. The three are cleared first, so an empty
				// name or a missing image leaves its ImageView blank.
				itemHolder.ivCar.setImageDrawable(null);
				itemHolder.imageView2.setImageDrawable(null);
				itemHolder.imageView3.setImageDrawable(null);
				for (int i = 0; i < size; i++) {
					String imgUrl = data.get(position).getNewsImgs().get(i)
							.getNewsImgPic();
					if (!TextUtils.isEmpty(imgUrl)) {
						String url = "http://img.example:8089/" + imgUrl;
						switch (i) {
						case 0:
							utils.display(itemHolder.ivCar, url);
							break;
						case 1:
							utils.display(itemHolder.imageView2, url);
							break;
						case 2:
							utils.display(itemHolder.imageView3, url);
							break;

						default:
							break;
						}
					}
				}
				break;
			}

			}

		}

		return convertView;
	}

	private int[] menuIcons = new int[] { R.drawable.home_query,
			R.drawable.home_commission, R.drawable.home_first,
			R.drawable.home_fujin, R.drawable.home_wenda };
	private String[] menuName = new String[] { "违章查询", "代办", "头条", "附近", "问答" };

	// 初始化菜单图标
	private void initMenu() {
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// 窗口的宽度
		int screenWidth = dm.widthPixels;
		// The screen width is split into five equal cells, for example 1080 / 5 = 216 px. This
		// matches the five-pass loop and the five icons and names.
		int layoutWidth = screenWidth / 5;

		// 循环添加菜单
		for (int i = 0; i < 5; i++) {
			// 转载自定义菜单
			View itemAddLayout = LayoutInflater.from(context).inflate(
					R.layout.add_adapter_listview_home_item_0, null);
			ImageView icon = (ImageView) itemAddLayout
					.findViewById(R.id.imageView);
			TextView txtName = (TextView) itemAddLayout
					.findViewById(R.id.textView);
			icon.setImageResource(menuIcons[i]);
			txtName.setText(menuName[i]);
			// The loop index decides which screen MyClickListener opens for this item.
			MyClickListener myListener = new MyClickListener(i);
			itemAddLayout.setOnClickListener(myListener);
			// 添加
			holder.scrollContentLayout.addView(itemAddLayout, layoutWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		}
	}

	/**
	 * 滚动图片指示器
	 */
	private void setBannerIndicator() {

		// Dots are 10x10 raw pixels with a 5 px gap to their right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
		params.rightMargin = 5;
		// 判断当前有几个小圆点
		if (holder.indicatorLayout.getChildCount() < newsImgs.size()) {
			for (int i = 0; i < newsImgs.size(); i++) {
				// 创建
				View view = new View(context);
				// 设置资源文件
				view.setBackground(context.getResources().getDrawable(
						R.drawable.indicator_selector));
				view.setLayoutParams(params);
				// 添加
				holder.indicatorLayout.addView(view);
			}
		}
		// 遍历
		for (int i = 0; i < newsImgs.size(); i++) {
			// All dots are enabled, then only the current page's dot is disabled. currentPosition
			// must be below newsImgs.size() or getChildAt returns null.
			holder.indicatorLayout.getChildAt(i).setEnabled(true);
		}

		holder.indicatorLayout.getChildAt(currentPosition).setEnabled(false);

	}

	/**
	 * One holder class serves all three layouts. Each row type fills only the fields its layout
	 * has, and the rest stay null.
	 */
	class ViewHolder {

		ImageView ivHeadlines;
		ImageView ivPeccancyQuery;
		ImageView ivMore;
		ImageView ivCarProduct;
		ImageView ivCar;
		ImageView ivcommission;
		TextView tvTitle;
		AutoTextView tvNotice;
		TextView tvHot;

		ViewPager viewPager;
		LinearLayout indicatorLayout;
		LinearLayout scrollContentLayout;
		ElasticHScrollView elasticHScrollView;
		LinearLayout llHot;

		ImageView imageView2;
		ImageView imageView3;

	}

	private class MyClickListener implements View.OnClickListener {

		/**
		 * Menu index 0 to 4, in the same order as menuIcons and menuName.
		 */
		int clickPos;

		public MyClickListener(int inPosition) {
			clickPos = inPosition;
		}

		@Override
		public void onClick(View v) {
			// 菜单项单击事件
			Intent intent = new Intent();
			switch (clickPos) {
			case 0:
				intent.setClass(context, PeccancyQueryActivityFirActivity.class);
				break;
			case 1:
				intent.setClass(context, CommissionActivity.class);
				break;
			case 2:
				intent.setClass(context, HeadLinesActivity.class);
				break;
			case 3:
				intent.setClass(context, NearbyActivity.class);
				break;
			case 4:
				// The fifth entry opens no activity. It sends a broadcast with this action and
				// returns before startActivity is reached.
				Intent it = new Intent("selectedForumQuestionFragment");
				context.sendBroadcast(it);
				return;
			}
			context.startActivity(intent);

		}

	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// is enough.
			return view == object;
		}

		/**
		 * 返回条目数量
		 */
		@Override
		public int getCount() {
			// One page per banner image, matching the number of indicator dots.
			return newsImgs.size();
		}

		/**
		 * 销毁条目
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);

		}

		/**
		 * 创建条目: position 为当前要显示的条目, container 为要实例化条目的容器
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			ImageView imageView = new ImageView(context);
			// FIT_XY stretches each image to fill the page whatever its ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String url = "http://img.example:8089/"
					+ newsImgs.get(position).getNewsImgPic();
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(imageView, url);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							InfoDetailActivity.class);
					// The banner passes the image's id with "2" as from, while the hot headline
					// passes a news id with "1".
					intent.putExtra("nid", newsImgs.get(position).getNewsImgId());
					intent.putExtra("from", "2");
					context.startActivity(intent);

				}
			});

			// 给容器添加条目
			((ViewPager) container).addView(imageView);
			return imageView;
		}

	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 图片正在滑动到的过程中
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * 当页面被选中的时候调用
		 */
		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// The new page's dot is disabled and the previous one re-enabled. prePosition then
			// moves along so the next selection re-enables this dot.
			holder.indicatorLayout.getChildAt(currentPosition).setEnabled(false);
			holder.indicatorLayout.getChildAt(prePosition).setEnabled(true);
			prePosition = currentPosition;

			// currentPosition is updated before the rebind, so its setCurrentItem keeps this page.
			HomeListViewAdapter.this.notifyDataSetChanged();
		}

		/**
		 * 当页面滑动状态改变时调用
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	private void setListener() {
		// setOnPageChangeListener replaces the previous listener, so rebinding the header does not
		// stack listeners.
		holder.viewPager.setOnPageChangeListener(pageListener);
		holder.llHot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InfoDetailActivity.class);
				intent.putExtra("nid",
						data.get(data.size() - 1).getNewsId());
				intent.putExtra("from", "1");
				context.startActivity(intent);
			}
		});
	}
}

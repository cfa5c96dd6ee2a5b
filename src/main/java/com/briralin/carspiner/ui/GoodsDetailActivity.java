/*
 * Shows one shop item: it reads the item id from the starting intent, requests the item's details,
 * and fills the price, sales, latest-review and shop views when the response reaches the handler.
 * The parsed GoodsDetail kept in data drives the click actions and the picture banner. The banner
 * is an endlessly paging ViewPager; the page index modulo the picture count picks both the picture
 * and the lit indicator dot. Once the first banner picture has loaded, a four-second countdown
 * posts message 2 to the handler, which turns the page and restarts the countdown; dragging
 * restarts it too, and onDestroy stops the cycle.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.bean.GoodsDetail;
import com.briralin.carspiner.biz.GoodsDetailDao;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import io.rong.imkit.RongIM;

/**
 * 商品详情
 *
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds one slot per item picture; only its length is read, to size the dots and to map page
	 * positions to pictures.
	 */
	private ImageView [] banners ;
	private boolean isAutoPlay = true;
	/**
	 * Lets only the first completed picture load start the countdown; onDestroy clears it so later
	 * loads start nothing.
	 */
	private boolean isFirst = true;
	/**
	 * Absolute ViewPager position, not a picture index; message 2 pages forward from it.
	 */
	private int selectedItem = 0;
	String itemId = null;

	private TextView tvCarName;
	private LinearLayout llComment;
	private TextView tvMoney;
	private TextView tvBuyNum;
	private RelativeLayout rlComment;

	private CircleImageView ivHead;
	private TextView tvNikeName;
	private TextView tvContentNum;
	private TextView tvCreateTime;
	private RatingBar rbGrade;
	private TextView tvGrade;
	private TextView tvContent;
	private TextView tvBuyTime;

	private LinearLayout llIncludeGoods;


	private TextView tvItemSum;
	private TextView tvAttentionSum;
	private TextView tvShopName;
	private TextView tvUpdata;
	private TextView tvCollect;
	private Button btnCart;
	private Button btnBuy;
	private TextView tvCallCenter;

	private RelativeLayout rlShop;

	/**
	 * Null until the ITEM_URL_FLAG response has been parsed.
	 */
	GoodsDetail data;
	private TextView tvSeller;
	private ImageButton ibBack;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail);
		itemId = this.getIntent().getStringExtra("itemid");

		initViews();
		setListener();
		// The detail request is sent only for a non-empty id; its reply arrives in the handler as
		// ITEM_URL_FLAG.
		if(!itemId.isEmpty()){
			HttpRequestUtils.getItem(tokenContent,itemId,handler,Constants.ITEM_URL_FLAG,this);
		}
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		((TextView)findViewById(R.id.textView_title)).setText("商品详情");

		btnCart = (Button) findViewById(R.id.button_price_cart);
		btnCart.setText("加入购物车");
		btnBuy = (Button) findViewById(R.id.button_call_buy);
		btnBuy.setText("  立即购买  ");

		llIncludeGoods = (LinearLayout) findViewById(R.id.include_goods_content);


		llIncludeGoods.setVisibility(View.VISIBLE);
		tvCarName = (TextView) llIncludeGoods.findViewById(R.id.tv_car_name); // 汽车名称
		tvMoney = (TextView) llIncludeGoods.findViewById(R.id.textView_price);
		tvBuyNum = (TextView) llIncludeGoods.findViewById(R.id.textView1);

		llComment = (LinearLayout) llIncludeGoods.findViewById(R.id.adapter_listview_comment);
		tvCreateTime = (TextView) llIncludeGoods.findViewById(R.id.tv_car_time);
		tvContent = (TextView) llIncludeGoods.findViewById(R.id.tv_car_content);
		tvBuyTime = (TextView) llIncludeGoods.findViewById(R.id.tv_bycar_time);
		tvGrade = (TextView) llIncludeGoods.findViewById(R.id.tv_car_grade);
		tvNikeName = (TextView)llIncludeGoods.findViewById(R.id.tv_user_nikename); // 用户昵称
		tvContentNum = (TextView) llIncludeGoods.findViewById(R.id.tv_contentnum); // 评论数
		ivHead = (CircleImageView) llIncludeGoods.findViewById(R.id.imageView_head); // 用户头像
		rbGrade = (RatingBar) llIncludeGoods.findViewById(R.id.ratingBar);
		
		tvItemSum = (TextView) llIncludeGoods.findViewById(R.id.textView_pailiang);
		tvAttentionSum = (TextView) llIncludeGoods.findViewById(R.id.textView_biansuxiang);
		tvShopName = (TextView) llIncludeGoods.findViewById(R.id.textView_shop_name);
		tvUpdata = (TextView) llIncludeGoods.findViewById(R.id.textView_color);
		tvCollect = (TextView) findViewById(R.id.tv_collect);
		tvCallCenter = (TextView) findViewById(R.id.textView_kefu);  //在线客服
		tvSeller = (TextView) findViewById(R.id.textView_seller); //经销商
		viewPager = (ViewPager) llIncludeGoods.findViewById(R.id.viewPager);

		rlComment = (RelativeLayout) llIncludeGoods.findViewById(R.id.relativeLayout_comment);
		rlShop = (RelativeLayout) llIncludeGoods.findViewById(R.id.relativeLayout_shop);

	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		rlComment.setOnClickListener(this);
		rlShop.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		btnCart.setOnClickListener(this);
		tvCollect.setOnClickListener(this);
		tvCallCenter.setOnClickListener(this);
		tvSeller.setOnClickListener(this);
	}
	
//小圆点
	private LinearLayout indicatorLayout;
	/**
	 * Must run after banners is sized, since it adds one dot per picture and then reads child 0.
	 */
	private void setBannerIndicator() {
		//小圆点父容器
		indicatorLayout = (LinearLayout) llIncludeGoods.findViewById(R.id.pageIndicatorLayout);
		// Dots are 10 by 10 pixels with a 5-pixel gap; a disabled dot is the selected one, as
		// drawn by the selector drawable.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
		params.rightMargin = 5;
		//创建圆点数量根据照片的长度
		for(int i =0;i<banners.length;i++){
			View v = new View(this);
			v.setBackground(getResources().getDrawable(R.drawable.selector_car_detail_indicator));
			v.setLayoutParams(params);
			indicatorLayout.addView(v);
		}
		//让第一个圆点一开始就选中
		indicatorLayout.getChildAt(0).setEnabled(false);
	}
	@Override
	public void onClick(View v) {
		// The same intent serves every case that starts an activity, so each of them carries this
		// action.
		Intent intent = new Intent();
		intent.setAction("ACTION_GOODS_SHOP_CAR_PRODUCT");
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
			
		// This case and the chat case read data, which is set only once the 1008 response has been
		// handled; a tap before then does nothing.
		case R.id.relativeLayout_shop: //店铺的所有商品
			if (data == null) break;
			intent.setClass(GoodsDetailActivity.this, GoodsShopActivity.class);
			if (data.getShopId()!=null) {
				intent.putExtra("shopid", data.getShopId());
			}
			startActivity(intent);
			break;

		case R.id.textView_kefu:      //在线客服
		case R.id.textView_seller: //经销商
			if (data == null) break;
			RongIM.getInstance().startPrivateChat(ctx,data.getShopUserId(),""+data.getShopNikeName());
			break;

		case R.id.relativeLayout_comment:
			intent.putExtra("itemid", itemId);
			intent.setClass(this, CommentActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_collect:   //收藏
			// Collecting needs both a token and an item id; without them only the login toast
			// appears.
			if(tokenContent!=null&&itemId!=null){
				HttpRequestUtils.collectItem(tokenContent,itemId,handler,Constants.COLLECTITEM_URL_FLAG,this);
			}else{
				showToast("您还未登录，请去登录！");
			}
			break;
		case R.id.button_price_cart:
			// Without a token, tapping the cart button does nothing, with no message shown.
			if(tokenContent!=null){
				
				HttpRequestUtils.addGoodsToCart(itemId,tokenContent,handler,Constants.ADDGOODS_URL_FLAG,this);
			}
			break;
		case R.id.button_call_buy:
			intent.putExtra("itemid", itemId);
			intent.setClass(this, GoodsOrderActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	

private ViewPager viewPager;
int i=0;
	
	private Handler handler = new Handler() {
		// 当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Sent only by a finished countdown; setting the next page fires onPageSelected,
				// which updates selectedItem and the dots.
				case 2:
					//切换到下一张图片，然后重新开始计时
					viewPager.setCurrentItem(selectedItem+1);
					// Cancelling before starting makes each page stay for a full four seconds.
					myCount.cancel();
					myCount.start();
					break;

				case Constants.ITEM_URL_FLAG:        //获取商品详细信息
					// Assigning data here is what enables the shop and chat clicks.
					data = new GoodsDetailDao().getGoodsDetail(msg.obj.toString());
					tvCarName.setText(data.getTitle());
					tvMoney.setText("￥"+data.getCostPrice());
					tvBuyNum.setText("已有" + data.getBuyNum() + "人购买");

					// The review block shows only when the item has a grade; otherwise it is
					// hidden entirely.
					if(data.getGrade()!=null){
						llComment.setVisibility(View.VISIBLE);
						tvGrade.setText(data.getGrade() + "分");
						tvContent.setText("" + data.getContent());
						tvCreateTime.setText("" + data.getCreatTime());
						tvBuyTime.setText("" + data.getBuyTime());
						tvContentNum.setText(data.getContentNum() + "条评论");
						tvNikeName.setText("" + data.getNikeName());
						if(data.getPic()!=null){
							// The avatar path from the response is relative and is appended to the
							// server base address.
							String adUrl = "http://shop-server.example:8089/"+data.getPic();
							BitmapUtils bitmapUtils = new BitmapUtils(GoodsDetailActivity.this.getApplicationContext());
							bitmapUtils.display(ivHead, adUrl);
						}

						if(data.getGrade()!=null){
							// Grade must be an integer string; its value becomes the rating.
							int grade = Integer.parseInt(data.getGrade());
							rbGrade.setRating(grade);
						}

					}else{
						llComment.setVisibility(View.GONE);
					}

					tvItemSum.setText("" + data.getItemSum());
					tvAttentionSum.setText("" + data.getAttentionSum());
					tvUpdata.setText("0");
					tvShopName.setText("" + data.getShopName());
					
					
					// With no pictures, no adapter, dots or countdown are set up.
					if(data.getPics() != null && data.getPics().size() > 0 ){
						banners = new ImageView[data.getPics().size()];
						for(int i =0 ;i<banners.length;i++){
							ImageView iv = new ImageView(ctx);
							banners[i] = iv;
						}
						viewPager.setAdapter(new MyPagerAdapter());
						// Starting at a multiple of the picture count shows the first picture
						// while leaving room to swipe back: with 3 pictures the pager opens at
						// 300, and 300 % 3 = 0.
						selectedItem = banners.length *100;
						viewPager.setCurrentItem(selectedItem);
						setBannerIndicator();
						
						viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							int dotPosition = 0;	 //当前选中的圆点位置
							@Override
							public void onPageSelected(int position) {
								selectedItem = position;
								// Example with 3 pictures: position 301 gives dot 1, which is
								// disabled while the other two are enabled.
								dotPosition = selectedItem % banners.length;

								for(int i=0;i<banners.length;i++){
									if(i==dotPosition){
										indicatorLayout.getChildAt(i).setEnabled(false);
									}else{
										indicatorLayout.getChildAt(i).setEnabled(true);
									}
								}
							}
							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2) {
							}
							@Override
							public void onPageScrollStateChanged(int state) {
								switch (state) {
								// A drag restarts the countdown, so the automatic turn comes four
								// seconds after the drag began instead of mid-swipe.
								case ViewPager.SCROLL_STATE_DRAGGING://手指做了拖动的动作
									isAutoPlay = false;
									if(myCount!=null){
										myCount.cancel();
										myCount.start();
									}
									break;
								}
							}
						});
					}//if
					break;

			case Constants.ADDGOODS_URL_FLAG:              //添加到购物车
				// Result 2 means added, 0 means not logged in, 1 means the user's own item; any
				// other value shows no toast.
				int res = getMessage(msg.obj.toString());
				if(res==2){
					showToast("添加成功！");
				}else if(res==0){
					showToast("未登录！");
				}else if(res==1){
					showToast("无法添加自己的商品");
				}
				break;

			case Constants.COLLECTITEM_URL_FLAG:              //收藏
				// Result 1 means already collected and 2 means collected; other values show
				// nothing.
				int result = getMessage(msg.obj.toString());
				if(result==1){
					showToast("已经收藏了！");
				}else if(result==2){
					showToast("收藏成功！");
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return arg0 == arg1;
		}
		
		// 得到当前要显示的Item的个数
		@Override
		public int getCount() {
			// The page count is effectively unbounded, so the pager never reaches an end; the
			// modulo in instantiateItem makes it cycle.
			return Integer.MAX_VALUE;	//返回无限大，相当于无限循环！
		}
		
		@Override
		public void destroyItem(View container, int position,Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		/**
		 * 初始化一个Item布局		类似于listView中的getView
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Each page gets an ImageView of its own: a view shared by two live pages (with 3
			// pictures, positions 299 and 302) would be taken off the shown one when the other is
			// destroyed.
			int i = position % banners.length;
			ImageView iv = new ImageView(ctx);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

			((ViewGroup) container).addView(iv);

			// The picture chosen by position % banners.length is loaded from the server base
			// address plus its relative path.
			String adUrl = "http://shop-server.example:8089/"+data.getPics().get(i);
			BitmapUtils bitmapUtils = new BitmapUtils(ctx);
			bitmapUtils.display(iv, adUrl, new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap,
						BitmapDisplayConfig config, BitmapLoadFrom from) {
					((ImageView)container).setImageBitmap(bitmap);
					// The first picture to finish loading starts a countdown of 4000 ms that ticks
					// every 1000 ms; a failed load starts nothing.
					if(isFirst){
						isFirst = false;
						isAutoPlay = true;
						myCount=new MyCount(4000,1000);
						myCount.start();
					}
				}
				
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
				}
			});
			return iv;
		}
	}
	
	// The banner's countdown restarts itself through the handler: it stops when the screen goes,
	// and a picture that loads later no longer starts it.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a picture finishing after the screen closes would start a new countdown.
		isFirst = false;
		if (myCount != null) {
			myCount.cancel();
		}
		handler.removeMessages(2);
	}

	/**
	 * Runs one four-second cycle per start; only onFinish acts, and the handler restarts it, so it
	 * repeats until cancelled.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() { 
		  // isAutoPlay is set back to true before it is tested, so every finished countdown sends
		  // message 2.
		  isAutoPlay = true;
	  		if(isAutoPlay){
	  			handler.sendEmptyMessage(2);
	  		}
		}
		@Override
		public void onTick(long millisUntilFinished) {
		} 
   }	
	/**
	 * Null until the first banner picture loads; the drag handler and onDestroy check for that.
	 */
	MyCount myCount ;



}

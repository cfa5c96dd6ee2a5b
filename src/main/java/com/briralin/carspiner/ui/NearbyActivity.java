/*
 * Shows three pull-to-refresh lists (nearby topics, shops and people) as pages of a swipeable
 * pager, each filled by a paged GET request built from the stored longitude and latitude. onCreate
 * builds the views, starts all three first-page requests, then attaches listeners. Each request's
 * callback either replaces its list and builds a new adapter on page 1, or appends to the existing
 * list on later pages. The three buttons and the pager stay in step through currentBtnIndex,
 * whichever one the user touches. Each people row keeps its own follow state on its view holder
 * and toggles it through a per-row Handler that receives follow or unfollow replies.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.MyApplication;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.Shop;
import com.briralin.carspiner.bean.Topics;
import com.briralin.carspiner.bean.User;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class NearbyActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ibBack;
	/**
	 * One button per pager page, where button i selects page i.
	 */
	private Button[] btnArray = new Button[3];
	private ViewPager viewPager;
	private PullToRefreshListView topicListView,shopListView,peopleListView;
	private ArrayList<View> lvViews;
	/**
	 * Starts at 0 so the first button is marked selected, matching the pager's first page.
	 */
	private int currentBtnIndex = 0;// 当前按钮索引
	private int selectedBtnIndex;// 选中按钮索引
	private CommonAdapter topicAdapter;
	private CommonAdapter shopAdapter;
	private CommonAdapter peopleAdapter;
	/**
	 * One page counter per list, starting at 1. Pull-down resets it to 1 and pull-up increments it
	 * before the request is sent, so each callback reads the counter to choose between replacing
	 * and appending.
	 */
	private int topicPageNum = 1;
	private int shopPageNum = 1;
	private int peoplePageNum = 1;
	private int pageSize = 10;
	/**
	 * Sent unchanged as the radius parameter of all three nearby queries.
	 */
	private String radius = "500000";
	/**
	 * Backing lists shared with the adapters. Item clicks index into them by position, so they
	 * must hold the same objects the adapters show.
	 */
	private List<Topics> topicsList;
	private List<Shop> shopList;
	private List<User> userList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		// Views must exist before the requests start, since every callback calls onRefreshComplete
		// on its list view.
		initViews();
		getPageData();
		setListener();
	}
	
	private void getPageData() {
		// With no stored coordinates, none of the three requests is sent and no adapter is set. A
		// later pull refresh calls the fetch methods directly, so it does not pass through this
		// check.
		if ("".equals(MyApplication.longitude)||"".equals(MyApplication.latitude)) {
			Util.showToast(ctx, "位置获取失败，请重新获取");
			return;
		}
		getTopic();
		getShop();
		getPeople();
	}
	//获取话题数据
	private void getTopic() {
		// Page number, page size, coordinates and radius all travel as query parameters of a GET
		// request.
		String url = "http://api.server.example:8089/topicApp/getNearbyTopic" + "?pageNum=" + topicPageNum + "&pageSize=" + pageSize + 
				"&muLongitud=" + MyApplication.longitude + "&muLatitude=" + MyApplication.latitude + "&radius=" + radius;
		HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The refresh indicator and progress are cleared before parsing, so they end even
				// when the response yields no records.
				topicListView.onRefreshComplete();
				dismissLoadProgress();
				List<Topics> pageTemp = null;
				Topics topics = JSON.parseObject(responseInfo.result, Topics.class);
				if (topics != null) {
					if (topics.getPageBean()!=null) {
						pageTemp = topics.getPageBean().getRecordList();
					}
					// On page 1, or when no adapter exists yet, the list is replaced and a fresh
					// adapter is set. A null record list leaves the previous adapter and data in
					// place.
					if (topicPageNum == 1 || topicAdapter == null) {
						if (pageTemp != null) {
							topicsList = pageTemp;
							topicAdapter = new CommonAdapter<Topics>(ctx, topicsList, R.layout.adapter_listview_forum_forum) {
								@Override
								public void convert(final ViewHolder holder, final Topics topics) {
									holder.getView(R.id.imageView_left).setVisibility(View.GONE);
									holder.setText(R.id.textView_title, topics.getTitle());
									holder.setText(R.id.textView_sacn, topics.getBrowseCount());
									holder.setText(R.id.textView_yes, topics.getPraiseCount());
									holder.setText(R.id.textView_name, topics.getFormUser().getNikeName());
									holder.setText(R.id.textView_time,"/" + AndroidUtil.getTime(topics.getDateTime()));
								}
							};
							topicListView.setAdapter(topicAdapter);
						}
					} else if (topicPageNum > 1) {
						if (pageTemp != null && pageTemp.size() > 0) {
							topicsList.addAll(pageTemp);
							topicAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				topicListView.onRefreshComplete();
				dismissLoadProgress();
				Util.showToast(ctx, "网络连接错误");
			}
		});
	}
	//获取商家数据
	private void getShop() {
		String url = "http://api.server.example:8089/shopApp/getNearbyShop" + "?pageNum=" + shopPageNum + "&pageSize=" + pageSize + 
				"&lng=" + MyApplication.longitude + "&lat=" + MyApplication.latitude + "&radius=" + radius;
		HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				shopListView.onRefreshComplete();
				dismissLoadProgress();
				// Unlike the topic response, the shop body's pageBean field is taken out as a
				// string and parsed on its own into Shop, whose record list holds the rows.
				String strPageBean = JSON.parseObject(responseInfo.result).getString("pageBean");
				Shop shop = JSON.parseObject(strPageBean, Shop.class);
				if (shop != null) {
					List<Shop> pageTemp = shop.getRecordList();
					if (shopPageNum == 1 || shopAdapter == null) {
						if (pageTemp != null) {
							shopList = pageTemp;
							shopAdapter = new CommonAdapter<Shop>(ctx, shopList, R.layout.adapter_listview_find_item_1) {
								@Override
								public void convert(final ViewHolder holder, final Shop shop) {
									holder.setText(R.id.textView_name, shop.getName());
									holder.setText(R.id.textView_address, shop.getAddress());
									holder.setText(R.id.textView_grade, shop.getGrade()+ "分");
									holder.setText(R.id.textView_distance, shop.getDistance()+ "m");
									((RatingBar) holder.getView(R.id.ratingBar)).setRating(Float.valueOf(shop.getGrade()));
									// The logo is a relative path joined to the server base; an
									// empty logo leaves whatever image the recycled row already
									// shows.
									if (!shop.getLogo().isEmpty()) {
										ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView), "http://api.server.example:8089/" + shop.getLogo(), null);
									}
								}
							};
							shopListView.setAdapter(shopAdapter);
						}
					} else if (shopPageNum > 1) {
						if (pageTemp != null && pageTemp.size() > 0) {
							shopList.addAll(pageTemp);
							shopAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				shopListView.onRefreshComplete();
				dismissLoadProgress();
				Util.showToast(ctx, "网络连接错误");
			}
		});
	}

	// 获取用户数据
	private void getPeople() {
		// Unlike the other two queries, the people query also sends tokenContent from the base
		// activity.
		String url = "http://api.server.example:8089/userApp/getNearbyPerson" + "?tokenContent=" + tokenContent + "&pageNum="
				+ peoplePageNum + "&pageSize=" + pageSize + "&lon=" + MyApplication.longitude + "&lat="
				+ MyApplication.latitude + "&radius=" + radius;
		HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				peopleListView.onRefreshComplete();
				dismissLoadProgress();
				String strPageBean = JSON.parseObject(responseInfo.result).getString("pageBean");
				User user = JSON.parseObject(strPageBean, User.class);
				if (user != null) {
					List<User> pageTemp = user.getRecordList();
					if (peoplePageNum == 1 || peopleAdapter == null) {
						if (pageTemp != null) {
							userList = pageTemp;
							peopleAdapter = new CommonAdapter<User>(ctx, userList, R.layout.adapter_listview_nearby) {
								@Override
								public void convert(final ViewHolder holder, final User user) {
									final TextView tvAttention = holder.getView(R.id.textView_add);
									// The holder's flag holds this row's follow state, and an
									// attention value of "2" counts as followed, the same value
									// written back after a toggle.
									holder.setmBool("2".equals(user.getAttention()));
									// A handler is created on each bind so a reply updates this
									// row's own holder, text view and user object.
									final Handler handler = new Handler() {
										@Override
										public void handleMessage(Message msg) {
											String strObj = msg.obj.toString();
											switch (msg.what) {
											// 1067 is the code passed with both the follow and the
											// unfollow request below, so only their replies are
											// handled here.
											case 1067:
												tvAttention.setEnabled(true);
												if (strObj.contains("message")) {
													String message = JSON.parseObject(strObj).getString("message");
													// A message of "2" flips the stored state, and any
													// other message keeps it. For example, followed
													// (true) plus "2" gives false, and not followed plus
													// "2" gives true.
													if (holder.ismBool()) {
														holder.setmBool(!"2".equals(message));
													} else {
														holder.setmBool("2".equals(message));
													}
													// Writing back to the user keeps the new state when
													// the row is rebound after scrolling, because the
													// holder flag is reset from the user on every bind.
													user.setAttention(holder.ismBool() ? "2" : "1");
													setAttentionStatus(holder.ismBool(), tvAttention);
												}
												break;
											}
										}
									};
									setAttentionStatus(holder.ismBool(), tvAttention);
									tvAttention.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											// Disabled until a reply arrives, which blocks a
											// second request for the same row. The handler
											// re-enables it only for replies carrying code 1067.
											tvAttention.setEnabled(false);
											if (holder.ismBool()) {
												HttpRequestUtils.cancelUser(tokenContent, user.getId(), handler, 1067, ctx);
											} else {
												HttpRequestUtils.attentionUser(tokenContent, user.getId(), handler, 1067, ctx);
											}
										}
									});
									holder.setText(R.id.textView_name, user.getNikeName());
									holder.setText(R.id.textView_else, user.getSex());
									holder.setText(R.id.textView_sign, "" + user.getSign());
									holder.setText(R.id.textView_distance, user.getDistance() + "m");
									if (!user.getPic().isEmpty()) {
										ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView), "http://api.server.example:8089/" + user.getPic(), null);
									}
								}
							};
							peopleListView.setAdapter(peopleAdapter);
						}
					} else if (peoplePageNum > 1) {
						if (pageTemp != null && pageTemp.size() > 0) {
							userList.addAll(pageTemp);
							peopleAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				peopleListView.onRefreshComplete();
				dismissLoadProgress();
				Util.showToast(ctx, "网络连接错误");
			}
		});
	}
	
	/**
	 * Followed shows grey text and no icon. Not followed shows red text with the add icon on the
	 * left, sized to its minimum bounds because setCompoundDrawables draws nothing without bounds.
	 */
	private void setAttentionStatus(boolean attended, TextView tv) {
		if (attended) {
			tv.setText("已关注");
			tv.setTextColor(getResources().getColor(R.color.text_color_light_grey));
			tv.setCompoundDrawables(null, null, null, null);
		} else {
			tv.setText("关注");
			tv.setTextColor(getResources().getColor(R.color.red));
			Drawable drawable = getResources().getDrawable(R.drawable.cart_add);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			tv.setCompoundDrawables(drawable, null, null, null);
		}
	}
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		
		// The three list views are created in code, not inflated, and are stored in lvViews in
		// pager order: topics, shops, people.
		topicListView = new PullToRefreshListView(this);
		shopListView = new PullToRefreshListView(this);
		peopleListView = new PullToRefreshListView(this);
		
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
		topicListView.setMode(PullToRefreshBase.Mode.BOTH);
		shopListView.setMode(PullToRefreshBase.Mode.BOTH);
		peopleListView.setMode(PullToRefreshBase.Mode.BOTH);
		topicListView.setScrollingWhileRefreshingEnabled(true);
		shopListView.setScrollingWhileRefreshingEnabled(true);
		peopleListView.setScrollingWhileRefreshingEnabled(true);
		
		lvViews = new ArrayList<View>();
		lvViews.add(topicListView);
		lvViews.add(shopListView);
		lvViews.add(peopleListView);
		
		btnArray[0] = (Button) findViewById(R.id.button0);
		btnArray[1] = (Button) findViewById(R.id.button1);
		btnArray[2] = (Button) findViewById(R.id.button2);
		btnArray[currentBtnIndex].setSelected(true);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyPagerAdapter());
	}
	
	private void setListener() {
		ibBack.setOnClickListener(this);
		for (Button button : btnArray) {
			button.setOnClickListener(this);
		}
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// One listener class serves all three lists and tells them apart by identity.
		topicListView.setOnRefreshListener(new MyOnRefreshListener2());
		shopListView.setOnRefreshListener(new MyOnRefreshListener2());
		peopleListView.setOnRefreshListener(new MyOnRefreshListener2());
		
		topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Pull-to-refresh list positions count a header row before the data, so the first
				// data row arrives as position 1, hence the minus one.
				Topics topics = topicsList.get(position - 1);
				Intent intent = new Intent(ctx,PostDetailActivity.class);
				intent.putExtra("nid", topics.getId());
				startActivity(intent);
			}
		});
		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, GoodsShopActivity.class);
				// The intent carries shopid only when the shop has one.
				String shopid = shopList.get(position - 1).getId();
				if (shopid != null) {
					intent.putExtra("shopid", shopid);
				}
				startActivity(intent);
			}
		});
		peopleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, CarCardActivity.class);
				intent.putExtra("from", "carfriend");
				intent.putExtra("userId", userList.get(position-1).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Back finishes the activity and returns before the pager code runs. Any other id leaves
		// selectedBtnIndex at its last value and reselects that page.
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			return;
		case R.id.button1:
			selectedBtnIndex = 1;
			break;
		case R.id.button0:
			selectedBtnIndex = 0;
			break;
		case R.id.button2:
			selectedBtnIndex = 2;
			break;
		}
		// If the page listener runs during setCurrentItem, it performs the same highlight swap
		// first. The lines below then still end with only the selected button marked.
		viewPager.setCurrentItem(selectedBtnIndex);
		btnArray[currentBtnIndex].setSelected(false);
		btnArray[selectedBtnIndex].setSelected(true);
		currentBtnIndex = selectedBtnIndex;
	}

	/**
	 * Pages are the three stored list views. instantiateItem adds the stored view and returns it
	 * as its key, which is why isViewFromObject compares by identity and destroyItem only detaches
	 * the view so it can be added again.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return lvViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(lvViews.get(position));
			return lvViews.get(position);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the buttons in step when the user swipes. A position outside 0 to 2 leaves the
			// previous selection index in place.
			switch (position) {
			case 0:
				selectedBtnIndex = 0;
				break;
			case 1:
				selectedBtnIndex = 1;
				break;
			case 2:
				selectedBtnIndex = 2;
				break;
			}
			btnArray[currentBtnIndex].setSelected(false);
			btnArray[selectedBtnIndex].setSelected(true);
			currentBtnIndex = selectedBtnIndex;
		}
	}
	
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down reloads only the list that was pulled, resetting its counter so its
			// callback replaces the data and rebuilds the adapter.
			if (refreshView == topicListView) {
				topicPageNum = 1;
				getTopic();
			} else if (refreshView == shopListView) {
				shopPageNum = 1;
				getShop();
			} else if (refreshView == peopleListView) {
				peoplePageNum = 1;
				getPeople();
			}
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Pull-up advances only the pulled list's counter, so its callback appends the next
			// page to the existing data.
			if (refreshView == topicListView) {
				topicPageNum++;
				getTopic();
			} else if (refreshView == shopListView) {
				shopPageNum++;
				getShop();
			} else if (refreshView == peopleListView) {
				peoplePageNum++;
				getPeople();
			}
		}
	}
}

/*
 * Shows news in six tabs, each a pull-to-refresh list held as a page of a ViewPager and chosen
 * either by a row of buttons or by swiping. onCreate builds the views and then asks for the
 * category list, and only when that list arrives are the first pages of all six tabs requested,
 * because getNewsData looks up each tab's category id in categorysList. Per-tab state sits in
 * parallel arrays indexed 0 to 5 (lists, page numbers, adapters), and that index is also the
 * button index, the pager position and the index into lvViews. Pull-down resets the selected tab
 * to page 1 and pull-up advances its page counter; the response callback then either replaces the
 * tab's list or appends to it.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.InfoDetailActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.Categorys;
import com.briralin.carspiner.bean.Img;
import com.briralin.carspiner.bean.News;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条activity
 */
public class HeadLinesActivity extends BaseActivity implements OnClickListener {
	/**
	 * Button i selects pager page i, which shows lvViews.get(i).
	 */
	private Button[] btnArray = new Button[6];
	private ImageButton ibBack;
	private ViewPager viewPager;
	private ArrayList<PullToRefreshListView> lvViews;
	private PullToRefreshListView v1, v2, v3, v4, v5,v6;
	/**
	 * currentBtnIndex is the button now highlighted; selectedBtnIndex is the tab picked by the
	 * latest click or swipe, and it is also the tab that pull-to-refresh and item clicks act on.
	 */
	private int currentBtnIndex = 0, selectedBtnIndex;
	/**
	 * Only used in the category request query; nothing in this class changes it from 1.
	 */
	private int page = 1;
	private List<News>[] newsArry = new List[6];//每个listview的数据集
	/**
	 * Pull-up raises a tab's entry before the request, and onFailure lowers it back, so it names
	 * the last page asked for.
	 */
	private int[] pageNum = { 1, 1, 1, 1, 1, 1 };//下拉刷新的页数
	private CommonAdapter[] mAdapter = new CommonAdapter[6];
	/**
	 * Titles are compared by exact string equality with category names from the server; title i
	 * picks the category id of tab i.
	 */
	private String[] menuTitleArry = { "综合", "新车", "二手", "用车", "汽车评估" ,
			"汽车保养"};//菜单标题，用于匹配接口返回的栏目名称
	private List<Categorys> categorysList;//接口获取的所有菜单
	/**
	 * Screen width in pixels, read once in onCreate and used to scale the height of single-image
	 * rows.
	 */
	private int width;//屏幕与图片匹配用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_lines);
		((TextView)findViewById(R.id.textview_title)).setText("头条");
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		initViews();
		// getCategory must come before any getNewsData, since getNewsData walks categorysList,
		// which is only filled by the category response.
		getCategory();
		setListener();
	}

	/**
	 * 获取新闻栏目分类，成功后加载每个菜单的新闻数据
	 */
	private void getCategory() {
		String url = "http://news-host.example:8089/newsApp/listNewsCategory"+"?cp="+page;
		HttpXutils.httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject = JSON.parseObject(responseInfo.result);
				// jsonCategorys holds a JSON array, which Gson turns into a typed list through the
				// TypeToken.
				String strCategorys = jsonObject.getString("jsonCategorys");
				 categorysList = new Gson().fromJson(strCategorys,
						new TypeToken<List<Categorys>>() {
						}.getType());
				// The six requests run at once; each callback touches only its own index i, so the
				// order in which they return does not matter.
				getNewsData(0);
				getNewsData(1);
				getNewsData(2);
				getNewsData(3);
				getNewsData(4);
				 getNewsData(5);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On failure categorysList stays unset and no tab data is requested.
				Util.showToast(ctx, "网络连接错误");
			}
		});
	}

	/**
	 * 获取每个菜单对应的新闻数据
	 * 
	 * @param i
	 *            数据的下标
	 */
	private void getNewsData(final int i) {
		String menuTitle = menuTitleArry[i];
		String ncId = "";
		// 得到当前栏目名称对应的id
		for (Categorys c : categorysList) {
			if (menuTitle.equals(c.getNewsCategoryName())) {
				ncId = c.getNewsCategoryId();
			}
		}
		String url;
		// Tab 0 sends no category filter; the other tabs add their ncId, e.g. pageNum[2] = 3 asks
		// for cp=3 with tab 2's id.
		if (i == 0) {
			url = "http://news-host.example:8089//newsApp/listNews"+"?cp="+pageNum[i];
		} else {
			url = "http://news-host.example:8089//newsApp/listNews"+"?cp="+pageNum[i]+"&ncId="+ncId;
		}
		HttpXutils.httpUtils.send(HttpMethod.GET, url,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The list's refresh spinner and the progress dialog are closed before parsing, so
				// they close even when the page brings no items.
				lvViews.get(i).onRefreshComplete();
				dismissLoadProgress();
				JSONObject jsonObject = JSON.parseObject(responseInfo.result);
				// The jsonPageBean object is read as a News, whose record list holds the items of
				// the page.
				String strPageBean = jsonObject
						.getString("jsonPageBean");
				News news = new Gson().fromJson(strPageBean,
						News.class);
				if (news != null) {
					List<News> pageTemp = news.getRecordList();
					// Page 1, or a later page while the tab has no list yet (its first page failed
					// or was empty), replaces the tab's list and builds a new adapter; an empty
					// page 1 leaves the previous list and adapter on screen.
					if (pageNum[i] == 1 || mAdapter[i] == null) {
						if (pageTemp != null && pageTemp.size() > 0) {
							newsArry[i] = pageTemp;
							
							// A fresh adapter is built on newsArry[i]; later pages are added to
							// newsArry[i] and announced through notifyDataSetChanged on this
							// adapter.
							mAdapter[i] = new CommonAdapter<News>(
									ctx, newsArry[i],
									R.layout.adapter_listview_forum_forum_three_img) {
								public void convert(ViewHolder holder,
										News news) {
									holder.setText(
											R.id.textView_title,
											news.getNewsTitle());
									holder.setText(
											R.id.textView_sacn,
											news.getNewsBrowseCount());
									holder.setText(
											R.id.textView_yes,
											news.getNewsPraiseCount());
									// The name field is hidden in every row of this screen.
									holder.getView(
											R.id.textView_name)
											.setVisibility(
													View.GONE);
									holder.setText(
											R.id.textView_time,
											news.getNewsSubmitDate());
									ImageView imageView1 = holder
											.getView(R.id.imageView1);
									ImageView imageView2 = holder
											.getView(R.id.imageView2);
									ImageView imageView3 = holder
											.getView(R.id.imageView3);
									List<Img> newsImg = news
											.getNewsImgs();
									// Rows with images hide the outline text; rows without images
									// hide all three image views and show the outline instead.
									if (newsImg != null
											&& newsImg.size() > 0) {
										// A recycled row may come from a row that hid some of these.
										imageView1.setVisibility(View.VISIBLE);
										imageView2.setVisibility(View.VISIBLE);
										imageView3.setVisibility(View.VISIBLE);
										holder.getView(R.id.textView_content).setVisibility(View.GONE);
										// 判断是否有图
										if (newsImg.size() == 1) {
											// One image is loaded through BitmapUtils with a
											// callback, so the view's height can be fitted to the
											// picture before the bitmap is shown.
											String url = "http://news-host.example:8089/"
													+ newsImg
															.get(0)
															.getNewsImgPic();
											BitmapUtils utils = new BitmapUtils(
													ctx);
											utils.display(imageView1,url,new BitmapLoadCallBack<ImageView>() {

														@Override
														public void onLoadCompleted(
																ImageView container,
																String uri,
																Bitmap bitmap,
																BitmapDisplayConfig config,
																BitmapLoadFrom from) {
															int bwidth=bitmap.getWidth();
															int bHeight=bitmap.getHeight();
															// 调整图片宽高
															int height=(width*bHeight)/bwidth;
															LayoutParams params=container.getLayoutParams();
															params.height=height;
															// The changed params are set back on the view so the
															// new height takes effect.
															container.setLayoutParams(params);
															
															container.setImageBitmap(bitmap);		
														}

														@Override
														public void onLoadFailed(
																ImageView container,
																String uri,
																Drawable drawable) {
															// A failed load shows the placeholder drawable
															// instead.
															container.setImageDrawable(ctx.getResources().getDrawable(R.drawable.addpic_img));
														}
											});
											
											
											// A single image uses only the first view.
											imageView2
													.setVisibility(View.GONE);
											imageView3
													.setVisibility(View.GONE);
										} else if (newsImg
												.size() == 2) {
											// Two images fill the first two views; these go
											// through ImageUtils, so their heights are not fitted.
											ImageUtils.loadNetWorkImage(
													imageView1,
													"http://news-host.example:8089/"
															+ newsImg
																	.get(0)
																	.getNewsImgPic(),
													null);
											ImageUtils.loadNetWorkImage(
													imageView2,
													"http://news-host.example:8089/"
															+ newsImg
																	.get(1)
																	.getNewsImgPic(),
													null);
											imageView3
													.setVisibility(View.GONE);
										} else {
											// Three or more images fill all three views; images
											// past the third are not shown.
											ImageUtils.loadNetWorkImage(
													imageView1,
													"http://news-host.example:8089/"
															+ newsImg
																	.get(0)
																	.getNewsImgPic(),
													null);
											ImageUtils.loadNetWorkImage(
													imageView2,
													"http://news-host.example:8089/"
															+ newsImg
																	.get(1)
																	.getNewsImgPic(),
													null);
											ImageUtils.loadNetWorkImage(
													imageView3,
													"http://news-host.example:8089/"
															+ newsImg
																	.get(2)
																	.getNewsImgPic(),
													null);
										}
									} else {
										imageView1.setVisibility(View.GONE);
										imageView2.setVisibility(View.GONE);
										imageView3.setVisibility(View.GONE);
										TextView textView=holder.getView(R.id.textView_content);
										textView.setVisibility(View.VISIBLE);
										textView.setText(""+news.getNewsOutline());
									}
								}
							};
							// Setting the adapter replaces whatever adapter the list had before.
							lvViews.get(i).setAdapter(mAdapter[i]);
						}
					} else if (pageNum[i] > 1) {
						if (pageTemp != null && pageTemp.size() > 0) {
							// Reached only while mAdapter[i] is set, which happens only after
							// newsArry[i] was assigned, so the list exists to append to.
							newsArry[i].addAll(pageTemp);
							mAdapter[i].notifyDataSetChanged();
						}
					}
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// The spinner is stopped on failure too, so the list can be pulled again.
				lvViews.get(i).onRefreshComplete();
				dismissLoadProgress();
				// A failed later page is asked for again on the next pull-up.
				if (pageNum[i] > 1) {
					pageNum[i]--;
				}
				Util.showToast(ctx, "网络连接错误");
			}
		});
	}

	/**
	 * 初始化所有控件
	 */
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		btnArray[0] = (Button) findViewById(R.id.button0);
		btnArray[1] = (Button) findViewById(R.id.button1);
		btnArray[2] = (Button) findViewById(R.id.button2);
		btnArray[3] = (Button) findViewById(R.id.button3);
		btnArray[4] = (Button) findViewById(R.id.button4);
		btnArray[5] = (Button) findViewById(R.id.button5);
		// Button 0 starts highlighted to match pager page 0 and currentBtnIndex 0.
		btnArray[currentBtnIndex].setSelected(true);
		initListViews();//初始化切换页面
	}
	/**
	 * 初始化加载viewPager
	 */
	private void initListViews() {
		v1 = new PullToRefreshListView(this);
		v2 = new PullToRefreshListView(this);
		v3 = new PullToRefreshListView(this);
		v4 = new PullToRefreshListView(this);
		v5 = new PullToRefreshListView(this);
		v6 = new PullToRefreshListView(this);
		// BOTH lets pull-down reload page 1 and pull-up load the next page.
		v1.setMode(Mode.BOTH);
		v2.setMode(Mode.BOTH);
		v3.setMode(Mode.BOTH);
		v4.setMode(Mode.BOTH);
		v5.setMode(Mode.BOTH);
		v6.setMode(Mode.BOTH);
		// The list stays scrollable while a refresh is running.
		v1.setScrollingWhileRefreshingEnabled(true);
		v2.setScrollingWhileRefreshingEnabled(true);
		v3.setScrollingWhileRefreshingEnabled(true);
		v4.setScrollingWhileRefreshingEnabled(true);
		v5.setScrollingWhileRefreshingEnabled(true);
		v6.setScrollingWhileRefreshingEnabled(true);
		lvViews = new ArrayList<PullToRefreshListView>();
		// The order of adding sets the page index: v1 is tab 0, v6 is tab 5.
		lvViews.add(v1);
		lvViews.add(v2);
		lvViews.add(v3);
		lvViews.add(v4);
		lvViews.add(v5);
		lvViews.add(v6);
		MyPagerAdapter adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
	}

	/**
	 * 滑动页适配器
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {// 获取item的数目
			return lvViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The same list view is removed here and added back in instantiateItem, so pages are
			// never rebuilt and keep their adapters.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(lvViews.get(position));
			return lvViews.get(position);
		}
	}

	/**
	 * 设置全局按钮点击监听器
	 */
	private void setListener() {
		ibBack.setOnClickListener(this);
		for (Button button : btnArray) {
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Maps the button's id to its tab index; an unknown id keeps the previous
					// index.
					switch (v.getId()) {
					case R.id.button1:
						selectedBtnIndex = 1;
						break;
					case R.id.button0:
						selectedBtnIndex = 0;
						break;
					case R.id.button2:
						selectedBtnIndex = 2;
						break;
					case R.id.button3:
						selectedBtnIndex = 3;
						break;
					case R.id.button4:
						selectedBtnIndex = 4;
						break;
					case R.id.button5:
						selectedBtnIndex = 5;
						break;
					default:
						break;
					}
					// Changing the page can also fire onPageSelected, which repeats the same
					// highlighting with the same index.
					viewPager.setCurrentItem(selectedBtnIndex);
					// Clearing the old button first means that clicking the already selected
					// button still leaves it highlighted.
					btnArray[currentBtnIndex].setSelected(false);
					btnArray[selectedBtnIndex].setSelected(true);
					currentBtnIndex = selectedBtnIndex;
					
				}
			});
		}
		// Each of the six listeners reads selectedBtnIndex instead of a fixed index, so a refresh
		// acts on the tab now selected.
		for (PullToRefreshListView lView : lvViews) {
			lView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
				
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Page 1 makes the callback replace the tab's list instead of appending.
					pageNum[selectedBtnIndex] = 1;
					getNewsData(selectedBtnIndex);
				}
				
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// The counter is raised before the request; onFailure lowers it if the page
					// fails.
					pageNum[selectedBtnIndex]++;
					getNewsData(selectedBtnIndex);
				}
			});
			lView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent=new Intent(ctx, InfoDetailActivity.class);
					// Position is reduced by one, so position 1 reads element 0 of the selected
					// tab's list.
					intent.putExtra("nid",newsArry[selectedBtnIndex].get(position-1).getNewsId());
					intent.putExtra("from","1");
					startActivity(intent);
				}
			});
		}
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Page position maps to the same index as the buttons; any other position keeps
				// the previous index.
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
				case 3:
					selectedBtnIndex = 3;
					break;
				case 4:
					selectedBtnIndex = 4;
					break;
				case 5:
					selectedBtnIndex = 5;
					break;
				default:
					break;
				}
				btnArray[currentBtnIndex].setSelected(false);
				btnArray[selectedBtnIndex].setSelected(true);
				currentBtnIndex = selectedBtnIndex;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Only the back button is handled here; the tab buttons have their own listeners.
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		default:
			break;
		}
	}
}

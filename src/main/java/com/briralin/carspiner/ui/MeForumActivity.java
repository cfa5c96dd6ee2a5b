/*
 * Shows three paged lists of the user's forum topics (posted, replied, collected), one
 * pull-to-refresh list per ViewPager page, with three buttons as tabs. Each list has its own page
 * counter, data list and adapter, and its own GET request that sends tokenContent and the counter
 * as cp. A pull-down resets the counter to 1 and rebuilds that list. A pull-up raises the counter
 * and appends the next page. The pager's page-change callback and the button clicks both update
 * which of the three tab buttons is highlighted.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.Topics;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class MeForumActivity extends BaseActivity implements OnClickListener {
	private ImageButton ibBack; 
	/**
	 * Tab buttons, indexed the same as the pager pages: 0 posted, 1 replied, 2 collected.
	 */
	private Button[] btnArray = new Button[3]; 
	private int selectedBtnIndex; //选中按钮下标
	/**
	 * Index of the button that is highlighted now, so the next tab change can clear it before
	 * highlighting the new one.
	 */
	private int currentBtnIndex = 0; //当前按钮下标
	private ViewPager viewPager;
	/**
	 * Holds the three list views in page order; MyPagerAdapter reads this list directly, so it
	 * must be filled before the adapter is set in initViews.
	 */
	private ArrayList<View> lvViews;
	private PullToRefreshListView v1,v2,v3;
	
	
	/**
	 * Page counters start at 1; 1 means the next response replaces the list, and anything above 1
	 * means it is appended.
	 */
	private int pageNum1 = 1; //我发布的
	private int pageNum2 = 1; //我回复的
	private int pageNum3 = 1; //我收藏的
	
	/**
	 * These lists are the adapters' backing data and are also what the item-click handlers index
	 * into, so each one must stay in step with its adapter.
	 */
	private List<Topics> topicsList;
	private List<Topics> topicsBackList;
	private List<Topics> topicCollectList;
	private CommonAdapter mAdapter1,mAdapter2,mAdapter3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_forum);
		
		// The lists are built in code rather than found in the layout; MyPagerAdapter adds them to
		// the pager when it creates each page.
		v1 = new PullToRefreshListView(MeForumActivity.this);
		v2 = new PullToRefreshListView(MeForumActivity.this);
		v3 = new PullToRefreshListView(MeForumActivity.this);
		
		// BOTH lets the user pull down to reload page 1 and pull up to load the next page.
		v1.setMode(Mode.BOTH);
		v2.setMode(Mode.BOTH);
		v3.setMode(Mode.BOTH);
		v1.setScrollingWhileRefreshingEnabled(true);
		v2.setScrollingWhileRefreshingEnabled(true);
		v3.setScrollingWhileRefreshingEnabled(true);
		
		lvViews = new ArrayList<View>();
		lvViews.add(v1);//装入v1 listview
		lvViews.add(v2);
		lvViews.add(v3);
		
		// The order matters: lvViews is filled above before initViews sets the pager adapter, and
		// ibBack and the buttons must exist before setListener registers clicks on them. The three
		// first-page requests run in parallel.
		initViews();
		getMyTopic();
		getMyTopicBack();
		getMyTopicCollect();
		setListener();
		
	}
	private void initViews(){
		ibBack = (ImageButton)findViewById(R.id.imageButton_back);
		btnArray[0] = (Button)findViewById(R.id.button0);
		btnArray[1] = (Button)findViewById(R.id.button1);
		btnArray[2] = (Button)findViewById(R.id.button2);		
		// Highlights button 0 to match the pager's starting page 0.
		btnArray[currentBtnIndex].setSelected(true);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyPagerAdapter());		
	}
	
	private void getMyTopic(){
		
		String url = "http://server.example:8089/myTopicApp/myTopic?tokenContent=" + tokenContent + "&cp=" + pageNum1;
		// The page-1-or-append logic here is repeated for the other two tabs.
		HttpXutils.httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Ends the pull animation before parsing, so it also stops when the body holds no
				// usable page.
				v1.onRefreshComplete();
				dismissLoadProgress();
				
				JSONObject jso = JSON.parseObject(responseInfo.result);
				// The page is a JSON string under jsonTopics. If the key is missing, Gson gets
				// null and returns null, so nothing changes.
				String strPageBean = jso.getString("jsonTopics");
				Topics topics = new Gson().fromJson(strPageBean, Topics.class);
				if(topics!=null){
					List<Topics> pageTemp = topics.getRecordList();
					// A null adapter also forces a full rebuild. Example: the first load fails,
					// then a pull-up sets pageNum1 to 2; the page-2 response is used to create the
					// list instead of being appended to a list that does not exist.
					if(pageNum1==1||mAdapter1==null){
						if(pageTemp!=null){
							topicsList = pageTemp;
							// Posted topics hide the left image and the author name and show the
							// topic's own title, counts and time.
							mAdapter1 = new CommonAdapter<Topics>(ctx, topicsList, R.layout.adapter_listview_forum_forum) {
								@Override
								public void convert(ViewHolder holder, Topics topics) {
									holder.getView(R.id.imageView_left).setVisibility(View.GONE);
									holder.setText(R.id.textView_title, topics.getTitle());
									holder.setText(R.id.textView_sacn, topics.getBrowseCount());
									holder.setText(R.id.textView_yes, topics.getPraiseCount());
									holder.getView(R.id.textView_name).setVisibility(View.GONE);
									holder.setText(R.id.textView_time, ""+AndroidUtil.getTime(topics.getDateTime()));	
								}
							};
							v1.setAdapter(mAdapter1);
						}
					}else if(pageNum1>1){
						// An empty or missing page leaves the list as it is.
						if(pageTemp!=null&&pageTemp.size()>0){
							topicsList.addAll(pageTemp);
							mAdapter1.notifyDataSetChanged();
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				v1.onRefreshComplete();
				dismissLoadProgress();
				// A failure keeps the current items. After a pull-up, pageNum1 stays raised.
				Util.showToast(ctx, "网络连接错误");
			}
		});
		
	}
	private void getMyTopicBack(){
		
		String url = "http://server.example:8089/myTopicApp/myTopicBack?tokenContent=" + tokenContent + "&cp=" + pageNum2;
		HttpXutils.httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				v2.onRefreshComplete();
				dismissLoadProgress();
				
				JSONObject jso = JSON.parseObject(responseInfo.result);
				// Replies come under jsonTopicBack. Each record is a reply whose getTopic() gives
				// the topic it belongs to.
				String strPageBean = jso.getString("jsonTopicBack");
				Topics topics = new Gson().fromJson(strPageBean, Topics.class);
				if(topics!=null){
					List<Topics> pageTemp = topics.getRecordList();
					if(pageNum2==1||mAdapter2==null){
						if(pageTemp!=null){
							topicsBackList = pageTemp;
							mAdapter2 = new CommonAdapter<Topics>(ctx, topicsBackList, R.layout.adapter_listview_forum_forum) {
								@Override
								public void convert(ViewHolder holder, Topics topics) {
									holder.getView(R.id.imageView_left).setVisibility(View.GONE);
									// Only this tab shows textView_back, which holds the user's
									// own reply text.
									holder.getView(R.id.textView_back).setVisibility(View.VISIBLE);
									holder.setText(R.id.textView_title, topics.getTopic().getTitle());
									holder.setText(R.id.textView_back, "我的回复："+topics.getContent());
									holder.setText(R.id.textView_sacn, topics.getTopic().getBrowseCount());
									holder.setText(R.id.textView_yes, topics.getTopic().getPraiseCount());
									// The author name is set only when the topic has a user;
									// otherwise the view keeps whatever text the layout or a
									// reused row left there.
									if(topics.getTopic().getFormUser()!=null)
									holder.setText(R.id.textView_name, topics.getTopic().getFormUser().getNikeName());
									// The time is the reply's own date, not the topic's date.
									holder.setText(R.id.textView_time, "/"+AndroidUtil.getTime(topics.getDateTime()));	
								}
							};
							v2.setAdapter(mAdapter2);
						}
					}else if(pageNum2>1){
						if(pageTemp!=null&&pageTemp.size()>0){
							topicsBackList.addAll(pageTemp);
							mAdapter2.notifyDataSetChanged();
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				v2.onRefreshComplete();
				dismissLoadProgress();
				Util.showToast(ctx, "网络连接错误");
			}
		});
		
	}
	private void getMyTopicCollect(){
		
		String url = "http://server.example:8089/myTopicApp/myTopicCollect?tokenContent=" + tokenContent+ "&cp=" + pageNum3;
		HttpXutils.httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				v3.onRefreshComplete();
				dismissLoadProgress();
				
				JSONObject jso = JSON.parseObject(responseInfo.result);
				// Collected items are wrappers too, read under jsonTopicCollect.
				String strPageBean = jso.getString("jsonTopicCollect");
				Topics topics = new Gson().fromJson(strPageBean, Topics.class);
				if(topics!=null){
					List<Topics> pageTemp = topics.getRecordList();
					if(pageNum3==1||mAdapter3==null){
						if(pageTemp!=null){
							topicCollectList = pageTemp;
							mAdapter3 = new CommonAdapter<Topics>(ctx, topicCollectList, R.layout.adapter_listview_forum_forum) {
								@Override
								public void convert(ViewHolder holder, Topics topics) {
									holder.getView(R.id.imageView_left).setVisibility(View.GONE);
									holder.setText(R.id.textView_title, topics.getTopic().getTitle());
									holder.setText(R.id.textView_sacn, topics.getTopic().getBrowseCount());
									holder.setText(R.id.textView_yes, topics.getTopic().getPraiseCount());
									if(topics.getTopic().getFormUser()!=null)
									holder.setText(R.id.textView_name, topics.getTopic().getFormUser().getNikeName());
									// Unlike the reply tab, the time shown here comes from the
									// collected topic itself.
									holder.setText(R.id.textView_time, "/"+AndroidUtil.getTime(topics.getTopic().getDateTime()));	
								}
							};
							v3.setAdapter(mAdapter3);
						}
					}else if(pageNum3>1){
						if(pageTemp!=null&&pageTemp.size()>0){
							topicCollectList.addAll(pageTemp);
							mAdapter3.notifyDataSetChanged();
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				v3.onRefreshComplete();
				dismissLoadProgress();
				Util.showToast(ctx, "网络连接错误");
			}
		});
		
	}
	
	private void setListener(){
		ibBack.setOnClickListener(this);
		for(Button button:btnArray){
			button.setOnClickListener(this);
		}
		// All three lists share one listener class; it tells the lists apart by comparing the view
		// instance.
		v1.setOnRefreshListener(new MyOnRefreshListener2());
		v2.setOnRefreshListener(new MyOnRefreshListener2());
		v3.setOnRefreshListener(new MyOnRefreshListener2());
		v1.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is shifted by one to skip the leading header row. Tapping the first
				// topic (position 1) opens topicsList.get(0).
				Topics topics = topicsList.get(position-1);
				Intent intent = new Intent(ctx, PostDetailActivity.class);
				intent.putExtra("nid", topics.getId());
				startActivity(intent);
			}
		});
		v2.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Topics topics = topicsBackList.get(position-1);
				Intent intent = new Intent(ctx, PostDetailActivity.class);
				// For replies and collections, the detail page gets the wrapped topic's id, not
				// the record's own id.
				intent.putExtra("nid", topics.getTopic().getId());
				startActivity(intent);
			}
		});
		v3.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Topics topics = topicCollectList.get(position-1);
				Intent intent = new Intent(ctx, PostDetailActivity.class);
				intent.putExtra("nid", topics.getTopic().getId());
				startActivity(intent);
			}
		});
		// Keeps the highlighted button in step when the user swipes between pages.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {	
			
			@Override
			public void onPageSelected(int position) {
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
				default:
					break;
				}
				// The previous highlight is cleared before the new one is set, so exactly one
				// button stays selected.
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
		// The back button returns early so the pager and highlight are left alone. For any other
		// view id, selectedBtnIndex keeps its last value and the tab does not change.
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
		default:
			break;
		}
		// Moves the pager first, then updates the highlight the same way onPageSelected does.
		viewPager.setCurrentItem(selectedBtnIndex);
		btnArray[currentBtnIndex].setSelected(false);
		btnArray[selectedBtnIndex].setSelected(true);
		currentBtnIndex = selectedBtnIndex;
		
	}
	/**
	 * Serves the three prebuilt list views from lvViews instead of inflating pages. The object
	 * returned for a page is the view itself, which is why isViewFromObject compares by identity.
	 */
	class MyPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return lvViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removing only detaches the view; lvViews still holds it, so the same list and its
			// data are added back when the page is created again.
			container.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(lvViews.get(position)); 
			return lvViews.get(position);
		}

	}
	class MyOnRefreshListener2 implements OnRefreshListener2<ListView>{

    	@Override
    	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    		// A pull-down resets that tab's counter to 1, so the response replaces the list and a
    		// new adapter is built.
    		if (refreshView == v1){
    			pageNum1 = 1;
        		getMyTopic();
    		}else if(refreshView==v2){
    			pageNum2 = 1;
        		getMyTopicBack();
    		}else if(refreshView==v3){
    			pageNum3 = 1;
        		getMyTopicCollect();
    		}
    		

    	}

    	@Override
    	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    		if (refreshView == v1) {
    			// A pull-up raises the counter before the request. Example: on page 2, pulling up
    			// asks for cp=3, and a non-empty result is appended to topicsList.
    			pageNum1++;
        		getMyTopic();
    		}else if(refreshView==v2){
    			pageNum2++;
        		getMyTopicBack();
    		}else if(refreshView==v3){
    			pageNum3++;
        		getMyTopicCollect();
    		}
    		
    	}
    }
	
}

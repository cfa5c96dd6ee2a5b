/*
 * Reads a topic category or a vehicle type from the launching intent and fills a pull-to-refresh
 * list through HttpRequestUtils, whose replies come back on the handler under code 1080. pageNum
 * is state shared by the refresh listener and the handler. The listener sets it before each
 * request. The handler uses it to decide whether the parsed page replaces rlData or is appended to
 * it. Clicking a row opens that topic's detail by its id. The popup's entries start the post or
 * ask screens, or a gallery pick whose result is handed to PostActivity.
 */
package com.briralin.carspiner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.adapter.ForumForumReplyListViewAdapter;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.PageBean1;
import com.briralin.carspiner.json.RecordList;
import com.briralin.carspiner.ui.PostActivity;
import com.briralin.carspiner.ui.PostDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Topic list for one vehicle type or topic category. Pulling down reloads page 1 and pulling up
 * appends the next page; the header menu opens a popup over a dimming overlay.
 */
public class CarSeriesActivity extends BaseActivity implements OnClickListener {

	private ImageButton ibBack, ibMenu;
	
	private PullToRefreshListView lv;
	
	private ForumForumReplyListViewAdapter mAdapter;
	
	private List<RecordList> rlData;
	
	private ListPopupWindow popupMenu;
	
	private ImageView ivBackground;
	
	private PageBean1 data;
	/**
	 * Page number of the latest request; the handler reads it again when the reply arrives, so the
	 * reply is treated as page 1 or a later page by this value, not by anything in the reply.
	 */
	private int pageNum = 1;
	
	/**
	 * Vehicle type id from the "vtid" extra; used for requests only when no topic category was
	 * passed.
	 */
	private String vtId;
	/** A topic category's id and name, when the area board opened this screen in place of a series. */
	private String tcId, tcName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_series);
		vtId = getIntent().getStringExtra("vtid");
		tcId = getIntent().getStringExtra("tcid");
		tcName = getIntent().getStringExtra("tcname");
		initViews();
		setListener();
		
		// The first page is requested only when a topic category or a vehicle type id was passed in.
		if(tcId != null || !vtId.isEmpty()){
			listTopics();
		}
	}

	/** Asks for page pageNum of the category's topics when a category was passed, else of the vehicle type's. */
	private void listTopics() {
		if (tcId != null) {
			// pageNum is sent as a decimal string, so page 3 goes out as "3"; the category name
			// travels along with its id.
			HttpRequestUtils.listTopicByTopicCategory(""+pageNum, tcId, tcName, handler, 1080, this);
		} else {
			HttpRequestUtils.listTopicByVehicleType(""+pageNum, vtId,handler, 1080, this);
		}
	}
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		lv=(PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down and pull-up, which the refresh listener turns into a reload of
		// page 1 and a request for the next page.
		lv.setMode(Mode.BOTH);
		ibMenu = (ImageButton) findViewById(R.id.imageButton_menu);
		ivBackground = (ImageView) findViewById(R.id.overlay);
		
		popupMenu = new ListPopupWindow(this);
		popupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popu_menu_background));
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// 屏幕宽度  
		int screenWidth = dm.widthPixels;    
		// The popup takes one third of the screen width, so a 1080 px wide display gives 360 px.
		int layoutWidth = screenWidth/3;   
		popupMenu.setWidth(layoutWidth);
		popupMenu.setHeight(ListPopupWindow.WRAP_CONTENT);
		popupMenu.setAdapter(new popupAdapter());
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		ibMenu.setOnClickListener(this);
		ivBackground.setOnClickListener(this);
		popupMenu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same entries as the forum tab's menu: 0 post, 1 ask, 2 the system gallery.
				Intent intent = new Intent();
				if (position == 0) {
					intent.setClass(ctx, PostActivity.class);
				} else if (position == 1) {
					intent.setClass(ctx, PostAskActivity.class);
				} else {
					intent.setAction(Intent.ACTION_PICK);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				// Only the gallery pick starts for a result, handled in onActivityResult.
				startActivityForResult(intent, position == 2 ? 200 : -1);
				// The overlay is hidden together with the popup so the screen is not left dimmed
				// after a choice.
				ivBackground.setVisibility(View.GONE);
				popupMenu.dismiss();
			}
		});
		
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clicked positions are one ahead of rlData, counting the list's header row, so
				// position 1 maps to rlData.get(0).
				RecordList topics = rlData.get(position - 1);
				Intent intent = new Intent(CarSeriesActivity.this.ctx, PostDetailActivity.class);
				intent.putExtra("nid", topics.getId());
				startActivity(intent);
			}

		});
		
		lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the handler replace rlData instead of appending to it.
				pageNum = 1;
				listTopics();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request so the handler sees the new number and appends;
				// after page 1, a pull-up asks for page 2.
				pageNum++;
				listTopics();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// As the forum tab's menu: the picked picture opens PostActivity, already in its grid.
		if (requestCode == 200 && resultCode != RESULT_CANCELED) {
			startActivity(new Intent(ctx, PostActivity.class).setData(data.getData()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.imageButton_menu:
			popupMenu();
			break;
		case R.id.overlay:
			// Tapping the overlay hides only the overlay; the popup is not dismissed here.
			ivBackground.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	// 弹出菜单
		private void popupMenu() {
			// The menu button toggles the popup, and each branch changes the overlay too, so the
			// two stay in step.
			if (popupMenu.isShowing()) {
				popupMenu.dismiss();
				ivBackground.setVisibility(View.GONE);
			} else {
				// Anchored to the menu button and shifted 10 px down and 100 px right of it.
				popupMenu.setAnchorView(ibMenu);
				popupMenu.setVerticalOffset(10);//调整上下的位置
				popupMenu.setHorizontalOffset(100);//调整left,right左右
				popupMenu.show();
				ivBackground.setVisibility(View.VISIBLE);
			}
		}
		class popupAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				// Fixed at three entries; their positions match the cases in the popup's item
				// click listener.
				return 3;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call; convertView is not reused.
				View itemView = View.inflate(CarSeriesActivity.this, R.layout.adapter_popup_menu, null);
				ImageView img = (ImageView) itemView.findViewById(R.id.imageView);
				TextView txt = (TextView) itemView.findViewById(R.id.textView);
				View line = itemView.findViewById(R.id.line);
				
				int iconRes = 0;
				String title = "";
				switch (position) {
				case 0:
					iconRes = R.drawable.popup_menu_fatie;
					title = "我要发帖";
					break;
				case 1:
					iconRes = R.drawable.popup_menu_tiwen;
					title = "我要提问";
					break;
				case 2:
					iconRes = R.drawable.popup_menu_meitu;
					title = "晒晒美图";
					// The last entry hides its divider line.
					line.setVisibility(View.GONE);
					break;

				default:
					break;
				}
				
				img.setImageDrawable(getResources().getDrawable(iconRes));
				txt.setText(title);
				return itemView;
			}
			
		}
		
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1080:
					// The refresh spinner and the loading progress are ended before parsing,
					// whatever the reply holds.
					lv.onRefreshComplete();
					dismissLoadProgress();
					// A null parse result leaves the list as it was.
					data = new ForumForumDao().getForumForumReply(msg.obj.toString());
					if(data!=null){
						List<RecordList> pageTemp = data.getRecordList();
						// On page 1, a non-null page replaces rlData and a fresh adapter is bound,
						// so earlier pages are dropped.
						if(pageNum == 1){
							if(pageTemp!=null){
								rlData = pageTemp;
								lv.setAdapter(mAdapter=new ForumForumReplyListViewAdapter(CarSeriesActivity.this,rlData));
								lv.setAdapter(mAdapter);
							}
						}else if(pageNum>1) {
								// Later pages are appended in place and the adapter is notified;
								// an empty page adds nothing, while pageNum keeps its incremented
								// value.
								if (pageTemp != null && pageTemp.size() > 0) {
									rlData.addAll(pageTemp);
									mAdapter.notifyDataSetChanged();
								}
						}
					}
					break;

				default:
					break;
				}
			}

		};
}

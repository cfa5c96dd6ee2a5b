/*
 * Shows the user's cars with their violation totals, plus a list of forum topics, and reloads both
 * each time the screen resumes. onResume sends two requests whose replies reach the one handler,
 * told apart by msg.what. The topic reply replaces topics and the topic list's adapter, and the
 * car reply replaces dataMyCars and the car list's adapter. The click listeners index those same
 * fields, so they always read the list the current adapter was built from. Tapping a car opens its
 * violation details; the add-car row or button opens the car entry screen, and each car's update
 * icon opens that screen with the car passed in.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.entity.MyCars;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.PageBean1;
import com.briralin.carspiner.json.RecordList;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ParseUtil;
import com.briralin.carspiner.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章查询首页
 * 
 */
public class PeccancyQueryActivityFirActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView listViewCar;
	private CommonAdapter<MyCars> carAdapter;
	private ListView listViewTopic;
	private ImageButton ibBack;
	private ScrollView scrollView;
	private ImageButton ibAddCar;
	private LinearLayout llAddCar;
	/**
	 * Read once in onCreate and reused by every car request made in onResume.
	 */
	private String tokenContent;
	private PageBean1 topicPage;
	private List<RecordList> topics;
	/**
	 * Replaced as a whole by each car reply rather than changed in place; the row click and the
	 * update icon both index it by position.
	 */
	private List<MyCars> dataMyCars = new ArrayList<MyCars>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peccancy_query_activity_fir);

		tokenContent = Util.readTokenContent(ctx);
		dataTopic = new ArrayList<String>();
		dataTopic.add("亲们，平时开车转弯行驶你减速了吗？");

		initViews();
		setListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on every resume, so coming back from adding or editing a car shows the
		// list as the server now has it.
		HttpRequestUtils.getCarInfo(tokenContent, handler, Constants.GET_CAR_INFO_URL_FLAG, ctx);
		// 获取话题数据
		HttpRequestUtils.listTopicByType("1", handler, Constants.LISTTOPICBYTYPE_URL_FLAG, ctx);
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		ibAddCar = (ImageButton) findViewById(R.id.imageButton_add_car);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.smoothScrollTo(0, 0);
		llAddCar = (LinearLayout) findViewById(R.id.linearLayout_add_car);
		listViewCar = (ListView) findViewById(R.id.listView1);
		listViewTopic = (ListView) findViewById(R.id.listView2);

	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		ibAddCar.setOnClickListener(this);
		llAddCar.setOnClickListener(this);
		listViewCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PeccancyQueryActivityFirActivity.this,
						MyPeccancyActivity.class);

				// The position indexes dataMyCars, which is the same list the car adapter was
				// built from. MyCars must be Serializable or Parcelable for this putExtra to
				// compile.
				MyCars myCarsTemp = dataMyCars.get(position);
				intent.putExtra("myCarsTemp", myCarsTemp);
				startActivity(intent);

			}
		});
		listViewTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// topics is only set when a topic response parses. Until then the topic list has no
				// adapter, so this listener cannot fire.
				RecordList topic = topics.get(position);

				Intent intent = new Intent(ctx, PostDetailActivity.class);
				// Only the topic id is passed on, under the key nid.
				intent.putExtra("nid", topic.getId());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.linearLayout_add_car:
		case R.id.imageButton_add_car:
			Intent intent = new Intent(this, PeccancyQueryActivity.class);
			// The result of request code 200 is not read; the new car shows up through the reload
			// in onResume instead.
			startActivityForResult(intent, 200);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	private ArrayList<String> dataTopic;
	/**
	 * Created on the main thread, so replies are handled there and the views can be touched
	 * directly. Each message carries a request flag in what and the reply body in obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.LISTTOPICBYTYPE_URL_FLAG:
				// A null page leaves the previous topics and their adapter as they were.
				topicPage = new ForumForumDao().getForumForumReply(msg.obj
						.toString());
				if (topicPage != null) {

					topics = topicPage.getRecordList();
					listViewTopic.setAdapter(new CommonAdapter<RecordList>(
							PeccancyQueryActivityFirActivity.this, topics,
							R.layout.adapter_listview_peccancy_query_1) {

						@Override
						public void convert(ViewHolder holder,
								RecordList recordList) {
							holder.setText(R.id.textView_title,
									recordList.getTitle());
							holder.setText(R.id.textView_content,
									recordList.getContent());
						}
					});

				}
				break;
			case Constants.GET_CAR_INFO_URL_FLAG:

				try {
					// A body that is not a JSON object throws here, is passed to handleException,
					// and leaves the car list unchanged.
					JSONObject json = new JSONObject(msg.obj.toString());

					// The text check keeps getString from throwing when the reply has no message
					// key; a message other than "0" or "1" changes nothing.
					if (msg.obj.toString().contains("message")) {
						String message = json.getString("message");

						if (message.equals("0")) {
							Util.showToast(ctx, "暂未登录");
						}
						if (message.equals("1")) {
							dataMyCars = ParseUtil.getMyCars(msg.obj
									.toString());
							// An empty car list (after the last delete, too) shows the add-car
							// row and no cars.
							llAddCar.setVisibility(View.VISIBLE);
							listViewCar.setAdapter(null);
							if (dataMyCars.size() > 0) {
								llAddCar.setVisibility(View.GONE);
								carAdapter = new CommonAdapter<MyCars>(ctx,
										dataMyCars,
										R.layout.adapter_listview_peccancy_query_2) {

									@Override
									public void convert(
											final ViewHolder holder,
											MyCars carInfo) {
										holder.setText(R.id.textView_chepai,
												carInfo.getHphm());
										holder.setText(R.id.textView_remark,
												carInfo.getRemark());
										holder.setText(
												R.id.textView_total_score,
												carInfo.getWeiZhangInfo()
														.getTotal_score());
										holder.setText(
												R.id.textView_total_money,
												carInfo.getWeiZhangInfo()
														.getTotal_money());
										holder.setText(R.id.textView_count,
												carInfo.getWeiZhangInfo()
														.getCount());
										holder.getView(R.id.imageView_update)
												.setOnClickListener(
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																// The position is read when the icon is clicked,
																// from the holder bound to that row, so a recycled
																// row opens the car it shows now. The car goes under
																// "myCars", while the add-car button opens the same
																// screen with no extra.
																MyCars myCars = dataMyCars
																		.get(holder
																				.getPosition());
																Intent intent = new Intent(
																		ctx,
																		PeccancyQueryActivity.class);
																intent.putExtra(
																		"myCars",
																		myCars);
																startActivity(intent);
															}
														});
									}
								};
								listViewCar.setAdapter(carAdapter);

							}
						}

					}
				} catch (JSONException e) {
					Util.handleException(e);
				}

				break;
			default:
				break;
			}
		}
	};
}

/*
 * Shows the signed-in user's orders in five swipeable pull-to-refresh lists and drives paying,
 * cancelling and confirming orders. Four lists hold orders by status and one holds after-sale
 * records. onCreate builds the lists, wires the listeners, reads the login token and requests the
 * first page of every list. Each HTTP result comes back to the one handler, tagged with a
 * Constants flag: page 1 replaces a list's data and later pages are appended. Payment runs in
 * order: the pay dialog sets payType, judgePayPassword checks the password, balance payment
 * follows, and a successful pay, cancel or confirm calls reloadOrders to refetch the four order
 * lists.
 */
package com.briralin.carspiner.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.OrderAllActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.AfterSaleListViewAdapter;
import com.briralin.carspiner.adapter.OrderListViewAdapter;
import com.briralin.carspiner.biz.OrderDao;
import com.briralin.carspiner.dialog.DialogTools;
import com.briralin.carspiner.dialog.DialogTools.OnClickYes;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.json.PageBean;
import com.briralin.carspiner.json.RecordList1;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ParseUtil;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单模块
 */
public class OrderActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	/**
	 * The five lists in page order. MyPagerAdapter serves pages straight from this list, so index
	 * i is both ViewPager page i and tab button i.
	 */
	private ArrayList<PullToRefreshListView> lvViews;
	private ImageButton ibBack;
	private RelativeLayout rlOrderAll;
	private ImageButton ibSearch;
	private ImageButton ibMessage;

	/**
	 * Tab buttons, indexed the same way as the pager pages and lvViews.
	 */
	private Button[] btnArray = new Button[5];
	/**
	 * The button currently shown as selected. It starts at 0 to match the pager's first page. Both
	 * onClick and onPageSelected deselect this button before selecting the new one, so only one
	 * tab is ever highlighted.
	 */
	private int currentBtnIndex = 0;
	private int selectedBtnIndex; // 选择的按钮

	private ViewPager viewPager;

	/**
	 * Chosen payment method: 0 is the WeChat row, 1 Alipay, 2 UnionPay and 3 balance. It is reset
	 * to 3 when the dialog is cancelled or a payment succeeds.
	 */
	private int payType = 3;

	PullToRefreshListView v1;
	PullToRefreshListView v2;
	PullToRefreshListView v3;
	PullToRefreshListView v4;
	PullToRefreshListView v5;

	// 上拉加载页
	private int pageNum1 = 1;
	private int pageNum2 = 1;
	private int pageNum3 = 1;
	private int pageNum4 = 1;
	private int pageNum5 = 1;
	/**
	 * Page numbers start at 1 for each list. The handler treats page 1 as a full replacement and
	 * any higher page as an append. pageSize is kept as a string because the request helpers take
	 * string parameters.
	 */
	private String pageSize = "8";

	/**
	 * Each list is the same object its adapter holds. Appending in place and calling
	 * notifyDataSetChanged shows the new rows, and item clicks index into these lists.
	 */
	private List<RecordList1> recordList1;
	private List<RecordList1> recordList2;
	private List<RecordList1> recordList3;
	private List<RecordList1> recordList4;
	private List<RecordList1> recordList5;

	private List<RecordList1> recordListTemp;
	private OrderListViewAdapter adapter1;
	private OrderListViewAdapter adapter2;
	private OrderListViewAdapter adapter3;
	private OrderListViewAdapter adapter4;
	private AfterSaleListViewAdapter adapter5;
	private PageBean page1;
	private PageBean page2;
	private PageBean page3;
	private PageBean page4;
	private PageBean page5;
	/**
	 * Scratch holders for one appended page, shared by all lists. Each is only read inside the
	 * handler case that filled it.
	 */
	private PageBean pageTemp;

	/**
	 * The payment chooser and the delete-confirmation dialog. The button listeners read these
	 * fields when clicked, so they act on the most recently created dialog.
	 */
	AlertDialog myDialog;
	Dialog dialog;

	private RelativeLayout rlZhifubao;
	private RelativeLayout rlWeixin;
	private RelativeLayout rlYinlian;
	private RelativeLayout rlYue;

	private TextView tvPost;
	private TextView tvNative;

	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;
	private CheckBox cb4;

	/**
	 * Set when the pay dialog opens and read later by judgePayPassword's success callback. Opening
	 * another pay dialog before the password check finishes replaces the order that will be paid.
	 */
	String orderId;

	/**
	 * Read once in onCreate, and null means not logged in. The refresh listeners pass it on as is.
	 */
	private String tokenContent;

	/**
	 * Single receiver for every request started here: the flag in msg.what picks the case. For
	 * network results msg.obj holds the response text; for the two dialog flags it holds an order
	 * id. The order adapters are given this handler as well.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 我的订单待付款列表
			case Constants.MYORDER_URL_FLAG1:
				// 正常刷新
				if (pageNum1 == 1 || adapter1 == null) {
					// Page 1, or no adapter yet: parse the whole page, replace the list and attach
					// a new adapter. Pulling down after reaching page 3 sets pageNum1 back to 1,
					// so the response rebuilds the list from scratch. If parsing yields null, the
					// list is left unchanged.
					page1 = new OrderDao().getOrderEvaluate(msg.obj.toString());

					if (page1 != null) {
						recordList1 = page1.getRecordList();
						adapter1 = new OrderListViewAdapter(handler,
								ctx, recordList1);
						v1.setAdapter(adapter1);
					}
				}
				// 上滑加载
				else if (pageNum1 > 1) {
					// Later pages: each record is added to recordList1, the list the adapter
					// already holds. With pageSize 8, page 2 adds records 9 to 16 after the first
					// eight.
					pageTemp = new OrderDao().getOrderEvaluate(msg.obj
							.toString());

					if (pageTemp != null) {
						recordListTemp = pageTemp.getRecordList();
						for (int i = 0; i < recordListTemp.size(); i++) {
							recordList1.add(recordListTemp.get(i));
						}
					}
					adapter1.notifyDataSetChanged();
				}
				// Runs on every path, including a failed parse, so the refresh indicator never
				// stays spinning.
				v1.onRefreshComplete();
				break;

			// 我的订单待发货列表
			case Constants.MYORDER_URL_FLAG2:

				// 正常刷新
				if (pageNum2 == 1 || adapter2 == null) {
					// Same replace-or-append rule as the first list, driven by pageNum2 and shown
					// in v2.
					page2 = new OrderDao().getOrderEvaluate(msg.obj.toString());

					if (page2 != null) {
						recordList2 = page2.getRecordList();
						adapter2 = new OrderListViewAdapter(handler,
								ctx, recordList2);
						v2.setAdapter(adapter2);
					}
				}
				// 上滑加载
				else if (pageNum2 > 1) {
					pageTemp = new OrderDao().getOrderEvaluate(msg.obj
							.toString());
					if (pageTemp != null) {
						recordListTemp = pageTemp.getRecordList();
						for (int i = 0; i < recordListTemp.size(); i++) {
							recordList2.add(recordListTemp.get(i));
						}
					}
					adapter2.notifyDataSetChanged();
				}
				v2.onRefreshComplete();
				break;

			// 我的订单待收货列表
			case Constants.MYORDER_URL_FLAG3:

				// 正常刷新
				if (pageNum3 == 1 || adapter3 == null) {
					// Same replace-or-append rule, driven by pageNum3 and shown in v3.
					page3 = new OrderDao().getOrderEvaluate(msg.obj.toString());

					if (page3 != null) {
						recordList3 = page3.getRecordList();
						adapter3 = new OrderListViewAdapter(handler,
								ctx, recordList3);
						v3.setAdapter(adapter3);
					}
				}
				// 上滑加载
				else if (pageNum3 > 1) {
					pageTemp = new OrderDao().getOrderEvaluate(msg.obj
							.toString());
					if (pageTemp != null) {
						recordListTemp = pageTemp.getRecordList();
						for (int i = 0; i < recordListTemp.size(); i++) {
							recordList3.add(recordListTemp.get(i));
						}
					}
					adapter3.notifyDataSetChanged();
				}
				v3.onRefreshComplete();
				break;

			// 我的订单待评论列表
			case Constants.MYORDER_URL_FLAG4:

				// 正常刷新
				if (pageNum4 == 1 || adapter4 == null) {
					// Same replace-or-append rule, driven by pageNum4 and shown in v4.
					page4 = new OrderDao().getOrderEvaluate(msg.obj.toString());

					if (page4 != null) {
						recordList4 = page4.getRecordList();
						adapter4 = new OrderListViewAdapter(handler,
								ctx, recordList4);
						v4.setAdapter(adapter4);
					}
				}
				// 上滑加载
				else if (pageNum4 > 1) {
					pageTemp = new OrderDao().getOrderEvaluate(msg.obj
							.toString());
					if (pageTemp != null) {
						recordListTemp = pageTemp.getRecordList();
						for (int i = 0; i < recordListTemp.size(); i++) {
							recordList4.add(recordListTemp.get(i));
						}
					}
					adapter4.notifyDataSetChanged();
				}
				v4.onRefreshComplete();
				break;

			// 获取售后单
			case Constants.GET_REFUND_URL_FLAG:

				// 正常刷新
				if (pageNum5 == 1 || adapter5 == null) {
					// After-sale records are parsed by ParseUtil.getRefunds straight into a list
					// rather than through a PageBean. They use AfterSaleListViewAdapter, which is
					// not given the handler.
					recordList5 = ParseUtil.getRefunds(msg.obj.toString());

					if (recordList5 != null) {
						adapter5 = new AfterSaleListViewAdapter(
								ctx, recordList5);
						v5.setAdapter(adapter5);
					}
				}
				// 上滑加载
				else if (pageNum5 > 1) {
					recordListTemp = ParseUtil.getRefunds(msg.obj.toString());
					if (recordListTemp != null) {
						for (int i = 0; i < recordListTemp.size(); i++) {
							recordList5.add(recordListTemp.get(i));
						}
					}
					adapter5.notifyDataSetChanged();
				}
				v5.onRefreshComplete();
				break;

			case Constants.BANLANCEPAY_URL_FLAG:

				// Balance-payment result codes: 0 not logged in, 1 insufficient balance, 2 paid.
				// Any other code is ignored. On success the order changes status, so the order
				// lists are reloaded.
				int payResult = getMessage(msg.obj.toString());

				if (payResult == 0) {
					showToast("未登录！");
				} else if (payResult == 1) {
					showToast("余额不足！");
				} else if (payResult == 2) {
					payType = 3;
					showToast("支付成功！");
					reloadOrders();
				}
				break;

			case Constants.DAILOG_PAY_FLAG:

				// msg.obj carries the id of the order to pay. It is kept in orderId until the
				// password check succeeds.
				orderId = msg.obj.toString();
				myDialog = new AlertDialog.Builder(OrderActivity.this).create();
				myDialog.show();
				// The layout is replaced only after show(), because showing the AlertDialog
				// installs its own content, which would overwrite an earlier replacement. The
				// lookups below depend on this order.
				myDialog.getWindow().setContentView(R.layout.order_pay_item);

				rlWeixin = (RelativeLayout) myDialog.getWindow().findViewById(
						R.id.rl_weixin);
				rlZhifubao = (RelativeLayout) myDialog.getWindow().findViewById(
						R.id.rl_zhifubao);
				rlYinlian = (RelativeLayout) myDialog.getWindow().findViewById(
						R.id.rl_yinlian);
				rlYue = (RelativeLayout) myDialog.getWindow().findViewById(
						R.id.rl_yue);
				tvPost = (TextView) myDialog.getWindow().findViewById(
						R.id.tv_post);
				tvNative = (TextView) myDialog.getWindow().findViewById(
						R.id.tv_native);
				cb1 = (CheckBox) myDialog.getWindow().findViewById(
						R.id.cb_fangshi1);
				cb2 = (CheckBox) myDialog.getWindow().findViewById(
						R.id.cb_fangshi2);
				cb3 = (CheckBox) myDialog.getWindow().findViewById(
						R.id.cb_fangshi3);
				cb4 = (CheckBox) myDialog.getWindow().findViewById(
						R.id.cb_fangshi4);
				// Only the row clicks change the boxes, which keeps exactly one box checked in
				// step with payType.
				cb1.setClickable(false);
				cb2.setClickable(false);
				cb3.setClickable(false);
				cb4.setClickable(false);

				// Cancel: restore the balance default and close without paying.
				tvNative.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						payType = 3;
						myDialog.dismiss();
					}
				});
				// Confirm: only balance (3) goes ahead. The other methods show a not-available
				// toast and leave the dialog open. For balance, the dialog closes, a password
				// prompt opens, and the entered text goes to judgePayPassword.
				tvPost.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (payType == 0) {
							showToast("微信支付暂未开通");
						} else if (payType == 1) {
							showToast("支付宝暂未开通");
						} else if (payType == 2) {
							showToast("银联支付暂未开通");
						} else if (payType == 3) {
							myDialog.dismiss();
							DialogTools.DialogStyleTwo(ctx, "输入支付密码",
									new OnClickYes() {

										@Override
										public void onClickYes(String text) {
											judgePayPassword(text);
										}
									});
						}

					}
				});

				// Each row checks its own box, clears the other three and sets the matching
				// payType: WeChat 0, Alipay 1, UnionPay 2, balance 3.
				rlWeixin.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						cb1.setChecked(true);
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(false);
						payType = 0;

					}
				});

				rlZhifubao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						cb1.setChecked(false);
						cb2.setChecked(true);
						cb3.setChecked(false);
						cb4.setChecked(false);
						payType = 1;

					}
				});

				rlYinlian.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						cb1.setChecked(false);
						cb2.setChecked(false);
						cb3.setChecked(true);
						cb4.setChecked(false);
						payType = 2;
					}
				});

				rlYue.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						cb1.setChecked(false);
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(true);
						payType = 3;
					}
				});

				break;
			case Constants.DAILOG_NOPAY_FLAG:
				// Final so the confirm listener can capture it. Each dialog keeps its own id,
				// unlike orderId, which is shared.
				final String cancelOrderId=msg.obj.toString();
				
				dialog=DialogTools.createDialog(OrderActivity.this, R.layout.dialog_style_one);
				OnClickListener confirmListener=new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// The cancel request is sent only with a token, but the dialog closes
						// either way. The result returns as CANCELORDER_URL_FLAG.
						if(tokenContent!=null){
							
							HttpRequestUtils.canleOrder(tokenContent, cancelOrderId, handler, Constants.CANCELORDER_URL_FLAG, OrderActivity.this);
						}
						
						dialog.dismiss();
					}
				};
				OnClickListener dismissListener=new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();		
					}
				};
				// Fills the dialog with the delete question and wires confirm to the cancel
				// request and the other button to a plain dismiss.
				DialogTools.DialogStyleOne(OrderActivity.this, dialog, "确定删除订单吗 ？", confirmListener, dismissListener);
				
				
				
				break;
			// 取消订单
			case Constants.CANCELORDER_URL_FLAG:

				// 1 means cancelled, and the lists are reloaded because the order left its status
				// list. 0 means not logged in. Other codes show nothing.
				int cancelResult = getMessage(msg.obj.toString());

				if (cancelResult == 1) {
					showToast("取消订单成功！");
					reloadOrders();
				} else if (cancelResult == 0) {

					showToast("未登录！");
				}

				break;
			// 确认订单
			case Constants.AFFIRMDELIVERY_URL_FLAG:

				// Same result codes as cancelling: 1 confirmed and reload, 0 not logged in.
				int confirmResult = getMessage(msg.obj.toString());
				if (confirmResult == 1) {
					showToast("确认订单成功！");
					reloadOrders();
				} else if (confirmResult == 0) {

					showToast("未登录！");
				}

				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		// 创建刷新容器对象
		v1 = new PullToRefreshListView(this);
		v2 = new PullToRefreshListView(this);
		v3 = new PullToRefreshListView(this);
		v4 = new PullToRefreshListView(this);
		v5 = new PullToRefreshListView(this);

		// 设置刷新模式
		v1.setMode(Mode.BOTH);
		v2.setMode(Mode.BOTH);
		v3.setMode(Mode.BOTH);
		v4.setMode(Mode.BOTH);
		v5.setMode(Mode.BOTH);

		this.lvViews = new ArrayList<PullToRefreshListView>();
		this.lvViews.add(v1);
		this.lvViews.add(v2);
		this.lvViews.add(v3);
		this.lvViews.add(v4);
		this.lvViews.add(v5);

		initViews();
		setListener();

		// The token is read after the listeners are wired. The status codes "1" to "4" passed to
		// myOrder select each order list, and the refund list uses its own request. Without a
		// token no request is sent and the lists stay empty.
		tokenContent = Util.readTokenContent(this);
		if (tokenContent != null) {
			HttpRequestUtils.myOrder(tokenContent, pageNum1 + "", pageSize, "1",
					handler, Constants.MYORDER_URL_FLAG1, ctx);
			HttpRequestUtils.myOrder(tokenContent, pageNum2 + "", pageSize, "2",
					handler, Constants.MYORDER_URL_FLAG2, ctx);
			HttpRequestUtils.myOrder(tokenContent, pageNum3 + "", pageSize, "3",
					handler, Constants.MYORDER_URL_FLAG3, ctx);
			HttpRequestUtils.myOrder(tokenContent, pageNum4 + "", pageSize, "4",
					handler, Constants.MYORDER_URL_FLAG4, ctx);
			HttpRequestUtils.getRefund(tokenContent, pageNum5 + "", pageSize,
					handler, Constants.GET_REFUND_URL_FLAG, ctx);
		} else {
			showToast("您还没有登录！");
		}
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		rlOrderAll = (RelativeLayout) findViewById(R.id.relativeLayout_order_all);
		ibSearch = (ImageButton) findViewById(R.id.imageButton_search);
		ibMessage = (ImageButton) findViewById(R.id.imageButton_message);
		btnArray[0] = (Button) findViewById(R.id.button0);
		btnArray[1] = (Button) findViewById(R.id.button1);
		btnArray[2] = (Button) findViewById(R.id.button2);
		btnArray[3] = (Button) findViewById(R.id.button3);
		btnArray[4] = (Button) findViewById(R.id.button4);
		// Highlights the first tab, since currentBtnIndex is 0 and the pager opens on page 0.
		btnArray[currentBtnIndex].setSelected(true);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyPagerAdapter());
	}

	private void setListener() {

		ibBack.setOnClickListener(this);
		rlOrderAll.setOnClickListener(this);
		ibSearch.setOnClickListener(this);
		ibMessage.setOnClickListener(this);

		for (Button button : btnArray) {
			button.setOnClickListener(this);
		}

		// Keeps the tab buttons in step when the user swipes. Positions 0 to 4 map to the same
		// button index, and any other position leaves selectedBtnIndex unchanged.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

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
				case 3:
					selectedBtnIndex = 3;
					break;
				case 4:
					selectedBtnIndex = 4;
					break;
				}

				btnArray[currentBtnIndex].setSelected(false);
				btnArray[selectedBtnIndex].setSelected(true);

				currentBtnIndex = selectedBtnIndex;
			}
		});

		// Pull-down resets the page so the handler replaces the data, and pull-up increments it so
		// the handler appends. After two pull-ups pageNum1 is 3, which requests records 17 to 24.
		v1.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 重置页数
				pageNum1 = 1;
				HttpRequestUtils.myOrder(tokenContent, pageNum1 + "", pageSize,
						"1", handler, Constants.MYORDER_URL_FLAG1,
						ctx);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 自增页数
				pageNum1++;
				HttpRequestUtils.myOrder(tokenContent, pageNum1 + "", pageSize,
						"1", handler, Constants.MYORDER_URL_FLAG1,
						ctx);
			}
		});

		v2.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 重置页数
				pageNum2 = 1;
				HttpRequestUtils.myOrder(tokenContent, pageNum2 + "", pageSize,
						"2", handler, Constants.MYORDER_URL_FLAG2,
						ctx);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 自增页数
				pageNum2++;
				HttpRequestUtils.myOrder(tokenContent, pageNum2 + "", pageSize,
						"2", handler, Constants.MYORDER_URL_FLAG2,
						ctx);
			}
		});

		v3.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 重置页数
				pageNum3 = 1;
				HttpRequestUtils.myOrder(tokenContent, pageNum3 + "", pageSize,
						"3", handler, Constants.MYORDER_URL_FLAG3,
						ctx);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 自增页数
				pageNum3++;
				HttpRequestUtils.myOrder(tokenContent, pageNum3 + "", pageSize,
						"3", handler, Constants.MYORDER_URL_FLAG3,
						ctx);
			}
		});

		v4.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 重置页数
				pageNum4 = 1;
				HttpRequestUtils.myOrder(tokenContent, pageNum4 + "", pageSize,
						"4", handler, Constants.MYORDER_URL_FLAG4,
						ctx);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 自增页数
				pageNum4++;
				HttpRequestUtils.myOrder(tokenContent, pageNum4 + "", pageSize,
						"4", handler, Constants.MYORDER_URL_FLAG4,
						ctx);
			}
		});

		// Same paging for the after-sale list, fetched with getRefund, which takes no status code.
		v5.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 重置页数
				pageNum5 = 1;
				HttpRequestUtils.getRefund(tokenContent, pageNum5 + "",
						pageSize, handler,
						Constants.GET_REFUND_URL_FLAG, ctx);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 自增页数
				pageNum5++;
				HttpRequestUtils.getRefund(tokenContent, pageNum5 + "",
						pageSize, handler,
						Constants.GET_REFUND_URL_FLAG, ctx);
			}
		});
		// 订单详情

		v1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The pull-to-refresh list counts its header row as position 0, so the record
				// index is position minus one. The tag tells the detail screen which list it came
				// from: "waitPayOrder" here, "order" for lists 2 to 4, and "refundOrder" for
				// after-sale.
				Intent intent = new Intent(ctx, OrderDetailActivity.class);
				intent.putExtra("tag", "waitPayOrder");
				intent.putExtra("data",
						recordList1.get(position - 1));
				startActivity(intent);
			}
		});

		v2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ctx, OrderDetailActivity.class);
				intent.putExtra("tag", "order");
				intent.putExtra("data",
						recordList2.get(position - 1));
				startActivity(intent);
			}
		});

		v3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ctx, OrderDetailActivity.class);
				intent.putExtra("tag", "order");
				intent.putExtra("data",
						recordList3.get(position - 1));
				startActivity(intent);
			}
		});

		v4.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ctx, OrderDetailActivity.class);
				intent.putExtra("tag", "order");
				intent.putExtra("data",
						recordList4.get(position - 1));
				startActivity(intent);
			}
		});

		v5.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ctx, OrderDetailActivity.class);
				intent.putExtra("tag", "refundOrder");
				intent.putExtra("data",
						recordList5.get(position - 1));
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Back, all orders, search and message return early. The five tab buttons fall through to
		// switch pages and move the highlight. setCurrentItem also fires onPageSelected, which
		// performs the same highlight update, so the result is the same.
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			return;

		case R.id.button0:
			selectedBtnIndex = 0;
			break;
		case R.id.button1:
			selectedBtnIndex = 1;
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
		case R.id.relativeLayout_order_all:
			Intent intentAll = new Intent(ctx, OrderAllActivity.class);
			startActivity(intentAll);
			return;
		case R.id.imageButton_search:
			Toast.makeText(OrderActivity.this, "您确定要搜索吗？ ", Toast.LENGTH_SHORT)
					.show();
			return;

		case R.id.imageButton_message:
			Intent intent = new Intent(this, MessageActivity.class);

			startActivity(intent);

			return;
		}

		viewPager.setCurrentItem(selectedBtnIndex);

		btnArray[currentBtnIndex].setSelected(false);
		btnArray[selectedBtnIndex].setSelected(true);

		currentBtnIndex = selectedBtnIndex;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Opens the detail screen with no extras. The per-list listeners in setListener pass the
		// tag and record instead.
		startActivity(new Intent(ctx, OrderDetailActivity.class));
	}

	// 付款、取消或确认收货后订单换了状态，重新加载四个订单列表
	private void reloadOrders() {
		// The page counters are reset before the requests so every response takes the replace
		// branch instead of being appended to stale rows. The after-sale list is not refetched.
		pageNum1 = pageNum2 = pageNum3 = pageNum4 = 1;
		HttpRequestUtils.myOrder(tokenContent, "1", pageSize, "1", handler, Constants.MYORDER_URL_FLAG1, ctx);
		HttpRequestUtils.myOrder(tokenContent, "1", pageSize, "2", handler, Constants.MYORDER_URL_FLAG2, ctx);
		HttpRequestUtils.myOrder(tokenContent, "1", pageSize, "3", handler, Constants.MYORDER_URL_FLAG3, ctx);
		HttpRequestUtils.myOrder(tokenContent, "1", pageSize, "4", handler, Constants.MYORDER_URL_FLAG4, ctx);
	}

	// ViewPaper适配器
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Pages are the five prebuilt list views. instantiateItem adds the view itself and
			// returns it as the page key, so isViewFromObject compares identity. destroyItem only
			// detaches the view, and lvViews keeps it for reuse.
			return lvViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(lvViews.get(position));
			return lvViews.get(position);
		}
	}

	/**
	 * Posts the token and password. Reply codes: 0 not logged in, 1 no pay password set, 2 wrong
	 * password, 3 correct. Only 3 starts the balance payment for orderId, whose result reaches the
	 * handler as BANLANCEPAY_URL_FLAG. A network failure shows failMsg.
	 */
	private void judgePayPassword(String pwd) {

		String url = "http://server.example:8089/walletApp/judgePayPassword";
		RequestParams params = new RequestParams();
		params.addBodyParameter("tokenContent", tokenContent);
		params.addBodyParameter("payPassword", pwd);
		HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						int message = OrderActivity.this.getMessage(responseInfo.result);
						if (message == 0) {
							Util.showToast(ctx, "您尚未登录");
						} else if (message == 1) {
							Util.showToast(ctx, "尚未设置支付密码");
						} else if (message == 2) {
							Util.showToast(ctx, "密码错误");

						} else if (message == 3) {

							HttpRequestUtils.banlancePay(tokenContent, orderId,
									handler, Constants.BANLANCEPAY_URL_FLAG,
									OrderActivity.this);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.showToast(ctx, failMsg);
					}
				});

	}

}

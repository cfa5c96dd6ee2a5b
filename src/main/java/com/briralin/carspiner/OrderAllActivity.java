/*
 * Shows the user's orders in a pull-to-refresh list, loads them page by page, and lets the user
 * cancel an order, confirm receipt, or pay. Every server reply and dialog request comes back
 * through the one handler, keyed by msg.what. Each successful action resets pageNum to 1 and
 * reloads the first page. Payment runs as a chain: the pay dialog picks a method into payType, the
 * balance choice asks for a password, judgePayPassword checks it, and only then is the balance
 * payment sent for the id held in orderId.
 */
package com.briralin.carspiner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.adapter.OrderListViewAdapter;
import com.briralin.carspiner.biz.OrderDao;
import com.briralin.carspiner.dialog.DialogTools;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.json.PageBean;
import com.briralin.carspiner.json.RecordList1;
import com.briralin.carspiner.ui.OrderDetailActivity;
import com.briralin.carspiner.util.Constants;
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

import java.util.List;

public class OrderAllActivity extends BaseActivity implements
		OnClickListener {
	private ImageButton ibBack;
	private PullToRefreshListView listView;

	private OrderListViewAdapter adapter;

	/**
	 * page holds the first page's parse result, and its recordList backs the adapter; pageTemp and
	 * recordListTemp hold a later page only long enough to append its records to recordList.
	 */
	private PageBean page, pageTemp;
	private List<RecordList1> recordList, recordListTemp;

	/**
	 * One-based page index, sent as text. Pull-down resets it to 1 and pull-up increments it
	 * before the request, so with pageSize "4" the third pull-up asks for page 4.
	 */
	private int pageNum = 1;
	private String pageSize = "4";

	AlertDialog myDialog;
	Dialog dialog;

	private RelativeLayout rlWeixin, rlZhifubao, rlYinlian, rlYue;
	private TextView tvPost, tvNative;

	private CheckBox cb1, cb2, cb3, cb4;
	/**
	 * Selected payment method: 0, 1 and 2 come from the first three rows of the pay dialog and 3
	 * from the balance row. It starts at 3 and is reset to 3 when the dialog is closed through
	 * tvNative or when a balance payment succeeds, so the next dialog starts with balance as the
	 * effective choice.
	 */
	private int payType = 3;
	/**
	 * Order id of the pay dialog opened last through DAILOG_PAY_FLAG; judgePayPassword reads it
	 * later, so it must stay set until the balance payment request is sent.
	 */
	String orderId;

	/**
	 * Receives every reply and dialog request; msg.obj carries either the raw response text or an
	 * order id, depending on msg.what, and the list adapter is handed this same handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.MYORDER_URL_FLAG2:
				// A first-page reply, or any reply before an adapter exists, replaces the list and
				// builds a new adapter, while later pages are appended; if parsing returns null
				// here, the old list stays on screen.
				if (pageNum == 1 || adapter == null) {
					page = new OrderDao().getOrderEvaluate(msg.obj
							.toString());
					if (page != null) {
						recordList = page.getRecordList();

						adapter = new OrderListViewAdapter(handler,
								ctx, recordList);
						listView.setAdapter(adapter);
					}
				} else if (pageNum > 1) {
					pageTemp = new OrderDao().getOrderEvaluate(msg.obj
							.toString());
					if (pageTemp != null) {
						recordListTemp = pageTemp.getRecordList();
						// Appends in server order so the new page follows the rows already shown;
						// if the page failed to parse, nothing is added but the adapter is still
						// notified.
						for (int i = 0; i < recordListTemp.size(); i++) {
							recordList.add(recordListTemp.get(i));
						}
					}
					adapter.notifyDataSetChanged();
				}
				// Runs for every list reply, whatever parsing gave, so the pull indicator always
				// stops.
				listView.onRefreshComplete();
				break;

			case Constants.CANCELORDER_URL_FLAG:

				// Result 1 means the order was cancelled, and page 1 is reloaded so the list
				// reflects it; 0 means not logged in; any other value is ignored without a toast.
				int cancelType = getMessage(msg.obj.toString());
				if (cancelType == 1) {
					showToast("取消订单成功！");
					pageNum = 1;
					HttpRequestUtils.myOrder(tokenContent, pageNum + "", pageSize, "0", handler, Constants.MYORDER_URL_FLAG2, ctx);
				} else if (cancelType == 0) {
					showToast("未登录！");
				}
				break;

			// 确认收货
			case Constants.AFFIRMDELIVERY_URL_FLAG:
				// Same result codes as cancel: 1 reloads page 1 so the order shows its new state,
				// and 0 reports that there is no login.
				int receiveType = getMessage(msg.obj.toString());
				if (receiveType == 1) {
					showToast("确认订单成功！");
					pageNum = 1;
					HttpRequestUtils.myOrder(tokenContent, pageNum + "", pageSize, "0", handler, Constants.MYORDER_URL_FLAG2, ctx);
				} else if (receiveType == 0) {
					showToast("未登录！");
				}
				break;

			case Constants.DAILOG_PAY_FLAG:

				orderId = msg.obj.toString();
				// Shown first so the layout set next replaces the default AlertDialog content
				// instead of being replaced when the dialog is built on show.
				myDialog = new AlertDialog.Builder(ctx).create();
				myDialog.show();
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

				// The checkboxes only mirror the selection: taps go to the surrounding rows, whose
				// listeners check exactly one box and set payType to match.
				cb1.setClickable(false);
				cb2.setClickable(false);
				cb3.setClickable(false);
				cb4.setClickable(false);

				// Closing through this view restores the balance default, so a later dialog does
				// not inherit a method chosen here.
				tvNative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						payType = 3;
						myDialog.dismiss();
					}
				});

				tvPost.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only payType 3 proceeds: the pay dialog closes and a password prompt
						// opens whose entered text goes to judgePayPassword; the other methods
						// only report that they are not open yet.
						if (payType == 0) {
							showToast("微信支付暂未开通");
						} else if (payType == 1) {
							showToast("支付宝暂未开通");
						} else if (payType == 2) {
							showToast("银联支付暂未开通");
						} else if (payType == 3) {
							myDialog.dismiss();
							DialogTools.DialogStyleTwo(ctx, "输入支付密码",
									new DialogTools.OnClickYes() {
										@Override
										public void onClickYes(String text) {
											judgePayPassword(text);
										}
									});

						}
					}
				});

				rlWeixin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cb1.setChecked(true);
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(false);
						payType = 0;
					}
				});

				rlZhifubao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cb1.setChecked(false);
						cb2.setChecked(true);
						cb3.setChecked(false);
						cb4.setChecked(false);
						payType = 1;
					}
				});

				rlYinlian.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cb1.setChecked(false);
						cb2.setChecked(false);
						cb3.setChecked(true);
						cb4.setChecked(false);
						payType = 2;
					}
				});

				rlYue.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cb1.setChecked(false);
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(true);
						payType = 3;
					}
				});

				break;

			case Constants.BANLANCEPAY_URL_FLAG:

				// Results: 0 means not logged in and 1 means insufficient balance. 2 means paid,
				// which resets payType to the balance default and reloads page 1 so the paid order
				// shows its new status.
				int type = getMessage(msg.obj.toString());
				if (type == 0) {
					showToast("未登录！");
				} else if (type == 1) {
					showToast("余额不足！");
				} else if (type == 2) {
					payType = 3;
					myDialog.dismiss();
					showToast("支付成功！");
					pageNum = 1;
					HttpRequestUtils.myOrder(tokenContent, pageNum + "", pageSize, "0", handler, Constants.MYORDER_URL_FLAG2, ctx);
				}
				break;

			case Constants.DAILOG_NOPAY_FLAG:

				// A final local copy is captured by the confirm listener, so each delete dialog
				// acts on its own order and leaves the orderId field used for payment untouched.
				final String orderId = msg.obj.toString();
				dialog = DialogTools.createDialog(ctx, R.layout.dialog_style_one);
				View.OnClickListener positiveListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no token the request is skipped, but the dialog still closes; the
						// reply returns under CANCELORDER_URL_FLAG.
						if (tokenContent != null) {
							HttpRequestUtils.canleOrder(tokenContent, orderId, handler,
									Constants.CANCELORDER_URL_FLAG, ctx);
						}
						dialog.dismiss();
					}
				};

				View.OnClickListener negativeListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				};

				DialogTools.DialogStyleOne(ctx, dialog, "确定删除订单吗 ？", positiveListener,
						negativeListener);

				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_all);
		initViews();
		setListener();

		// First load of page 1; the reply arrives in the handler under MYORDER_URL_FLAG2, which
		// creates the adapter.
		HttpRequestUtils.myOrder(tokenContent, pageNum + "", pageSize, "0", handler,
				Constants.MYORDER_URL_FLAG2, ctx);
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);

		// Mode.BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next
		// page; scrolling stays enabled while a request is in flight.
		listView.setMode(Mode.BOTH);
		listView.setScrollingWhileRefreshingEnabled(true);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);

		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				// 下拉刷新
				HttpRequestUtils.myOrder(tokenContent, pageNum + "", pageSize, "0",
						handler, Constants.MYORDER_URL_FLAG2, ctx);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				// 上拉加载更多
				HttpRequestUtils.myOrder(tokenContent, pageNum + "", pageSize, "0",
						handler, Constants.MYORDER_URL_FLAG2, ctx);
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ctx, OrderDetailActivity.class);
				// The position is decremented before indexing, so tapping position 1 opens
				// recordList.get(0).
				RecordList1 rlPos = recordList.get(--position);

				// Status "1" opens the detail screen tagged as an order waiting for payment; every
				// other status, including null, uses the plain order tag.
				if ("1".equals(rlPos.getStatus())) {
					intent.putExtra("tag", "waitPayOrder");
				} else {
					intent.putExtra("tag", "order");
				}
				intent.putExtra("data", rlPos);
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
		}

	}

	// 密码验证
	private void judgePayPassword(String pwd) {
		// Checks the payment password with the server before paying. Only result 3 goes on to the
		// balance payment for orderId, whose reply comes back to the handler under
		// BANLANCEPAY_URL_FLAG.
		String url = "http://server.example:8089/walletApp/judgePayPassword";
		RequestParams params = new RequestParams();
		params.addBodyParameter("tokenContent", tokenContent);
		params.addBodyParameter("payPassword", pwd);
		HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int message = getMessage(responseInfo.result);

						// Results 0, 1 and 2 stop the flow with a toast (not logged in, no
						// password set, wrong password); any value other than 0 to 3 does nothing.
						if (message == 0) {
							Util.showToast(ctx, "您尚未登录");
						} else if (message == 1) {
							Util.showToast(ctx, "尚未设置支付密码");
						} else if (message == 2) {
							Util.showToast(ctx, "密码错误");
						} else if (message == 3) {
							HttpRequestUtils.banlancePay(tokenContent, orderId,
									handler, Constants.BANLANCEPAY_URL_FLAG, ctx);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The pay dialog was already dismissed before the password prompt, so
						// after a network failure the user must open it again to retry.
						Util.showToast(ctx, failMsg);
					}
				});
	}
}

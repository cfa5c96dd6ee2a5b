/*
 * Shows the user's shopping cart, with a select-all box and delete and pay actions. onResume
 * fetches the cart whenever a token exists, and the handler flattens every shop's items into the
 * one data list that CartListAdapter also holds. Each reload resets the totals, the labels and the
 * select-all box. checked() recomputes the totals from item price times quantity. deleteOrPay
 * posts the IDs of the checked items: a delete reloads the cart, and a pay opens
 * GoodsOrderActivity. The handler also takes add and reduce replies, and both can trigger a
 * reload.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CartListAdapter;
import com.briralin.carspiner.biz.CartDao;
import com.briralin.carspiner.dialog.DialogTools;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.json.Cart;
import com.briralin.carspiner.json.CartInfos;
import com.briralin.carspiner.json.CartItemInfos;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页面
 */
public class CartActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private TextView tvTotalPrice, tvItemNum, tvEdit;
	private Button btnPay;
	private CheckBox checkBox;
	private RecyclerView listView;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place, never
	 * replaced.
	 */
	List<CartItemInfos> data = new ArrayList<CartItemInfos>();
	private Cart cart;
	/**
	 * Read once in onCreate; when it is null no cart request is made.
	 */
	private String tokenContent;
	CartListAdapter adapter;
	/**
	 * Whole-number totals built with Integer.valueOf on the item price and quantity strings.
	 */
	private int totalCount, totalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		tokenContent = Util.readTokenContent(getApplicationContext());
		initViews();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just at creation, so the cart is fetched again whenever the
		// screen returns.
		if (tokenContent != null) {
			HttpRequestUtils.myCart(tokenContent, handler,
					Constants.MYCARTS_URL_FLAG, this);
		}
	}

	/* 初始化 */
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		tvTotalPrice = (TextView) findViewById(R.id.textView_total_money);
		tvItemNum = (TextView) findViewById(R.id.tv_item_num);
		btnPay = (Button) findViewById(R.id.button_pay);
		tvEdit = (TextView) findViewById(R.id.textView_edit);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		listView = (RecyclerView) findViewById(R.id.listView);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(ctx));
        listView.setAdapter(adapter = new CartListAdapter(ctx, data, handler));
	}

	/* 设置监听 */
	private void setListener() {
		ibBack.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		checkBox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.textView_edit:
			// Edit only checks that at least one item is checked before opening the delete dialog.
			List<CartItemInfos> ciisList = new ArrayList<CartItemInfos>();
			for (CartItemInfos ciis : data) {
				if (ciis.isChecked()) {
					ciisList.add(ciis);
				}
			}
			if (ciisList.size() == 0) {
				Util.showToast(ctx, "请选择商品");
			} else {
				DialogTools.deleteCartDialog(ctx);
			}
			break;
		case R.id.checkBox:
			checked();
			break;
		case R.id.button_pay:
			deleteOrPay(1);
			break;
		}
	}

	/* 全选跟反选 */
	private void checked() {
		// Example: items with num 2 and price 30 plus num 1 and price 50 give count 3 and price
		// 110; a non-numeric num or price throws NumberFormatException.
		if (checkBox.isChecked()) {
			totalCount = 0;
			totalPrice = 0;
			adapter.setTotalCount(totalCount);
			adapter.setTotalPrice(totalPrice);
			for (CartItemInfos ciis : data) {
				totalCount += Integer.valueOf(ciis.getNum());
				totalPrice += Integer.valueOf(ciis.getItem().getPrice())
						* Integer.valueOf(ciis.getNum());
				ciis.setIsChecked(true);
				ciis.setIsCheckParent(true);
			}
			adapter.setTotalCount(totalCount);
			adapter.setTotalPrice(totalPrice);
		} else {
			// Clearing both flags on every item unchecks them, and the totals drop to zero.
			for (CartItemInfos ciis : data) {
				ciis.setIsChecked(false);
				ciis.setIsCheckParent(false);
			}
			totalCount = 0;
			totalPrice = 0;
		}
		// Both branches push the totals to the adapter and the labels, then redraw so the row
		// checkboxes match the flags.
		adapter.setTotalCount(totalCount);
		adapter.setTotalPrice(totalPrice);
		setTxtPriceNum(totalPrice, totalCount);
		adapter.notifyDataSetChanged();
	}

	/**
	 * setChecked does not fire the OnClickListener, so this updates the box without running
	 * checked().
	 */
	public void setAtyCheckBox(boolean checked) {
		checkBox.setChecked(checked);
	}

	/* 删除或者付款的方法 */
	public void deleteOrPay(final int type) {
		final List<CartItemInfos> ciisList = new ArrayList<CartItemInfos>();
		for (CartItemInfos ciis : data) {
			if (ciis.isChecked()) {
				ciisList.add(ciis);
			}
		}
		// 没有选中商品
		if (ciisList.size() == 0) {
			Util.showToast(ctx, "请选择商品");
		} else {
			// IDs follow data order and are sent as a JSON array string built by fastjson.
			String[] cartItemIds = new String[ciisList.size()];
			for (int i = 0; i < ciisList.size(); i++) {
				cartItemIds[i] = ciisList.get(i).getId();
			}
			String url = "";
			RequestParams params = new RequestParams();
			// 删除
			if (type == 0) {
				url = "http://shop.example:8089/cartApp/deleteCartItem";
				// Delete uses the key cartItemInfoId, while ordering uses cartItemInfoIds.
				params.addBodyParameter("cartItemInfoId", JSON.toJSONString(cartItemIds));
			}
			// 购买
			else if (type == 1) {
				url = "http://shop.example:8089/orderApp/selectCartItem";
				params.addBodyParameter("cartItemInfoIds",
						JSON.toJSONString(cartItemIds));
			}
			params.addBodyParameter("tokenContent", tokenContent);
			HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// For a delete, 0 means not logged in and any other code reloads the
							// cart; for a pay, 1 opens the order screen, 0 means not logged in,
							// and other codes do nothing.
							int message = getMessage(responseInfo.result);
							if (type == 0) {
								if (message == 0) {
									Util.showToast(ctx, "您尚未登录");
								} else {
									HttpRequestUtils.myCart(tokenContent,
											handler,
											Constants.MYCARTS_URL_FLAG,
											CartActivity.this);
									Util.showToast(ctx, "删除成功");
								}
							} else if (type == 1) {
								if (message == 1) {
									Intent intent = new Intent(ctx,
											GoodsOrderActivity.class);
									// 标记是从购物车提交订单
									intent.putExtra("from", "CartActivity");
									// The order screen receives the adapter's current total, not
									// one recomputed here.
									intent.putExtra("totalPrice", adapter.getTotalPrice());
									// The list is passed as a Serializable extra, so its elements
									// must be serializable as well.
									intent.putExtra("ciisList",
											(Serializable) ciisList);
									startActivity(intent);
								} else if (message == 0) {
									Util.showToast(ctx, "您尚未登录");
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.showToast(ctx, failMsg);
						}
					});
		}
	}

	public void setTxtPriceNum(int totalPrice, int totalCount) {
		tvTotalPrice.setText("￥" + totalPrice);
		tvItemNum.setText("共" + totalCount + "件");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message handled here must carry a non-null obj, because it is read before the
			// switch.
			String strObj = msg.obj.toString();
			switch (msg.what) {
			case Constants.ADDITEMNUM_URL_FLAG:
				// An add result of 1 triggers a full reload instead of a local update.
				int addResult = getMessage(strObj);
				if (addResult == 1) {
					HttpRequestUtils.myCart(tokenContent, handler,
							Constants.MYCARTS_URL_FLAG, CartActivity.this);
				}
				break;
			case Constants.MYCARTS_URL_FLAG:
				// The reload clears totals, labels and select-all first, since the freshly parsed
				// items replace any earlier selection.
				adapter.setTotalCount(totalCount = 0);
				adapter.setTotalPrice(totalPrice = 0);
				setTxtPriceNum(0, 0);
				checkBox.setChecked(false);
				cart = new CartDao().getCart(strObj);
				if (cart != null && cart.getCartInfos().size() > 0) {
					data.clear();
					List<CartInfos> tempList = cart.getCartInfos();
					for (CartInfos cis : tempList) {
						String shopName = cis.getShopName();
						List<CartItemInfos> ciis = cis.getCartItemInfos();
						for (CartItemInfos cif : ciis) {
							// Each item is given its shop's name, so the flat list still records
							// which shop it came from.
							cif.setShopName(shopName);
							data.add(cif);
						}
					}
					adapter.notifyDataSetChanged();
					// The bottom bar with the totals and pay button is shown only while the cart
					// has items.
					findViewById(R.id.relativeLayout_bottom).setVisibility(
							View.VISIBLE);
				} else {
					// A null cart or one without shops empties the list, hides the bottom bar and
					// shows a toast.
					data.clear();
					adapter.notifyDataSetChanged();
					showToast("购物车还没商品！");
					findViewById(R.id.relativeLayout_bottom).setVisibility(
							View.GONE);
				}
				break;
			case Constants.REDUCEITEMNUM_URL_FLAG:
				int reduceResult = getMessage(strObj);
				// Reduce codes: 2 reloads the cart, 1 means the quantity is already at its
				// minimum, and 0 means not logged in.
				if (reduceResult == 2) {
					HttpRequestUtils.myCart(tokenContent, handler,
							Constants.MYCARTS_URL_FLAG, CartActivity.this);
				} else if (reduceResult == 1) {
					showToast("已是最小，不能再减");
				} else if (reduceResult == 0) {
					showToast("未登录");
				}
				break;
			default:
				break;
			}
		}
	};
}

/*
 * Shows one order passed in as a serialized RecordList1 under "data", with a header and a list of
 * its items. The "tag" extra picks the mode: "order" and "waitPayOrder" fill the header with
 * shipping and payment details, while "refundOrder" hides the contact lines and reuses the same
 * text views for refund details. The item list reuses the cart row layout and shows a shop header
 * at the first item of each shop. In "order" mode each row's count label becomes a refund action
 * that opens RefundActivity.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.json.OrderInfo;
import com.briralin.carspiner.json.RecordList1;
import com.briralin.carspiner.util.ImageUtils;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton ibBack;
	private ListView listView;
	private RecordList1 data;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		data = (RecordList1) getIntent().getSerializableExtra("data");
		// Without the data extra nothing is bound, not even the back button.
		if (data != null) {
			type = getIntent().getStringExtra("tag");
			initViews();
			setListener();
		}

	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		listView = (ListView) findViewById(R.id.listView);
		// Both modes read the shop name from the first order item, so the item list must be
		// non-empty.
		if ("order".equals(type) || "waitPayOrder".equals(type)) {
			((TextView) findViewById(R.id.textView_name)).setText("收件人："
					+ data.getConsignee());
			((TextView) findViewById(R.id.textView_phone)).setText("电话："
					+ data.getPhone());
			((TextView) findViewById(R.id.textView_address)).setText("地址："
					+ data.getAddress());
			((TextView) findViewById(R.id.textView_shop_name)).setText("商家："
					+ data.getOrderInfo().get(0).getShopName());
			((TextView) findViewById(R.id.textView_order_num)).setText("订单编号："
					+ data.getOrderNumber());
			((TextView) findViewById(R.id.textView_kuaidi)).setText("快递："
					+ data.getPreferentialPrice());
			((TextView) findViewById(R.id.textView_time)).setText("申请时间："
					+ data.getCreatTime());
			((TextView) findViewById(R.id.textView_money)).setText("交易金额："
					+ data.getActuallyPrice());
			((TextView) findViewById(R.id.textView_total_money)).setText("交易金额："
					+ data.getActuallyPrice());
			// The status line is filled only when a status is present; getStatusString parses it
			// as an integer.
			if (data.getStatus() != null) {
				((TextView) findViewById(R.id.textView_status)).setText("订单状态："
						+ getStatusString(data.getStatus()));
			}
		} else if ("refundOrder".equals(type)) {
			// In refund mode the order number, courier, money and status views are reused for
			// refund status, refund number, reason and the first item's price.
			findViewById(R.id.textView_name).setVisibility(View.GONE);
			findViewById(R.id.textView_phone).setVisibility(View.GONE);
			findViewById(R.id.textView_address).setVisibility(View.GONE);
			((TextView) findViewById(R.id.textView_shop_name)).setText("商家："
					+ data.getOrderInfo().get(0).getShopName());
			((TextView) findViewById(R.id.textView_order_num)).setText("退款状态："
					+ data.getRefundStatus());
			((TextView) findViewById(R.id.textView_kuaidi)).setText("退款编号："
					+ data.getRefundNumber());
			((TextView) findViewById(R.id.textView_time)).setText("申请时间："
					+ data.getApplyForTime());
			((TextView) findViewById(R.id.textView_money)).setText("退款原因："
					+ data.getRefundCause());
			((TextView) findViewById(R.id.textView_total_money)).setText("交易金额："
					+ data.getOrderInfo().get(0).getPrice());
			((TextView) findViewById(R.id.textView_status)).setText("退款金额："
					+ data.getOrderInfo().get(0).getPrice());
		}
		final List<OrderInfo> orderInfoList = data.getOrderInfo();
		listView.setAdapter(new CommonAdapter<OrderInfo>(ctx, orderInfoList,
				R.layout.adapter_listview_cart) {
			@Override
			public void convert(final ViewHolder holder, OrderInfo orderInfo) {
				// The shop header appears only on the row that is the first in the whole list with
				// this shop name. Example: shops A, A, B give first positions 0, 0 and 2, so rows
				// 0 and 2 show a header; with A, B, A the third row shows none.
				int minPos = getMinPosForSection(orderInfo.getShopName(),
						orderInfoList);
				if (holder.getPosition() == minPos) {
					holder.getView(R.id.linearLayout_shop_name).setVisibility(
							View.VISIBLE);
				} else {
					holder.getView(R.id.linearLayout_shop_name).setVisibility(
							View.GONE);
				}
				holder.setText(R.id.tv_store, orderInfo.getShopName());
				holder.setText(R.id.textView_title, orderInfo.getItemName());
				holder.setText(R.id.textView_price, "￥" + orderInfo.getPrice());
				TextView tvNum = holder
						.getView(R.id.textView_number);
				// Waiting-payment and refund views show the quantity in grey; any other tag, such
				// as "order", turns the label into a refund state or button.
				if ("waitPayOrder".equals(type) || "refundOrder".equals(type)) {
					holder.setText(R.id.textView_number, "数量："
							+ orderInfo.getNum());
					tvNum.setTextColor(getResources().getColor(
							R.color.text_color_dark_grey));
				} else {
					tvNum.setTextColor(getResources().getColor(R.color.red));
					tvNum.setPadding(10, 8, 10, 8);
					// A recycled row may still hold an earlier row's refund click.
					tvNum.setOnClickListener(null);
					// Item status "0" is refundable, "1" is refund in progress and "2" is
					// refunded.
					if ("0".equals(orderInfo.getStatus())) {
						holder.setText(R.id.textView_number, "退款");
						tvNum.setBackgroundResource(R.drawable.order_btn_red_bg_shape);
						tvNum.setOnClickListener(new View.OnClickListener() {// 点击退款

									@Override
									public void onClick(View v) {
										// RefundActivity receives the row position read at click
										// time and the whole order.
										Intent intent = new Intent(ctx,
												RefundActivity.class);
										intent.putExtra("position",
												holder.getPosition());
										intent.putExtra("data", data);
										startActivity(intent);
									}
								});
					} else if ("1".equals(orderInfo.getStatus())) {
						holder.setText(R.id.textView_number, "退款中");
						tvNum.setBackgroundResource(R.color.white);
					} else if ("2".equals(orderInfo.getStatus())) {
						holder.setText(R.id.textView_number, "退款成功");
						tvNum.setBackgroundResource(R.color.white);
					}
				}
				if (!TextUtils.isEmpty(orderInfo.getItemPic())) {
					ImageUtils.loadNetWorkImage(
							holder.getView(R.id.imageView), "http://shop.example:8089/"
									+ orderInfo.getItemPic(), null);
				}
				// The cart row's checkboxes are hidden and its plus and minus buttons made
				// invisible, so they keep their space but can't be used.
				holder.getView(R.id.checkBox).setVisibility(View.GONE);
				holder.getView(R.id.checkBox_shop).setVisibility(View.GONE);
				holder.getView(R.id.imageView_add).setVisibility(View.INVISIBLE);
				holder.getView(R.id.imageView_minus).setVisibility(
						View.INVISIBLE);
			}
		});
	}

	/**
	 * Example: "3" becomes 2 and maps to 待收货, and "6" becomes 5 and maps to 已关闭.
	 */
	private String getStatusString(String str) {
		// Statuses are 1-based ("1" is 待付款). A non-numeric status throws NumberFormatException.
		// Unknown codes display the same as 1.
		int s = Integer.parseInt(str) - 1;
		String status;
		switch (s) {
		case 0:
			status = "待付款";
			break;
		case 1:
			status = "待发货";
			break;
		case 2:
			status = "待收货";
			break;
		case 3:
			status = "待评论";
			break;
		case 4:
			status = "已完成";
			break;
		case 5:
			status = "已关闭";
			break;
		default:
			status = "待付款";
			break;
		}
		return status;
	}

	/**
	 * Returns the index of the first item whose shop name equals section, or list.size() when none
	 * does, which is a position no row has. Section must be non-null, since equals is called on
	 * it.
	 */
	public int getMinPosForSection(String section, List<OrderInfo> list) {

		int minPosForSection = list.size();

		for (int i = 0; i < list.size(); i++) {

			if (section.equals(list.get(i).getShopName())) {

				minPosForSection = i;

				break;

			}

		}

		return minPosForSection;

	}

	private void setListener() {
		ibBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		}
	}
}

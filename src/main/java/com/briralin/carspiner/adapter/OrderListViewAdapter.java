/*
 * Shows a list of orders, one row per RecordList1, whose view type is its numeric status minus
 * one. Each row shows the shop name of its first OrderInfo and a nested list of all its OrderInfo
 * items, and the type sets the title text and the button labels. Button presses go to
 * MyOnClickListener, which recomputes the type from the data at click time. It then either posts a
 * Message to the handler given at construction, calls HttpRequestUtils.affirmDelivery with the
 * token read in the constructor, shows a toast, or opens OrderDetailActivity with the record.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.OrderInfo;
import com.briralin.carspiner.json.RecordList1;
import com.briralin.carspiner.ui.OrderDetailActivity;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;

import java.util.List;

/**
 * 订单适配器
 * 条目类型为订单状态值减一：TYPE_WAIT_PAY = 0, TYPE_WAIT_DELIVERY = 1, TYPE_WAIT_RECEIVE = 2,
 * TYPE_WAIT_OPINION = 3, TYPE_DONE = 4, TYPE_CLOSE = 5, TYPE_REFUND = 6
 */
public class OrderListViewAdapter extends BaseAdapter {


    /**
     * Must stay larger than every type getItemViewType can return, because ListView sizes its
     * recycle pool by getViewTypeCount; seven covers types 0 to 6.
     */
    final int VIEW_TYPE = 7;

    /**
     * Each value is an order status minus one, so status "1" is TYPE_WAIT_PAY and status "7" is
     * TYPE_REFUND.
     */
    final int TYPE_WAIT_PAY = 0, TYPE_WAIT_DELIVERY = 1, TYPE_WAIT_RECEIVE = 2, TYPE_WAIT_OPINION = 3, TYPE_DONE = 4, TYPE_CLOSE = 5, TYPE_REFUND = 6;
    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    private List<RecordList1> data;
    /**
     * Read once here and reused for every confirm-receipt request from MyOnClickListener, so a
     * token change after construction is not picked up.
     */
    String tokenContent;

    public OrderListViewAdapter(Handler handler, Context context, List<RecordList1> list) {
        this.context = context;
        this.handler = handler;
        this.data = list;
        this.inflater = LayoutInflater.from(context);

        tokenContent = Util.readTokenContent(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 when the status is 0 or negative, because the switch below is skipped.
        int type = -1;
        // Integer.parseInt throws NumberFormatException for a null or non-numeric status. Example:
        // "3" gives 2 (TYPE_WAIT_RECEIVE), and "9" gives 8, which falls to the default
        // TYPE_WAIT_PAY.
        int statusIndex = Integer.parseInt(data.get(position).getStatus()) - 1;
        if (statusIndex > -1) {
            switch (statusIndex) {
                case TYPE_WAIT_PAY:
                    type = TYPE_WAIT_PAY;
                    break;
                case TYPE_WAIT_DELIVERY:
                    type = TYPE_WAIT_DELIVERY;
                    break;
                case TYPE_WAIT_RECEIVE:
                    type = TYPE_WAIT_RECEIVE;
                    break;
                case TYPE_WAIT_OPINION:
                    type = TYPE_WAIT_OPINION;
                    break;
                case TYPE_DONE:
                    type = TYPE_DONE;
                    break;
                case TYPE_CLOSE:
                    type = TYPE_CLOSE;
                    break;
                case TYPE_REFUND:
                    type = TYPE_REFUND;
                    break;
                default:
                    type = TYPE_WAIT_PAY;
                    break;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_listview_order, null);
            // The delete area is hidden once at inflation for every row type; nothing later in
            // getView shows it again.
            convertView.findViewById(R.id.linearLayout_delete).setVisibility(View.GONE);
            holder = new ViewHolder();
            switch (type) {
                case TYPE_WAIT_PAY: {
                    holder.tvGoodsTitle = (TextView) convertView.findViewById(R.id.textView_title);
                    holder.tvCostPrice = (TextView) convertView.findViewById(R.id.textView_yuanjia);
                    holder.btnNegative = (Button) convertView.findViewById(R.id.button_negative);
                    holder.btnPositive = (Button) convertView.findViewById(R.id.button_positive);
                    holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    holder.rlTotalPrice = (RelativeLayout) convertView.findViewById(R.id.rl_zongjia);
                    holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
                    holder.rlShop = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_shop);
                    holder.line = convertView.findViewById(R.id.view_line);
                    holder.tvPrice = (TextView) convertView.findViewById(R.id.textView_price);
                    break;
                }
                case TYPE_WAIT_DELIVERY:
                case TYPE_WAIT_RECEIVE:
                case TYPE_WAIT_OPINION: {
                    holder.tvGoodsTitle = (TextView) convertView.findViewById(R.id.textView_title);
                    holder.tvCostPrice = (TextView) convertView.findViewById(R.id.textView_yuanjia);
                    holder.btnNegative = (Button) convertView.findViewById(R.id.button_negative);
                    holder.btnPositive = (Button) convertView.findViewById(R.id.button_positive);
                    holder.tvPrice = (TextView) convertView.findViewById(R.id.textView_price);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.textView_type);
                    holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    break;
                }
            }

            // These lookups run for every type, including TYPE_DONE, TYPE_CLOSE and TYPE_REFUND,
            // which have no case above. So every holder has the shop name, both buttons, title and
            // nested list that the rest of getView uses.
            holder.tvShopName = (TextView) convertView.findViewById(R.id.textView_shop_name);
            holder.tvCostPrice = (TextView) convertView.findViewById(R.id.textView_yuanjia);
            holder.btnNegative = (Button) convertView.findViewById(R.id.button_negative);
            holder.btnPositive = (Button) convertView.findViewById(R.id.button_positive);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.textView_type);
            holder.listView = (ListView) convertView.findViewById(R.id.listView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are replaced on each bind because a recycled row now shows a different
        // position; the old listener would act on the previous order.
        holder.btnPositive.setOnClickListener(new MyOnClickListener(position));
        holder.btnNegative.setOnClickListener(new MyOnClickListener(position));
        final RecordList1 orderEntity = data.get(position);
        // Takes the shop name from the first item, so an order with an empty OrderInfo list throws
        // IndexOutOfBoundsException here.
        holder.tvShopName.setText(orderEntity.getOrderInfo().get(0).getShopName());
        final List<OrderInfo> orderInfoList = orderEntity.getOrderInfo();

        // Turning off focus, clicks and enabled state on the nested list keeps it from taking
        // touches and focus from the outer row.
        holder.listView.setFocusable(false);
        holder.listView.setClickable(false);
        holder.listView.setEnabled(false);

        // A new CommonAdapter is built on every bind, so the nested list always shows the current
        // order's items.
        holder.listView.setAdapter(new CommonAdapter<OrderInfo>(context, orderInfoList, R.layout.adapter_listview_order_child) {
            @Override
            public void convert(com.briralin.carspiner.adapter.ViewHolder holder, OrderInfo orderInfo) {
                holder.getView(R.id.textView_yuanjia).setVisibility(View.GONE);
                holder.setText(R.id.textView_title, orderInfo.getItemName());
                holder.setText(R.id.textView_price, "￥" + orderInfo.getPrice());
                holder.setText(R.id.textView_num, "数量：" + orderInfo.getNum());
                // Status "0" uses INVISIBLE, which hides the label but keeps its space. "1" shows
                // refunding and "2" shows refund succeeded; any other value leaves the label as it
                // was.
                if ("0".equals(orderInfo.getStatus()))
                    holder.getView(R.id.textView_status).setVisibility(View.INVISIBLE);
                else if ("1".equals(orderInfo.getStatus())) {
                    holder.getView(R.id.textView_status).setVisibility(View.VISIBLE);
                    holder.setText(R.id.textView_status, "退款中");
                } else if ("2".equals(orderInfo.getStatus())) {
                    holder.getView(R.id.textView_status).setVisibility(View.VISIBLE);
                    holder.setText(R.id.textView_status, "退款成功");
                }
                // The image is loaded only when an item picture path is present, and the path is
                // appended to a fixed server base.
                if (!TextUtils.isEmpty(orderInfo.getItemPic())) {
                    ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView), "http://api.example:8089/" + orderInfo.getItemPic(), null);


                }
            }
        });


        // The original-price text is hidden for every row type.
        holder.tvCostPrice.setVisibility(View.GONE);
        // Because ListView only reuses a view for a row of the same type, hiding the negative
        // button here never needs undoing. TYPE_WAIT_PAY keeps both buttons and leaves the title
        // unchanged. TYPE_REFUND matches no case and keeps the layout's defaults.
        switch (type) {
            case TYPE_WAIT_DELIVERY:
                holder.btnNegative.setVisibility(View.GONE);
                holder.btnPositive.setText("查看详情");
                holder.tvTitle.setText("待发货");
                break;
            case TYPE_WAIT_RECEIVE:
                holder.btnNegative.setVisibility(View.GONE);
                holder.btnPositive.setText("确认收货");
                holder.tvTitle.setText("待收货");
                break;
            case TYPE_WAIT_OPINION:
                holder.btnNegative.setVisibility(View.GONE);
                holder.btnPositive.setText("去评价");
                holder.tvTitle.setText("待评论");
                break;
            case TYPE_DONE:
                holder.btnNegative.setVisibility(View.GONE);
                holder.btnPositive.setText("查看详情");
                holder.tvTitle.setText("已完成");
                break;
            case TYPE_CLOSE:
                holder.btnNegative.setVisibility(View.GONE);
                holder.btnPositive.setText("查看详情");
                holder.tvTitle.setText("已关闭");
                break;
        }
        return convertView;
    }

    /**
     * Caches view lookups made at inflation and is stored as the row's tag. Some fields are filled
     * only for particular types.
     */
    class ViewHolder {
        ListView listView;
        TextView tvCostPrice;
        Button btnNegative;
        Button btnPositive;
        TextView tvTitle;
        TextView tvShopName;
        ImageView ivPic;
        TextView tvPrice;
        RelativeLayout rlTotalPrice;
        TextView tvTotal;
        View line;
        RelativeLayout rlShop;
        TextView tvGoodsTitle;


    }


    /**
     * Holds the position at bind time; the row's type and order are looked up again when the click
     * happens.
     */
    class MyOnClickListener implements View.OnClickListener {
        int clickPos;

        public MyOnClickListener(int clickPos) {
            this.clickPos = clickPos;
        }

        @Override
        public void onClick(View v) {
            // Recomputed from the current data, so a status change since binding decides the
            // action.
            int type = getItemViewType(clickPos);
            RecordList1 orderEntity = data.get(clickPos);
            // The negative button acts only for unpaid orders; for every other type a press does
            // nothing.
            if (v.getId() == R.id.button_negative) {
                switch (type) {
                    case TYPE_WAIT_PAY:
                        // 取消订单
                        Message msg = new Message();
                        // The order id goes in msg.obj so the handler knows which order to cancel.
                        msg.what = Constants.DAILOG_NOPAY_FLAG;
                        msg.obj = orderEntity.getId();
                        handler.sendMessage(msg);
                        break;
                }
            } else if (v.getId() == R.id.button_positive) {
                switch (type) {
                    case TYPE_WAIT_PAY: {
                        // 付款
                        Message msg = new Message();
                        // Same shape as the cancel message, but with the pay flag, so the handler
                        // can tell the two apart by what.
                        msg.what = Constants.DAILOG_PAY_FLAG;
                        msg.obj = orderEntity.getId();
                        handler.sendMessage(msg);
                    }
                    break;
                    case TYPE_WAIT_RECEIVE: {
                        // Sends the stored token and the order id, and passes the handler and
                        // AFFIRMDELIVERY_URL_FLAG to the request.
                        HttpRequestUtils.affirmDelivery(tokenContent, orderEntity.getId(), handler, Constants.AFFIRMDELIVERY_URL_FLAG, context);
                    }
                    break;
                    case TYPE_WAIT_OPINION:
                        // The toast text is the review label followed by the row position, for
                        // example position 2 shows "评价2".
                        Util.showToast(context, "评价" + clickPos);
                        break;
                    case TYPE_WAIT_DELIVERY:
                    case TYPE_DONE:
                    case TYPE_CLOSE: {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        // The whole RecordList1 goes into the extra "data", so it must be a type
                        // that Intent.putExtra accepts, such as Serializable or Parcelable.
                        intent.putExtra("data", orderEntity);
                        context.startActivity(intent);
                    }
                    break;
                }
            }
        }
    }

}

/*
 * Binds refund records to rows of one shared row layout for the after-sale list. getItemViewType
 * sorts each record into one of three row types by its refund status string. getView uses that
 * type to choose which parts of the layout to show, then fills shop, title, price, quantity and
 * picture from the record's first order entry.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.json.OrderInfo;
import com.briralin.carspiner.json.RecordList1;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 售后
 */
public class AfterSaleListViewAdapter extends BaseAdapter {

    private Context context;
    private List<RecordList1> data;

    /**
     * Must equal the number of distinct values getItemViewType can return (0, 1 and 2), because
     * BaseAdapter requires each view type to be below getViewTypeCount.
     */
    final int VIEW_TYPE = 3;// 全部
    final int TYPE_DOING = 0;// 正在办理
    final int TYPE_SUCCESS = 1;// 办理成功
    final int TYPE_CLOSE = 2;// 办理关闭

    public AfterSaleListViewAdapter(Context context, List<RecordList1> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }


    /**
     * 1.判断有几种布局 2.getView里判断布局种类并加载
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Status strings are compared exactly: "退款中" maps to in progress, "退款成功" to success and
        // "退款关闭" to closed. Any other status, including null, falls through to TYPE_SUCCESS.
        String orderStatus = data.get(position).getRefundStatus();
        if ("退款中".equals(orderStatus)) {
            type = TYPE_DOING;
        } else if ("退款成功".equals(orderStatus)) {
            type = TYPE_SUCCESS;
        } else if ("退款关闭".equals(orderStatus)) {
            type = TYPE_CLOSE;
        } else {
            type = TYPE_SUCCESS;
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
        ViewHolder holder = null;
        int type = getItemViewType(position);
        RecordList1 refund = data.get(position);
        // Only the first order entry of a refund is shown, so each record needs a non-empty
        // order-info list.
        OrderInfo orderInfo = refund.getOrderInfo().get(0);
        switch (type) {
            // Only in-progress rows keep the bottom bar and show the refund amount. ListView
            // recycles views per type, so a view reused here never had rl_bottom hidden by the
            // other two branches.
            case TYPE_DOING:
                holder = ViewHolder.get(context, convertView, parent,
                        R.layout.adapter_listview_after_sale_wait_confirm, position);
                ((TextView) holder.getView(R.id.textView_refund_money)).setText("￥" + orderInfo.getPrice());
                break;
            case TYPE_SUCCESS:
                holder = ViewHolder.get(context, convertView, parent,
                        R.layout.adapter_listview_after_sale_wait_confirm, position);
                holder.getView(R.id.rl_bottom).setVisibility(View.GONE);
                break;
            case TYPE_CLOSE:
                holder = ViewHolder.get(context, convertView, parent,
                        R.layout.adapter_listview_after_sale_wait_confirm, position);
                holder.getView(R.id.rl_bottom).setVisibility(View.GONE);
                break;
        }


        ((TextView) holder.getView(R.id.textView_status)).setText(refund.getRefundStatus());
        ((TextView) holder.getView(R.id.textView_nick_name)).setText(orderInfo.getShopName());
        ((TextView) holder.getView(R.id.textView_title)).setText(orderInfo.getItemName());
        ((TextView) holder.getView(R.id.textView_price)).setText("￥" + orderInfo.getPrice());
        ((TextView) holder.getView(R.id.textView_type)).setText("数量：" + orderInfo.getNum());
        // A null picture path shows the bundled placeholder. Otherwise the relative path is
        // appended to the image host prefix and loaded into the image view by xUtils BitmapUtils.
        String imgUrl = orderInfo.getItemPic();
        if (imgUrl != null) {
            BitmapUtils utils = new BitmapUtils(context);
            utils.display(holder.getView(R.id.imageView_img), "http://img.carshop.example:8089/" + imgUrl);
        } else
            ((ImageView) holder.getView(R.id.imageView_img)).setImageResource(R.drawable.addpic_img);

        return holder.getConvertView();
    }

    private class MyListener implements View.OnClickListener {
        int clickPos;

        public MyListener(int inPosition) {
            clickPos = inPosition;
        }

        @Override
        public void onClick(View v) {
        }
    }
}

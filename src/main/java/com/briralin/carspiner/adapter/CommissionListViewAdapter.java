/*
 * Feeds a ListView whose first row is a fixed header of four service icons and whose other rows
 * each show one shop from the list. getView picks the layout by position through getItemViewType
 * and gets a holder from ViewHolder.get. It then either wires the header icons to one shared click
 * listener or fills in the shop's name, address, grade, distance, rating and logo. Tapping a
 * header icon opens the commission detail screen with a title naming that service.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.briralin.carspiner.R;
import com.briralin.carspiner.bean.Shop;
import com.briralin.carspiner.ui.CommissionDetailActivity;
import com.briralin.carspiner.util.ImageUtils;

import java.util.List;

/**
 * 代办列表适配器
 *
 */
public class CommissionListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * One listener instance serves all four header icons and tells them apart by view id.
     */
    private MyOnClickListener mClickListener;
    private List<Shop> data;
    final int VIEW_TYPE = 2;
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    /**
     * Each getView call sets this field, and setListenerFirstItem and setListenerOtherItem read
     * it, so they must run after it is assigned.
     */
    ViewHolder holder = null;

    public CommissionListViewAdapter(Context context, List<Shop> data) {
        this.context = context;
        this.data = data;
        mClickListener = new MyOnClickListener();
    }

    @Override
    public int getCount() {
        // The header takes position 0, so getCount counts data element 0 but getView never reads
        // it; a list of five entries gives the header plus four shop rows.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The two types keep the header and shop layouts from being recycled into each other, and
        // both values must stay below getViewTypeCount.
        return position == 0 ? TYPE_0 : TYPE_1;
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
        switch (type) {
            case TYPE_0:
                holder = ViewHolder.get(context, convertView, parent, R.layout.adapter_listview_commission_item_0, position);
                setListenerFirstItem();
                break;
            case TYPE_1:
                holder = ViewHolder.get(context, convertView, parent, R.layout.adapter_listview_find_item_1, position);
                setListenerOtherItem();
                Shop shop = data.get(position);
                holder.setText(R.id.textView_name, shop.getName());
                holder.setText(R.id.textView_address, shop.getAddress());
                // Grade and distance get unit suffixes: a grade of 4.5 shows as 4.5分 and a
                // distance of 300 as 300m.
                holder.setText(R.id.textView_grade, shop.getGrade() + "分");
                holder.setText(R.id.textView_distance, shop.getDistance() + "m");
                RatingBar ratingBar = holder.getView(R.id.ratingBar);//评分
                ratingBar.setRating(Float.valueOf(shop.getGrade()));
                // An empty logo path gets the local placeholder drawable; any other path is
                // appended to the image host prefix and loaded over the network.
                if (!shop.getLogo().isEmpty()) {
                    ImageUtils.loadNetWorkImage(
                            holder.getView(R.id.imageView),
                            "http://images.example:8089/" + shop.getLogo(),
                            null);
                } else {
                    ((ImageView) holder.getView(R.id.imageView))
                            .setImageDrawable(context.getResources().getDrawable(R.drawable.addpic_img));
                }
                break;
        }
        return holder.getConvertView();
    }

    private void setListenerFirstItem() {
        // Only the header layout holds these four icon views, so this is called only for position
        // 0.
        holder.getView(R.id.imageView_plate).setOnClickListener(mClickListener);
        holder.getView(R.id.imageView_payment).setOnClickListener(mClickListener);
        holder.getView(R.id.imageView_year_check).setOnClickListener(mClickListener);
        holder.getView(R.id.imageView_peccancy).setOnClickListener(mClickListener);
    }

    private void setListenerOtherItem() {

    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The title extra tells the detail screen which service was chosen; an id outside
            // these four cases would start it with no title.
            switch (v.getId()) {
                case R.id.imageView_plate:
                    intent.putExtra("title", "代办上牌");
                    break;
                case R.id.imageView_payment:
                    intent.putExtra("title", "代办理赔");
                    break;
                case R.id.imageView_year_check:
                    intent.putExtra("title", "代办年检");
                    break;
                case R.id.imageView_peccancy:
                    intent.putExtra("title", "代办违章");
                    break;
            }
            intent.setClass(context, CommissionDetailActivity.class);
            context.startActivity(intent);
        }
    }
}

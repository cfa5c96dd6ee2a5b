/*
 * Shows one row per GoodsShop, with the shop's name, its grade as text and on a RatingBar, and a
 * nested list of its goods. Tapping a goods item opens GoodsDetailActivity with that item's id.
 * Each bind installs a new nested adapter and a new click listener, both built over that row's
 * goods list.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.briralin.carspiner.R;
import com.briralin.carspiner.bean.GoodsDetail;
import com.briralin.carspiner.bean.GoodsShop;
import com.briralin.carspiner.bean.Shop;
import com.briralin.carspiner.ui.GoodsDetailActivity;
import com.briralin.carspiner.util.ImageUtils;

import java.util.List;

public class RescueListAdapter extends BaseAdapter {

    private Context ctx;
    private List<GoodsShop> data;
    /**
     * Overwritten on every getView call, so it only refers to the most recently bound row.
     */
    private ViewHolder holder = null;

    public RescueListAdapter(Context ctx, List<GoodsShop> data) {
        this.ctx = ctx;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
        holder = ViewHolder.get(ctx, convertView, parent, R.layout.adapter_listview_rescue2, position);
        final Shop shop = data.get(position).getShop();
        holder.setText(R.id.textView_shop_name, shop.getName());
        // A grade of 4.5 shows as "4.5分", and the next line sets the rating bar to 4.5 from the
        // same value.
        holder.setText(R.id.textView_grade, shop.getGrade() + "分");
        ((RatingBar) holder.getView(R.id.ratingBar)).setRating(Float.valueOf(shop.getGrade()));
        // Captured as final so the click listener below reads the goods of this row, not of
        // whichever row binds later.
        final List<GoodsDetail> goodsDetailList = data.get(position).getItems();
        ListView lvGoods = holder.getView(R.id.listView_goods);
        lvGoods.setAdapter(new CommonAdapter<GoodsDetail>(ctx, goodsDetailList, R.layout.adapter_listview_car_product) {
            @Override
            public void convert(ViewHolder helper, GoodsDetail item) {
                helper.setText(R.id.textView_title, item.getTitle());
                helper.setText(R.id.textView_sale_num, "已售：" + item.getSaleNum());
                helper.setText(R.id.textView_price, "￥" + item.getPrice());
                String imgUrl = item.getPic();
                // Items with a null picture path skip loading; otherwise the path is appended to a
                // fixed server base.
                if (imgUrl != null)
                    ImageUtils.loadNetWorkImage(helper.getView(R.id.imageView_pic), "http://api.example:8089/" + imgUrl, null);
            }
        });
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, GoodsDetailActivity.class);
                // Only the goods id is passed, under the key "itemid".
                intent.putExtra("itemid", goodsDetailList.get(position).getId());
                ctx.startActivity(intent);
            }
        });
        return holder.getConvertView();
    }
}

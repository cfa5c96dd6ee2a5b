/*
 * Feeds a profile-style list. Row 0 is a header with the user's photo grid, praise, attention and
 * message counts, name, avatar, age, signature and car approval state. Each later row shows one
 * topic with its counts, title, picture count, first picture and formatted time. The constructor
 * inserts a null placeholder at index 0 of the topic list, so getCount covers the header plus each
 * topic. getView stores the row's holder in a shared field before calling initFirstItem or
 * initOtherItem, and both of those read that field, so that order must hold.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.bean.Topics;
import com.briralin.carspiner.entity.MyIndex;
import com.briralin.carspiner.util.AndroidUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CarCardListViewAdapter extends BaseAdapter {

    /**
     * Two row types: TYPE_0 for the header at position 0 and TYPE_1 for every topic row.
     */
    final int VIEW_TYPE = 2;// 全部
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;

    private MyIndex data;

    List<Topics> dataTopic = new ArrayList<Topics>();

    private Context mContext;
    private int[] myImgs = {R.drawable.car_card_add_img};

    public CarCardListViewAdapter(Context context, MyIndex data) {
        this.mContext = context;
        this.data = data;
        // The model's topic list is taken only when it has entries; otherwise the empty list
        // created at the field stays. Either way a null goes in at index 0 as the header slot, so
        // with no topics getCount is 1 and only the header is drawn.
        if (data.getTopics().size() > 0) {
            this.dataTopic = data.getTopics();
        }
        dataTopic.add(0, null);
    }

    @Override
    public int getCount() {
        return dataTopic.size();
    }


    /**
     * 1.判断有几种布局 2.getView里判断布局种类并加载
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = TYPE_0;
        } else {
            type = TYPE_1;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {

        return VIEW_TYPE;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder of the row currently being bound. getView writes it and the init methods read it
     * during the same call.
     */
    ViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_0:
                holder = ViewHolder.get(mContext, convertView, parent, R.layout.adapter_listview_car_card_item_0, position);
                initFirstItem();
                break;
            case TYPE_1:
                holder = ViewHolder.get(mContext, convertView, parent, R.layout.adapter_listview_car_card_item_1, position);
                initOtherItem(position);
                break;
        }

        return holder.getConvertView();
    }

    private void initFirstItem() {
        GridView gv = holder.getView(R.id.gridView_car_card_item_0);
        // The header's photo grid gets a new adapter on every bind, fed from the user's photo
        // list.
        ImgGridViewAdapter gridViewAdapter = new ImgGridViewAdapter(mContext, data.getUserPhotos(), gv);
        gv.setAdapter(gridViewAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        TextView tvPraiseNum = holder.getView(R.id.textView_red_zan);
        tvPraiseNum.setText(data.getPraiseNum());

        TextView tvName = holder.getView(R.id.textView_name);

        TextView tvAttention = holder.getView(R.id.textView_count_guanzhu);
        tvAttention.setText(data.getAttentionNum());


        TextView tvLeaveNum = holder.getView(R.id.textView_count_liuyan);
        tvLeaveNum.setText(data.getLeaveNum());

        // Name, avatar, age and signature are set only when a user is present. The avatar loads
        // only for a non-empty picture path, which must be non-null because isEmpty is called on
        // it.
        if (data.getUser() != null) {
            tvName.setText(data.getUser().getNikeName() + "");
            ImageView ivHead = holder.getView(R.id.imageView_head);
            if ((!data.getUser().getPic().isEmpty())) {
                String url = "http://img.carshop.example:8089/" + data.getUser().getPic();
                BitmapUtils bt = new BitmapUtils(mContext);
                bt.display(ivHead, url);
            }

            TextView tvAge = holder.getView(R.id.textView_age);
            tvAge.setText(AndroidUtil.getAge(data.getUser().getBirthday()));
            TextView tvSign = holder.getView(R.id.tv_qianming);
            tvSign.setText(data.getUser().getSign());

        }
        TextView tvApprove = holder.getView(R.id.tv_renzhen);
        // Approval code "1" shows 未认证 and "2" shows 认证; any other value leaves the label text as
        // it was. The code must be non-null because equals is called on it.
        if (data.getUserCarApprove().equals("1")) {
            tvApprove.setText("未认证");

        } else if (data.getUserCarApprove().equals("2")) {
            tvApprove.setText("认证");

        }

    }

    private void initOtherItem(int position) {

        TextView tvPraiseCount = holder.getView(R.id.textView_yes);
        // The adapter position is used directly as the index into data.getTopics(), so row n reads
        // topic entry n, while dataTopic holds the header placeholder at index 0.
        tvPraiseCount.setText(data.getTopics().get(position).getPraiseCount());

        TextView tvBrowse = holder.getView(R.id.tv_browse);
        tvBrowse.setText(data.getTopics().get(position).getBrowseCount());

        TextView tvTitle = holder.getView(R.id.textView_title);
        tvTitle.setText(data.getTopics().get(position).getTitle());

        TextView tvPicNum = holder.getView(R.id.textView_price);
        // The label is the image count followed by 图; for example, three images give "3图".
        tvPicNum.setText(data.getTopics().get(position).getTopicImgs().size() + "图");

        // Shows the first topic image when there is one. Otherwise the drawable is cleared, so a
        // recycled view does not keep an earlier row's picture.
        ImageView ivPic = holder.getView(R.id.imageView1);
        if (data.getTopics().get(position).getTopicImgs().size() > 0) {
            String url = "http://img.carshop.example:8089/" + data.getTopics().get(position).getTopicImgs().get(0).getPic() + "";
            BitmapUtils bt = new BitmapUtils(mContext);
            bt.display(ivPic, url);
        } else {
            ivPic.setImageDrawable(null);
        }

        TextView tvTime = holder.getView(R.id.checkBox);
        tvTime.setText(AndroidUtil.getFormat(data.getTopics().get(position).getDateTime()));
    }


}

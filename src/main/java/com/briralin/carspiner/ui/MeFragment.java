package com.briralin.carspiner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.MeFragmentDao;
import com.briralin.carspiner.entity.MyIndex;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;

/**
 * 我的：头部（头像、昵称、关注/赞/留言数，来自userApp/myIndex）和各个入口
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private View view;
    private Context ctx;
    private ImageView ivHead;
    private TextView tvNikeName, tvAttention, tvPraise, tvLeave;

    private String nikeName;

    // 每个入口和它打开的界面，下标一一对应
    private final int[] entryIds = {R.id.imageButton_setting, R.id.relativeLayout_me_detail,
            R.id.ll_cart, R.id.ll_order, R.id.ll_favorites, R.id.ll_me_forum, R.id.ll_coupon,
            R.id.ll_spider_coin, R.id.ll_wallet, R.id.ll_suggest, R.id.linearLayout_my_car_friend,
            R.id.linearLayout_about_us};
    private final Class<?>[] entryScreens = {SettingActivity.class, MeDetailActivity.class,
            CartActivity.class, OrderActivity.class, FavoritesActivity.class, MeForumActivity.class,
            CouponActivity.class, SpiderCoinActivity.class, WalletActivity.class, SuggestActivity.class,
            MyCarFriendActivity.class, AboutUsActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me, null);
        ctx = getActivity();
        initViews();
        setListener();
        HttpRequestUtils.myIndex(Util.readTokenContent(ctx), handler, 1095, ctx);
        return view;
    }

    private void initViews() {
        ivHead = (ImageView) view.findViewById(R.id.me_imageView_head);
        tvNikeName = (TextView) view.findViewById(R.id.tv_nikename);
        tvAttention = (TextView) view.findViewById(R.id.textView_count_guanzhu);
        tvPraise = (TextView) view.findViewById(R.id.textView_red_zan);
        tvLeave = (TextView) view.findViewById(R.id.textView_count_liuyan);
    }

    private void setListener() {
        for (int id : entryIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.imageView_mingpian_arrow).setOnClickListener(this);
        view.findViewById(R.id.ll_two_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 我的名片
            case R.id.imageView_mingpian_arrow:
                intent = new Intent(ctx, CarCardActivity.class);
                intent.putExtra("from", "mefragment");
                break;
            // 我的二维码
            case R.id.ll_two_code:
                intent = new Intent(ctx, TwoCodeActivity.class);
                intent.putExtra("nikename", nikeName);
                break;
            default:
                intent = null;
                for (int i = 0; i < entryIds.length; i++) {
                    if (entryIds[i] == v.getId()) {
                        intent = new Intent(ctx, entryScreens[i]);
                    }
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1095:
                    MyIndex data = new MeFragmentDao().getMyIndex(msg.obj.toString());
                    if (data != null && data.getUser() != null) {
                        nikeName = data.getUser().getNikeName();
                        tvNikeName.setText(nikeName);
                        tvAttention.setText(data.getAttentionNum());
                        tvPraise.setText(data.getPraiseNum());
                        tvLeave.setText(data.getLeaveNum());
                        if (!TextUtils.isEmpty(data.getUser().getPic())) {
                            ImageUtils.loadNetWorkImage(ivHead,
                                    "http://img.example:8089/" + data.getUser().getPic(), null);
                        }
                    }
                    break;
            }
        }
    };
}

/*
 * The "Me" tab. It shows a header with avatar, nickname and follow, praise and message counts,
 * plus a set of entry points. The header is refreshed by a myIndex request with the saved token in
 * onResume and whenever the fragment becomes visible through onHiddenChanged. The handler fills
 * the header views and stores the nickname. onClick maps each entry view to an activity and always
 * starts the intent it built. The QR-code entry passes the stored nickname, and the card entry
 * marks its origin as "mefragment".
 */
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
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;

/**
 * 我的：头部（头像、昵称、关注/赞/留言数，来自userApp/myIndex）和各个入口
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * The hosting activity, captured in onCreateView and used for every request, intent and image
     * load here.
     */
    private Context ctx;
    private ImageView ivHead;
    private TextView tvNikeName, tvAttention, tvPraise, tvLeave;

    /**
     * Set from the latest myIndex reply. Until the first reply arrives it is null, and that null
     * is what the QR-code screen receives.
     */
    private String nikeName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me, null);
        ctx = getActivity();
        initViews();
        setListener();
        return view;
    }

    // 每次回到本界面或切回本标签都刷新头部
    @Override
    public void onResume() {
        super.onResume();
        // The token is read afresh on each refresh, so a token saved by a new login is used.
        HttpRequestUtils.myIndex(Util.readTokenContent(ctx), handler, Constants.MYINDEX_URL_FLAG, ctx);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            HttpRequestUtils.myIndex(Util.readTokenContent(ctx), handler, Constants.MYINDEX_URL_FLAG, ctx);
        }
    }

    private void initViews() {
        ivHead = (ImageView) view.findViewById(R.id.me_imageView_head);
        tvNikeName = (TextView) view.findViewById(R.id.tv_nikename);
        tvAttention = (TextView) view.findViewById(R.id.textView_count_guanzhu);
        tvPraise = (TextView) view.findViewById(R.id.textView_red_zan);
        tvLeave = (TextView) view.findViewById(R.id.textView_count_liuyan);
    }

    private void setListener() {
        // Every entry view shares the single onClick below, which switches on the view id.
        view.findViewById(R.id.imageButton_setting).setOnClickListener(this);
        view.findViewById(R.id.relativeLayout_me_detail).setOnClickListener(this);
        view.findViewById(R.id.ll_cart).setOnClickListener(this);
        view.findViewById(R.id.ll_order).setOnClickListener(this);
        view.findViewById(R.id.ll_favorites).setOnClickListener(this);
        view.findViewById(R.id.ll_me_forum).setOnClickListener(this);
        view.findViewById(R.id.ll_coupon).setOnClickListener(this);
        view.findViewById(R.id.ll_spider_coin).setOnClickListener(this);
        view.findViewById(R.id.ll_wallet).setOnClickListener(this);
        view.findViewById(R.id.ll_suggest).setOnClickListener(this);
        view.findViewById(R.id.linearLayout_my_car_friend).setOnClickListener(this);
        view.findViewById(R.id.linearLayout_about_us).setOnClickListener(this);
        view.findViewById(R.id.imageView_mingpian_arrow).setOnClickListener(this);
        view.findViewById(R.id.ll_two_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent starts with no target, and each case sets the target class before the shared
        // startActivity call.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageButton_setting:// 设置
                intent.setClass(ctx, SettingActivity.class);
                break;
            case R.id.relativeLayout_me_detail:// 个人资料
                intent.setClass(ctx, MeDetailActivity.class);
                break;
            case R.id.ll_cart:// 购物车
                intent.setClass(ctx, CartActivity.class);
                break;
            case R.id.ll_order:// 订单
                intent.setClass(ctx, OrderActivity.class);
                break;
            case R.id.ll_favorites:// 收藏
                intent.setClass(ctx, FavoritesActivity.class);
                break;
            case R.id.ll_me_forum:// 我的论坛
                intent.setClass(ctx, MeForumActivity.class);
                break;
            case R.id.ll_coupon:// 优惠券
                intent.setClass(ctx, CouponActivity.class);
                break;
            case R.id.ll_spider_coin:// 蜘蛛币
                intent.setClass(ctx, SpiderCoinActivity.class);
                break;
            case R.id.ll_wallet:// 钱包
                intent.setClass(ctx, WalletActivity.class);
                break;
            case R.id.ll_suggest:// 意见反馈
                intent.setClass(ctx, SuggestActivity.class);
                break;
            case R.id.linearLayout_my_car_friend:// 我的车友
                intent.setClass(ctx, MyCarFriendActivity.class);
                break;
            case R.id.linearLayout_about_us:// 关于我们
                intent.setClass(ctx, AboutUsActivity.class);
                break;
            case R.id.imageView_mingpian_arrow:// 我的名片
                intent.setClass(ctx, CarCardActivity.class);
                // Unlike ForumPeopleFragment, no userId extra is sent here, only the "mefragment"
                // origin.
                intent.putExtra("from", "mefragment");
                break;
            case R.id.ll_two_code:// 我的二维码
                intent.setClass(ctx, TwoCodeActivity.class);
                intent.putExtra("nikename", nikeName);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.MYINDEX_URL_FLAG:
                    MyIndex data = new MeFragmentDao().getMyIndex(msg.obj.toString());
                    // Both the parsed data and its user must be present. A partial reply leaves
                    // the whole header unchanged, including nikeName.
                    if (data != null && data.getUser() != null) {
                        nikeName = data.getUser().getNikeName();
                        tvNikeName.setText(nikeName);
                        tvAttention.setText(data.getAttentionNum());
                        tvPraise.setText(data.getPraiseNum());
                        tvLeave.setText(data.getLeaveNum());
                        // The avatar loads only for a non-empty relative path, which is joined to
                        // a fixed image host prefix.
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

/*
 * Shows one shop's page: a header with the shop name and counts, four tabs that swap fragments in
 * a single container, a collect toggle, a chat entry and a link to shop details. onCreate reads
 * the shop id and login token, builds the views, then requests the shop index; results come back
 * through the handler, keyed by the request flag passed to HttpRequestUtils. The handler stores
 * the parsed ShopIndex in index, which the chat action later needs. The collect button's label is
 * shared state: onClick reads it to pick the collect or cancel request, and the handler rewrites
 * it from server replies.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.ShopIndexDao;
import com.briralin.carspiner.entity.ShopIndex;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.Items;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.briralin.carspiner.view.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.List;

public class GoodsShopActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private TextView tvShopDetail;
	/**
	 * The three tab arrays and fragmentArray are indexed in parallel, so tab i's layout, two
	 * labels and fragment all sit at position i from 0 to 3.
	 */
	private RelativeLayout rlTvArray[] = new RelativeLayout[4];
	private TextView tvUpArray[] = new TextView[4];
	private TextView tvDownArray[] = new TextView[4];
	private Button btnCollect;
	private Fragment fragmentArray[] = new Fragment[4];
	private Fragment shopHomeFragment;
	private AllGoodsFragment allGoodsFragment;
	private NewsItemFragment newsItemFragment;
	/**
	 * currentFragmentIndex is the tab now shown; selectedFragmentIndex holds the tab just clicked
	 * until the switch code compares the two.
	 */
	private int currentFragmentIndex = 0, selectedFragmentIndex;
	private CircleImageView ivHead;
	private TextView tvName;
	private String ACTION_GOODS_SHOP_TYPE;
	private String tokenContent;
	private ShopIndex index;
	private String shopId;
	/**
	 * Starts at 3 and is replaced by the parsed judge value once the shop index arrives.
	 */
	private int collectType = 3;
	private TextView tvCallCenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_shop);
		// With no shopid extra no index request is sent and the fragments get no arguments.
		shopId = getIntent().getStringExtra("shopid");
		tokenContent = Util.readTokenContent(this);
		initViews();
		setListener();
		// A stored token selects the logged-in variant of the index request, which also sends the
		// token.
		if (shopId != null) {
			if (tokenContent == null) {
				HttpRequestUtils.shopIndex(shopId, handler, Constants.SHOPINDEX_URL_FLAG, this);
			} else {
				HttpRequestUtils.alreadyShopIndex(tokenContent, shopId,
						handler, Constants.SHOPINDEX_URL_FLAG, this);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		tvShopDetail = (TextView) findViewById(R.id.textView_shop_detail);

		// 设置Fragment
		shopHomeFragment = new CarProductShopHomeFragment();
		allGoodsFragment = new AllGoodsFragment();
		newsItemFragment = new NewsItemFragment();
		if (shopId != null) {
			// One Bundle instance is set as the arguments of all three fragments.
			Bundle bundle = new Bundle();
			bundle.putString("shopid", shopId);
			shopHomeFragment.setArguments(bundle);
			allGoodsFragment.setArguments(bundle);
			newsItemFragment.setArguments(bundle);
		}
		

		fragmentArray[0] = shopHomeFragment;
		fragmentArray[1] = allGoodsFragment;
		fragmentArray[2] = newsItemFragment;
		// Slot 3 holds the same instance as slot 1, so tab 3 shows the same fragment as tab 1.
		fragmentArray[3] = allGoodsFragment;

		// 添加进Fragment容器
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Only the home fragment is added here; the others are added the first time their tab is
		// chosen in onClick.
		transaction.add(R.id.fragment_container, shopHomeFragment);
		transaction.show(shopHomeFragment);
		transaction.commit();

		rlTvArray[0] = (RelativeLayout) findViewById(R.id.relativeLayout_0);
		rlTvArray[1] = (RelativeLayout) findViewById(R.id.relativeLayout_1);
		rlTvArray[2] = (RelativeLayout) findViewById(R.id.relativeLayout_2);
		rlTvArray[3] = (RelativeLayout) findViewById(R.id.relativeLayout_3);

		tvUpArray[0] = (TextView) findViewById(R.id.textView_00);
		tvUpArray[1] = (TextView) findViewById(R.id.textView_10);
		tvUpArray[2] = (TextView) findViewById(R.id.textView_20);
		tvUpArray[3] = (TextView) findViewById(R.id.textView_30);
		// Marks the starting tab selected, using currentFragmentIndex, which is 0 at this point.
		tvUpArray[currentFragmentIndex].setSelected(true);

		tvDownArray[0] = (TextView) findViewById(R.id.textView_01);
		tvDownArray[1] = (TextView) findViewById(R.id.textView_11);
		tvDownArray[2] = (TextView) findViewById(R.id.textView_21);
		tvDownArray[3] = (TextView) findViewById(R.id.textView_31);
		tvDownArray[currentFragmentIndex].setSelected(true);

		tvName = (TextView) findViewById(R.id.textView_name);
		ivHead = (CircleImageView) findViewById(R.id.imageView);

		btnCollect = (Button) findViewById(R.id.btn_collect);
		tvCallCenter= (TextView)findViewById(R.id.textView_call_center);
	}

	/**
	 * 添加监听器
	 */
	private void setListener() {
		ibBack.setOnClickListener(this);
		tvShopDetail.setOnClickListener(this);
		btnCollect.setOnClickListener(this);
		tvCallCenter.setOnClickListener(this);
		for (RelativeLayout layout : rlTvArray) {
			layout.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			return;
		// Tab cases break out to the switch code after the switch statement, while the other
		// actions return before reaching it.
		case R.id.relativeLayout_0:
			selectedFragmentIndex = 0;
			break;
		case R.id.relativeLayout_1:
			selectedFragmentIndex = 1;
			break;
		case R.id.relativeLayout_2:
			selectedFragmentIndex = 2;
			break;
		case R.id.relativeLayout_3:
			selectedFragmentIndex = 3;
			break;
		case R.id.btn_collect:
			// The label decides the action: the label the handler sets for an uncollected shop
			// sends a collect request, the collected label sends a cancel request, and any other
			// text does nothing.
			String collect = btnCollect.getText().toString();
			if (collect.equals("未收藏")) {
				if (tokenContent != null) {
					HttpRequestUtils.collectShop(tokenContent, shopId, handler,
							Constants.COLLECTSHOP_URL_FLAG, this);
				} else {
					Util.showToast(this, "您还没有登录！");
				}
			} else if (collect.equals("收藏")) {
				if (tokenContent != null) {
					HttpRequestUtils.cancelShop(tokenContent, shopId, handler,
							Constants.CANCELSHOP_URL_FLAG, this);
				} else {
					Util.showToast(this, "您还没有登录！");
				}
			}
			break;
		case R.id.textView_call_center:
			// 店铺信息尚未加载时不能发起聊天
			if (index == null || index.getShop() == null
					|| index.getShop().getUser() == null) {
				return;
			}
			// Concatenating an empty string turns the nickname into a String even when it is null.
			RongIM.getInstance().startPrivateChat(ctx, index.getShop().getUser().getId(), index.getShop().getUser().getNikeName()+"");
			return;
		case R.id.textView_shop_detail:
			Intent iShopDetail = new Intent(this, ShopDetailActivity.class);
			iShopDetail.putExtra("shopid", shopId);
			startActivity(iShopDetail);
			return;
		}

		// Example: with tab 0 showing, clicking layout 2 adds newsItemFragment if needed, hides
		// the home fragment, shows the news one, moves both label highlights and sets
		// currentFragmentIndex to 2; clicking the current tab changes nothing.
		if (selectedFragmentIndex != currentFragmentIndex) {
			Fragment showFragment = fragmentArray[selectedFragmentIndex];
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!showFragment.isAdded()) {
				transaction.add(R.id.fragment_container, showFragment);
			}
			transaction.hide(fragmentArray[currentFragmentIndex]);
			transaction.show(showFragment);
			transaction.commit();
			
			tvUpArray[currentFragmentIndex].setSelected(false);
			tvUpArray[selectedFragmentIndex].setSelected(true);
			tvDownArray[currentFragmentIndex].setSelected(false);
			tvDownArray[selectedFragmentIndex].setSelected(true);
			currentFragmentIndex = selectedFragmentIndex;
		}
	}

	private List<Items> data;

	/**
	 * Created with no Looper argument, so messages are handled on the thread that built the
	 * activity; each case matches one request flag.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.SHOPINDEX_URL_FLAG:
				ShopIndexDao dao = new ShopIndexDao();
				// msg.obj is turned into a string and parsed; a null result leaves the header
				// untouched.
				index = dao.getShopIndex(msg.obj.toString());
				if (index != null) {
					tvUpArray[0].setText("6");
					tvUpArray[1].setText(index.getItemSum());
					tvUpArray[2].setText(index.getNewItemNum());
					tvUpArray[3].setText("");
					if (index.getShop() != null) {
						tvName.setText(index.getShop().getName());
					}
					// Integer.parseInt throws on non-numeric text. A value of 1 shows the
					// collected label, 2 and 3 both show the uncollected label, and any other
					// number leaves the button as it was.
					collectType = Integer.parseInt(index.getJudgeCollect());
					if (collectType == 1) {
						btnCollect.setText("收藏");
					} else if (collectType == 2) {
						btnCollect.setText("未收藏");
					}else if (collectType == 3) {
						btnCollect.setText("未收藏");
					}
				}
				break;
			case Constants.COLLECTSHOP_URL_FLAG:
				// Replies of 1 and 2 both set the collected label; any other value only shows an
				// error toast and keeps the label.
				int collectResult = Util.getMessage(msg.obj.toString());
				if (collectResult == 1) {
					Util.showToast(GoodsShopActivity.this, "收藏成功");
					btnCollect.setText("收藏");
				} else if (collectResult == 2) {
					Util.showToast(GoodsShopActivity.this, "已经收藏成功");
					btnCollect.setText("收藏");
				} else {
					Util.showToast(GoodsShopActivity.this, "未知错误");
				}
				break;
			case Constants.CANCELSHOP_URL_FLAG:
				// Mirrors the collect reply: 1 or 2 sets the uncollected label, anything else only
				// toasts.
				int cancelResult = Util.getMessage(msg.obj.toString());
				if (cancelResult == 1) {
					Util.showToast(GoodsShopActivity.this, "取消成功");
					btnCollect.setText("未收藏");
				} else if (cancelResult == 2) {
					Util.showToast(GoodsShopActivity.this, "已经取消成功");
					btnCollect.setText("未收藏");
				} else {
					Util.showToast(GoodsShopActivity.this, "未知错误");
				}
				break;
			}
		}
	};
}

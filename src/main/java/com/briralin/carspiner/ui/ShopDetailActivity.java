/*
 * Shop detail screen. It reads the "shopid" extra and requests shopIndex only when the extra is
 * present. The handler fills in the name, synopsis, address, creation time, three rating figures
 * and logo. Without an id no request is made, and the views keep their layout defaults.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.ShopIndexDao;
import com.briralin.carspiner.entity.ShopIndex;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.Shop;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ImageUtils;

/**
 * 店铺详情：名称、简介、地区、开店时间和三项评分
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.SHOPINDEX_URL_FLAG:
				ShopIndex index = new ShopIndexDao().getShopIndex(msg.obj.toString());
				// Both the parsed index and its shop must be non-null, or nothing on screen
				// changes.
				if (index != null && index.getShop() != null) {
					Shop shop = index.getShop();
					((TextView) findViewById(R.id.textView_mingcheng)).setText(shop.getName());
					((TextView) findViewById(R.id.textView_jianjie)).setText(shop.getSynopsis());
					((TextView) findViewById(R.id.textView_diqu)).setText(shop.getAddress());
					((TextView) findViewById(R.id.textView_shijian)).setText(shop.getCreatTime());
					((TextView) findViewById(R.id.textView_xiangfu)).setText(shop.getDescriptionNum());
					((TextView) findViewById(R.id.textView_taidu)).setText(shop.getAttitudeNum());
					((TextView) findViewById(R.id.textView_shixiao)).setText(shop.getAgingNum());
					// The logo is a relative path joined to a fixed shop host prefix, and it is
					// skipped when empty.
					if (!TextUtils.isEmpty(shop.getLogo())) {
						ImageUtils.loadNetWorkImage(findViewById(R.id.imageView),
								"http://shop.example:8089/" + shop.getLogo(), null);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		((TextView) findViewById(R.id.textView_title)).setText("店铺详情");
		findViewById(R.id.imageButton_back).setOnClickListener(this);
		// The extra key is the lowercase "shopid". Any other key yields null and no request.
		String shopId = getIntent().getStringExtra("shopid");
		if (shopId != null) {
			HttpRequestUtils.shopIndex(shopId, handler, Constants.SHOPINDEX_URL_FLAG, this);
		}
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

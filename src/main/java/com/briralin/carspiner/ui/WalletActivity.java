/*
 * Shows the user's wallet balance, bank-card count and payment-password state, and opens the
 * screens for records, recharge, withdrawal, cards and password. Network replies arrive as
 * messages on a Handler, told apart by flag. A parsed wallet reply fills the balance and then
 * requests the cards by wallet id, so the card request only follows a non-null wallet. The wallet,
 * card list and password hint stay in fields that onClick later hands to the next screen as Intent
 * extras. onCreate requests the wallet when a token is stored, and onResume requests the wallet
 * and the password state each time the screen shows.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.MeFragmentDao;
import com.briralin.carspiner.entity.CardInfo;
import com.briralin.carspiner.entity.Wallet;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibBack;// 返回按钮
	private Button btnRecord;// 交易记录
	private TextView tvInpour, tvOutpour;// 充值,提现
	private RelativeLayout rlBankCard, rlSetPassword;// 绑定银行卡/智信卡,设置支付密码
	// 余额
	private TextView tvWallet;
	// 银行卡张数
	private TextView tvNum;
	/**
	 * Read once in onCreate and reused by every request this screen sends.
	 */
	private String tokenContent;
	/**
	 * Starts empty and is set only by a password reply of "1" or "2"; onClick sends it as the
	 * "title" extra, so a tap before that reply sends "".
	 */
	String hint = "";// 设置或修改支付密码
	/**
	 * Stays null until the first card reply is parsed, and is replaced by each later one.
	 */
	List<CardInfo> datas;
	/**
	 * Replaced on each wallet reply; its id keys the card request and the "walletId" extra for the
	 * card screen.
	 */
	private Wallet wallet;
	/**
	 * Built with no Looper argument during activity construction, so it takes the looper of that
	 * thread and runs the view updates below there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String strJson;
			switch (msg.what) {
			// 获取可用余额
			case Constants.GETWALLET_URL_FLAG:
				strJson = msg.obj.toString();
				// When parsing yields null, the balance keeps its old text and no card request is
				// sent.
				wallet = new MeFragmentDao().getWallet(strJson);
				if (wallet != null) {
					// 显示可用余额
					tvWallet.setText("￥" + wallet.getPrice());
					// 获取我的银行卡
					HttpRequestUtils.myBankCard(tokenContent, wallet.getId(),
							handler, Constants.MYBANKCARD_URL_FLAG, ctx);
				}
				break;
			// 获取银行卡
			case Constants.MYBANKCARD_URL_FLAG:
				strJson = msg.obj.toString();
				// With zero cards the count view keeps whatever text it had; with two cards it
				// shows "2张".
				datas = new MeFragmentDao().getBankCards(strJson);
				// 显示银行卡张数
				if (datas.size() > 0) {
					tvNum.setText(datas.size() + "张");
				}
				break;
			// 判断是否设置密码
			case Constants.JUDGESETTINGS_URL_FLAG:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// The substring test guards getString, which throws when the key is absent; a
					// reply without it only shows the failure toast.
					if (msg.obj.toString().contains("message")) {
						String message = jsonObject.getString("message");
						// Any code other than "0", "1" or "2" leaves the hint as it was, but it is
						// still written to the view below.
						if (message.equals("0")) {// 暂未登录
							Util.showToast(ctx, "暂未登录");
						} else if (message.equals("1")) {// 未设置
							Util.showToast(ctx, "未设置");
							hint = "设置支付密码";
						} else if (message.equals("2")) {// 已设置
							hint = "修改支付密码";
						}
						// Looked up on each reply rather than kept as a field from initViews.
						TextView tvHint = (TextView) findViewById(R.id.textView_hint);
						tvHint.setText(hint);
					} else {
						Util.showToast(ctx, "获取验证码失败，请重新获取");
					}

				} catch (JSONException e) {
					// Malformed JSON shows the connection-failure string and passes the exception
					// to Util.handleException.
					Util.showToast(ctx,
							ctx.getResources().getString(
									R.string.connect_server_fail));
					Util.handleException(e);
				}
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		tokenContent = Util.readTokenContent(this);
		// Must run after setContentView, and before setListener, which attaches listeners to the
		// views fetched here.
		initViews();
		setListener();
		// This request goes out only when a token was stored.
		if(!tokenContent.isEmpty()) {
			// 获取我的钱包
			HttpRequestUtils.getWallet(tokenContent, handler, Constants.GETWALLET_URL_FLAG,
					ctx);
		}
	}

	/**
	 * Runs on every return to this screen, so the balance is refreshed after recharging or
	 * withdrawing, and the password row after setting the password.
	 */
	@Override
	public void onResume() {
		// On a fresh start onResume follows onCreate, so with a stored token two wallet requests
		// go out, each followed by its own card request.
		super.onResume();
		// 获取我的钱包
		HttpRequestUtils.getWallet(tokenContent, handler, Constants.GETWALLET_URL_FLAG, ctx);
		// 判断是否设置密码
		HttpRequestUtils.judgeSettings(tokenContent, handler,
				Constants.JUDGESETTINGS_URL_FLAG, ctx);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Each lookup searches the layout set in onCreate.
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		btnRecord = (Button) findViewById(R.id.button_record);
		tvInpour = (TextView) findViewById(R.id.textView_inpour);
		tvOutpour = (TextView) findViewById(R.id.textView_outpour);
		rlBankCard = (RelativeLayout) findViewById(R.id.relativeLayout_band_card);
		rlSetPassword = (RelativeLayout) findViewById(R.id.relativeLayout_set_pwd);
		// 余额
		tvWallet = (TextView) findViewById(R.id.tv_wallet);
		// 银行卡张数
		tvNum = (TextView) findViewById(R.id.tv_num);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// All six views route to onClick below, which tells them apart by id.
		ibBack.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		tvInpour.setOnClickListener(this);
		tvOutpour.setOnClickListener(this);
		rlBankCard.setOnClickListener(this);
		rlSetPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back, and the card entry before the wallet has arrived, return early. Every other branch
		// falls through to startActivity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			return;
		case R.id.button_record:
			intent.setClass(ctx, TradeRecordActivity.class);
			break;
		// 充值
		case R.id.textView_inpour:
			intent.setClass(ctx, InpourActivity.class);
			// The list object itself is put in the extra, cast to Serializable.
			intent.putExtra("list", (Serializable) datas);
			break;
		// 提现
		case R.id.textView_outpour:
			intent.setClass(ctx, OutpourActivity.class);
			intent.putExtra("list", (Serializable) datas);
			break;
		// 绑定银行卡
		case R.id.relativeLayout_band_card:
			// The card screen needs the wallet and its cards, so it opens once both have arrived.
			if (wallet == null || datas == null) {
				return;
			}
			intent.setClass(ctx, BankCardActivity.class);
			intent.putExtra("list", (Serializable) datas);
			intent.putExtra("walletId", wallet.getId());
			break;
		// 设置或修改支付密码
		case R.id.relativeLayout_set_pwd:
			// The password screen shows the hint as its title, so it reads "设置" or "修改" depending
			// on the last password reply.
			intent.setClass(ctx, SetPasswordFirActivity.class);
			intent.putExtra("title", hint);
			break;
		}
		startActivity(intent);
	}
}

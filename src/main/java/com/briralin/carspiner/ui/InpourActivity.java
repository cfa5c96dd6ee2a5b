/*
 * Top-up screen. It receives the user's bank cards in the "list" extra, shows the default card,
 * and lets the user pick another card from a dialog or bind a new one. After a bind (request 200
 * returning 300), it fetches the wallet, then that wallet's cards, then redraws through showCards.
 * cardInfo holds the selection shared by showCards, the dialog and the button. The button only
 * validates and shows a toast; no top-up request is sent.
 */
package com.briralin.carspiner.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.biz.MeFragmentDao;
import com.briralin.carspiner.entity.CardInfo;
import com.briralin.carspiner.entity.Wallet;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

import java.util.List;

/**
 * 充值：与提现共用布局，选择默认或其他银行卡、填写金额。代码中没有充值接口，所以只提示暂未开通
 */
public class InpourActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlBack;
	private Button btnInpour;
	private TextView tvBindCard, tvCardInfo;
	private EditText etMoney;
	private RelativeLayout rlNoneCard, rlHaveCard;
	/**
	 * Replaced wholesale by the handler after a re-fetch. It is null when the extra is missing.
	 */
	List<CardInfo> cards;
	/**
	 * Stays null until a default card is found or the user picks one, and the button refuses to
	 * continue while it is null.
	 */
	CardInfo cardInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inpour);
		// A missing extra yields null, which showCards treats the same as an empty list.
		cards = (List<CardInfo>) getIntent().getSerializableExtra("list");
		initViews();
		setListener();
		showCards();
	}

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		tvBindCard = (TextView) findViewById(R.id.textView_bind);
		tvCardInfo = (TextView) findViewById(R.id.textView_weibangding_is);
		etMoney = (EditText) findViewById(R.id.editText);
		btnInpour = (Button) findViewById(R.id.button);
		rlNoneCard = (RelativeLayout) findViewById(R.id.relativeLayout_none_card);
		rlHaveCard = (RelativeLayout) findViewById(R.id.relativeLayout_have_card);
	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		tvBindCard.setOnClickListener(this);
		rlHaveCard.setOnClickListener(this);
		btnInpour.setOnClickListener(this);
	}

	/**
	 * 有银行卡时显示默认卡
	 */
	private void showCards() {
		// A null or empty list leaves the no-card layout visible. With cards present, the loop
		// does not break, so if several are marked "1" the last one wins. If none is marked, the
		// card panel appears but cardInfo and its text keep their previous values.
		if (cards != null && cards.size() > 0) {
			for (CardInfo card : cards) {
				if ("1".equals(card.getDefBankCard())) {
					setCardInfo(card);
				}
			}
			rlNoneCard.setVisibility(View.GONE);
			rlHaveCard.setVisibility(View.VISIBLE);
		}
	}

	private void setCardInfo(CardInfo card) {
		cardInfo = card;
		String cardNum = card.getCardNum();
		// cardNum needs at least four characters for this substring. For example, a number ending
		// in 7890 shows as the bank name followed by （尾号7890）.
		tvCardInfo.setText(card.getBankName() + "（尾号" + cardNum.substring(cardNum.length() - 4) + "）");
	}

	/**
	 * 绑定新卡后重新获取银行卡：1045 钱包，1041 银行卡
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETWALLET_URL_FLAG:
				Wallet wallet = new MeFragmentDao().getWallet(msg.obj.toString());
				if (wallet != null) {
					// The card query needs the wallet id, so the two requests run in sequence. If
					// the wallet is null the chain stops and the old card list remains.
					HttpRequestUtils.myBankCard(tokenContent, wallet.getId(), handler, Constants.MYBANKCARD_URL_FLAG, ctx);
				}
				break;
			case Constants.MYBANKCARD_URL_FLAG:
				// The fetched list replaces cards, and showCards picks the default card again from
				// it.
				cards = new MeFragmentDao().getBankCards(msg.obj.toString());
				showCards();
				break;
			}
		}
	};

	private void createDialog() {
		final Dialog dialog = new Dialog(ctx, R.style.dialogOptions);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_style_two);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// The dialog is 70% of the screen width; for example, 1080 px gives 756 px.
		layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
		dialog.getWindow().setAttributes(layoutParams);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		// The dialog lists the same cards list, so a clicked position indexes cards directly.
		listView.setAdapter(new CommonAdapter<CardInfo>(ctx, cards, R.layout.adapter_listview_dialog_two) {
			@Override
			public void convert(ViewHolder holder, CardInfo card) {
				String cardNum = card.getCardNum();
				holder.setText(R.id.textView_name, card.getBankName());
				holder.setText(R.id.textView_end_num, "尾号" + cardNum.substring(cardNum.length() - 4));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setCardInfo(cards.get(position));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			finish();
			break;
		case R.id.textView_bind:
			// Request code 200 is the one onActivityResult checks before reloading the cards.
			startActivityForResult(new Intent(this, BindCardActivity.class), 200);
			break;
		case R.id.relativeLayout_have_card:
			createDialog();
			break;
		case R.id.button:
			// The checks run in order: a card must be selected, then the amount must be non-blank.
			// The amount is not parsed or range-checked.
			if (cardInfo == null) {
				Util.showToast(ctx, "请选择银行卡");
			} else if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
				Util.showToast(ctx, "请输入金额");
			} else {
				Util.showToast(ctx, "充值暂未开通");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 300 from request 200 triggers a reload. Backing out of the bind screen
		// leaves everything unchanged.
		if (requestCode == 200 && resultCode == 300) {
			HttpRequestUtils.getWallet(tokenContent, handler, Constants.GETWALLET_URL_FLAG, ctx);
		}
	}
}

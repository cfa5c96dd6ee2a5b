/*
 * Lets the user withdraw wallet money to a bank card. It starts from the card list passed in the
 * intent, preselects the card flagged as default, and sends the typed amount with the chosen
 * card's id. Replies arrive on the handler, which switches on the request flag. After a new card
 * is bound, it fetches the wallet, then that wallet's cards, and shows the new default. The cards,
 * cardInfo and isHaveCard fields are shared by onCreate, the handler, the picker dialog and
 * onClick.
 */
package com.briralin.carspiner.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OutpourActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rlBack;
	private Button btnOutpour;
	private String tokenContent;
	private TextView tvBindCard, tvCardInfo;
	private EditText etMoney;
	private RelativeLayout rlNoneCard, rlHaveCard;
	/**
	 * Set true when the intent brought at least one card or a bind returned result 300; onClick
	 * needs it before sending a withdrawal.
	 */
	private Boolean isHaveCard = false;
	/**
	 * Replaced by the intent extra in onCreate and by each card reload in the handler; the picker
	 * dialog reads whatever list is current.
	 */
	List<CardInfo> cards = new ArrayList<CardInfo>();
	/**
	 * The card a withdrawal goes to; null until a default card is found or the user picks one.
	 */
	CardInfo cardInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the top-up layout, so the title and button text are overwritten with the withdraw
		// label afterwards.
		setContentView(R.layout.activity_inpour);
		tokenContent = Util.readTokenContent(ctx);
		// If the extra is absent, cards becomes null and the no-card layout stays visible.
		cards = (List<CardInfo>) getIntent().getSerializableExtra("list");
		((TextView) findViewById(R.id.textView_title)).setText("提现");
		initViews();
		setListener();
		// When several cards are flagged "1", the last one wins; with none flagged, the card label
		// stays unset until a card is picked, but the have-card layout is still shown.
		if(cards != null && cards.size() > 0){
			for(int i = 0; i < cards.size(); i++){
				CardInfo card = cards.get(i);
				if(card.getDefBankCard().equals("1")){
					cardInfo = card;
				}
			}
			if(cardInfo != null){
				setCardInfo();
			}
			rlNoneCard.setVisibility(View.GONE);
			rlHaveCard.setVisibility(View.VISIBLE);
			isHaveCard = true;
		}
	}

	private void setCardInfo() {
		// Needs a card number of at least four characters, or substring throws; "6222021234567890"
		// yields "7890".
		String lastFourNum = cardInfo.getCardNum().substring(cardInfo.getCardNum().length() - 4, cardInfo.getCardNum().length());
		tvCardInfo.setText(cardInfo.getBankName()+"（尾号"+lastFourNum+"）");
	}

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		tvBindCard = (TextView) findViewById(R.id.textView_bind);
		tvCardInfo = (TextView) findViewById(R.id.textView_weibangding_is);
		etMoney = (EditText) findViewById(R.id.editText);
		btnOutpour = (Button) findViewById(R.id.button);
		btnOutpour.setText("提现");
		rlNoneCard = (RelativeLayout) findViewById(R.id.relativeLayout_none_card);
		rlHaveCard = (RelativeLayout) findViewById(R.id.relativeLayout_have_card);
	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		tvBindCard.setOnClickListener(this);
		rlHaveCard.setOnClickListener(this);
		btnOutpour.setOnClickListener(this);
	}
	
	/**
	 * Handles replies to the withdrawal request; 10056 must match the code passed to addWithdraw
	 * in onClick. 1045 and 1041 reload the cards after a new one is bound.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// First step of the reload chain started in onActivityResult: the wallet id is needed
			// to ask for that wallet's cards.
			case Constants.GETWALLET_URL_FLAG:
				Wallet wallet = new MeFragmentDao().getWallet(msg.obj.toString());
				if (wallet != null) {
					HttpRequestUtils.myBankCard(tokenContent, wallet.getId(), handler, Constants.MYBANKCARD_URL_FLAG, ctx);
				}
				break;
			case Constants.MYBANKCARD_URL_FLAG:
				// The whole list is replaced. If no card is flagged "1", the previous cardInfo is
				// kept, which may still be null.
				cards = new MeFragmentDao().getBankCards(msg.obj.toString());
				for (CardInfo card : cards) {
					if (card.getDefBankCard().equals("1")) {
						cardInfo = card;
						setCardInfo();
					}
				}
				break;
			case Constants.ADD_WITHDRAW_URL_FLAG:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// The key is checked in the raw text before reading it. Codes 0 and 1 show an
					// error toast, 2 shows success and closes the screen, and any other value
					// shows nothing.
					if(msg.obj.toString().contains("message")){
						String message = json.getString("message");
						if(message.equals("0")){
							Util.showToast(ctx, "暂未登录");
						}else if(message.equals("1")){
							Util.showToast(ctx, "余额不足");
						}else if(message.equals("2")){
							Util.showToast(ctx, "提现成功");
							finish();
						}
					}else{
						Util.showToast(ctx, "获取验证码失败，请重新获取");
					}
				} catch (JSONException e) {
					Util.handleException(e);
				}
				break;
			default:
				break;
			}
		}
	};

	
	private void createDialog() {
		final Dialog dialog = new Dialog(ctx, R.style.dialogOptions);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_style_two);
		WindowManager windowManager = ctx.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// On a 1080-pixel-wide display this gives 756 pixels.
		layoutParams.width = (int) (display.getWidth() * 0.7); // 设置dialog宽度为屏幕的0.7
		dialog.getWindow().setAttributes(layoutParams);
		
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		listView.setAdapter(new CommonAdapter<CardInfo>(ctx, cards ,R.layout.adapter_listview_dialog_two) {
			@Override
			public void convert(ViewHolder holder, CardInfo cardInfo) {
				holder.setText(R.id.textView_name, cardInfo.getBankName());
				String lastFourNum = cardInfo.getCardNum().substring(cardInfo.getCardNum().length() - 4, cardInfo.getCardNum().length());
				holder.setText(R.id.textView_end_num, "尾号"+lastFourNum);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same cards list the adapter was built from, so the tapped
				// row and the chosen card match.
				cardInfo = cards.get(position);
				setCardInfo();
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
			Intent intent = new Intent(this, BindCardActivity.class);
			// Request code 200 is what onActivityResult checks for.
			startActivityForResult(intent, 200);
			break;
		case R.id.relativeLayout_have_card:
			createDialog();
			break;
		case R.id.button:
			// Without a chosen card, the button does nothing.
			if(isHaveCard && cardInfo != null){
				String strMoney = etMoney.getText().toString().trim();
				if(TextUtils.isEmpty(strMoney)){
					Util.showToast(ctx, "请输入金额");
				}else{
					// The amount is sent as the trimmed text, with no numeric check here. The
					// reply comes back to the handler under ADD_WITHDRAW_URL_FLAG.
					HttpRequestUtils.addWithdraw(tokenContent, strMoney, cardInfo.getId(), handler, Constants.ADD_WITHDRAW_URL_FLAG, ctx);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 200 with result 300 switches to the have-card layout and reloads the cards.
		if(requestCode == 200 && resultCode == 300){
			// The layout switches at once, but cardInfo is set only when the card reply arrives,
			// so until then the withdraw button does nothing.
			HttpRequestUtils.getWallet(tokenContent, handler, Constants.GETWALLET_URL_FLAG, ctx);
			isHaveCard = true;
			rlHaveCard.setVisibility(View.VISIBLE);
			rlNoneCard.setVisibility(View.GONE);
		}
	}
}

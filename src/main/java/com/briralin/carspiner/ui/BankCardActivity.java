/*
 * Lists the bank cards bound to a wallet and lets the user add a card or act on an existing one.
 * The first list comes from the launching intent and is shown at once. Every onResume then
 * refetches the cards, and the reply in handler replaces data and then creates or refreshes the
 * adapter. Tapping a card opens a dialog with the card id and this handler, and its
 * SET_DEFAULT_BANK_CARD reply triggers another fetch.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.MeFragmentDao;
import com.briralin.carspiner.dialog.DialogTools;
import com.briralin.carspiner.entity.CardInfo;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡
 */
public class BankCardActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rlBack;
	private RelativeLayout rlAdd;
	private TextView tvCount;
	MyAdapter adapter;
	private ListView lv;
	/**
	 * Replaced as a whole by each fetch reply; the adapter reads this field on every call, so
	 * reassigning it and notifying is enough to refresh the list.
	 */
	List<CardInfo> data = new ArrayList<CardInfo>();
	private String walletId;
	private String tokenContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card);
		// The caller must put a card list under "list", because data.size() is called on it
		// directly below.
		data = (List<CardInfo>) getIntent().getSerializableExtra("list");
		walletId = getIntent().getStringExtra("walletId");
		tokenContent = Util.readTokenContent(ctx);
		initViews();
		setListener();
		// 设置已绑定银行卡条数
		if (data.size() > 0) {
			tvCount.setText("" + data.size());
			// With an empty initial list no adapter is set here; handler creates one when the
			// first fetch arrives.
			adapter = new MyAdapter();
			lv.setAdapter(adapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return to this screen, for example after adding a card,
		// so the list and count reflect the server.
		HttpRequestUtils.myBankCard(tokenContent,
				walletId, handler, Constants.MYBANKCARD_URL_FLAG, ctx);
	}

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		rlAdd = (RelativeLayout) findViewById(R.id.relativeLayout_add);
		tvCount = (TextView) findViewById(R.id.textView_count);
		lv = (ListView) findViewById(R.id.listView);
	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		rlAdd.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog is given this handler, so the result of its request comes back as a
				// message handled below.
				DialogTools.DialogStyleFive(ctx, data.get(position).getId(),
						handler);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			finish();
			break;
		case R.id.relativeLayout_add:
			Intent intent = new Intent(this, BindCardActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.bank_card_item, null);
				holder = new ViewHolder();

				holder.tvName = (TextView) convertView
						.findViewById(R.id.textView_bank_name);
				holder.tvType = (TextView) convertView
						.findViewById(R.id.textView_type);
				holder.tvCardNum = (TextView) convertView
						.findViewById(R.id.textView_card_num);
				holder.tvMoren = (TextView) convertView
						.findViewById(R.id.textView_moren);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CardInfo info = data.get(position);
			if (info != null) {
				holder.tvName.setText(info.getBankName());
				holder.tvType.setText(info.getBankInfo());
				// Only the last four digits are shown, so "6222021234567890123" becomes "**** ****
				// **** 0123"; the card number must therefore have at least four characters.
				String subCardNum = info.getCardNum().substring(
						info.getCardNum().length() - 4,
						info.getCardNum().length());
				holder.tvCardNum.setText("**** **** **** " + subCardNum);
				// "1" marks the default card and shows its label, and "2" hides it; any other
				// value leaves the label of a recycled row as it was.
				if (info.getDefBankCard().equals("1")) {
					holder.tvMoren.setVisibility(View.VISIBLE);
				} else if (info.getDefBankCard().equals("2")) {
					holder.tvMoren.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView tvName;
			private TextView tvType;
			private TextView tvCardNum;
			private TextView tvMoren;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case Constants.SET_DEFAULT_BANK_CARD_URL_FLAG:
				try {

					JSONObject json = new JSONObject(msg.obj.toString());
					// A reply without a message field shows a failure toast. "0" means not logged
					// in, and "1" means success, which refetches the list so the new default
					// appears.
					if (!msg.obj.toString().contains("message")) {
						Util.showToast(ctx, "获取验证码失败，请重新获取");
					} else {
						String message = json.getString("message");
						if (message.equals("0")) {
							Util.showToast(ctx, "暂未登录");
						} else if (message.equals("1")) {
							HttpRequestUtils.myBankCard(
									tokenContent, walletId,
									handler, Constants.MYBANKCARD_URL_FLAG, ctx);
						}
					}

				} catch (JSONException e) {
					Util.handleException(e);
				}
				break;
			case Constants.MYBANKCARD_URL_FLAG:
				MeFragmentDao dao = new MeFragmentDao();
				// The list reference is replaced before the adapter is created or notified, so the
				// count and the rows come from the same reply.
				data = dao.getBankCards(msg.obj.toString());
				tvCount.setText("" + data.size());
				// 初始列表为空时尚未创建适配器
				if (adapter == null) {
					adapter = new MyAdapter();
					lv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}

		};
	};

}

/*
 * Collects a card number and holder name and, if they pass the checks, hands both to
 * BindCardSecActivity. When that screen returns result 300, this screen passes 300 to its own
 * caller and closes, so the whole bind flow exits in one step.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.util.Util;

/**
 * 银行卡绑定
 */
public class BindCardActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rlBack;
	private Button btnNext;
	private EditText etCardNum, etName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card);
		initViews();
		setListener();
	}

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		btnNext = (Button) findViewById(R.id.button);
		etCardNum = (EditText) findViewById(R.id.et_card_num);
		etName = (EditText) findViewById(R.id.et_name);
	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			finish();
			break;
		case R.id.button:
			String cardnum = etCardNum.getText().toString();
			String name = etName.getText().toString();
			int length = cardnum.length();
			// The number must be exactly 19 characters and the name non-empty; otherwise one
			// combined error is shown.
			if (length == 19 && name.length() != 0) {
				// The number is accepted only when Util.getNum returns 0; any other value shows
				// the card-number error.
				int luhnRemainder = Util.getNum(cardnum, length);
				if (luhnRemainder == 0) {
					Intent intent = new Intent(this, BindCardSecActivity.class);
					intent.putExtra("cardnum", cardnum);
					intent.putExtra("name", name);
					startActivityForResult(intent, 200);
				} else {
					this.showToast("银行卡卡号不对！");
				}

			} else {
				this.showToast("银行卡卡号不对或姓名不能为空！");
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 200 with result 300 counts as finished; any other result, such as backing
		// out, leaves this screen open for edits.
		if (requestCode == 200 && resultCode == 300) {
			this.setResult(300);
			finish();
		}

	}

}

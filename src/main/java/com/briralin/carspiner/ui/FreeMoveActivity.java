/*
 * Collects a licence plate and a delivery address and submits them to the server. On create the
 * stored token is read and the province spinner is filled from dataType. Pressing confirm checks
 * five text fields in order, stopping with a toast at the first empty one, then sends the
 * spinner's province abbreviation joined to the typed plate along with the other fields. The reply
 * comes back on the handler, which reads its "message" value and closes the screen on success.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车牌认证
 */
public class FreeMoveActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Token read once in onCreate and sent with the plate request.
	 */
	private String tokenContent;
	/** 车牌省份简称 */
	private String[] dataType = new String[] { "贵", "豫", "鲁", "川", "苏", "青", "新",
			"闽", "浙", "鄂", "藏", "粤", "云", "京", "陕", "甘", "冀", "吉", "宁", "湘",
			"皖", "蒙", "沪", "晋", "琼", "辽", "渝", "黑", "赣" };
	/**
	 * Spinner positions index directly into dataType, because its adapter shows that same array.
	 */
	private Spinner spiType;
	// 顶部返回按钮
	private ImageButton ibBack;
	// 按钮控件
	private Button btnConfirm;
	// 车牌编号
	private EditText etCarNum;
	// 收件人
	private EditText etName;
	// 手机号
	private EditText etPhone;
	// 省市区
	private EditText etAddress;
	// 详细地址
	private EditText etContent;
	// 车牌编号字符串
	private String strCarNum;
	// 收件人字符串
	private String strName;
	// 手机号字符串
	private String strPhone;
	// 省市区字符串
	private String strAddress;
	// 详细地址字符串
	private String strContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_free_move);
		// Read before the views are set up, so the token is in place before confirm can be
		// pressed.
		tokenContent = Util.readTokenContent(ctx);
		// 初始化组件
		initViews();
		// 设置监听
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		etCarNum = (EditText) findViewById(R.id.editText_car_num);
		etName = (EditText) findViewById(R.id.editText_name);
		etPhone = (EditText) findViewById(R.id.editText_phone);
		etAddress = (EditText) findViewById(R.id.editText_address);
		etContent = (EditText) findViewById(R.id.editText_content);
		btnConfirm = (Button) findViewById(R.id.button_confirm);

		spiType = (Spinner) findViewById(R.id.spinner_type);
		spiType.setAdapter(new SpinnerAdapter(dataType));
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.imageButton_back:
			finish();
			break;
		// 确定按钮
		case R.id.button_confirm:
			strCarNum = etCarNum.getText().toString();
			strName = etName.getText().toString();
			strPhone = etPhone.getText().toString();
			strAddress = etAddress.getText().toString();
			strContent = etContent.getText().toString();
			// Checks only for an exactly empty string, so input made only of spaces passes; the
			// checks run in field order and the first failure returns.
			if ("".equals(strCarNum)) {
				Util.showToast(ctx, "请输入车牌");
				return;
			}
			if ("".equals(strName)) {
				Util.showToast(ctx, "请输入收件人");
				return;
			}
			if ("".equals(strPhone)) {
				Util.showToast(ctx, "请输入手机号码");
				return;
			}
			if ("".equals(strAddress)) {
				Util.showToast(ctx, "请输入省市区");
				return;
			}
			if ("".equals(strContent)) {
				Util.showToast(ctx, "请输入详细收货地址");
				return;
			}
			
			// With a non-empty adapter the spinner selects its first entry by default, so the
			// position falls within the 29 entries of dataType.
			int provincePos = spiType.getSelectedItemPosition();
			// The plate is the province abbreviation followed by the typed text, e.g. "京" plus
			// "A12345" gives "京A12345".
			HttpRequestUtils.addPlateNumber(tokenContent, dataType[provincePos] + strCarNum, strName, strPhone, strAddress, strContent, handler, Constants.ADD_PLATE_NUMBER_URL_FLAG,ctx);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created as a field initializer, so it already exists before onCreate sends any request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.ADD_PLATE_NUMBER_URL_FLAG:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// The reply is parsed first, so an unparseable body goes to the catch; only
					// replies whose text contains "message" are inspected further.
					if (msg.obj.toString().contains("message")) {

						String message = json.getString("message");
						// "0" shows the not-logged-in toast, "1" shows the success toast and
						// closes the screen, and any other value does nothing.
						if (message.equals("0")) {
							Util.showToast(ctx, "暂未登录");
						} else if (message.equals("1")) {
							Util.showToast(ctx, "获取成功");
							finish();
						} 
					}
				} catch (JSONException e) {
					Util.handleException(e);
				}
				break;
			default:
				break;
			}
		};
	};

	class SpinnerAdapter extends BaseAdapter {
		String[] data;

		public SpinnerAdapter(String[] data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// One spinner entry per array element, so 29 for dataType.
			return data.length;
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
			// A new view is inflated on every call; BaseAdapter also uses this view for the
			// drop-down list because getDropDownView is not overridden.
			View view = View.inflate(FreeMoveActivity.this,
					R.layout.adapter_spinner_authentication, null);
			TextView textView = (TextView) view.findViewById(R.id.textView1);
			textView.setText(data[position]);
			return view;
		}
	}
}

/*
 * Lets the user enter or edit a shipping address and send it to the server. When started with a
 * serialized Addresses extra under "address", it prefills the form and saves through the update
 * request; otherwise it saves through the add request. Tapping the region field downloads
 * province, city and district lists, which feed three linked wheels in a bottom popup. Picking
 * from the wheels sets the three region ids that the save request sends. Every server reply comes
 * back to the handler keyed by its request flag, and a successful save closes the screen.
 */
package com.briralin.carspiner.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.AddressDao;
import com.briralin.carspiner.entity.Address;
import com.briralin.carspiner.entity.Addresses;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class NewAddressActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	private EditText etName;
	private EditText etPhone;
	private EditText etPostcode;
	private EditText etDetail;
	private TextView etCity;
	private Button btnSave;
	private List<Address> dataProvinces;
	private List<Address> dataCity;
	private List<Address> dataDistricts;
	/**
	 * Cities and districts for the current wheel selections, rebuilt by updataCity and
	 * updataDistricts; the city and area wheels index into these lists, not into dataCity or
	 * dataDistricts.
	 */
	private List<Address> updataCity;
	private List<Address> updataArea;
	private Button btnProvince;
	private WheelView wheelProvince;
	private WheelView wheelCity;
	private WheelView wheelArea;
	private LinearLayout rlPopContain;
	private PopupWindow popBottomMenu;
	private TextView etTitle;
	/**
	 * The address being edited, or null when creating a new one; it chooses between the add and
	 * update requests and supplies the prefilled values.
	 */
	Addresses address = null;

	/**
	 * Region ids sent with a save: seeded from the edited address and overwritten on each
	 * confirmed picker choice.
	 */
	private String provinceId;
	private String cityId;
	private String districtId;
	private ImageView ivBackground;
	private ImageButton ibBack;

	/**
	 * Receives each server reply as a string in msg.obj and branches on msg.what, the flag that
	 * was passed with the request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.ADDADDRESS_URL_FLAG:
				Util.showLog(msg.obj.toString());
				// getMessage turns the reply into a result code where 1 means success; any other
				// code only shows a failure toast and keeps the form open.
				int addResult = getMessage(msg.obj.toString());
				if (addResult == 1) {
					showToast("添加成功！");
					// A successful add or update reports result 300 to the caller.
					setResult(300);
					finish();
				} else {
					showToast("添加失败！");
				}
				break;
			case Constants.UPDATAADDRESS_URL_FLAG:
				int updateResult = getMessage(msg.obj.toString());
				if (updateResult == 1) {
					showToast("修改成功！");
					setResult(300);
					finish();
				} else {
					showToast("修改失败！");
				}
				break;
			case Constants.GETPCD_URL_FLAG:
				// Each tap on the region field arrives here with a fresh reply, so all three lists
				// and the province adapter are rebuilt before the popup is shown.
				dataProvinces = new AddressDao().getAddress(msg.obj.toString());
				dataCity = new AddressDao().getCtiy(msg.obj.toString());
				dataDistricts = new AddressDao().getDistricts(msg.obj
						.toString());
				wheelProvince.setViewAdapter(new MyWheelAdapter(
						getApplicationContext(), dataProvinces));
				showBottomMenu();
				// Cities must be filtered before districts, because updataDistricts reads the city
				// wheel position that updataCity has just reset.
				updataCity();
				updataDistricts();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);

		address = (Addresses) getIntent().getSerializableExtra("address");
		// The popup and its wheels are built before setListener runs, since setListener registers
		// listeners on those views and they would still be null otherwise.
		setButtonMenu();
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		etTitle = (TextView) findViewById(R.id.tv_title_address);
		etName = (EditText) findViewById(R.id.et_goods_name);
		etPhone = (EditText) findViewById(R.id.et_goods_phone1);
		etPostcode = (EditText) findViewById(R.id.et_goods_postcode);
		etCity = (TextView) findViewById(R.id.et_goods_city);
		etDetail = (EditText) findViewById(R.id.et_goods_detail);
		btnSave = (Button) findViewById(R.id.btn_save);
		ivBackground = (ImageView) findViewById(R.id.overlay);
		if (address != null) {
			etTitle.setText("修改地址");
			etName.setText(address.getName());
			etPhone.setText(address.getPhone());
			etPostcode.setText(address.getCode());
			// In edit mode the region text is the three names joined with no separator, the same
			// form the picker writes on confirm.
			etCity.setText(address.getProvince() + address.getCity()
					+ address.getArea());
			etDetail.setText(address.getContent());
			provinceId = address.getProvinceId();
			cityId = address.getCityId();
			districtId = address.getAreaId();
		}
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		etCity.setOnClickListener(this);
		wheelArea.addChangingListener(this);
		wheelCity.addChangingListener(this);
		wheelProvince.addChangingListener(this);
		rlPopContain.setOnClickListener(this);
		btnProvince.setOnClickListener(this);
	}

	/**
	 * The picker layout is inflated once here, and the same popup and wheels are reused for every
	 * pick.
	 */
	private void setButtonMenu() {
		View popupView = getLayoutInflater().inflate(
				R.layout.popup_publish_order3_menu, null);
		rlPopContain = (LinearLayout) popupView
				.findViewById(R.id.relativeLayout_contain);
		wheelProvince = (WheelView) popupView
				.findViewById(R.id.wheelView1);
		wheelCity = (WheelView) popupView
				.findViewById(R.id.wheelView2);
		wheelArea = (WheelView) popupView
				.findViewById(R.id.wheelView3);
		btnProvince = (Button) popupView
				.findViewById(R.id.btn_confirm);
		popBottomMenu = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popBottomMenu.setAnimationStyle(R.style.AnimationPubOrderFade);
		popBottomMenu.setFocusable(true);
		popBottomMenu.setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.btn_save:// 保存
			String name = etName.getText().toString();
			String phone = etPhone.getText().toString();
			String code = etPostcode.getText().toString();
			String city = etCity.getText().toString();
			String detail = etDetail.getText().toString();
			String tokenContent = Util.readTokenContent(getApplicationContext());
			// Add and update run the same checks in the same order and stop at the first failure:
			// name under 4 characters, phone rejected by AndroidUtil.isPhoneNum, postcode under 3
			// characters, then empty region or detail text. Example: a 3-character name is
			// rejected even when every other field is valid.
			if (address == null) {
				if (name.length() < 4) {
					showToast("收货人名不符合！");
				} else if (!AndroidUtil.isPhoneNum(phone)) {
					showToast("电话号码不符合！");
				} else if (code.length() < 3) {
					showToast("邮编不符合！");
				} else if (city.length() == 0) {
					showToast("省市区不能为空！");
				} else if (detail.length() == 0) {
					showToast("详细地址不能为空！");
				} else {
					// The region ids sent are the last ones picked or those of the edited address;
					// they are not parsed from the region text.
					HttpRequestUtils.addAddress(name, phone, tokenContent,
							provinceId, cityId, districtId, code, detail,
							handler, Constants.ADDADDRESS_URL_FLAG, NewAddressActivity.this);
				}
			} else {
				if (name.length() < 4) {
					showToast("收货人名不符合！");
				} else if (!AndroidUtil.isPhoneNum(phone)) {
					showToast("电话号码不符合！");
				} else if (code.length() < 3) {
					showToast("邮编不符合！");
				} else if (city.length() == 0) {
					showToast("省市区不能为空！");
				} else if (detail.length() == 0) {
					showToast("详细地址不能为空！");
				} else {
					HttpRequestUtils.updataAddAddress(name, phone, tokenContent,
							provinceId, cityId, districtId, code, detail,
							address.getId(), handler, Constants.UPDATAADDRESS_URL_FLAG,
							NewAddressActivity.this);
				}
			}
			break; 
		case R.id.et_goods_city:
			// The popup is shown only from the handler once the region reply arrives, so this tap
			// just starts the request.
			HttpRequestUtils.getPcd(handler, Constants.GETPCD_URL_FLAG,
					NewAddressActivity.this);
			break;
		// A tap on the popup's root container closes it without changing the current selection.
		case R.id.relativeLayout_contain:
			cancelBottomMenu();
			break;
		case R.id.btn_confirm:
			// Province comes from the full list, while city and district come from the filtered
			// lists, so the wheel indexes line up with what is displayed. A place without a city
			// or district can't be picked.
			if (updataCity.isEmpty() || updataArea.isEmpty()) {
				showToast("省市区不能为空！");
				break;
			}
			String provinceName = dataProvinces.get(wheelProvince.getCurrentItem())
					.getName();
			String cityName = updataCity.get(wheelCity.getCurrentItem()).getName();
			String districtName = updataArea.get(wheelArea.getCurrentItem())
					.getName();
			provinceId = dataProvinces.get(wheelProvince.getCurrentItem())
					.getId();
			cityId = updataCity.get(wheelCity.getCurrentItem()).getId();
			districtId = updataArea.get(wheelArea.getCurrentItem()).getId();
			etCity.setText("");
			etCity.setText(provinceName + cityName + districtName);
			cancelBottomMenu();
			break;
		}
	}

	private void showBottomMenu() {
		// The overlay image is shown behind the popup and hidden again in cancelBottomMenu.
		ivBackground.setVisibility(View.VISIBLE);
		popBottomMenu.showAtLocation(
				(View) findViewById(R.id.relativeLayout_order), Gravity.BOTTOM, 0, 0);
	}

	private void cancelBottomMenu() {
		popBottomMenu.dismiss();
		ivBackground.setVisibility(View.GONE);
	}

	/**
	 * A city's flag holds the index of its province in dataProvinces, so comparing it with the
	 * province wheel position selects that province's cities. Example: with the province wheel on
	 * item 2, only cities whose flag is 2 are kept.
	 */
	private void updataCity() {
		updataCity = new ArrayList<Address>();
		// 当前的数据
		int provinceIndex = wheelProvince.getCurrentItem();
		for (int i = 0; i < dataCity.size(); i++) {
			if (dataCity.get(i).getFlag() == provinceIndex) {
				updataCity.add(dataCity.get(i));
			}
		}
		// When no city matches, the wheel shows the empty list.
		wheelCity.setViewAdapter(new MyWheelAdapter(getApplicationContext(),
				updataCity));
		if (updataCity.size() > 0) {
			wheelCity.setCurrentItem(0);
		}
	}

	/**
	 * A district matches on two indexes: flag is its province's position and flag2 is its city's
	 * position within the filtered city list. Example: province wheel on 2 and city wheel on 1
	 * keep only districts with flag 2 and flag2 1.
	 */
	private void updataDistricts() {
		updataArea = new ArrayList<Address>();
		// 当前的数据
		int provinceIndex = wheelProvince.getCurrentItem();
		int cityIndex = wheelCity.getCurrentItem();
		for (int i = 0; i < dataDistricts.size(); i++) {
			if (dataDistricts.get(i).getFlag() == provinceIndex
					&& dataDistricts.get(i).getFlag2() == cityIndex) {
				updataArea.add(dataDistricts.get(i));
			}
		}
		wheelArea.setViewAdapter(new MyWheelAdapter(
				getApplicationContext(), updataArea));
		if (updataArea.size() > 0) {
			wheelArea.setCurrentItem(0);
		}
	}

	/**
	 * Turning the province wheel rebuilds cities and then districts; turning the city wheel
	 * rebuilds districts only; the area wheel needs no follow-up.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wheelProvince) {
			updataCity();
			updataDistricts();
		} else if (wheel == wheelCity) {
			updataDistricts();
		}
	}

	/**
	 * Displays the name of each Address in the list it was given, counting and indexing that same
	 * list directly.
	 */
	private class MyWheelAdapter extends AbstractWheelTextAdapter {
		List<Address> data;

		protected MyWheelAdapter(Context context, List<Address> data) {
			super(context);
			this.data = data;
		}

		@Override
		public int getItemsCount() {
			return data.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return data.get(index).getName();
		}
	}
}

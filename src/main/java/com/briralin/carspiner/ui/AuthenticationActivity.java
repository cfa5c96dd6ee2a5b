/*
 * Collects a driver's vehicle details and five photos, then posts them as one certification
 * request. onCreate asks for the vehicle type list, and its reply arrives in handler, which fills
 * mData. The car-model row then lets the user pick a type from mData. Each photo view records its
 * slot in imageMode before opening the image selector, and onActivityResult uses that slot to
 * store the returned path and show a thumbnail. submit checks the fields, encodes all five images
 * and sends a single POST, closing the screen on a successful reply.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.dialog.DialogListAdapter;
import com.briralin.carspiner.dialog.DialogListView;
import com.briralin.carspiner.entity.JsonVehicleTypes;
import com.briralin.carspiner.entity.VehicleTypes;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 司机认证
 */
public class AuthenticationActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton ibBack;
	private Spinner spiType;
	/**
	 * Province prefixes shown by the spinner; submit prepends the selected entry to the typed
	 * plate, so position 0 with "A12345" is sent as "京A12345".
	 */
	private String[] dataType = { "京", "津", "沪", "渝", "冀", "豫", "云", "黑", "湘",
			"皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉",
			"闽", "贵", "粤", "青", "藏", "川", "宁", "琼" };
	private GridView gridView;

	private TextView tvCarModel;

	private EditText etCarNum;
	private EditText etPhoneNum;
	private ImageView imageView1, imageView2, imageView3, imageView4,
			imageView5;
	/**
	 * Set only when a model is picked from the dialog; submit reads its id for the vehicleType.id
	 * parameter.
	 */
	private VehicleTypes vehicleTypes;

	/**
	 * The five paths are filled only by onActivityResult and stay null until a photo is chosen for
	 * that slot; submit sends nothing unless all five are set.
	 */
	private String imagePath1;// 存放插入拍照图片的路径
	private String imagePath2;// 存放插入拍照图片的路径
	private String imagePath3;// 存放插入拍照图片的路径
	private String imagePath4;// 存放插入拍照图片的路径
	private String imagePath5;// 存放插入拍照图片的路径
	/**
	 * Slot number 1 to 5 chosen by the last photo click; it is the only link between that click
	 * and the later selector result, which lands in whatever slot this holds when the result
	 * arrives.
	 */
	private int imageMode;

	/**
	 * Flattened list of vehicle types built by handler; it stays null until a non-empty reply
	 * arrives, which is what the model picker checks.
	 */
	private List<VehicleTypes> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_authentication);
		// The type list is requested before the views are set up; its reply reaches handler and
		// fills mData independently of the view setup.
		HttpRequestUtils.listVehicleTypes(handler, Constants.LISTVEHICLETYPES_URL_FLAG, ctx);
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		spiType = (Spinner) findViewById(R.id.spinner_type);
		spiType.setAdapter(new SpinnerAdapter(dataType));

		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new MyGridViewAdapter());
		tvCarModel = (TextView) findViewById(R.id.textView_car_model);

		etCarNum = (EditText) findViewById(R.id.editText_car_num);
		etPhoneNum = (EditText) findViewById(R.id.editText_phoneNum);

		imageView1 = (ImageView) findViewById(R.id.imageView_zheng);
		imageView2 = (ImageView) findViewById(R.id.imageView21);
		imageView3 = (ImageView) findViewById(R.id.imageView22);
		imageView4 = (ImageView) findViewById(R.id.imageView23);
		imageView5 = (ImageView) findViewById(R.id.imageView24);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		imageView5.setOnClickListener(this);
		findViewById(R.id.relativeLayout_edit_car).setOnClickListener(this);
		findViewById(R.id.button_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.relativeLayout_edit_car:
			// Without the type list there is nothing to choose from, so the user is told the data
			// is still loading.
			if (mData != null) {
				new DialogListView(ctx,
						new DialogListAdapter(ctx, mData),
						new DialogListView.OnClickYes() {
							@Override
							public void onClickYes(int selectPos) {
								// selectPos indexes mData in the same order the dialog adapter was
								// given it.
								vehicleTypes = mData.get(selectPos);
								((TextView) findViewById(R.id.textView_car_model))
										.setText(vehicleTypes.getName());
								findViewById(R.id.textView_car_model)
										.setVisibility(View.VISIBLE);
							}
						});
			} else {
				Util.showToast(ctx, "正在获取数据");
			}
			break;

		case R.id.imageView_zheng:
			imageMode = 1;
			ImageUtils.openImageSelector(ctx, true,
					false);
			break;
		case R.id.imageView21:
			imageMode = 2;
			ImageUtils.openImageSelector(ctx, true,
					false);
			break;
		case R.id.imageView22:
			imageMode = 3;
			ImageUtils.openImageSelector(ctx, true,
					false);
			break;
		case R.id.imageView23:
			imageMode = 4;
			ImageUtils.openImageSelector(ctx, true,
					false);
			break;
		case R.id.imageView24:
			imageMode = 5;
			ImageUtils.openImageSelector(ctx, true,
					false);
			break;
		case R.id.button_submit:
			submit();
			break;
		default:
			ImageUtils.openImageSelector(ctx, true,
					false);
			break;
		}

	}

	private void submit() {

		// length() is the character count of each view's text; all three must be non-empty before
		// anything is built.
		if (tvCarModel.length() != 0 && etCarNum.length() != 0
				&& etPhoneNum.length() != 0) {
			// The Handler is created on the main thread, so the Runnable runs on the UI thread
			// after this click returns; reading and encoding the images also happens there.
			new Handler().post(new Runnable() {

				public void run() {

					RequestParams params = new RequestParams();
					params.addBodyParameter("tokenContent", tokenContent);
					params.addBodyParameter("vehicleType.id",
							vehicleTypes.getId());
					// The spinner adapter's getItem returns null, so the prefix is read back from
					// dataType by the selected position.
					params.addBodyParameter("carNumber", dataType[spiType.getSelectedItemPosition()]
							+ etCarNum.getText().toString());
					params.addBodyParameter("phone", etPhoneNum.getText()
							.toString());
					// All five photos are required; if any slot is still empty only a toast is
					// shown and no request is sent.
					if (imagePath1 != null && imagePath2 != null
							&& imagePath3 != null && imagePath4 != null
							&& imagePath5 != null) {
						ArrayList<String> liType = new ArrayList<String>();
						// Each extension is the text after the last dot, so "/x/a.jpg" gives
						// "jpg"; a path with no dot yields the whole path, because lastIndexOf
						// returns -1 and the substring starts at 0.
						liType.add(imagePath1.substring(imagePath1
								.lastIndexOf(".") + 1, imagePath1.length()));
						liType.add(imagePath2.substring(imagePath2
								.lastIndexOf(".") + 1, imagePath2.length()));
						liType.add(imagePath3.substring(imagePath3
								.lastIndexOf(".") + 1, imagePath3.length()));
						liType.add(imagePath4.substring(imagePath4
								.lastIndexOf(".") + 1, imagePath4.length()));
						liType.add(imagePath5.substring(imagePath5
								.lastIndexOf(".") + 1, imagePath5.length()));
						// Encoded file contents go in the same order as liType, so index i of
						// "type" and index i of "baseCode" describe the same photo.
						ArrayList<String> liString = new ArrayList<String>();
						liString.add(ImageUtils.encode(ImageUtils
								.getHeadByte(imagePath1)));
						liString.add(ImageUtils.encode(ImageUtils
								.getHeadByte(imagePath2)));
						liString.add(ImageUtils.encode(ImageUtils
								.getHeadByte(imagePath3)));
						liString.add(ImageUtils.encode(ImageUtils
								.getHeadByte(imagePath4)));
						liString.add(ImageUtils.encode(ImageUtils
								.getHeadByte(imagePath5)));
						// Both lists are sent as JSON array strings, for example
						// ["jpg","png","jpg","jpg","jpg"] for type.
						JSONArray typesJson = new JSONArray(liType);
						JSONArray baseCodesJson = new JSONArray(liString);
						params.addBodyParameter("type", typesJson.toString());
						params.addBodyParameter("baseCode", baseCodesJson.toString());
						HttpXutils.httpUtils
						.send(HttpRequest.HttpMethod.POST,
								"http://api.example:8089/userCarApp/carApprove",
								params, new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										// A "message" of "0" means not logged in; any other value,
										// including a missing field (getString gives null), is
										// reported as success and closes the screen.
										JSONObject jo = JSON.parseObject(responseInfo.result);
										String str =jo.getString("message");
										if("0".equals(str)){
											str="未登录";
										}else{
											str="申请成功";
										}
										Util.showToast(ctx, str);
										finish();
									}

									@Override
									public void onFailure(
											HttpException error, String msg) {
										// On a network failure the screen stays open with all
										// inputs intact, so the user can submit again.
										Util.showToast(ctx, "网络连接错误");
									}
								});
					} else {
						Util.showToast(ctx, "请添加图片");

					}
				}
			});
		} else {
			Util.showToast(ctx, "请完善所有信息!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			new Handler().post(new Runnable() {
				public void run() {
					// The selector returns the chosen file under this key; requestCode and
					// resultCode are not checked, so any result that carries a path is stored in
					// the current imageMode slot.
					String path = data.getStringExtra("RESULT_IMAGE_PATH");
					if (path != null) {
						switch (imageMode) {
						case 1:
							// The assignment inside the call stores the full path for submit,
							// while only a copy scaled to 120 by 120 is displayed.
							Bitmap bitmap1 = ImageUtils.scaleBitmap(
									imagePath1 = path, 120, 120);
							imageView1.setImageBitmap(bitmap1);
							break;
						case 2:
							Bitmap bitmap2 = ImageUtils.scaleBitmap(
									imagePath2 = path, 120, 120);
							imageView2.setImageBitmap(bitmap2);
							break;
						case 3:
							Bitmap bitmap3 = ImageUtils.scaleBitmap(
									imagePath3 = path, 120, 120);
							imageView3.setImageBitmap(bitmap3);
							break;
						case 4:
							Bitmap bitmap4 = ImageUtils.scaleBitmap(
									imagePath4 = path, 120, 120);
							imageView4.setImageBitmap(bitmap4);
							break;
						case 5:
							Bitmap bitmap5 = ImageUtils.scaleBitmap(
									imagePath5 = path, 120, 120);
							imageView5.setImageBitmap(bitmap5);
							break;
						}

					}
				};
			});
		}
	}

	// 适配器
	private int[] myImgs = new int[] { R.drawable.car_card_add_img,
			R.drawable.car_card_add_img, R.drawable.car_card_add_img,
			R.drawable.car_card_add_img };

	/**
	 * Adapter over the province array; getItem returns null and getItemId returns 0, so callers
	 * must work with positions.
	 */
	class SpinnerAdapter extends BaseAdapter {
		String[] data;

		public SpinnerAdapter(String[] data) {
			this.data = data;
		}

		@Override
		public int getCount() {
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
			// A new row is inflated on every call; convertView is never reused.
			View view = View.inflate(AuthenticationActivity.this,
					R.layout.adapter_spinner_authentication, null);
			TextView textView = (TextView) view.findViewById(R.id.textView1);
			textView.setText(data[position]);
			return view;
		}

	}

	// gridView的适配器
	class MyGridViewAdapter extends BaseAdapter {
		/**
		 * The grid shows one placeholder image per entry of myImgs, four in all, and tapping a
		 * cell only shows a toast with its position.
		 */
		@Override
		public int getCount() {
			// 总共多少个item
			return myImgs.length;
		}

		@Override
		public Object getItem(int position) {
			return myImgs[position];
		}

		@Override
		public long getItemId(int position) {
			// 返回值为position即可
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView，viewholder都不需要了
			ImageView imageView = new ImageView(AuthenticationActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置缩放类型
			imageView.setImageResource(myImgs[position]);
			// position is final so the listener can report it; the third cell, for example, shows
			// position 2.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(AuthenticationActivity.this,
							"gridView点击Pos" + position, Toast.LENGTH_SHORT).show();
				}
			});
			return imageView;
		}
	}

	/**
	 * Created with the activity on the main thread; it receives the vehicle type reply requested
	 * in onCreate.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<JsonVehicleTypes> data;
			switch (msg.what) {
			case Constants.LISTVEHICLETYPES_URL_FLAG:
				// msg.obj holds the raw response text, which the DAO turns into groups, each with
				// a first letter and its types.
				data = new ForumForumDao().getJsonVehicleTypes(msg
						.obj.toString());
				// A null or empty result leaves mData as it was (null on first load), so the
				// picker keeps showing the loading toast.
				if (data != null && data.size() > 0) {
					mData = new ArrayList<VehicleTypes>();
					for (int i = 0; i < data.size(); i++) {
						String firstLetter = data.get(i).getFirstLetter();
						List<VehicleTypes> brands = data.get(i)
								.getVehicleTypes();
						// Groups are flattened in order and each type is tagged with its group's
						// letter via setStr. For example, group A with two types and group B with
						// one give three entries tagged A, A, B. Null entries are skipped.
						for (int j = 0; j < brands.size(); j++) {
							VehicleTypes brand = brands.get(j);
							if (brand != null) {
								brand.setStr(firstLetter);
								mData.add(brand);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};
}

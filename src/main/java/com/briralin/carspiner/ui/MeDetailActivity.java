/*
 * Shows the signed-in user's profile and lets them change their avatar and manage a photo grid.
 * Every server call goes through HttpRequestUtils with the stored token and a flag, and the reply
 * comes back to one main-thread handler that switches on that flag. Tapping the head image starts
 * an avatar pick with request code 20, tapping a grid cell starts a photo pick with code 200, and
 * long-pressing a cell deletes that photo. onActivityResult decodes the picked file and uploads
 * it. A successful add or delete reloads the profile so the grid and the shared data field match
 * the server again.
 */
package com.briralin.carspiner.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.ImgGridViewAdapter;
import com.briralin.carspiner.biz.MeFragmentDao;
import com.briralin.carspiner.entity.MyIndex;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.lidroid.xutils.BitmapUtils;

public class MeDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	//编辑爱车信息界面
	private RelativeLayout rlEditCar;
	//地址管理界面
	private RelativeLayout rlAddress;
	private ImageView ivHead;
	private int[] myImgs = { R.drawable.car_card_add_img };
	/**
	 * Read once in onCreate and passed to every request; when empty, no profile request is made.
	 */
	private String tokenContent;
	private GridView gridView;
	private TextView tvPhone;
	private TextView tvBirthday;
	private TextView tvNikeName;
	private TextView tvSex;
	private TextView tvQianming;
	/**
	 * Last parsed profile; stays null until the first profile reply and is replaced on every
	 * reload.
	 */
	private MyIndex data;

	/**
	 * Each reply arrives with what equal to the flag given when the request was made, and the
	 * string form of obj is handed to the parser.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.UPDATEPIC_URL_FLAG:
				// getMessage returning 1 counts as success; any other value shows the failure
				// toast.
				int type = getMessage(msg.obj.toString());
				if (type == 1) {
					showToast("上传成功！");
				} else {
					showToast("上传失败！");
				}
				break;
			case Constants.MYINDEX_URL_FLAG:
				// A null parse result skips every view update, leaving the previous contents on
				// screen.
				data = new MeFragmentDao()
						.getMyIndex(msg.obj.toString());
				if (data != null) {
					TextView tvCarName = (TextView) findViewById(R.id.textView_car_name);
					tvCarName.setText(data.getUserCart().getVehicleType()
							.getName());
					tvPhone.setText(AndroidUtil.getNum(data.getUser().getPhone()));
					tvBirthday.setText(data.getUser().getBirthday());
					tvNikeName.setText(data.getUser().getNikeName());
					tvQianming.setText(data.getUser().getSign());
					tvSex.setText(data.getUser().getSex());
					// Only a non-empty picture path is appended to the server base, so an empty
					// one keeps the layout's default head image.
					if (!data.getUser().getPic().isEmpty()) {
						String url = "http://app-server.example:8089/"
								+ data.getUser().getPic();
						BitmapUtils utils = new BitmapUtils(
								getApplicationContext());
						utils.display(ivHead, url);
					}

					// The adapter appends the "add" cell, so a user with no photos can add one too.
					if (data.getUserPhotos() != null) {
						// A new adapter is set on each reload, replacing the previous grid
						// contents.
						gridView.setAdapter(new ImgGridViewAdapter(
								MeDetailActivity.this, data.getUserPhotos(),
								gridView));
					}
				}
				break;
			case Constants.DELUSERPHOTO_URL_FLAG:
				int deleteResult = getMessage(msg.obj.toString());
				if (deleteResult == 1) {
					showToast("删除成功！");
					// Reloading after a delete keeps grid positions aligned with data's photo
					// list, which the long-press handler indexes into.
					HttpRequestUtils.myIndex(tokenContent, handler,
							Constants.MYINDEX_URL_FLAG,
							MeDetailActivity.this);
				} else {
					showToast("删除失败！");
				}
				break;
			case Constants.ADDUSERPHOTO_URL_FLAG:
				int photoUploadResult = getMessage(msg.obj.toString());
				if (photoUploadResult == 1) {
					showToast("上传成功！");
					// Same reload as after a delete, so the newly added photo appears in the grid.
					HttpRequestUtils.myIndex(tokenContent, handler, Constants.MYINDEX_URL_FLAG, MeDetailActivity.this);
				} else {
					showToast("上传失败！");
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_detail);
		tokenContent = Util.readTokenContent(getApplicationContext());

		initViews();
		setListener();

		// Without a token no request is sent, so the views keep their layout defaults.
		if (!tokenContent.isEmpty()) {
			HttpRequestUtils.myIndex(tokenContent, handler,
					Constants.MYINDEX_URL_FLAG, this);// 获取用户信息
		}

	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		rlEditCar = (RelativeLayout) findViewById(R.id.relativeLayout_edit_car);
		rlAddress = (RelativeLayout) findViewById(R.id.rl_address_manager);
		ivHead = (ImageView) findViewById(R.id.me_imageView_head);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		tvNikeName = (TextView) findViewById(R.id.tv_nikename);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvQianming = (TextView) findViewById(R.id.tv_qianming);

		gridView = (GridView) findViewById(R.id.gridView_me_detail);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				it.setAction(Intent.ACTION_PICK);
				it.setType("image/*");
				// Code 200 marks a grid photo pick, separate from the avatar pick's 20 in
				// onActivityResult.
				startActivityForResult(it, 200);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The pressed cell's position is used directly as an index into data's photo list,
				// so cell order must match list order.
				HttpRequestUtils.delUserPhoto(tokenContent, data
						.getUserPhotos().get(position).getId(), handler,
						Constants.DELUSERPHOTO_URL_FLAG, MeDetailActivity.this);
				// Consumed, so releasing the finger does not also open the picker.
				return true;
			}
		});

	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		rlEditCar.setOnClickListener(this);
		rlAddress.setOnClickListener(this);
		ivHead.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.relativeLayout_edit_car:
			Intent intent = new Intent(this, EditCarActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_address_manager:
			jumpToActivity(this, AddressManagerActivity.class, false);
			break;
		case R.id.me_imageView_head:// 设置头像
			Intent it = new Intent();
			it.setAction(Intent.ACTION_PICK);
			it.setType("image/*");
			// Code 20 routes the picked image to the avatar upload branch.
			startActivityForResult(it, 20);
			break;
		default:
			break;

		}
	}

	// 获取选择的图片
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only non-cancelled results are handled; both branches differ only in sample size,
		// preview and the upload call.
		if (requestCode == 20
				&& resultCode != RESULT_CANCELED) {
			Uri adress = data.getData();
			if (adress != null) {
				Cursor cursor = getContentResolver().query(adress, null, null,
						null, null);
				// The DATA column of the first row is read as the file path.
				cursor.moveToFirst();
				// The DATA column of the first row is the file path of the picked image.
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// With 8, the decoder returns an image one eighth as wide and tall, e.g. a
				// 4000x3000 photo decodes to 500x375.
				opts.inSampleSize = 8;
				// The avatar is shown locally before the upload reply arrives.
				Bitmap bm = BitmapFactory.decodeFile(path, opts);
				ivHead.setImageBitmap(bm);
				// The returned string is what the upload sends as the image content.
				String baseCode = Util.addImageTag(bm);
				// The extension keeps its dot, e.g. a path ending in a.jpg gives ".jpg".
				String type = path.substring(path.lastIndexOf("."), path.length());
				HttpRequestUtils.updatePic(tokenContent, baseCode, type,
						handler, Constants.UPDATEPIC_URL_FLAG, this);
			}
		}
		if (requestCode == 200
				&& resultCode != RESULT_CANCELED) {
			Uri adress = data.getData();
			if (adress != null) {
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(adress, null, null, null, null);
				cursor.moveToFirst();
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A larger factor than the avatar's, so grid photos are decoded smaller still.
				opts.inSampleSize = 10;
				Bitmap bm = BitmapFactory.decodeFile(path, opts);
				// 将图片以字符串的形式上传
				String baseCode = Util.addImageTag(bm);
				String type = path.substring(path.lastIndexOf("."), path.length());
				// The reply comes back as ADDUSERPHOTO_URL_FLAG, which triggers the profile reload
				// on success.
				HttpRequestUtils.addUserPhoto(tokenContent, baseCode, type,
						handler, Constants.ADDUSERPHOTO_URL_FLAG,
						getApplicationContext());

			}
		}
	}
}

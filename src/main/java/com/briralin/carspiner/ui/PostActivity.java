/*
 * Lets the user write a forum post with a title, text and pictures and send it. The paths of
 * picked pictures are kept in data, newest first, with an empty placeholder at the end that the
 * grid shows as the add cell. Tapping any cell starts an image pick, and the picked path is put at
 * the front. On posting, each picture is decoded at reduced size, converted with Util.addImageTag,
 * and sent with its file extension as two JSON arrays, together with the location held in
 * MyApplication. The handler reads the server's answer and closes the screen on success.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.MyApplication;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PostActivity extends BaseActivity implements View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener {

	private ImageButton ibBack;
	private Button btnPost;
	private EditText etTitle;
	private EditText etContent;
	private GridView gvPic;
	GridAdapter adapter;
	/**
	 * The same list object is handed to GridAdapter, so a change here followed by
	 * notifyDataSetChanged is enough to redraw the grid.
	 */
	List<String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);
		initViews();
		setListener();
		data = new ArrayList<String>();
		// the last entry is the placeholder for the "add picture" cell
		data.add("");
		adapter = new GridAdapter(data);
		gvPic.setAdapter(adapter);
		// A picture picked before this screen opened (the forum menu's 晒晒美图) comes as the
		// Intent's data and is added as a pick in this screen is.
		if (getIntent().getData() != null) {
			onActivityResult(20, RESULT_OK, getIntent());
		}
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		btnPost = (Button) findViewById(R.id.btn_post);
		etTitle = (EditText) findViewById(R.id.editText1);
		etContent = (EditText) findViewById(R.id.editText2);
		gvPic = (GridView) findViewById(R.id.gv_pic);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		btnPost.setOnClickListener(this);
		gvPic.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.btn_post:
			String title = etTitle.getText().toString();
			String content = etContent.getText().toString();
			String baseCodes = null;
			String types = null;

			// A size of 1 means only the placeholder is present, so baseCodes and types stay null
			// and are sent as null.
			if (data.size() > 1) {
				String[] codes = new String[data.size() - 1];
				String[] suffixes = new String[data.size() - 1];
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// BitmapFactory rounds the sample size down to a power of two, so 10 acts as 8: a
				// 4000x3000 photo decodes at 500x375.
				opt.inSampleSize = 10;
				for (int i = 0; i < data.size() - 1; i++) {
					Bitmap bm = BitmapFactory.decodeFile(data.get(i), opt);
					// Keeps the extension with its dot, for example "/sdcard/a.jpg" gives ".jpg".
					// suffixes[i] lines up with codes[i].
					suffixes[i] = data.get(i)
							.substring(data.get(i).lastIndexOf("."));
					codes[i] = Util.addImageTag(bm);

				}
				// fastjson writes each array as JSON array text, in the same order as data, with
				// the placeholder left out.
				baseCodes = JSON.toJSONString(codes);
				types = JSON.toJSONString(suffixes);
			}
			// The checks run in this order and only the first one that fails shows a toast; the
			// pictures have already been encoded by this point.
			if (tokenContent.isEmpty()) {
				showToast("您还未登录！");
			} else if (title.isEmpty()) {
				showToast("标题不能为空！");
			} else if (content.isEmpty()) {
				showToast("内容不能为空！");
			} else {
				HttpRequestUtils.addTopic(tokenContent, title, content, "0",
						MyApplication.longitude, MyApplication.latitude,
						MyApplication.district, baseCodes, types,
						handler, Constants.ADDTOPIC_URL_FLAG, this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Nothing depends on the position tapped; every cell, picture or placeholder, starts the
		// same pick, which comes back as request code 20.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 20);
	}

	private class GridAdapter extends BaseAdapter {
		private List<String> data;

		public GridAdapter(List<String> data) {
			this.data = data;
		}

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			// Inflated views are reused, and the holder stored in the tag saves looking up the
			// ImageView again.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.pictrue_item, null);
				holder = new ViewHolder();
				holder.ivPic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Bitmap bm;
			// The last position is always the placeholder and shows the add-car drawable; every
			// other cell decodes its file again on each bind, at the same sample size used when
			// posting.
			if (data.size() - 1 == position) {

				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.addlovecar);

				holder.ivPic.setImageBitmap(bm);
			} else {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = 10;
				bm = BitmapFactory.decodeFile(data.get(position), opt);
				holder.ivPic.setImageBitmap(bm);
			}

			return convertView;
		}

		private class ViewHolder {
			ImageView ivPic;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Cursor cursor = null;
		String path;
		// A cancelled pick adds nothing.
		if (requestCode == 20 && resultCode != RESULT_CANCELED) {

			Uri uri = intent.getData();
			if (uri != null) {
				ContentResolver cr = getContentResolver();
				cursor = cr.query(uri, null, null, null, null);
				// The picked Uri points at a single row, so the first row is the picture.
				cursor.moveToFirst();
				// The row's DATA column is stored as the picture path and later passed to decodeFile.
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				// Inserting at index 0 keeps the placeholder last: [""] becomes ["/a.jpg", ""],
				// and then ["/b.jpg", "/a.jpg", ""].
				data.add(0, path);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type;
			switch (msg.what) {
			case Constants.ADDTOPIC_URL_FLAG:
				// A value of 1 shows success and closes the screen, 0 shows failure and keeps what
				// was typed, and any other value shows nothing.
				type = getMessage(msg.obj.toString());
				if (type == 1) {
					showToast("发表成功！");
					finish();
				} else if (type == 0) {
					showToast("发表失败！");
				}
				break;
			default:
				break;
			}
		}

	};

}

/*
 * Shows the user's code image together with the nickname passed in under "nikename". onCreate
 * reads the stored token and asks the server for the code only when that token is non-empty. The
 * reply comes back to handler, which reads a status with getMessage and a picture path with getPic
 * from the same JSON text. Status 0 shows a not-logged-in toast, and status 1 loads the image from
 * the path appended to a fixed server base and sets the name.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoCodeActivity extends BaseActivity implements View.OnClickListener{
	private ImageView ivCode;
	private ImageButton ibBack;
	private TextView tvName;
	String tokenContent;
	String nikeName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_code);
		tokenContent = Util.readTokenContent(getApplicationContext());
		nikeName = getIntent().getStringExtra("nikename");
		initViews();
		setListener();
		// With an empty token no request is sent, so the image and name stay blank.
		if (!tokenContent.isEmpty()) {
			HttpRequestUtils.getUserCode(tokenContent, handler, Constants.GETUSERCODE_URL_FLAG, this);
		}
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		ivCode = (ImageView) findViewById(R.id.imageView1);
		tvName = (TextView) findViewById(R.id.textView1);
	}
	
	private void setListener() {
		ibBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETUSERCODE_URL_FLAG:
				int type = getMessage(msg.obj.toString());
				String pic = getPic(msg.obj.toString());
				
				if (type == 0) {
					showToast("您还没登录！");
				} else if(type == 1){
					// The URL is built before the check, but it is used only when pic is non-null
					// and non-empty.
					String url = "http://app-server.example:8089/" + pic;
					if (pic != null && !pic.isEmpty()) {
						// BitmapUtils fetches the image into ivCode; the nickname is set only
						// inside this branch, so a reply without a picture path leaves the name
						// unset too.
						BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
						bitmapUtils.display(ivCode, url);
						tvName.setText(nikeName);
					}
				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Returns the "pic" field of the reply, or null when the text is not JSON or lacks that field,
	 * after passing the error to Util.handleException.
	 */
	public String getPic(String jsonStr) {
		String pic = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			pic = json.getString("pic");
		} catch (JSONException e) {
			Util.handleException(e);
			e.printStackTrace();
		}
		return pic;
	}

}

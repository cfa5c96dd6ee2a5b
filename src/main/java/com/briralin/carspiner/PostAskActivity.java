/*
 * Lets a logged-in user post a question with a title and a body. The back button finishes the
 * screen. The post button validates the fields and sends them along with the location values held
 * in MyApplication, and the screen finishes only when the server reports success.
 */
package com.briralin.carspiner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 发表提问
 */
public class PostAskActivity extends BaseActivity implements OnClickListener {
	private ImageButton ibBack;
	private Button btnPost;

	private EditText etTitle, etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_ask);
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		btnPost = (Button) findViewById(R.id.btn_post);

		etTitle = (EditText) findViewById(R.id.editText_title);
		etContent = (EditText) findViewById(R.id.editText_content);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		btnPost.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;

		case R.id.btn_post:
			// 发表
			postAsk();
			break;
		}
	}

	// 提问
	private void postAsk() {
		String title = etTitle.getText().toString();
		String content = etContent.getText().toString();

		// Checks run in order and stop at the first failure, so with no login and an empty title
		// only the login toast appears.
		if (tokenContent.isEmpty()) {
			Util.showToast(ctx, "您还未登录");
		} else if (TextUtils.isEmpty(title)) {
			Util.showToast(ctx, "标题不能为空");
		} else if (TextUtils.isEmpty(content)) {
			Util.showToast(ctx, "内容不能为空");
		} else {
			String url = "http://server.example:8089/topicApp/addTopic";
			RequestParams params = new RequestParams();
			params.addBodyParameter("tokenContent", tokenContent);
			params.addBodyParameter("title", title);
			params.addBodyParameter("content", content);
			// type is fixed at "1", and baseCodes and types are sent as empty JSON arrays; the
			// location fields are the static MyApplication values that WelcomeActivity's location
			// listener fills, as text.
			params.addBodyParameter("type", "1");
			params.addBodyParameter("baseCodes", "[]");
			params.addBodyParameter("types", "[]");
			params.addBodyParameter("muLongitud", MyApplication.longitude);
			params.addBodyParameter("muLatitude", MyApplication.latitude);
			params.addBodyParameter("district", MyApplication.district);
			HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							int type = getMessage(responseInfo.result);

							// Only result 1 closes the screen; 0 keeps the entered text so the
							// user can try again, and any other value shows nothing.
							if (type == 1) {
								Util.showToast(ctx, "发表成功");
								finish();
							} else if (type == 0) {
								Util.showToast(ctx, "发表失败");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.showToast(ctx, "发表失败");
						}
					});
		}
	}

}

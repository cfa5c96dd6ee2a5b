/*
 * Feedback form: the user types into an EditText that has a separate hint label, and the send
 * button posts the text with the session token through the shared xUtils HttpUtils. The hint label
 * hides when the field gains focus and reappears on losing focus only if the field is empty. Empty
 * text is refused locally with a toast. A successful response shows a toast and closes the screen,
 * while a failure shows a toast and keeps the text for another try.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class SuggestActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibBack;
	private EditText etContent;
	private TextView tvHint;
	private Button btnSend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initViews();
		setListener();
	}
	
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		etContent = (EditText) findViewById(R.id.editText);
		tvHint = (TextView) findViewById(R.id.textView_hint);
		btnSend = (Button) findViewById(R.id.button_send);
	}
	
	private void setListener() {
		ibBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// If the field has text when it loses focus, the label stays hidden so it does
					// not overlap the typed content.
					if ("".equals(etContent.getText().toString())) {
						tvHint.setVisibility(View.VISIBLE);
					}
				} else {
					tvHint.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.button_send:
			sendSuggest();
			break;
		}
	}
	
	private void sendSuggest() {
		String content = etContent.getText().toString();
		// Only an exactly empty string is refused; text made only of spaces is still sent.
		if (content.length() == 0) {
			Util.showToast(ctx, "请输入内容");
		} else {
			RequestParams params = new RequestParams();
	        // tokenContent is not declared in this class and is inherited from BaseActivity.
	        params.addBodyParameter("tokenContent", tokenContent);
	        params.addBodyParameter("content", content);
	        HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST,
	        		"http://shop.example:8089/userApp/feedBack",
	                params,
	                new RequestCallBack<String>() {
	
	                    @Override
	                    public void onSuccess(ResponseInfo<String> responseInfo) {
	                    	// Any response the library treats as a success counts, because the
	                    	// body is never inspected.
	                    	Util.showToast(ctx, "成功");
	                    	finish();
	                    }
	
	                    @Override
	                    public void onFailure(HttpException error, String msg) {
	                    	Util.showToast(ctx, "网络异常");
	                    }
				});
		}
	}
}

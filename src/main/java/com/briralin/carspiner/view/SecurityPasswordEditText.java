/*
 * Six-digit password box built from an inflated layout. An EditText holds what is typed, and a
 * watcher mirrors its length onto six ImageViews as dots. Once six characters are there, the
 * watcher reports the full text to the listener.
 */
package com.briralin.carspiner.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briralin.carspiner.R;

/**
 * 6位支付密码输入框
 */
public class SecurityPasswordEditText extends LinearLayout {

	private static final int PWD_LENGTH = 6;

	private EditText mEditText;
	private ImageView[] mImageViews;
	private SecurityEditCompleListener mListener;

	/**
	 * 输满6位的回调
	 */
	public interface SecurityEditCompleListener {
		void onNumCompleted(String num);
	}

	public SecurityPasswordEditText(Context context) {
		this(context, null);
	}

	public SecurityPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.security_password_edit_text, this, true);
		mEditText = (EditText) findViewById(R.id.sdk2_pwd_edit_simple);
		// The order here is the order in which the dots fill: image i shows character i.
		mImageViews = new ImageView[] {
				(ImageView) findViewById(R.id.sdk2_pwd_one_img),
				(ImageView) findViewById(R.id.sdk2_pwd_two_img),
				(ImageView) findViewById(R.id.sdk2_pwd_three_img),
				(ImageView) findViewById(R.id.sdk2_pwd_four_img),
				(ImageView) findViewById(R.id.sdk2_pwd_five_img),
				(ImageView) findViewById(R.id.sdk2_pwd_six_img) };
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 已输入的位显示圆点
				for (int i = 0; i < PWD_LENGTH; i++) {
					// With 3 characters, images 0 to 2 show a dot and images 3 to 5 are cleared.
					// Characters past the sixth draw nothing.
					if (i < s.length()) {
						mImageViews[i].setImageResource(R.drawable.password_point);
					} else {
						mImageViews[i].setImageDrawable(null);
					}
				}
				// Fires only at exactly six characters, and only when a listener has been set.
				if (s.length() == PWD_LENGTH && mListener != null) {
					mListener.onNumCompleted(s.toString());
				}
			}
		});
	}

	public void setSecurityEditCompleListener(SecurityEditCompleListener listener) {
		mListener = listener;
	}

	/**
	 * 清空已输入的密码
	 */
	public void clearSecurityEdit() {
		// Goes through the watcher, so all six dots are cleared as well.
		mEditText.setText("");
	}
}

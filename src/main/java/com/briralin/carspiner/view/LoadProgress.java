/*
 * Dialog with no title and a transparent window background, so only the view_progressdialog layout
 * shows.
 */
package com.briralin.carspiner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.briralin.carspiner.R;

/**
 * 加载中的对话框，只显示一个转动的进度条
 */
public class LoadProgress extends Dialog {

	public LoadProgress(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_progressdialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}

/*
 * Settings screen: shows the combined size of the internal and external cache directories, opens
 * the password change screen, clears both caches after a confirm dialog, and shows an exit dialog.
 * The size comes from the recursive getDirSize in megabytes and is posted to a Handler so it runs
 * after onCreate has finished setting up the views. Clearing runs the recursive deleteDir on both
 * cache directories and resets the size label to 0.00M only when both deletions report success.
 */
package com.briralin.carspiner.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.dialog.DialogTools;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibBack;
	private RelativeLayout rlUpdatePwd, rlClear;
	private Button btnExit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		setListener();
		
		// Posting defers the directory walk to a later message, but it still runs on the main
		// thread.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				TextView tv = (TextView) findViewById(R.id.setting_cache);
				double cache = getDirSize(ctx.getCacheDir()) + getDirSize(ctx.getExternalCacheDir());
				// Example: 1.5 MB internal plus 0.25 MB external is shown as "1.75M".
				tv.setText(String.format("%.2f", cache) + "M");
			}
		});
	}
	
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		rlUpdatePwd = (RelativeLayout) findViewById(R.id.relativeLayout_update_pwd);
		rlClear = (RelativeLayout) findViewById(R.id.relativeLayout_clear);
		btnExit = (Button) findViewById(R.id.btn_exit);
	}
	
	private void setListener() {
		ibBack.setOnClickListener(this);
		rlUpdatePwd.setOnClickListener(this);
		rlClear.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.relativeLayout_update_pwd:
			startActivity(new Intent(ctx, UpdatePwdActivity.class));
			break;
		case R.id.relativeLayout_clear:
			clearCache();
			break;
		case R.id.btn_exit:
			DialogTools.DialogStyleFour(ctx);
			break;
		}
	}
	
	/**
	 * 清除缓存
	 */
	private void clearCache() {
		final Dialog dialog = DialogTools.createDialog(ctx, R.layout.dialog_style_one);
		// Together these force a choice between the two buttons, since neither the back key nor an
		// outside tap closes the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView tv1 = (TextView) dialog.findViewById(R.id.textView1);
		tv1.setText("确定清空缓存？");
		dialog.findViewById(R.id.textView_positive).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Handler().post(new Runnable() {
					public void run() {
						// The non-short-circuit & runs both deletions even when the first one
						// fails, so each directory is attempted. The result is true only if both
						// return true, and a null external directory makes it false.
						boolean cleared = deleteDir(getExternalCacheDir()) & deleteDir(getCacheDir()); // 释放空间，清除缓冲
						Toast.makeText(ctx, cleared ? "清理完成！" : "清理失败！", Toast.LENGTH_SHORT).show();
						if (cleared) {
							TextView tv = (TextView) findViewById(R.id.setting_cache);
							tv.setText("0.00M");
						}
					}
				});
				// The dialog closes immediately, while the deletion runs later from the posted
				// Runnable.
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.textView_negative).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 获取指定文件夹内所有文件大小的和
	 */
	public static double getDirSize(File file) {  
	    //判断文件是否存在  
	    if (file != null && file.exists()) {  
	        //如果是目录则递归计算其内容的总大小  
	        if (file.isDirectory()) {  
	            File[] children = file.listFiles();  
	            double size = 0;  
	            for (File f : children)  
	                size += getDirSize(f);  
	            return size;  
	        } else {//如果是文件则直接返回其大小,以“兆”为单位  
	            // The byte count is divided by 1024 twice to get megabytes; for example, 524288
	            // bytes becomes 0.5.
	            double size = (double) file.length() / 1024 / 1024;  
	            return size;  
	        }
	    } else {  
	        System.out.println("文件或者文件夹不存在，请检查路径是否正确！");  
	        // A null or missing path counts as zero, so an absent external cache adds nothing to
	        // the total.
	        return 0.0;  
	    }
	}
	
	/**
	 * 清空指定文件夹
	 * 
	 * @param dir 将要删除的文件目录
	 */
	private boolean deleteDir(File dir) {
		// Null yields false, which makes clearCache report failure and keep the old size label.
		if (dir == null) {
			return false;
		}
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// 递归删除目录中的子目录下
			for (int i = 0; i < children.length; i++) {
				// Children are deleted before their parent. The first failure stops the walk and
				// is returned at once, and the remaining entries are left in place.
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// 目录此时为空，可以删除
		return dir.delete();
	}
}

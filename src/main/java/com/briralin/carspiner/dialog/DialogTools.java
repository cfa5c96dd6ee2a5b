/*
 * Builds and shows the app's dialogs, all using the dialogOptions style. createDialog only
 * inflates a layout. The other methods find views by id, wire listeners and call show, so each
 * layout must contain the ids its method looks up. The confirm dialogs share DialogStyleOne; their
 * positive actions either start a server request whose reply comes back through a Handler, or call
 * into CartActivity.
 */
package com.briralin.carspiner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.ui.CartActivity;
import com.briralin.carspiner.ui.LoginActivity;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.briralin.carspiner.view.SecurityPasswordEditText;

/**
 * 对话框工具类
 */
public class DialogTools {

	/**
	 * 点击确定的回调
	 */
	public interface OnClickYes {
		void onClickYes(String text);
	}

	/**
	 * 创建一个使用指定布局的对话框（未显示）
	 */
	public static Dialog createDialog(Context ctx, int layoutId) {
		Dialog dialog = new Dialog(ctx, R.style.dialogOptions);
		dialog.setContentView(layoutId);
		return dialog;
	}

	/**
	 * 确认对话框：positiveListener为确定，negativeListener为取消
	 */
	public static void DialogStyleOne(Context ctx, Dialog dialog, String text,
			View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		((TextView) dialog.findViewById(R.id.textView1)).setText(text);
		// Neither listener closes the dialog by itself; each listener passed in must call dismiss,
		// as the ones in this class do.
		dialog.findViewById(R.id.textView_positive).setOnClickListener(positiveListener);
		dialog.findViewById(R.id.textView_negative).setOnClickListener(negativeListener);
		dialog.show();
	}

	/**
	 * 输入支付密码对话框，输满6位后回调
	 */
	public static void DialogStyleTwo(Context ctx, String title,
			final OnClickYes onClickYes) {
		final Dialog dialog = createDialog(ctx, R.layout.dialog_style_pwd);
		// Asks for the keyboard to open with the dialog so the password can be typed at once.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		((TextView) dialog.findViewById(R.id.textView_title)).setText(title);
		SecurityPasswordEditText pwdEditText = (SecurityPasswordEditText) dialog
				.findViewById(R.id.securityPasswordEditText);
		pwdEditText.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {

			@Override
			public void onNumCompleted(String num) {
				dialog.dismiss();
				onClickYes.onClickYes(num);
			}
		});
		dialog.findViewById(R.id.textView_negative).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 退出登录对话框：确定后通知服务器，回到登录界面
	 */
	public static void DialogStyleFour(final Context ctx) {
		final Dialog dialog = createDialog(ctx, R.layout.dialog_style_one);
		// A Handler made with no arguments uses the calling thread's Looper, so this method needs
		// a thread that has one, such as the main thread, and the reply is handled there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == Constants.EXITLOGIN_URL_FLAG) {
					// 0: 未登录，1: 退出成功，都清空任务栈回到登录界面
					if (msg.obj.toString().contains("message")) {
						// Any reply text containing "message" counts as a server answer. NEW_TASK
						// with CLEAR_TASK drops every activity in the task, so Back cannot return
						// past the login screen.
						Intent intent = new Intent(ctx, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						ctx.startActivity(intent);
					} else {
						Util.showToast(ctx, "网络连接错误");
					}
				}
			}
		};
		View.OnClickListener positiveListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The token is read when the button is pressed, and the dialog closes right after
				// the request starts, before any reply arrives.
				HttpRequestUtils.exitLogin(Util.readTokenContent(ctx), handler,
						Constants.EXITLOGIN_URL_FLAG, ctx);
				dialog.dismiss();
			}
		};
		View.OnClickListener negativeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		DialogStyleOne(ctx, dialog, ctx.getString(R.string.alert_login_exit),
				positiveListener, negativeListener);
	}

	/**
	 * 设为默认银行卡对话框，结果以SET_DEFAULT_BANK_CARD_URL_FLAG发给handler
	 */
	public static void DialogStyleFive(final Context ctx, final String cardId,
			final Handler handler) {
		final Dialog dialog = createDialog(ctx, R.layout.dialog_style_one);
		View.OnClickListener positiveListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller's handler must react to this flag itself; this class only starts the
				// request and closes the dialog.
				HttpRequestUtils.setDefaultBankCard(Util.readTokenContent(ctx),
						cardId, handler,
						Constants.SET_DEFAULT_BANK_CARD_URL_FLAG, ctx);
				dialog.dismiss();
			}
		};
		View.OnClickListener negativeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		DialogStyleOne(ctx, dialog, "确定设为默认银行卡吗？", positiveListener, negativeListener);
	}

	/**
	 * 删除购物车商品对话框，确定后删除选中的商品
	 */
	public static void deleteCartDialog(final Context ctx) {
		final Dialog dialog = createDialog(ctx, R.layout.dialog_style_one);
		// ctx must be a CartActivity, since the positive action casts it to call deleteOrPay(0);
		// any other Context throws ClassCastException when the user confirms.
		View.OnClickListener positiveListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CartActivity) ctx).deleteOrPay(0);
				dialog.dismiss();
			}
		};
		View.OnClickListener negativeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		DialogStyleOne(ctx, dialog, "确定删除选中的商品吗？", positiveListener, negativeListener);
	}
}

package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.signIn;
import static com.briralin.carspiner.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.WelcomeActivity;
import com.briralin.carspiner.ui.LoginActivity;
import com.briralin.carspiner.ui.SettingActivity;
import com.briralin.carspiner.ui.UpdatePwdActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: log out, change the password, clear the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.textView_positive).performClick();
	}

	@Test
	public void logOutOpensLoginAndTheNextStartToo() {
		signIn("13800000801");
		SettingActivity setting = open();
		setting.findViewById(R.id.btn_exit).performClick();
		confirm();
		waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		WelcomeActivity start = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		next = shadowOf(start).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	private UpdatePwdActivity changePassword(String oldPwd) {
		SettingActivity setting = open();
		setting.findViewById(R.id.relativeLayout_update_pwd).performClick();
		UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		((EditText) update.findViewById(R.id.editText_pwd_one)).setText(oldPwd);
		((EditText) update.findViewById(R.id.editText_register_pwd_one)).setText("abcdef");
		((EditText) update.findViewById(R.id.editText_register_pwd_two)).setText("abcdef");
		update.findViewById(R.id.btn_next).performClick();
		return update;
	}

	@Test
	public void changesThePassword() {
		signIn("13800000802");
		UpdatePwdActivity update = changePassword("123456");
		waitFor(update::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		signIn("13800000803");
		UpdatePwdActivity update = changePassword("999999");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(update.isFinishing());
	}

	@Test
	public void clearsTheCache() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File[] cached = { new File(app.getCacheDir(), "a.png"), new File(app.getExternalCacheDir(), "b.png") };
		for (File file : cached) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(new byte[1024 * 1024]);
			}
		}
		SettingActivity setting = open();
		TextView size = (TextView) setting.findViewById(R.id.setting_cache);
		waitFor(() -> "2.00M".equals(size.getText().toString()));
		setting.findViewById(R.id.relativeLayout_clear).performClick();
		confirm();
		waitFor(() -> "0.00M".equals(size.getText().toString()));
		assertEquals("清理完成！", ShadowToast.getTextOfLatestToast());
		assertFalse(cached[0].exists() || cached[1].exists());
	}
}

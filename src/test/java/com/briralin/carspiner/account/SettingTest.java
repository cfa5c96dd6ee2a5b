/*
 * Checks the settings screen under Robolectric: logging out, changing the password through
 * UpdatePwdActivity, and clearing the cache. Logout must open the login screen now and on the next
 * launch. changePassword types the old password and a matching new pair, so only the old one
 * decides the outcome. The cache test writes files, waits for the shown size, then clears them.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.TextView;

import com.briralin.carspiner.R;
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
import org.robolectric.shadows.ShadowToast;

/** Settings: log out, change the password, clear the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void logOutOpensLoginAndTheNextStartToo() {
		signIn("13800000801");
		SettingActivity setting = open();
		setting.findViewById(R.id.btn_exit).performClick();
		// Accepts the confirmation the exit button asks for before logging out.
		confirm();
		waitForNext(setting);
		started(setting, LoginActivity.class);
		// A fresh launch must also go to login, so logout must have left no valid saved token.
		started(welcome(), LoginActivity.class);
	}

	private UpdatePwdActivity changePassword(String oldPwd) {
		SettingActivity setting = open();
		setting.findViewById(R.id.relativeLayout_update_pwd).performClick();
		UpdatePwdActivity update = next(setting, UpdatePwdActivity.class);
		type(update, R.id.editText_pwd_one, oldPwd);
		type(update, R.id.editText_register_pwd_one, "abcdef");
		type(update, R.id.editText_register_pwd_two, "abcdef");
		update.findViewById(R.id.btn_next).performClick();
		return update;
	}

	@Test
	public void changesThePassword() {
		signIn("13800000802");
		// 123456 is the password the test relies on signIn having set; the 999999 used below is
		// not it.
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
		// Puts one file in the internal and one in the external cache dir, each 1024*1024 bytes.
		// The shown size must cover both, so it reads 2.00M, and 0.00M once both are deleted.
		File[] cached = { new File(app.getCacheDir(), "a.png"), new File(app.getExternalCacheDir(), "b.png") };
		for (File file : cached) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(new byte[1024 * 1024]);
			}
		}
		SettingActivity setting = open();
		TextView size = setting.findViewById(R.id.setting_cache);
		waitFor(() -> "2.00M".equals(size.getText().toString()));
		setting.findViewById(R.id.relativeLayout_clear).performClick();
		confirm();
		waitFor(() -> "0.00M".equals(size.getText().toString()));
		assertEquals("清理完成！", ShadowToast.getTextOfLatestToast());
		assertFalse(cached[0].exists() || cached[1].exists());
	}
}

/*
 * Tests the register screen opened from the login screen's register link. A new phone with
 * matching passwords closes it with code 20 and a toast, after which the account can log in, and
 * the back link closes it with code 1000. Empty, invalid, mismatched and already registered phones
 * are refused with a field error or a toast.
 */
package com.quaribex.meiji.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.LoginActivity;
import com.quaribex.meiji.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTestBase {
	private static RegisterActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	private static EditText field(RegisterActivity reg, int id) {
		return reg.findViewById(id);
	}

	private static void register(RegisterActivity reg, String phone, String password, String again) {
		field(reg, R.id.editText1).setText(phone);
		field(reg, R.id.editText2).setText(password);
		field(reg, R.id.editText3).setText(again);
		// Clears the error left by the previous attempt, so each check reads only the error its
		// own attempt set.
		field(reg, R.id.editText1).setError(null);
		reg.findViewById(R.id.button1).performClick();
	}

	@Test
	public void registeredAccountLogsIn() {
		RegisterActivity reg = open();
		register(reg, "13811112222", "abc123", "abc123");
		waitFor(reg::isFinishing);
		assertEquals(20, shadowOf(reg).getResultCode());
		assertEquals("注册成功，请登陆。", toastText(reg));
		// After registering, logging in returns the phone as the username.
		assertEquals("13811112222", LoginTest.login("13811112222", "abc123").getStringExtra("username"));

		RegisterActivity back = open();
		back.findViewById(R.id.textView2).performClick();
		// The back link closes the screen with code 1000, not the success code 20.
		assertEquals(1000, shadowOf(back).getResultCode());
	}

	@Test
	public void refusesEmptyInvalidMismatchedAndTakenPhones() {
		RegisterActivity reg = open();
		register(reg, "", "abc", "abc");
		assertEquals("用户名不能为空", field(reg, R.id.editText1).getError().toString());
		register(reg, "12345678901", "abc", "abc");
		// 12345678901 has eleven digits but is refused as a phone number.
		assertEquals("不是有效的手机号！", field(reg, R.id.editText1).getError().toString());
		register(reg, "13811112222", "abc", "abd");
		// The mismatch toast is shown at once, with no wait.
		assertEquals("两次输入的密码不匹配", toastText(reg));
		register(reg, "13800000000", "abc", "abc");
		// 13800000000 is the account the login tests use, so it is already taken; the refusal
		// needs a server answer, hence the wait, and the screen stays open.
		waitFor(() -> "该手机号已注册".equals(toastText(reg)));
		assertFalse(reg.isFinishing());
	}
}

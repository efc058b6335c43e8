/*
 * Tests the login screen: a phone login from the side menu that stores the user in shared
 * preferences and fills the menu, the two social-login buttons, and the messages for empty fields,
 * a wrong password, server refusals, an answer without data and an unreachable server. Success is
 * result code 11 with the user's fields in the result intent. enter() and login() are also used by
 * the other user tests, which call login() to read back what the server holds for an account. The
 * error test points the app at a local HttpServer through the app.server system property to
 * control each answer.
 */
package com.quaribex.meiji.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.activity.LoginActivity;
import com.quaribex.meiji.activity.RegisterActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {
	/** Types phone and password into the login screen and presses 登录. */
	static void enter(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// Pressing the button runs validation and, when the fields pass, the login request.
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Logs in through the login screen and returns its result (11 and the user's fields). */
	static Intent login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		enter(login, phone, password);
		waitFor(login::isFinishing);
		assertEquals(11, shadowOf(login).getResultCode());
		// Returns the intent that carries the user's fields, such as username, sign and route.
		return shadowOf(login).getResultIntent();
	}

	@Test
	public void loginFromTheMenuStoresTheUserAndFillsTheMenu() {
		FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
		found.findViewById(R.id.leftButton).performClick();
		found.findViewById(R.id.image_user).performClick();
		IntentForResult request = shadowOf(found).getNextStartedActivityForResult();
		// The menu's left button opens the menu and its avatar starts login for a result; the
		// login screen is built from that request's intent so the result can be sent back to the
		// menu.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		// The register link only starts the register screen; it is checked here and not followed.
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		enter(login, "13800000000", "123456");
		waitFor(login::isFinishing);
		assertEquals(11, shadowOf(login).getResultCode());
		assertEquals("小美", login.getSharedPreferences().getString("userName", null));
		assertEquals("1", login.getSharedPreferences().getString("userId", null));
		// userName, userId and isLogin are the stored keys that mark a logged-in user.
		assertTrue(login.getSharedPreferences().getBoolean("isLogin", false));
		// Delivering the result by hand with the request's own intent runs the menu's
		// onActivityResult, which fills in name, signature and collection count.
		shadowOf(found).receiveResult(request.intent, 11, shadowOf(login).getResultIntent());
		assertEquals("小美", ((TextView) found.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("喜欢好设计", ((TextView) found.findViewById(R.id.tv_userqianming)).getText().toString());
		assertEquals("3", ((TextView) found.findViewById(R.id.tv_collection)).getText().toString());
	}

	@Test
	public void qqAndWeChatLoginThroughSocialLoginUtil() {
		for (String platform : new String[] { "QQ", "WEIXIN" }) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// Each platform has its own button, and neither needs a phone or password.
			login.findViewById(platform.equals("QQ") ? R.id.btn_qq : R.id.btn_weixin).performClick();
			waitFor(login::isFinishing);
			assertEquals(11, shadowOf(login).getResultCode());
			String name = shadowOf(login).getResultIntent().getStringExtra("username");
			// The generated name begins with the platform string followed by 用户.
			assertTrue(name, name.startsWith(platform + "用户"));
			assertEquals(name, login.getSharedPreferences().getString("userName", null));
		}
	}

	@Test
	public void refusalsAndServerErrorsAreShown() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		enter(login, "", "123456");
		assertEquals("手机号不能为空", ((EditText) login.findViewById(R.id.et_phone)).getError().toString());
		enter(login, "13800000000", "");
		// Empty fields get their errors at once with no wait, and the phone check comes before the
		// password check.
		assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.et_password)).getError().toString());
		enter(login, "13800000000", "000000");
		// A wrong password needs a server answer, so its toast is waited for.
		waitFor(() -> "密码错误".equals(toastText(login)));

		// A one-element array lets the handler lambda read the answer the test swaps between
		// requests.
		String[] answer = new String[1];
		// Port 0 makes the system pick a free port, read back below to build the server URL.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		try {
			System.setProperty("app.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
			answer[0] = "{\"appcode\":1,\"message\":\"服务器维护中\"}";
			enter(login, "13800000000", "123456");
			// A reply with appcode 1 shows the server's own message as a toast.
			waitFor(() -> "服务器维护中".equals(toastText(login)));
			answer[0] = "{\"appcode\":0}";
			enter(login, "13800000000", "123456");
			// A reply with appcode 0 but no user data shows the generic error toast.
			waitFor(() -> "获取数据出错！".equals(toastText(login)));
		} finally {
			// Stopped in finally so a failed wait does not leave the port bound.
			http.stop(0);
		}
		try (ServerSocket closed = new ServerSocket(0)) {
			// Binding and closing a socket gives a port with nothing listening, so the next login
			// cannot connect.
			System.setProperty("app.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		enter(login, "13800000000", "123456");
		waitFor(() -> "请检查网络".equals(toastText(login)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
		// After the connection failure the latest dialog is closed, the screen stays open and
		// isLogin is still false.
		assertFalse(login.getSharedPreferences().getBoolean("isLogin", false));
	}
}

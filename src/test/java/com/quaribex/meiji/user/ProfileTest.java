/*
 * Tests the profile screen reached from the side menu with a stored login. It covers an avatar
 * picked from the gallery, cropped and uploaded; name and signature edits saved locally and on the
 * server and passed back to the menu; empty edits refused; and logout clearing the stored login.
 * openProfile() keeps the menu screen and its request in fields so a test can later hand the
 * profile screen's result to the menu. Results pass between screens through receiveResult with
 * each request's own intent.
 */
package com.quaribex.meiji.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.CropImageActivity;
import com.quaribex.meiji.activity.EditSignatureActivity;
import com.quaribex.meiji.activity.EditUserNameActivity;
import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.activity.MyInformationActivity;
import com.quaribex.meiji.activity.TitleBarActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {
	/**
	 * The menu screen of the current test, kept to receive the profile screen's result.
	 */
	private FoundActivity found;
	/**
	 * The menu's request that started the profile screen; its intent identifies the result on
	 * delivery.
	 */
	private IntentForResult request;

	private MyInformationActivity openProfile() {
		// The login is stored before the menu is built, so the menu starts out logged in.
		storeLogin();
		found = Robolectric.buildActivity(FoundActivity.class).setup().get();
		found.findViewById(R.id.leftButton).performClick();
		found.findViewById(R.id.image_user).performClick();
		request = shadowOf(found).getNextStartedActivityForResult();
		return Robolectric.buildActivity(MyInformationActivity.class, request.intent).setup().get();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static TitleBarActivity start(Class screen, Intent intent) {
		// A raw Class lets one helper build either edit screen chosen at run time.
		return (TitleBarActivity) Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		MyInformationActivity info = openProfile();
		assertEquals("小美", text(info, R.id.textView3));
		assertEquals("喜欢好设计", text(info, R.id.textView5));

		info.findViewById(R.id.roundAngleImageView1).performClick();
		// Item 0 of the avatar dialog is the gallery choice, as the ACTION_PICK check below shows.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picture = File.createTempFile("head", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 40×30 PNG gives the crop and upload actual image data; its sides differ, so
			// the width of 30 waited for below shows the cropped picture rather than the original.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// The crop request carries the picked file's path as a plain string extra.
		assertEquals(picture.getPath(), crop.intent.getStringExtra("uri"));
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.btn_confirm).performClick();
		// The crop screen's own result code and intent are handed to the profile screen.
		shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// The stored head URL becomes an upload/ route once the upload has finished.
		waitFor(() -> info.getSharedPreferences().getString("headUrl", "").startsWith("upload/"));
		ImageView avatar = info.findViewById(R.id.roundAngleImageView1);
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 30);
		String route = info.getSharedPreferences().getString("headUrl", "");
		// A fresh login returns the server's avatar route, which must equal the stored one.
		assertEquals(route, LoginTest.login("13800000000", "123456").getStringExtra("route"));
	}

	@Test
	public void nameAndSignatureEditsAreSavedAndReachTheMenu() {
		MyInformationActivity info = openProfile();
		int[] rows = { R.id.rl_username, R.id.rl_signature };
		int[] shown = { R.id.textView3, R.id.textView5 };
		String[] was = { "小美", "喜欢好设计" }, now = { "美美", "少即是多" }, prefs = { "userName", "signature" };
		for (int i = 0; i < 2; i++) {
			info.findViewById(rows[i]).performClick();
			IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
			// Each edit screen receives the current value in its name extra.
			assertEquals(was[i], edit.intent.getStringExtra("name"));
			TitleBarActivity editor = start(i == 0 ? EditUserNameActivity.class : EditSignatureActivity.class, edit.intent);
			((EditText) editor.findViewById(R.id.et_name)).setText(" " + now[i] + " ");
			editor.findViewById(R.id.rightButton).performClick();
			waitFor(editor::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
			assertEquals(now[i], editor.getSharedPreferences().getString(prefs[i], null));
			shadowOf(info).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
			// The profile row shows the new value once the editor's result is delivered.
			assertEquals(now[i], text(info, shown[i]));
		}
		Intent user = LoginTest.login("13800000000", "123456");
		// A fresh login shows that the server now holds both edits.
		assertEquals("美美 少即是多", user.getStringExtra("username") + " " + user.getStringExtra("sign"));

		info.findViewById(R.id.leftButton).performClick();
		assertEquals(200, shadowOf(info).getResultCode());
		// The back button ends the profile with code 200 and the avatar route; nothing was
		// uploaded in this test, so the route is still pic/head/1.png.
		assertEquals("pic/head/1.png", shadowOf(info).getResultIntent().getStringExtra("routeMy"));
		shadowOf(found).receiveResult(request.intent, 200, shadowOf(info).getResultIntent());
		assertEquals("美美", text(found, R.id.tv_username));
		// Delivering that result with code 200 updates the menu's name and signature.
		assertEquals("少即是多", text(found, R.id.tv_userqianming));
	}

	@Test
	public void editScreensRefuseAnEmptyText() {
		for (Class<?> screen : new Class<?>[] { EditUserNameActivity.class, EditSignatureActivity.class }) {
			TitleBarActivity edit = start(screen, new Intent().putExtra("name", "小美"));
			EditText field = edit.findViewById(R.id.et_name);
			// Save is enabled while the text from the name extra is present.
			assertTrue(edit.findViewById(R.id.rightButton).isEnabled());
			field.setText("");
			assertEquals(screen == EditUserNameActivity.class ? "昵称不能为空！" : "个性签名不能为空！", field.getError().toString());
			// Clearing the text sets a field error and disables save.
			assertFalse(edit.findViewById(R.id.rightButton).isEnabled());
			// An editor started without a name extra has save disabled from the start.
			assertFalse(start(screen, new Intent()).findViewById(R.id.rightButton).isEnabled());
		}
	}

	@Test
	public void logoutClearsTheStoredLogin() {
		MyInformationActivity info = openProfile();
		info.findViewById(R.id.exit).performClick();
		// Logout ends the profile screen with code 100.
		assertEquals(100, shadowOf(info).getResultCode());
		shadowOf(found).receiveResult(request.intent, 100, shadowOf(info).getResultIntent());
		// Once the menu receives code 100, shared preferences are empty and the menu shows 未登录
		// with 0 collections.
		assertTrue(found.getSharedPreferences().getAll().isEmpty());
		assertEquals("未登录", text(found, R.id.tv_username));
		assertEquals("0", text(found, R.id.tv_collection));
	}
}

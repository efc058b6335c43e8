/*
 * Covers shared UI and helper pieces: the NavigationBar's title, right button and toggle;
 * ShakeEventListner fed with simulated accelerometer events; the phone-prefix rules of
 * IsPhoneNumberUtil; the SocialLoginUtil auth flow with its stored openid; and JSONHelper filling
 * entity fields from server rows. The tests are independent. The JSON test fetches real rows
 * through HttpUtil and waits for each one, and the social test briefly swaps the static
 * mController field for a stub.
 */
package com.quaribex.meiji.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sinata.JSONHelper;
import cn.sinata.ShakeEventListner;
import cn.sinata.net.HttpUtil;
import cn.sinata.view.NavigationBar;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.AboutUsActivity;
import com.quaribex.meiji.entity.Comment;
import com.quaribex.meiji.entity.ExperienceItem;
import com.quaribex.meiji.entity.ExperienceSignItem;
import com.quaribex.meiji.entity.FilterItem;
import com.quaribex.meiji.entity.FoundItem;
import com.quaribex.meiji.entity.MarketItem;
import com.quaribex.meiji.entity.Product;
import com.quaribex.meiji.entity.SingleStanrdValue;
import com.quaribex.meiji.utils.IsPhoneNumberUtil;
import com.quaribex.meiji.utils.SocialLoginUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class SharedPartsTest extends AppTestBase {

	@Test
	public void navigationBarButtonsToggleAndTitle() {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		NavigationBar bar = a.findViewById(R.id.navigationBar);
		TextView title = a.findViewById(R.id.navTitleTextView);
		// Before setTitle, the title shows the app name.
		assertEquals(a.getString(R.string.app_name), title.getText().toString());
		bar.setTitle("关于我们");
		assertEquals("关于我们", title.getText().toString());
		Drawable top = new ColorDrawable(Color.RED);
		// Compound drawables are ordered left, top, right, bottom, so index 1 is the top one.
		bar.setTitleTopDrawable(top);
		assertSame(top, title.getCompoundDrawables()[1]);

		Button right = bar.getRightButton();
		ToggleButton toggle = bar.getRightToggleButton();
		Object[] clicked = { null };
		// The listener receives the clicked view as its second argument.
		bar.setRightButton("保存", null, null, null, null, (e, view) -> clicked[0] = view);
		assertEquals(View.VISIBLE, right.getVisibility());
		right.performClick();
		assertSame(right, clicked[0]);
		// Disabling affects both the right button and the toggle. They are enabled again so the
		// toggle can be clicked later.
		bar.enableRightButton(false);
		assertFalse(right.isEnabled() || toggle.isEnabled());
		bar.enableRightButton(true);

		List<Object> seen = new ArrayList<>();
		// Setting a toggle hides the plain right button, and the toggle starts unchecked with its
		// off text. List.add returns true, so this touch listener consumes every event, and the
		// toggle never toggles on its own touch.
		bar.setRightToggleButton("开", "关", (View v, MotionEvent e) -> seen.add(e.getAction()));
		assertEquals(View.GONE, right.getVisibility());
		assertEquals("关", toggle.getText().toString());
		toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), seen);
		assertFalse(toggle.isChecked());
		// toggleButton switches the state in code, and the text follows with the on label.
		bar.toggleButton();
		assertEquals("开", toggle.getText().toString());
		// A change listener replaces the touch listener. A click turns the toggle from on to off,
		// so false lands at index 2, after DOWN and UP.
		bar.setRightToggleButton("开", "关", (CompoundButton b, boolean on) -> seen.add(on));
		toggle.performClick();
		assertEquals(false, seen.get(2));
		assertEquals("关", toggle.getText().toString());

		bar.getLeftButton().performClick();
		// The left button finishes the activity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void shakeFiresOnTwoQuickStrongMovesOnly() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShakeEventListner shake = new ShakeEventListner();
		int[] shakes = { 0 };
		shake.setOnShakeListener(() -> shakes[0]++);
		sensors.registerListener(shake, accelerometer, SensorManager.SENSOR_DELAY_UI);
		// Moves at 3 on each axis must not count, and a single move at 4 must not fire by itself.
		move(sensors, accelerometer, 3, 3, 3, 0, 0, 0, 3, 3, 3, 0, 0, 0, 4, 4, 4);
		// The listener reads the real clock (cn.sinata.System is not instrumented), so the slow move waits.
		long later = System.currentTimeMillis() + 600;
		waitFor(() -> System.currentTimeMillis() >= later);
		// After the wait, the earlier strong move is too old to pair with a new one, so no shake
		// fires.
		move(sensors, accelerometer, 0, 0, 0);
		assertEquals(0, shakes[0]);
		// Two moves at 4 close together fire exactly once.
		move(sensors, accelerometer, 4, 4, 4, 0, 0, 0, 4, 4, 4);
		assertEquals(1, shakes[0]);
	}

	private static void move(SensorManager sensors, Sensor sensor, float... xyz) {
		for (int i = 0; i < xyz.length; i += 3) {
			// xyz is read in triples. copyOfRange pads with zeros if the length is not a multiple
			// of three.
			float[] values = Arrays.copyOfRange(xyz, i, i + 3);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
		}
	}

	@Test
	public void phoneNumbersByPrefix() {
		// Numbers with the prefixes 13, 145, 147, 150, 176 and 189 and 11 digits must pass.
		for (String s : "13800000000 14512345678 14712345678 15012345678 17612345678 18912345678".split(" ")) {
			assertTrue(s, IsPhoneNumberUtil.isPhoneNumbe(s));
		}
		// The rejected numbers have another prefix, 10 or 12 digits, dashes, or text in front.
		for (String s : "15412345678 14612345678 17012345678 12800000000 1380000000 138-0000-0000 电话13800000000 138000000001".split(" ")) {
			assertFalse(s, IsPhoneNumberUtil.isPhoneNumbe(s));
		}
	}

	@Test
	public void socialLoginStoresTheOpenidUntilAuthIsDeletedAndReportsAnAuthWithoutUid() {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// init must run before getInstance.
		SocialLoginUtil.init(a);
		SocialLoginUtil social = SocialLoginUtil.getInstance();
		List<String> seen = new ArrayList<>();
		SocialLoginUtil.SocialLoginResult result = new SocialLoginUtil.SocialLoginResult() {
			public void onStart() { seen.add("start"); }
			public void onCancel() { seen.add("cancel"); }
			public void onError() { seen.add("error"); }
			public void faild(String error) { seen.add(error); }
			public void success(Map<String, Object> info) { seen.add("openid " + info.get("openid")); }
		};
		// A WEIXIN login calls onStart twice, then success, with the openid saved under
		// SocialLoginUtil.WEIXIN in the "social_login" preferences.
		social.loginBySocial(SHARE_MEDIA.WEIXIN, result);
		String openid = a.getSharedPreferences("social_login", 0).getString(SocialLoginUtil.WEIXIN, "");
		assertEquals(Arrays.asList("start", "start", "openid " + openid), seen);
		assertTrue(openid.length() > 0);
		assertEquals("授权成功.", ShadowToast.getTextOfLatestToast());
		assertTrue(social.isAuth(SHARE_MEDIA.WEIXIN));
		assertFalse(social.isAuth(SHARE_MEDIA.QQ));
		// deleteAuth clears the auth for that platform only.
		social.deleteAuth(SHARE_MEDIA.WEIXIN);
		assertFalse(social.isAuth(SHARE_MEDIA.WEIXIN));

		seen.clear();
		UMSocialService platform = SocialLoginUtil.mController;
		// The stub completes with an empty Bundle that has no uid. Login must then report "授权失败"
		// through faild after one start. The finally block restores the static controller so later
		// code uses the real one.
		SocialLoginUtil.mController = new UMSocialService() {
			@Override
			public void doOauthVerify(Context context, SHARE_MEDIA media, SocializeListeners.UMAuthListener listener) {
				listener.onStart(media);
				listener.onComplete(new Bundle(), media);
			}
		};
		try {
			social.loginBySocial(SHARE_MEDIA.QQ, result);
		} finally {
			SocialLoginUtil.mController = platform;
		}
		assertEquals(Arrays.asList("start", "授权失败"), seen);
	}

	@Test
	public void jsonHelperFillsEachListEntityFromTheServersRows() throws Exception {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// Each entry holds a path, an entity class, and then body-parameter key/value pairs from
		// index 2 on. The pairs must be even in number.
		Object[][] lists = { { "img/imgmold", FoundItem.class, "pageNo", "1" },
				{ "comm/comm", MarketItem.class }, { "blurb/blurbintro", Product.class, "commid", "1", "pageNo", "1" },
				{ "filter/filter", FilterItem.class, "commid", "1" }, { "blurb/buyexecute", SingleStanrdValue.class, "id", "201" },
				{ "movable/movableintro", ExperienceItem.class, "pageNo", "1" },
				{ "event/eventselect", ExperienceSignItem.class, "movableid", "301" },
				{ "comment/commentselect", Comment.class, "imgid", "101" } };
		for (Object[] list : lists) {
			RequestParams params = new RequestParams();
			for (int i = 2; i < list.length; i += 2) {
				params.addBodyParameter((String) list[i], (String) list[i + 1]);
			}
			JSONObject[] data = { null };
			new HttpUtil(a).getString("http://203.0.113.10/MeiJi/app/" + list[0], params, (e, d) -> data[0] = (JSONObject) d);
			waitFor(() -> data[0] != null);
			// Rows come either under map.viewList or at the top-level viewList.
			JSONArray rows = data[0].has("map") ? data[0].getJSONObject("map").getJSONArray("viewList") : data[0].getJSONArray("viewList");
			Class<?> type = (Class<?>) list[1];
			List<?> items = JSONHelper.parseCollection(rows, List.class, type);
			assertEquals(type.getSimpleName(), rows.length(), items.size());
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				for (Iterator<String> keys = row.keys(); keys.hasNext();) {
					String key = keys.next();
					// Every JSON key must name a declared field of the entity. A missing one
					// throws NoSuchFieldException and fails the test.
					Field field = type.getDeclaredField(key);
					field.setAccessible(true);
					Object value = field.get(items.get(i));
					// Numbers are compared as doubles with zero delta, so an int field matches a
					// JSON integer. Every other value must equal the row's string exactly.
					if (value instanceof Number) {
						assertEquals(type.getSimpleName() + "." + key, row.getDouble(key), ((Number) value).doubleValue(), 0);
					} else {
						assertEquals(type.getSimpleName() + "." + key, row.getString(key), value);
					}
				}
			}
		}
	}
}

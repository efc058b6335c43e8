/*
 * Exercises the cn.sinata network helpers against the test server: HttpUtil.getString in its
 * silent and timeout forms, cancel, the three download paths, and BitmapUtil image loading. record
 * turns every callback into a (name, isError, data) entry in calls, in the order they arrive, and
 * call looks entries up by name. Downloaded pictures are stored under Constants.PicDir, named by
 * the hex hash code of their URL, and the tests compute the same names to find them.
 */
package com.quaribex.meiji.parts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.sinata.CallBack;
import cn.sinata.net.DownLoadTask;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.BitmapUtil;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.activity.AboutUsActivity;
import com.quaribex.meiji.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HttpPartsTest extends AppTestBase {
	private static final String APP = "http://203.0.113.10/MeiJi/app/";
	private static final String PIC = "http://203.0.113.10/MeiJi/pic/";

	/** Each callback's (name, isError, data) in the order they came. */
	private final List<Object[]> calls = new ArrayList<>();

	private CallBack record(String name) {
		return (isError, data) -> calls.add(new Object[] { name, isError, data });
	}

	/**
	 * Returns the first entry with that name, or null, so names must be unique within a test.
	 */
	private Object[] call(String name) {
		for (Object[] call : calls) {
			if (call[0].equals(name)) {
				return call;
			}
		}
		return null;
	}

	private static RequestParams user() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "1");
		return params;
	}

	@Test
	public void silenceAndTimeOutForms() throws IOException {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		HttpUtil http = new HttpUtil(a);
		// Even a silent request must close the dialog when it ends. Its data is the parsed
		// JSONObject, here with collect 3.
		a.showDialog();
		http.getString(APP + "user/store", user(), record("silent ok"), true);
		waitFor(() -> calls.size() == 1);
		assertEquals(3, ((JSONObject) calls.get(0)[2]).optInt("collect"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		a.showDialog();
		// An unknown path reports an error, but the silent form shows no toast.
		http.getString(APP + "unknown", user(), record("silent refused"), true);
		waitFor(() -> calls.size() == 2);
		assertEquals(true, calls.get(1)[1]);
		assertNull(toastText(a));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Binding port 0 gets a free port, and closing the socket leaves nothing listening there.
		// The test then expects requests pointed at app.server to fail. The property is JVM-wide.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("app.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		http.getString(APP + "user/store", user(), record("silent down"), true);
		waitFor(() -> calls.size() == 3);
		assertNull(toastText(a));
		// The timeout form has no silent flag, so its failure shows a toast.
		http.getString(APP + "user/store", 5000, user(), record("timeOut down"));
		waitFor(() -> calls.size() == 4);
		assertEquals(true, calls.get(3)[1]);
		assertEquals("获取数据出错！", toastText(a));
	}

	@Test
	public void cancelStopsOnlyTheLatestRequest() {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		a.showDialog();
		HttpUtil timed = new HttpUtil(a);
		timed.getString(APP + "user/store", 5000, user(), record("timeOut cancelled"));
		// Cancelling the timeout form right after it starts leaves the dialog showing.
		timed.cancel();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		HttpUtil http = new HttpUtil(a);
		http.getString(APP + "user/store", user(), record("earlier"));
		http.getString(APP + "user/store", user(), record("cancelled"));
		// On the plain form, cancel closes the dialog and stops only the second request. The
		// earlier one still delivers its callback, and at that point no callback from the timed
		// request has arrived either.
		http.cancel();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> calls.size() > 0);
		assertEquals(1, calls.size());
		assertEquals("earlier", calls.get(0)[0]);
	}

	@Test
	public void downloadsAreSavedUnderPicDir() throws IOException {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		List<String> urls = Arrays.asList(PIC + "found/101.png", PIC + "none.png", PIC + "blurb/201.png");
		List<String> saved = new ArrayList<>();
		for (String url : urls) {
			// Old files are deleted first, so finding a file afterwards proves this run wrote it.
			String path = Constants.PicDir + Integer.toHexString(url.hashCode()) + ".png";
			new File(path).delete();
			saved.add(path);
		}
		// The missing picture yields no file, so its path is dropped. The callback must list only
		// the two saved paths, in URL order.
		saved.remove(1);
		new DownLoadTask(record("task")).execute(urls);
		waitFor(() -> calls.size() == 1);
		assertEquals(false, calls.get(0)[1]);
		assertEquals(saved, calls.get(0)[2]);
		byte[] picture = Files.readAllBytes(new File(saved.get(0)).toPath());
		// Both saved pictures have the same bytes, and that length is used below as the size of
		// every picture.
		assertArrayEquals(picture, Files.readAllBytes(new File(saved.get(1)).toPath()));

		String third = PIC + "found/103.png";
		File file = new File(Constants.PicDir + Integer.toHexString(third.hashCode()) + ".png");
		file.delete();
		// downLoadFiles has no callback, so the test waits until the file reaches the known
		// picture size.
		new HttpUtil(a).downLoadFiles(Arrays.asList(third));
		waitFor(() -> file.length() == picture.length);

		HttpUtil http = new HttpUtil(a);
		File target = new File(Constants.PicDir, "one.png");
		http.download(PIC + "found/104.png", target.getPath(), null, false, record("download"));
		http.download(PIC + "none.png", target.getPath() + "x", null, false, record("missing"));
		// The count of 3 includes the earlier "task" entry.
		waitFor(() -> calls.size() == 3);
		// A successful download passes back the target File. A missing one reports an error with
		// the status line as its data.
		assertEquals(target, call("download")[2]);
		assertEquals(picture.length, target.length());
		assertEquals(true, call("missing")[1]);
		assertEquals("404 Not Found", call("missing")[2]);
	}

	@Test
	public void bitmapUtilShowsTheServersPicture() {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		ImageView image = new ImageView(a);
		BitmapUtil.getInstance().loadImage(image, "http://203.0.113.10/MeiJi/pic/found/101.png");
		// The first drawable is whatever the loader shows while it works. A change from it means
		// the server's picture has been decoded.
		Drawable loading = image.getDrawable();
		waitFor(() -> image.getDrawable() != loading);
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}
}

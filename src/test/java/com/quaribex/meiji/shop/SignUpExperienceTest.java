/*
 * Checks the experience sign-up screen for experience 301: its price, its picture replacing the
 * grey placeholder, and a grid of two properties, head count and session. Each property keeps at
 * most one selected value, and tv_selected lists the choices. assertShown compares that label and
 * the selection state of all four values in one call.
 */
package com.quaribex.meiji.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.SignUpExperienceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1000dp")
public class SignUpExperienceTest extends ShopViews {
	private static int pixel(Drawable d) {
		// Reads the top-left pixel so a loaded picture can be told from the placeholder; a
		// drawable that is not a bitmap counts as 0, the same as not loaded.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
	}

	/** Started as the manifest allows, with the experience's id (the extra it reads). */
	private SignUpExperienceActivity open() {
		SignUpExperienceActivity a = Robolectric.buildActivity(SignUpExperienceActivity.class,
				new Intent().putExtra("id", "301")).setup().get();
		waitFor(() -> text(a, "上午场") != null);
		return a;
	}

	private static void assertShown(SignUpExperienceActivity a, String selected, String... values) {
		assertEquals(selected, texts(a.findViewById(R.id.tv_selected)));
		for (String value : new String[] { "1人", "2人", "上午场", "下午场" }) {
			// The value is the assertion message, so a failure names the value whose state is
			// wrong.
			assertEquals(value, java.util.Arrays.asList(values).contains(value), text(a, value).isSelected());
		}
	}

	@Test
	public void pricePicturePropertiesSelectionAndClose() {
		SignUpExperienceActivity a = open();
		assertEquals("¥199 ", texts(a.findViewById(R.id.tv_price)));
		assertShown(a, "已选： ");
		assertEquals("人数 1人 2人 场次 上午场 下午场 ", texts(a.findViewById(R.id.gridView)));
		ImageView picture = a.findViewById(R.id.iv_image);
		int placeholder = pixel(a.getResources().getDrawable(R.drawable.default_gray, null));
		// Waits until the image holds a bitmap whose corner pixel is neither 0 nor the
		// placeholder's.
		waitFor(() -> pixel(picture.getDrawable()) != 0 && pixel(picture.getDrawable()) != placeholder);

		click(a, "上午场");
		click(a, "2人");
		// The label lists head count before session although session was tapped first.
		assertShown(a, "已选：2人 上午场  ", "2人", "上午场");
		click(a, "关闭");
		assertTrue(a.isFinishing());
	}

	@Test
	public void atMostOneValuePerProperty() {
		SignUpExperienceActivity a = open();
		click(a, "上午场");
		click(a, "下午场");
		// Tapping 下午场 after 上午场 moves the session choice instead of adding to it.
		assertShown(a, "已选：下午场  ", "下午场");
		click(a, "1人");
		click(a, "2人");
		assertShown(a, "已选：2人 下午场  ", "2人", "下午场");
		click(a, "下午场");
		// Tapping the selected 下午场 again clears it, so only 2人 remains in the label.
		assertShown(a, "已选：2人  ", "2人");
	}
}

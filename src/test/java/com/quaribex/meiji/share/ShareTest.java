/*
 * Covers sharing both ways. A product's share button opens ShareDialogActivity, and picking the
 * weixin button posts content that UMSocialService.getLastPosted reads back. A SHARE_URL link with
 * id, code and type opened in FoundActivity must start the matching detail screen.
 */
package com.quaribex.meiji.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.ExperienceDetailsActivity;
import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.activity.FoundDetailImageActivity;
import com.quaribex.meiji.activity.FoundDetailVideoActivity;
import com.quaribex.meiji.activity.ProductDetailActivity;
import com.quaribex.meiji.activity.ShareDialogActivity;
import com.quaribex.meiji.utils.Constants;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {
	@Test
	public void productSharePostsContentWithLink() {
		ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("id", "201")).setup();
		ProductDetailActivity d = c.get();
		TextView name = d.findViewById(R.id.tv_name);
		// The share content comes from the loaded product, so sharing waits until the name is
		// shown.
		waitFor(() -> name.getText().length() > 0);
		d.findViewById(R.id.btn_share).performClick();
		Intent intent = shadowOf(d).getNextStartedActivity();
		assertEquals(ShareDialogActivity.class.getName(), intent.getComponent().getClassName());

		ShareDialogActivity share = Robolectric.buildActivity(ShareDialogActivity.class, intent).setup().get();
		share.findViewById(R.id.btn_weixin).performClick();
		BaseShareContent posted = UMSocialService.getLastPosted();
		assertEquals("橡木餐桌", posted.getTitle());
		assertEquals("北美白橡木，四人位。", posted.getShareContent());
		// The target URL for product 201 carries code 1 and type 0, the same form that
		// sharedLinkOpensItsDetail routes back to a product.
		assertEquals(Constants.SHARE_URL + "?id=201&code=1&type=0", posted.getTargetUrl());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// A successful post shows a toast and closes the dialog.
		assertTrue(share.isFinishing());
		c.pause().stop().destroy();
	}

	private static Intent link(String id, int code, int type) {
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse(Constants.SHARE_URL + "?id=" + id + "&code=" + code + "&type=" + type));
	}

	private static void assertOpened(FoundActivity found, Class<?> detail, String id) {
		Intent next = shadowOf(found).getNextStartedActivity();
		assertEquals(detail.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("id"));
	}

	@Test
	public void sharedLinkOpensItsDetail() {
		// Code 1 opens a product and code 2 an experience. Code 0 opens an image for type 0 and a
		// video for type 1. newIntent sends each later link to the same running activity, so
		// routing must also work for links that arrive after launch.
		ActivityController<FoundActivity> c = Robolectric.buildActivity(FoundActivity.class, link("201", 1, 0)).setup();
		assertOpened(c.get(), ProductDetailActivity.class, "201");
		c.newIntent(link("101", 0, 0));
		assertOpened(c.get(), FoundDetailImageActivity.class, "101");
		c.newIntent(link("102", 0, 1));
		assertOpened(c.get(), FoundDetailVideoActivity.class, "102");
		c.newIntent(link("301", 2, 0));
		assertOpened(c.get(), ExperienceDetailsActivity.class, "301");
		c.pause().stop().destroy();
	}
}

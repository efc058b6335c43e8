// Stand-in for the Umeng social SDK (not served by any registry): share content for one platform.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}

// Stand-in for the Umeng social SDK (not served by any registry): a share image; callers only pass null.
package com.umeng.socialize.media;

public class UMImage {
}

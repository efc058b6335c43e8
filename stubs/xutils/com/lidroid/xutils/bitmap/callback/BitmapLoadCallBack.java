// Stand-in for xUtils 2's BitmapLoadCallBack (not served by any registry): callers only pass null, so it has no members.
package com.lidroid.xutils.bitmap.callback;

import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {
}

// Stand-in for the Umeng social SDK (not served by any registry): an SSO handler; the stand-in never hands one out.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}

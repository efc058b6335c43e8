// Stand-in for the Umeng social SDK (not served by any registry): the service's config; the stand-in signs in without SSO.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}

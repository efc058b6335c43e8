// Stand-in for xUtils 2's RequestCallBackHandler (not served by any registry): the progress hook its callers implement.
package com.lidroid.xutils.http.callback;

public interface RequestCallBackHandler {
	boolean updateProgress(long total, long current, boolean forceUpdateUI);
}

/*
 * Downloads each URL in the first list given to execute, using a blocking POST on the background
 * thread. Each reply is saved under Constants.PicDir, and the saved paths go to the CallBack on
 * the UI thread, always flagged as not an error.
 */
package cn.sinata.net;

import android.os.AsyncTask;

import cn.sinata.CallBack;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBackHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quaribex.meiji.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownLoadTask extends
		AsyncTask<List<String>, Integer, List<String>> implements
		RequestCallBackHandler {

	private HttpUtils httpUtil = new HttpUtils();
	private String filePath = null;
	private CallBack callBack;

	public DownLoadTask(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected List<String> doInBackground(List<String>... params) {
		List<String> urls = params[0];
		List<String> filePaths = new ArrayList<String>();
		for (String url : urls) {
			try {
				ResponseStream response = httpUtil.sendSync(
						HttpRequest.HttpMethod.POST, url);
				System.err.println("-down->" + url);
				if (response != null) {
					int last = url.lastIndexOf(".");
					// The name is the hex of url.hashCode() plus whatever follows the URL's last
					// dot, so ".../a.jpg" ends in ".jpg". Equal URLs map to the same file.
					filePath = Constants.PicDir + Integer.toHexString(url.hashCode());
					if (last != -1) {
						String type = url.substring(last + 1);
						filePath += "." + type;
					}
					response.readFile(filePath);

					System.err.println("file path--->" + filePath);
					filePaths.add(filePath);
				} else {
					System.err.println("-down err->" + url);
					// A null response stops the loop, so later URLs are never fetched. An
					// exception only skips the current URL.
					break;
				}
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filePaths;
	}

	@Override
	protected void onPostExecute(List<String> result) {
		super.onPostExecute(result);
		callBack.run(false, result);
	}

	@Override
	public boolean updateProgress(long total, long current, boolean forceUpdateUI) {
		return false;
	}
}

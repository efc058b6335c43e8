/*
 * Dialog built from the progress_dialog layout. The constructor finds its progress_message text
 * view once, and setMessage writes to that view.
 */
package cn.sinata;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.quaribex.meiji.R;

/**
 * A spinner with a message beside it.
 */
public class ProgressDialog extends Dialog {
	private TextView messageView;

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progress_dialog);
		messageView = (TextView) findViewById(R.id.progress_message);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}

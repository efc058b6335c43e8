/*
 * Detects shakes from sensor events. An event counts as a movement when its summed axis change
 * from the stored baseline exceeds MIN_FORCE. Two movements, each within 500 ms of the one before
 * and within 3000 ms of the first, fire the listener and clear all state.
 */
package cn.sinata;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeEventListner implements SensorEventListener {

	private static final int MIN_FORCE = 10;

	private static final int MIN_DIRECTION_CHANGE = 2;

	private static final int MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE = 500;

	private static final int MAX_TOTAL_DURATION_OF_SHAKE = 3000;	

	private long mFirstDirectionChangeTime = 0;

	private long mLastDirectionChangeTime;
	
	private int mDirectionChangeCount = 0;

	private float lastX = 0, lastY = 0, lastZ = 0;
	
	private OnShakeListener mShakeListener;

	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		float x = se.values[0];
		float y = se.values[1];
		float z = se.values[2];
		// Compares axis sums rather than per-axis deltas. With a baseline of 0,0,0, a reading of
		// (3,4,5) gives |12| = 12 and passes; a later (1,1,1) against (3,4,5) gives |3 - 12| = 9
		// and is ignored.
		float totalMovement = Math.abs(x + y + z - lastX - lastY - lastZ);
		if (totalMovement > MIN_FORCE) {
			long now = System.currentTimeMillis();

			// Zero means no shake is in progress. The first strong movement starts the window and,
			// with a 0 ms gap, passes the check below as movement one.
			if (mFirstDirectionChangeTime == 0) {
				mFirstDirectionChangeTime = now;
				mLastDirectionChangeTime = now;
			}
			// 在规定时间内的摇晃,改变记录值
			if (now - mLastDirectionChangeTime < MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE) {
				mLastDirectionChangeTime = now;
				mDirectionChangeCount++;
				lastX = x;
				lastY = y;
				lastZ = z;
				if (mDirectionChangeCount >= MIN_DIRECTION_CHANGE
						&& now - mFirstDirectionChangeTime < MAX_TOTAL_DURATION_OF_SHAKE) {
					mShakeListener.onShake();
					resetShakeParameters();
				}
			} else {
				resetShakeParameters();
			}
		}
	}

	private void resetShakeParameters() {
		mFirstDirectionChangeTime = 0;
		mDirectionChangeCount = 0;
		mLastDirectionChangeTime = 0;
		lastX = 0.0f;
		lastY = 0.0f;
		lastZ = 0.0f;
	}

	public interface OnShakeListener {
		public void onShake();
	}
}

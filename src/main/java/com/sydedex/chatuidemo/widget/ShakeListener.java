/*
 * Turns accelerometer readings into shake callbacks. onSensorChanged skips any reading that comes
 * less than 70 ms after the last used one. For the rest, it divides the size of the change since
 * that reading by the elapsed time, multiplies by 10000, and calls onShake when the result reaches
 * 3000. The last reading and its time are kept between calls, and the constructor starts listening
 * at once.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener when the phone is shaken: listens to the accelerometer and reports a shake
 * when the speed of the change between two readings passes a threshold. Listening starts when it
 * is made; stop() and start() pause and resume it.
 */
public class ShakeListener implements SensorEventListener {
	// 速度阈值，当摇晃速度达到这值后产生作用
	private static final int SPEED_SHRESHOLD = 3000;
	// 两次检测的时间间隔
	private static final int UPTATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private Context mContext;
	private float lastX;
	private float lastY;
	private float lastZ;
	/**
	 * Starts at 0, so the very first reading sees a huge interval and a speed near zero.
	 */
	private long lastUpdateTime;

	public ShakeListener(Context c) {
		mContext = c;
		start();
	}

	/** Starts listening to the accelerometer. */
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			// SENSOR_DELAY_GAME delivers frequent readings, and the 70 ms gate in onSensorChanged
			// thins them out.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/** Stops listening. */
	public void stop() {
		if (sensorManager != null) {
			// unregisterListener(this) removes every sensor this object is registered for.
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;

		// Example: a change of 2 over 80 ms gives 2/80*10000 = 250, which is no shake; a change of
		// 25 over 80 ms gives 3125, which is a shake.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		// Fires on every reading that qualifies, so a long shake can call onShake several times,
		// at most about once every 70 ms.
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}

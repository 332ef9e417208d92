/*
 * Stores the app's settings in one private SharedPreferences file through a single shared
 * instance. getPreferenceConfig creates that instance on its first call. loadConfig must run
 * before any setter or getter, because only loadConfig opens the file and its editor. Each
 * int-keyed method turns the resource id into its string and calls the String-keyed method.
 * Doubles and byte arrays are kept as strings and shorts as ints, and every write commits at once.
 */
package com.sydedex.chatuidemo.down;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The app's settings in a SharedPreferences file. A key given as a resource id is the string of
 * that resource.
 */
public class TAPreferenceConfig implements TAIConfig {
	private static final String PREFERENCE_NAME = "TAPreferenceConfig";
	/**
	 * The one instance, created by the first getPreferenceConfig call; later calls return it
	 * whatever Context they pass.
	 */
	private static TAIConfig mPreferenceConfig;

	private Context mContext;
	private SharedPreferences mSharedPreferences;
	/**
	 * One editor is reused for every write, and each setter commits straight away, so changes
	 * never wait to be batched.
	 */
	private SharedPreferences.Editor edit;
	private Boolean isLoad = false;
	/**
	 * Whatever object was handed to setConfig; it is held in memory only and never written to the
	 * file.
	 */
	private Object config;

	private TAPreferenceConfig(Context context) {
		mContext = context;
	}

	public static TAIConfig getPreferenceConfig(Context context) {
		if (mPreferenceConfig == null) {
			// The application context is kept when there is one, so the singleton does not hold on
			// to an Activity.
			mPreferenceConfig = new TAPreferenceConfig(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return mPreferenceConfig;
	}

	@Override
	public void loadConfig() {
		// MODE_PRIVATE lets only this app read the file; calling loadConfig again opens the same
		// file with a fresh editor.
		mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		edit = mSharedPreferences.edit();
		isLoad = true;
	}

	@Override
	public Boolean isLoadConfig() {
		return isLoad;
	}

	@Override
	public void open() {
	}

	@Override
	public void close() {
	}

	@Override
	public boolean isClosed() {
		return false;
	}

	@Override
	public void setConfig(Object config) {
		this.config = config;
	}

	@Override
	public <T> T getConfig(Class<T> clazz) {
		// cast throws ClassCastException when the stored object is not a clazz, and returns null
		// when nothing was set.
		return clazz.cast(config);
	}

	private String key(int resKey) {
		// getString throws Resources.NotFoundException for an id that is no string resource.
		return mContext.getString(resKey);
	}

	@Override
	public void setString(String key, String value) {
		edit.putString(key, value);
		// commit writes to disk before it returns, on the calling thread.
		edit.commit();
	}

	@Override
	public void setString(int resKey, String value) {
		setString(key(resKey), value);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return mSharedPreferences.getString(key, defaultValue);
	}

	@Override
	public String getString(int resKey, String defaultValue) {
		return getString(key(resKey), defaultValue);
	}

	@Override
	public void setInt(String key, int value) {
		edit.putInt(key, value);
		edit.commit();
	}

	@Override
	public void setInt(int resKey, int value) {
		setInt(key(resKey), value);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return mSharedPreferences.getInt(key, defaultValue);
	}

	@Override
	public int getInt(int resKey, int defaultValue) {
		return getInt(key(resKey), defaultValue);
	}

	@Override
	public void setDouble(String key, double value) {
		// Kept as the text of the number, e.g. 2.5 becomes "2.5", so getDouble must read it back
		// with getString.
		setString(key, String.valueOf(value));
	}

	@Override
	public void setDouble(int resKey, double value) {
		setDouble(key(resKey), value);
	}

	@Override
	public double getDouble(String key, Double defaultValue) {
		String value = getString(key, null);
		// A missing key gives defaultValue; a stored string that is no number makes parseDouble
		// throw NumberFormatException.
		return value == null ? defaultValue : Double.parseDouble(value);
	}

	@Override
	public double getDouble(int resKey, Double defaultValue) {
		return getDouble(key(resKey), defaultValue);
	}

	@Override
	public void setFloat(String key, float value) {
		edit.putFloat(key, value);
		edit.commit();
	}

	@Override
	public void setFloat(int resKey, float value) {
		setFloat(key(resKey), value);
	}

	@Override
	public float getFloat(String key, Float defaultValue) {
		return mSharedPreferences.getFloat(key, defaultValue);
	}

	@Override
	public float getFloat(int resKey, Float defaultValue) {
		return getFloat(key(resKey), defaultValue);
	}

	@Override
	public void setLong(String key, long value) {
		edit.putLong(key, value);
		edit.commit();
	}

	@Override
	public void setLong(int resKey, long value) {
		setLong(key(resKey), value);
	}

	@Override
	public long getLong(String key, Long defaultValue) {
		return mSharedPreferences.getLong(key, defaultValue);
	}

	@Override
	public long getLong(int resKey, Long defaultValue) {
		return getLong(key(resKey), defaultValue);
	}

	@Override
	public void setShort(String key, short value) {
		// The short widens to int, so the key holds an int and getInt can read it too.
		setInt(key, value);
	}

	@Override
	public void setShort(int resKey, short value) {
		setShort(key(resKey), value);
	}

	@Override
	public short getShort(String key, Short defaultValue) {
		// The cast keeps the low 16 bits, so a value stored with setShort comes back unchanged,
		// but an int of 40000 stored with setInt reads as -25536.
		return (short) getInt(key, defaultValue);
	}

	@Override
	public short getShort(int resKey, Short defaultValue) {
		return getShort(key(resKey), defaultValue);
	}

	@Override
	public void setBoolean(String key, Boolean value) {
		edit.putBoolean(key, value);
		edit.commit();
	}

	@Override
	public void setBoolean(int resKey, Boolean value) {
		setBoolean(key(resKey), value);
	}

	@Override
	public boolean getBoolean(String key, Boolean defaultValue) {
		return mSharedPreferences.getBoolean(key, defaultValue);
	}

	@Override
	public boolean getBoolean(int resKey, Boolean defaultValue) {
		return getBoolean(key(resKey), defaultValue);
	}

	@Override
	public void setByte(String key, byte[] value) {
		// NO_WRAP leaves out line breaks, so the whole array becomes one line of Base64 text.
		setString(key, Base64.encodeToString(value, Base64.NO_WRAP));
	}

	@Override
	public void setByte(int resKey, byte[] value) {
		setByte(key(resKey), value);
	}

	@Override
	public byte[] getByte(String key, byte[] defaultValue) {
		String value = getString(key, null);
		// An absent key gives defaultValue; text that is not Base64 makes decode throw
		// IllegalArgumentException.
		return value == null ? defaultValue : Base64.decode(value, Base64.NO_WRAP);
	}

	@Override
	public byte[] getByte(int resKey, byte[] defaultValue) {
		return getByte(key(resKey), defaultValue);
	}

	@Override
	public void remove(String... keys) {
		// Every removal goes into the editor first, so one commit writes them all together.
		for (String key : keys)
			edit.remove(key);
		edit.commit();
	}

	@Override
	public void remove(String key) {
		edit.remove(key);
		edit.commit();
	}

	@Override
	public void clear() {
		// Removes every key in this file, not only the keys set through this class.
		edit.clear();
		edit.commit();
	}
}

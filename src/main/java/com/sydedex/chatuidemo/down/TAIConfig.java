package com.sydedex.chatuidemo.down;

/**
 * 配置信息接口, 实现类录见{@link TAPreferenceConfig}
 */
public interface TAIConfig {
	public void open();

	public void close();

	public boolean isClosed();

	/**
	 * 加载配置信息
	 */

	public void loadConfig();

	/**
	 * Returns a boxed Boolean, so an implementation that returns null fails when callers unbox it.
	 */
	public Boolean isLoadConfig();

	/**
	 * set and get config;
	 */
	public void setConfig(Object config);

	/**
	 * Returns the stored config as the given class; setConfig supplies the object.
	 */
	public <T> T getConfig(Class<T> clazz);

	/**
	 * set String
	 * 
	 * @param key
	 * @param value
	 */
	public void setString(String key, String value);

	/**
	 * Every int resKey overload mirrors its String key form, using a resource id to name the key.
	 */
	public void setString(int resKey, String value);

	public String getString(String key, String defaultValue);

	public String getString(int resKey, String defaultValue);

	/**
	 * set int
	 * 
	 * @param key
	 * @param value
	 */
	public void setInt(String key, int value);

	public void setInt(int resKey, int value);

	public int getInt(String key, int defaultValue);

	public int getInt(int resKey, int defaultValue);

	/**
	 * set Double*
	 * 
	 * @param key
	 * @param value
	 */
	public void setDouble(String key, double value);

	public void setDouble(int resKey, double value);

	/**
	 * The getters take boxed defaults, so passing null fails when the default is unboxed into a
	 * primitive return.
	 */
	public double getDouble(String key, Double defaultValue);

	public double getDouble(int resKey, Double defaultValue);

	/**
	 * set Float
	 * 
	 * @param key
	 * @param value
	 */
	public void setFloat(String key, float value);

	public void setFloat(int resKey, float value);

	public float getFloat(String key, Float defaultValue);

	public float getFloat(int resKey, Float defaultValue);

	/**
	 * set Long
	 * 
	 * @param key
	 * @param value
	 */
	public void setLong(String key, long value);

	public void setLong(int resKey, long value);

	public long getLong(String key, Long defaultValue);

	public long getLong(int resKey, Long defaultValue);

	/**
	 * set Short
	 * 
	 * @param key
	 * @param value
	 */
	public void setShort(String key, short value);

	public void setShort(int resKey, short value);

	public short getShort(String key, Short defaultValue);

	public short getShort(int resKey, Short defaultValue);

	/**
	 * set Boolean
	 * 
	 * @param key
	 * @param value
	 */
	public void setBoolean(String key, Boolean value);

	public void setBoolean(int resKey, Boolean value);

	public boolean getBoolean(String key, Boolean defaultValue);

	public boolean getBoolean(int resKey, Boolean defaultValue);

	/**
	 * set byte[]
	 * 
	 * @param key
	 * @param value
	 */
	public void setByte(String key, byte[] value);

	public void setByte(int resKey, byte[] value);

	public byte[] getByte(String key, byte[] defaultValue);

	public byte[] getByte(int resKey, byte[] defaultValue);

	/**
	 * 移除
	 * 
	 * @param key
	 */
	public void remove(String... key);

	public void remove(String key);

	/**
	 * Removes every stored value, not just one key.
	 */
	public void clear();
}

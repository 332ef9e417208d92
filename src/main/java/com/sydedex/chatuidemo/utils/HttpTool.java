/*
 * Downloads the whole body at a URL as text in the given charset, reading one character at a time.
 * On a malformed URL, an I/O error (including an unsupported charset) or running out of memory, it
 * prints the trace and returns whatever was read so far.
 */
package com.sydedex.chatuidemo.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpTool {

	// 读取txt文件的内容
	public static String getJsonFromTXTUrl(String stringURL, String charset) {
		StringBuilder string = new StringBuilder();
		try {
			URL url = new URL(stringURL);
			InputStream inputStream = url.openStream();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream, charset);
			int ch;
			while (true) {
				ch = inputStreamReader.read();
				if (ch == -1) {
					break;
				}
				string.append((char) ch);
			}
			inputStreamReader.close();
			inputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return string.toString();
	}
}

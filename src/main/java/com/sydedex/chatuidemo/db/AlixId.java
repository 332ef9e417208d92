/*
 * Distinct int codes 1 to 4, each defined as BASE_ID plus an offset, so changing BASE_ID shifts
 * them all.
 */
package com.sydedex.chatuidemo.db;

public  final class AlixId {	
	public static final int BASE_ID = 0;
	
	public static final int RQF_PAY = BASE_ID + 1;
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;
	public static final int RQF_DOWNLOAD_FAILED = BASE_ID + 3;
	public static final int RQF_INSTALL_WITHOUT_DOWNLOAD = BASE_ID + 4;
}

/*
 * Declares an empty activity with no layout or behavior of its own.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;

public class RegisterBusinessHall extends Activity {
	

}

/*
 * Phone top-up screen. A text watcher groups the typed number as 3-4-4 digits with spaces, and
 * once the text reaches 13 characters it asks MobileService about the number and shows part of the
 * answer. Pressing pay checks the 13-character length and runs
 * MobileSecurePayHelper.detectMobile_sp, which onCreate also runs once. A contact picked through
 * the system picker comes back in onActivityResult, which fills in the number, the name and the
 * area.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.MobileSecurePayHelper;
import com.sydedex.chatuidemo.service.MobileService;

import org.apache.commons.lang3.StringUtils;

/**
 * 话费充值
 * */
public class PrepaidActivity extends Activity implements View.OnClickListener {

	private ImageView back, chooseContact;
	private EditText input_phonenum;
	private TextView phone_name, phone_area, tv_pay;
	private String mobile;

	/**
	 * Request code for the contact picker; onActivityResult only acts on this code.
	 */
	public final int SEND_SMS_TYPE = 1;
	/**
	 * Set to SEND_SMS_TYPE after a picked contact has been handled.
	 */
	private int SEND_TYPE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid);
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
				PrepaidActivity.this);
		mspHelper.detectMobile_sp();
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		input_phonenum = (EditText) findViewById(R.id.input_phonenum);
		input_phonenum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit clears the name and area, so a lookup result never stays beside a
				// changed number.
				phone_name.setText(null);
				phone_area.setText(null);

				String temp = s.toString();
				// addChar is empty when the edit removed text at the end. Typing "138" gives start
				// 2 and addChar "8", so a space is added. Deleting the space from "138 " leaves
				// "138" with start 3 and addChar "", so no space comes back.
				String addChar = temp.substring(start);

				if ((temp.length() == 3) || (temp.length() == 8)) {
					if (!StringUtils.isEmpty(addChar)) {
						temp += " ";
						// setText runs this watcher again, but the new length is 4 or 9, so it
						// does not loop. The cursor is moved to the end because setText resets it.
						input_phonenum.setText(temp);
						input_phonenum.setSelection(temp.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// 13 characters means 11 digits plus the two inserted spaces.
				if (input_phonenum.getText().length() == 13) {

					showArea(input_phonenum.getText().toString().trim());
				}
			}

		});

		phone_name = (TextView) findViewById(R.id.phone_name);
		phone_area = (TextView) findViewById(R.id.phone_area);

		chooseContact = (ImageView) findViewById(R.id.chooseContact);
		chooseContact.setOnClickListener(null);

		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_pay:
			mobile = input_phonenum.getText().toString().trim();

			if (mobile == null) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				break;
			}

			// Only the spaced 13-character form passes; 11 digits pasted in one go get no spaces
			// from the watcher and are rejected here.
			if (mobile.length() != 13) {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}

			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
					PrepaidActivity.this);
			mspHelper.detectMobile_sp();
			break;
		case R.id.chooseContact:
			// 打开系统通讯录
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, SEND_SMS_TYPE);
			break;
		}
	}

	/** 通讯录列表的监听 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies to the SEND_SMS_TYPE request are handled; every other reply just
		// passes to super.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case SEND_SMS_TYPE:
				if (data == null) {
					return;
				}

				String phoneNumber = null;
				String phoneName = null;

				Uri contactData = data.getData();
				if (contactData != null) {
					Cursor cursor = managedQuery(contactData, null, null, null,
							null);
					// Only the first row of the picked contact is read, to get its id and its
					// has_phone_number flag.
					if (cursor.moveToFirst()) {
						String hasPhone = cursor.getString(cursor
								.getColumnIndex("has_phone_number"));
						String id = cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts._ID));

						// The provider stores the flag as "1" for contacts that have a number.
						hasPhone = hasPhone.equalsIgnoreCase("1") ? "true"
								: "false";
						if (Boolean.parseBoolean(hasPhone)) {
							Cursor phones = getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = " + id, null, null);
							// When a contact has several numbers, the last row wins for both
							// number and name; the second setTitle leaves the name as the title.
							while (phones.moveToNext()) {
								phoneNumber = phones
										.getString(phones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								phoneName = phones
										.getString(phones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
								setTitle(phoneNumber);
								setTitle(phoneName);
							}
							phones.close();
						}
					}

					SEND_TYPE = SEND_SMS_TYPE;

					// An 11-character number is split 3-4-4 with spaces, giving the 13-character
					// form that the watcher and the pay check expect; setText also runs the
					// watcher, which clears the name and area before they are set below.
					if (phoneNumber.length() == 11) {
						final String mMixedPhoneNumber = phoneNumber
								.substring(0, 3)
								+ " "
								+ phoneNumber.substring(3, 7)
								+ " "
								+ phoneNumber.substring(7, 11);
						input_phonenum.setText(mMixedPhoneNumber);
					} else {
						input_phonenum.setText(phoneNumber);
					}
					// This puts the cursor at the raw number's length; showArea moves it to the
					// end when the lookup succeeds.
					input_phonenum.setSelection(phoneNumber.length());
					phone_name.setText(phoneName);
					showArea(phoneNumber);
				} else {
					return;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 显示归属地 */
	void showArea(String PhoneNumber) {
		// Spaces are removed before the lookup. Characters 12 to 16 of the result are shown, so a
		// shorter result throws; every exception is only logged and the area stays empty.
		if (!"".equals(PhoneNumber)) {
			try {
				String result = MobileService.getMobileBelong(PhoneNumber.replace(" ",
						""));
				phone_area.setText(result.subSequence(12, 17));
				input_phonenum.setSelection(input_phonenum.getText().length());
			} catch (Exception e) {
				Log.e("TAG", e.toString());
			}
		}
	}

	/**
	 * Static nested class, so it holds only the activity it is given. Cancelling the dialog is
	 * passed on as a back-key press with a null event.
	 */
	public static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;

		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
}

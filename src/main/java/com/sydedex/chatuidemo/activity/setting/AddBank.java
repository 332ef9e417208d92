/*
 * Collects a bank, card number and holder name and appends them to a JSON list of cards. The list
 * is stored as one string in private shared preferences. getCards is the single reader of that
 * list, used here before writing and by other screens. A save reads the list, adds the new card at
 * the end and writes the whole list back, which also notifies any listener registered on these
 * preferences.
 */
package com.sydedex.chatuidemo.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.sydedex.chatuidemo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡: bank, card number and holder; the card is kept on the phone with the user's other
 * cards, which MyBank shows.
 */
public class AddBank extends Activity implements View.OnClickListener {
	/**
	 * The preferences file name is public so that readers of the card list open the same file.
	 */
	public static final String PREFS = "mybank";
	private static final String KEY_CARDS = "cards";

	private ImageView back;
	private Spinner bank_spinner;
	private EditText input_card_number, input_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		bank_spinner = (Spinner) findViewById(R.id.bank_spinner);
		input_card_number = (EditText) findViewById(R.id.input_card_number);
		input_name = (EditText) findViewById(R.id.input_name);
		findViewById(R.id.determine).setOnClickListener(this);
	}

	/** The saved cards, oldest first: objects with bank, number and name. */
	public static JSONArray getCards(Context context) {
		// The "[]" default makes a first run yield an empty array, and a stored value that fails
		// to parse also yields an empty array rather than an error.
		String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CARDS, "[]");
		try {
			return new JSONArray(saved);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.determine:
			String number = input_card_number.getText().toString().trim();
			String name = input_name.getText().toString().trim();
			// Both fields are trimmed first, so input of only spaces counts as empty, and the
			// screen stays open.
			if (TextUtils.isEmpty(number) || TextUtils.isEmpty(name)) {
				Toast.makeText(this, "请填写卡号和持卡人", Toast.LENGTH_SHORT).show();
				break;
			}
			// The spinner position indexes the array_bank resource, so the spinner must list that
			// array in the same order.
			String bank = getResources().getStringArray(R.array.array_bank)[bank_spinner.getSelectedItemPosition()];
			JSONArray cards = getCards(this);
			try {
				// There is no duplicate check, so the same card saved twice appears twice.
				cards.put(new JSONObject().put("bank", bank).put("number", number).put("name", name));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// commit writes synchronously before the screen closes, and the string replaces the
			// whole stored list.
			getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CARDS, cards.toString()).commit();
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}
}

/*
 * Gathers a remitter's name, address and account in three fields and keeps the next-step button
 * disabled until all three hold text. Each field has its own TextChangeListener that shows or
 * hides that field's clear icon and toggles the button. Tapping a clear icon empties its field,
 * which fires the same listener.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydedex.chatuidemo.R;

public class RemitterInfo extends Activity implements View.OnClickListener {

	RelativeLayout rl_choose_country;
	ImageView back;
	ImageView clear_name;
	ImageView clear_address;
	ImageView clear_account;
	EditText input_name;
	EditText input_address;
	EditText input_account;
	Button next_step;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remitter_info);
		rl_choose_country = (RelativeLayout) findViewById(R.id.rl_choose_country);
		rl_choose_country.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		clear_name = (ImageView) findViewById(R.id.clear_name);
		clear_name.setOnClickListener(this);
		clear_address = (ImageView) findViewById(R.id.clear_address);
		clear_address.setOnClickListener(this);
		clear_account = (ImageView) findViewById(R.id.clear_account);
		clear_account.setOnClickListener(this);
		next_step = (Button) findViewById(R.id.next_step);
		// Starts disabled with no listener, so taps do nothing until enableButton attaches one.
		next_step.setOnClickListener(null);

		input_name = (EditText) findViewById(R.id.input_name);
		input_address = (EditText) findViewById(R.id.input_address);
		input_account = (EditText) findViewById(R.id.input_account);

		// Each watcher gets its own field first, then the other two fields, then its own clear
		// icon. The order matters because only et_1 drives the icon's visibility.
		input_name.addTextChangedListener(new TextChangeListener(input_name,
				input_address, input_account, clear_name));
		input_address.addTextChangedListener(new TextChangeListener(
				input_address, input_name, input_account, clear_address));
		input_account.addTextChangedListener(new TextChangeListener(
				input_account, input_name, input_address, clear_account));

	}

	/**
	 * Enabling and disabling swap both the background and the click listener, so the look and the
	 * clickability always change together.
	 */
	private void enableButton() {
		next_step.setBackgroundResource(R.drawable.btn_blue_selector);
		next_step.setOnClickListener(this);

	}

	private void disableButton() {
		next_step.setBackgroundResource(R.color.gray_c2);
		next_step.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.clear_name:
			// Setting empty text triggers this field's watcher, which hides the icon and disables
			// the button.
			input_name.setText("");
			break;
		case R.id.clear_address:
			input_address.setText("");
			break;
		case R.id.clear_account:
			input_account.setText("");
			break;
		default:
			break;
		}

	}

	class TextChangeListener implements TextWatcher {

		EditText et_1;
		EditText et_2;
		EditText et_3;
		ImageView iv;

		TextChangeListener(EditText et_1, EditText et_2, EditText et_3,
				ImageView iv) {
			this.et_1 = et_1;
			this.et_2 = et_2;
			this.et_3 = et_3;
			this.iv = iv;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Example: with a name typed but the address empty, the name's icon shows but the
			// button stays disabled; once address and account also have text, the button is
			// enabled. An empty et_1 always hides its icon and disables the button, whatever the
			// other fields hold.
			if (!TextUtils.isEmpty(et_1.getText().toString())) {
				iv.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(et_2.getText().toString())
						&& !TextUtils.isEmpty(et_3.getText().toString())) {
					enableButton();
				} else {
					disableButton();
				}
			} else {
				iv.setVisibility(View.GONE);
				disableButton();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

}

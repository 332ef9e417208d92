/*
 * Form for adding a credit card: a bank spinner, card number and name fields that each have a
 * clear icon, and a switch that hides or shows the date chooser. The confirm button starts with no
 * click listener. It gets one, along with the blue background, only when both text fields are
 * non-empty, since each field's TextChangeListener checks both its own text and the other field's.
 * Emptying either field removes the listener again and greys the button.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.sydedex.chatuidemo.R;

public class AddCreditCard extends Activity implements View.OnClickListener{

	ImageView back, iv_switch_open,iv_switch_close;
	Spinner bank_spinner;
	String bank_selected;
	
	LinearLayout ll_choose_date;
	Button determine;
	
	ImageView clear_card_number, clear_name;
	EditText input_card_number, input_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_credit_card);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		bank_spinner = (Spinner) findViewById(R.id.bank_spinner);
		bank_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner position indexes R.array.array_bank, so the spinner's entries must
				// have the same order and count as that array.
				bank_selected = getResources().getStringArray(R.array.array_bank)[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		ll_choose_date = (LinearLayout) findViewById(R.id.ll_choose_date);
		
		iv_switch_open = (ImageView) findViewById(R.id.iv_switch_open);
		iv_switch_open.setOnClickListener(this);
		iv_switch_close = (ImageView) findViewById(R.id.iv_switch_close);
		iv_switch_close.setOnClickListener(this);
		
		determine = (Button) findViewById(R.id.determine);
		// The button starts disabled; enableButton attaches this activity as its listener once
		// both fields hold text.
		determine.setOnClickListener(null);
		
		clear_card_number = (ImageView) findViewById(R.id.clear_card_number);
		clear_card_number.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires this field's watcher, which hides the clear icon and
				// disables the button.
				input_card_number.setText("");
			}
		});
		clear_name = (ImageView) findViewById(R.id.clear_name);
		clear_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				input_name.setText("");
				
			}
		});
		
		input_card_number = (EditText) findViewById(R.id.input_card_number);
		input_name = (EditText) findViewById(R.id.input_name);
		
		// Each watcher gets its own field, the other field and its own clear icon. Together the
		// two watchers enable the button only when both fields are filled.
		input_card_number.addTextChangedListener(new TextChangeListener(input_card_number, input_name, clear_card_number));
		input_name.addTextChangedListener(new TextChangeListener(input_name, input_card_number, clear_name));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The two switch images swap visibility so that only one is shown at a time. Tapping the
		// open image hides the date row, and tapping the close image shows it again.
		case R.id.iv_switch_open:
			iv_switch_open.setVisibility(View.GONE);
			iv_switch_close.setVisibility(View.VISIBLE);
			ll_choose_date.setVisibility(View.GONE);
			break;
		case R.id.iv_switch_close:
			iv_switch_open.setVisibility(View.VISIBLE);
			iv_switch_close.setVisibility(View.GONE);
			ll_choose_date.setVisibility(View.VISIBLE);
			break;
		// Reachable only after enableButton has set the listener.
		case R.id.determine:
			Toast.makeText(AddCreditCard.this, "You choosed "+bank_selected, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	private void enableButton(){
		determine.setBackgroundResource(R.drawable.btn_blue_selector);
		determine.setOnClickListener(this);
	}
	
	private void disableButton(){
		determine.setBackgroundResource(R.color.gray_c2);
		determine.setOnClickListener(null);
	}
	
	/**
	 * 监听输入框的变化
	 */
	class TextChangeListener implements TextWatcher{
		/**
		 * et_1 is the watched field, et_2 the other field that must also be filled, and iv the
		 * clear icon belonging to et_1.
		 */
		EditText et_1, et_2;
		ImageView iv;
		
		TextChangeListener(EditText et_1, EditText et_2, ImageView iv){
			this.et_1 = et_1;
			this.et_2 = et_2;
			this.iv = iv;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Example: card number 6 typed while the name is empty shows the icon but leaves the
			// button off. When name A is then typed, the name watcher sees both fields filled and
			// enables the button. Clearing either field disables it again.
			if (!TextUtils.isEmpty(et_1.getText().toString())) {
				iv.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(et_2.getText().toString()))
					enableButton();
			}else {
				iv.setVisibility(View.GONE);
				disableButton();
			}
		}
	}
	
	

}

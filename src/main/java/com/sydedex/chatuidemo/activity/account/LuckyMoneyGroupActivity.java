/*
 * Lets the user fill in a group red packet in one of two modes chosen by a radio group. Lucky mode
 * takes a packet count and a total sum; normal mode takes a count and a per-person amount, and
 * their product is shown as the total. Each input's TextWatcher disables that mode's send button
 * before every change, and onTextChanged re-enables it only when both fields of the mode pass the
 * count regex and the amount checks. A button is enabled or disabled by swapping its background
 * and its click handling. Switching modes clears the chosen mode's fields. Both send buttons only
 * show a toast, and the record label opens AccountsNotesActivity.
 */
package com.sydedex.chatuidemo.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.widget.SystemBarTintManager;

public class LuckyMoneyGroupActivity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView lucky_money_record;
	private RadioGroup radioGroup;
	/**
	 * Only one of these two panels is visible at a time; onCheckedChanged switches them.
	 */
	private LinearLayout ll_wrap_lucky;
	private LinearLayout ll_wrap_normal;
	private EditText normal_input_number_of_money;
	private EditText lucky_input_number_of_money;
	private EditText input_individual_amount;
	/**
	 * Shows count × per-person amount, or "0.0元" whenever either normal-mode input is invalid.
	 */
	private TextView total_amount_normal;
	private EditText lucky_message;
	private EditText normal_message;
	private Button lucky_send_packet;
	private Button normal_send_packet;
	private EditText input_sum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_money_group);
		init();
		initSystemBar();
	}

	private void init() {
		lucky_money_record = (TextView) findViewById(R.id.lucky_money_record);
		lucky_money_record.setOnClickListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);

		lucky_send_packet = (Button) findViewById(R.id.lucky_send_packet);
		normal_send_packet = (Button) findViewById(R.id.normal_send_packet);
		
		normal_input_number_of_money = (EditText) findViewById(R.id.normal_input_number_of_money);
		// Both buttons start with the grey background and unclickable. These calls must come after
		// both buttons are looked up above.
		disableLuckyButton();
		disableNormalButton();
		// The watchers read input_sum and input_individual_amount, which are assigned further down
		// in init. This works because the watchers fire only on later edits.
		normal_input_number_of_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The count must be a positive integer with no leading zero. If it is not, the
				// normal button stays disabled and the total resets to "0.0元".
				if (!TextUtils.isEmpty(normal_input_number_of_money.getText().toString()) 
						&& checkRegEx(normal_input_number_of_money.getText().toString())) {
					if (LuckyMoneySingleActivity.checkSum(input_individual_amount.getText().toString())) {
						enableNormalButton();
						// The total is recomputed only when the amount is a number too (a lone "."
						// is not); for example a count of 3 and an amount of 2.5 shows "7.5元".
						setTotalAmount();
					}
				} else {
					disableNormalButton();
					setInitTotalAmount();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Every edit first disables the button, and onTextChanged then decides whether to
				// enable it again. An invalid result therefore never leaves the button active.
				disableNormalButton();
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		lucky_input_number_of_money = (EditText) findViewById(R.id.lucky_input_number_of_money);
		lucky_input_number_of_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (!TextUtils.isEmpty(lucky_input_number_of_money.getText().toString()) 
						&& checkRegEx(lucky_input_number_of_money.getText().toString())) {
					// Here the sum only has to be non-empty. Its decimal rules are enforced in the
					// input_sum watcher.
					if (!TextUtils.isEmpty(input_sum.getText().toString())) {
						enableLuckyButton();
					}
				} else {
					disableLuckyButton();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				disableLuckyButton();
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		input_sum = (EditText) findViewById(R.id.input_sum);
		input_sum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// A sum starting with "." disables the button. Otherwise the digits after the
				// first dot may number at most two: "8.88" passes, while "8.888" shows a format
				// toast and disables. A valid sum enables the button only if the lucky count also
				// passes checkRegEx.
				if (!TextUtils.isEmpty(input_sum.getText().toString()) && LuckyMoneySingleActivity.checkSum(input_sum.getText().toString())) {
					if (input_sum.getText().toString().contains(".")) {
						if (input_sum.getText().toString().indexOf(".") == 0) {
							disableLuckyButton();
						} else {
							String sum = input_sum.getText().toString().split("\\.")[1];
							if (sum.length() > 2) {
								Toast.makeText(LuckyMoneyGroupActivity.this, "输入的金额格式错误!", Toast.LENGTH_SHORT).show();
								disableLuckyButton();
							} else {
								if (!TextUtils.isEmpty(lucky_input_number_of_money.getText().toString()) 
										&& checkRegEx(lucky_input_number_of_money.getText().toString())) {
									enableLuckyButton();
								}
							}
						}
					} else {
						if (!TextUtils.isEmpty(lucky_input_number_of_money.getText().toString()) 
								&& checkRegEx(lucky_input_number_of_money.getText().toString())) {
							enableLuckyButton();
						}
					}
				} else {
					disableLuckyButton();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				disableLuckyButton();
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		lucky_message = (EditText) findViewById(R.id.lucky_message);
		normal_message = (EditText) findViewById(R.id.normal_message);
		
		ll_wrap_lucky = (LinearLayout) findViewById(R.id.ll_wrap_lucky);
		ll_wrap_normal = (LinearLayout) findViewById(R.id.ll_wrap_normal);
		
		input_individual_amount = (EditText) findViewById(R.id.input_individual_amount);
		input_individual_amount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Same decimal rules as the lucky sum, applied to the per-person amount. Every
				// failing branch also resets the total to "0.0元", and a passing amount recomputes
				// it only when the normal count is a valid integer.
				if (!TextUtils.isEmpty(input_individual_amount.getText().toString()) && LuckyMoneySingleActivity.checkSum(input_individual_amount.getText().toString())) {
					if (input_individual_amount.getText().toString().contains(".")) {
						if (input_individual_amount.getText().toString().indexOf(".") == 0) {
							disableNormalButton();
							setInitTotalAmount();
						} else {
							String sum = input_individual_amount.getText().toString().split("\\.")[1];
							if (sum.length() > 2) {
								Toast.makeText(LuckyMoneyGroupActivity.this, "输入的金额格式错误!", Toast.LENGTH_SHORT).show();
								disableNormalButton();
								setInitTotalAmount();
							} else {
								if (!TextUtils.isEmpty(normal_input_number_of_money.getText().toString()) 
										&& checkRegEx(normal_input_number_of_money.getText().toString())) {
									enableNormalButton();
									setTotalAmount();
								}
							}
						}
					} else {
						if (!TextUtils.isEmpty(normal_input_number_of_money.getText().toString()) 
								&& checkRegEx(normal_input_number_of_money.getText().toString())) {
							enableNormalButton();
							setTotalAmount();
						}
					}					
				} else {
					disableNormalButton();
					setInitTotalAmount();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				disableNormalButton();
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		total_amount_normal = (TextView) findViewById(R.id.total_amount_normal);
	}
	
	/**
	 * Multiplies the count by the per-person amount as doubles and appends 元: a count of 4 and an
	 * amount of 1.25 give "5.0元". Callers reach this only after the count has passed checkRegEx
	 * and the amount has passed checkSum.
	 */
	private void setTotalAmount() {
		total_amount_normal.setText(String.valueOf(Double.parseDouble(normal_input_number_of_money.getText().toString()) * Double.parseDouble(input_individual_amount.getText().toString())) + "元");
	}
	
	private void setInitTotalAmount() {
		total_amount_normal.setText("0.0元");
	}
	
	/**
	 * setOnClickListener also makes the button clickable again, undoing the setClickable(false)
	 * from disableLuckyButton.
	 */
	private void enableLuckyButton() {
		lucky_send_packet.setBackgroundResource(R.drawable.lucky_money_selector);
		lucky_send_packet.setOnClickListener(this);
	}
	
	private void enableNormalButton() {
		normal_send_packet.setBackgroundResource(R.drawable.lucky_money_selector);
		normal_send_packet.setOnClickListener(this);
	}
	
	/**
	 * Keeps the listener but makes the button unclickable, so taps no longer reach onClick until
	 * enableLuckyButton runs.
	 */
	private void disableLuckyButton() {
		lucky_send_packet.setBackgroundResource(R.drawable.lucky_money_unpressed_shape);
		lucky_send_packet.setClickable(false);
	}
	
	private void disableNormalButton() {
		normal_send_packet.setBackgroundResource(R.drawable.lucky_money_unpressed_shape);
		normal_send_packet.setClickable(false);
	}
	
	/**
	 * Accepts only positive integers without a leading zero. "3" and "120" match; "0", "03", "1.5"
	 * and "" do not.
	 */
	private boolean checkRegEx(String number) {
		String regex = "^[1-9]{1}[\\d]*$";
		return number.matches(regex);
	}

	private void initSystemBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.offer_pop_btn_normal);
	}

	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Handles the record label and, once enabled, both send buttons. Either send button only shows
	 * a "not yet available" toast.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.lucky_money_record:
			Intent intent = new Intent(LuckyMoneyGroupActivity.this,
					AccountsNotesActivity.class);
			startActivity(intent);
			break;
		case R.id.lucky_send_packet:
			Toast.makeText(LuckyMoneyGroupActivity.this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.normal_send_packet:
			Toast.makeText(LuckyMoneyGroupActivity.this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Emptying a mode's fields with setText("") fires their watchers, which disable that
		// mode's send button and, in normal mode, reset the total. The other mode's fields keep
		// their text while hidden.
		switch (arg0.getCheckedRadioButtonId()) {
		case R.id.radio_lucky:
			ll_wrap_lucky.setVisibility(View.VISIBLE);
			ll_wrap_normal.setVisibility(View.GONE);
			lucky_input_number_of_money.setText("");
			input_sum.setText("");
			lucky_message.setText("");
			lucky_message.setHint("恭喜发财!");
			break;
		case R.id.radio_normal:
			ll_wrap_lucky.setVisibility(View.GONE);
			ll_wrap_normal.setVisibility(View.VISIBLE);
			normal_input_number_of_money.setText("");
			input_individual_amount.setText("");
			total_amount_normal.setText("0.0元");
			normal_message.setText("");
			normal_message.setHint("恭喜发财!");
			break;
		default:
			break;
		}
	}
}

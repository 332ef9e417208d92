/*
 * Lets the user pick a rendezvous content from one of four preset radio options or by typing text,
 * then hands it to ApplyRendezvousActivity under the "content" extra and closes. Choosing a preset
 * clears the text box, and tapping the text box unchecks the presets, so the content field holds
 * whichever choice was made last.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

public class RendezvousContentActivity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ImageView back;
	private TextView finish_tv;

	private RadioGroup radioGroup1;
	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private EditText edit_content;

	/**
	 * Null until a preset is checked or text is taken. Null is what gets sent if the user finishes
	 * without doing either.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rendezvous_content);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radioGroup1.setOnCheckedChangeListener(this);

		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content.setOnClickListener(this);

		finish_tv = (TextView) findViewById(R.id.finish_tv);
		finish_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.finish_tv:
			// Non-empty typed text wins over any preset. With an empty box, the last checked
			// preset's text is sent.
			if (edit_content.getText().length() > 0) {
				content = edit_content.getText().toString();
			}
			intent = new Intent(this, ApplyRendezvousActivity.class);
			intent.putExtra("content", content);
			startActivity(intent);
			finish();
			break;
		case R.id.edit_content:
			// Unchecks every preset so the typed text, read here at tap time, becomes the current
			// choice.
			radio0.setChecked(false);
			radio1.setChecked(false);
			radio2.setChecked(false);
			radio3.setChecked(false);
			content = edit_content.getText().toString();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Reads the group's current selection rather than arg1. An id that matches none of the
		// four leaves content unchanged.
		int i = arg0.getCheckedRadioButtonId();
		switch (i) {
		case R.id.radio0:
			// The text box is emptied so that the finish check falls back to this preset's label.
			edit_content.setText("");
			content = radio0.getText().toString();
			break;
		case R.id.radio1:
			edit_content.setText("");
			content = radio1.getText().toString();
			break;
		case R.id.radio2:
			edit_content.setText("");
			content = radio2.getText().toString();
			break;
		case R.id.radio3:
			edit_content.setText("");
			content = radio3.getText().toString();
			break;

		default:
			break;
		}
		
	}
}

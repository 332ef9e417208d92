/*
 * Flight booking form. The exchange button swaps the two city fields. Search opens
 * AllTicketsActivity, with "flag" set from the trip-type radio group.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.sydedex.chatuidemo.R;

/**
 * 预订机票：选单程或往返、出发和到达城市，然后查看航班列表（AllTicketsActivity，"flag" 0 为单程）。
 */
public class OrderTicketActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private RadioGroup ticket_type;
	private EditText begin_area;
	private EditText end_area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_ticket);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		ticket_type = (RadioGroup) findViewById(R.id.ticket_type);
		begin_area = (EditText) findViewById(R.id.begin_area);
		end_area = (EditText) findViewById(R.id.end_area);
		findViewById(R.id.exchange).setOnClickListener(this);
		findViewById(R.id.search_ticket).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.exchange:
			// 交换出发和到达城市
			String begin = begin_area.getText().toString();
			// The begin text was saved to a String first, because this line overwrites it;
			// "Beijing"/"Shanghai" ends as "Shanghai"/"Beijing".
			begin_area.setText(end_area.getText());
			end_area.setText(begin);
			break;
		case R.id.search_ticket:
			Intent intent = new Intent(this, AllTicketsActivity.class);
			// Any state other than the round-trip button gives 0, a one-way search. That includes
			// no check at all, where the id is -1.
			intent.putExtra("flag", ticket_type.getCheckedRadioButtonId() == R.id.double_ticket ? 1 : 0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

/*
 * Shows one flight picked from the list. The trip type comes from "flag", and the fields of the
 * serialized "flight" extra are copied into text views.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.Flight;

/**
 * 机票详情：单程或往返（"flag"，0 为单程）及选中的航班（"flight"）。
 */
public class TicketDetailActivity extends Activity implements View.OnClickListener {
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_detail);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		// A missing "flag" defaults to 0 and reads one-way; any nonzero value reads round trip.
		int flag = getIntent().getIntExtra("flag", 0);
		((TextView) findViewById(R.id.ticket_way)).setText(flag == 0 ? "单程" : "往返");
		Flight flight = (Flight) getIntent().getSerializableExtra("flight");
		// Without a "flight" extra, only the trip type is filled and the other views keep their
		// layout text. The price gets the yuan sign in front, so 580 shows as ￥580.
		if (flight != null) {
			((TextView) findViewById(R.id.ticket_flight)).setText(flight.getFlight());
			((TextView) findViewById(R.id.begin_address)).setText(flight.getDepartCityCode());
			((TextView) findViewById(R.id.begin_time)).setText(flight.getTakeOffTime());
			((TextView) findViewById(R.id.end_address)).setText(flight.getArriveCityCode());
			((TextView) findViewById(R.id.end_time)).setText(flight.getArriveTime());
			((TextView) findViewById(R.id.ticket_price)).setText("￥" + flight.getPrice());
			((TextView) findViewById(R.id.ticket_rernote)).setText(flight.getRernote());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}

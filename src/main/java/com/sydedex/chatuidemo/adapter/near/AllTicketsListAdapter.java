/*
 * Binds a list of Flight entities to rows showing the flight number, the departure and arrival
 * times and city codes, and the price. Row views are recycled through a ViewHolder kept in the
 * view's tag, so findViewById runs only when a row is first inflated. The flight list is held by
 * reference and not copied.
 */
package com.sydedex.chatuidemo.adapter.near;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.Flight;

import java.util.List;

/**
 * 机票列表：每行一个航班的航班号、起飞和到达的时间与城市、价格。
 */
public class AllTicketsListAdapter extends BaseAdapter {
	/**
	 * Owned by the caller; its size is read on every getCount, so it must not be null.
	 */
	private List<Flight> flights;
	private Context context;

	public AllTicketsListAdapter(List<Flight> flights, Context context) {
		this.flights = flights;
		this.context = context;
	}

	@Override
	public int getCount() {
		return flights.size();
	}

	@Override
	public Object getItem(int position) {
		return flights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps the layout params
			// from its XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.all_tickets_list_item, parent, false);
			holder = new ViewHolder();
			holder.ticket_flight = (TextView) convertView.findViewById(R.id.ticket_flight);
			holder.begin_time = (TextView) convertView.findViewById(R.id.begin_time);
			holder.begin_address = (TextView) convertView.findViewById(R.id.begin_address);
			holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
			holder.end_address = (TextView) convertView.findViewById(R.id.end_address);
			holder.ticket_price = (TextView) convertView.findViewById(R.id.ticket_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rewritten here, so a recycled row never shows the previous flight's
		// values.
		Flight flight = flights.get(position);
		holder.ticket_flight.setText(flight.getFlight());
		holder.begin_time.setText(flight.getTakeOffTime());
		// Shows the city code as it comes, not a city name.
		holder.begin_address.setText(flight.getDepartCityCode());
		holder.end_time.setText(flight.getArriveTime());
		holder.end_address.setText(flight.getArriveCityCode());
		// The "￥" sign is put in front of whatever getPrice returns, e.g. 680 shows "￥680".
		holder.ticket_price.setText("￥" + flight.getPrice());
		return convertView;
	}

	static class ViewHolder {
		TextView ticket_flight;
		TextView begin_time;
		TextView begin_address;
		TextView end_time;
		TextView end_address;
		TextView ticket_price;
	}
}

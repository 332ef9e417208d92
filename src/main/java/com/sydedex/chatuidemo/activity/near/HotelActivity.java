/*
 * Hotel booking form. One click handler serves the back image, the price field and the search
 * button. The price field opens a grid dialog; the chosen position is kept in priceIndex and its
 * label is copied into the field. Search opens AllHotelActivity.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.function.AllHotelActivity;

/**
 * 预订酒店：填写城市、选择价格区间（HotelPriceGridAdapter），然后查看酒店列表（AllHotelActivity）。
 */
public class HotelActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView hotel_price;
	/** 选中的价格区间，0 为不限 */
	private int priceIndex = 0;
	private AlertDialog priceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_hotel);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		hotel_price = (TextView) findViewById(R.id.hotel_price);
		hotel_price.setOnClickListener(this);
		findViewById(R.id.search_hotel).setOnClickListener(this);
	}

	/**
	 * Builds a new dialog on every call and passes the last chosen priceIndex to the adapter.
	 */
	private void showPriceDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_hotel_price, null);
		GridView price_grid = (GridView) view.findViewById(R.id.price_grid);
		price_grid.setAdapter(new HotelPriceGridAdapter(this, priceIndex));
		price_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				priceIndex = position;
				// Copies the clicked cell's own label into the price field, so every grid cell
				// view must be a TextView or this cast throws.
				hotel_price.setText(((TextView) v).getText());
				// priceDialog is assigned only after show() returns. Clicks can only arrive after
				// that, so the field is already set when this runs.
				priceDialog.dismiss();
			}
		});
		priceDialog = new AlertDialog.Builder(this).setView(view).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.hotel_price:
			showPriceDialog();
			break;
		case R.id.search_hotel:
			startActivity(new Intent(this, AllHotelActivity.class));
			break;
		default:
			break;
		}
	}
}

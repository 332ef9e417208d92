/*
 * Shows a list of hotels that is fetched and parsed in the background, then opens a detail screen
 * for the tapped hotel. init shows the progress bar, hides the list and starts MyThread. MyThread
 * calls parseXML, which gets the raw XML text from HttpAccessAdapter.start and feeds it to a SAX
 * parser whose XMLParseHandle collects Property records. The thread then switches to the UI thread
 * to swap the progress bar for the list. Only when parsing produced a list does it attach
 * AllHotelListAdapter and the item click listener.
 */
package com.sydedex.chatuidemo.activity.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ctrip.openapi.java.base.HttpAccessAdapter;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.near.HotelDetailActivity;
import com.sydedex.chatuidemo.adapter.account.AllHotelListAdapter;
import com.sydedex.chatuidemo.db.entity.Property;
import com.sydedex.chatuidemo.task.XMLParseHandle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 所有酒店的list列表
 */
public class AllHotelActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView back;
	private ListView hotel_list;
	private ProgressBar bar;
	private AllHotelListAdapter allHotelListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_hotel);
		init();
	}

	private void init() {
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		hotel_list = (ListView) findViewById(R.id.hotel_list);
		// The list stays hidden until the worker thread finishes, so only the progress bar is
		// visible while data loads.
		bar.setVisibility(View.VISIBLE);
		hotel_list.setVisibility(View.GONE);
		new MyThread().start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	class MyThread extends Thread {
		public void run() {
			final List<Property> list = parseXML();
			Log.v("asdf", String.valueOf(list));
			// Views may only be changed on the main thread, so the result is handed over through
			// runOnUiThread; list is final so the inner Runnable can capture it.
			AllHotelActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bar.setVisibility(View.GONE);
					hotel_list.setVisibility(View.VISIBLE);
					// When parsing failed and list is null, the list is shown empty with no click
					// listener, so taps do nothing.
					if (list != null) {
						allHotelListAdapter = new AllHotelListAdapter(list, AllHotelActivity.this);
						hotel_list.setAdapter(allHotelListAdapter);
						hotel_list.setOnItemClickListener(AllHotelActivity.this);
					}
				}
			});
		}
	}

	private List<Property> parseXML() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			// Runs on the worker thread; the returned string is turned into bytes with the
			// platform default charset before it is parsed.
			String result = HttpAccessAdapter.start();
			InputStream ins = new ByteArrayInputStream(result.getBytes());
			XMLParseHandle handler = new XMLParseHandle();
			parser.parse(new InputSource(ins), handler);
			return handler.getList();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after one of the three caught exceptions; the caller treats null as no
		// data.
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row item is cast to Property, and its get lookups by HotelName, HotelCode and
		// HotelCityCode supply the three extras that the detail screen receives.
		Property property = (Property) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, HotelDetailActivity.class);
		intent.putExtra("HotelName", property.get("HotelName"));
		intent.putExtra("HotelCode", property.get("HotelCode"));
		intent.putExtra("HotelCityCode", property.get("HotelCityCode"));
		startActivity(intent);
	}

	private void intentActivity(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

}

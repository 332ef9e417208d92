/*
 * Lists flights fetched over HTTP and opens a detail screen for the chosen one. The flag extra
 * chooses the header: 0 shows the single-way header and any other value the double-way one. The
 * same flag is passed on to the detail screen. init shows a progress dialog and starts a worker
 * thread that calls HttpAccessAdapter2.start(), runs the XML reply through MyHandle, then returns
 * to the UI thread to close the dialog, show the count and bind the list. Parser and I/O errors
 * only close the dialog through hideProgress, and the list gets no adapter.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctrip.openapi.java.base.HttpAccessAdapter2;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.near.AllTicketsListAdapter;
import com.sydedex.chatuidemo.db.entity.Flight;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AllTicketsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView back;
	private LinearLayout single_way;
	private RelativeLayout double_way;
	private ProgressDialog dialog;
	private int flag;
	private ListView tickets_list;
	private AllTicketsListAdapter allTicketsListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_tickets);
		// Defaults to 0 when the extra is absent, so the single-way header is the default.
		flag = getIntent().getIntExtra("flag", 0);
		init();
	}
	private void init(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		single_way = (LinearLayout) findViewById(R.id.single_way);
		double_way = (RelativeLayout) findViewById(R.id.double_way);
		
		if(flag==0){
			single_way.setVisibility(View.VISIBLE);
			double_way.setVisibility(View.GONE);
		}else{
			single_way.setVisibility(View.GONE);
			double_way.setVisibility(View.VISIBLE);
		}
		
		//show dialog
		dialog = new ProgressDialog(this);
	    dialog.setMessage("请稍后...");
	    dialog.show();
	    
	    //listview
	    tickets_list = (ListView) findViewById(R.id.tickets_list);
	    tickets_list.setOnItemClickListener(this);
	    
	    // The network call and parsing run off the main thread; every view change has to be posted
	    // back with runOnUiThread.
	    new Thread(){
	    	@Override
	    	public void run() {
	    		try {
					String response = HttpAccessAdapter2.start();
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// The handler matches element names on localName, which only a namespace-aware
					// parser fills in.
					factory.setNamespaceAware(true);
		    		SAXParser parser = factory.newSAXParser();
		    		// The reply string is turned back into bytes with the platform default charset
		    		// before it reaches the parser.
		    		InputStream inputStream = new ByteArrayInputStream(response.getBytes());
		    		InputSource is = new InputSource(inputStream);
		    		// Final so the Runnable can read it; parse is synchronous, so the list is
		    		// complete by the time the Runnable is posted.
		    		final MyHandle handle = new MyHandle();
		    		parser.parse(is, handle);
		    		 
		    		runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dialog.dismiss();
							//set flight_size
							((TextView)findViewById(R.id.flight_size)).setText("共"+handle.getFlights().size()+"条");
							allTicketsListAdapter = new AllTicketsListAdapter(handle.getFlights(),AllTicketsActivity.this);
							tickets_list.setAdapter(allTicketsListAdapter);
						}
					});
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
					hideProgress();
				} catch (SAXException e) {
					e.printStackTrace();
					hideProgress();
				} catch (IOException e) {
					e.printStackTrace();
					hideProgress();
				}
	    	};
	    }.start();
	}
	/**
	 * Posts to the UI thread, so the worker thread's catch blocks can call it.
	 */
	private void hideProgress(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(AllTicketsActivity.this,TicketDetailActivity.class);
		i.putExtra("flag", flag);
		// The cast throws ClassCastException if the item at that position is not a Flight, and
		// putExtra needs Flight to be Serializable or Parcelable.
		i.putExtra("flight", (Flight) parent.getItemAtPosition(position));
		startActivity(i);
	}
	/**
	 * Builds one Flight for each DomesticFlightData element, sets its fields from child elements
	 * by local name, and appends it when that element closes. The list is created in
	 * startDocument, so getFlights returns null before parsing starts.
	 */
	public class MyHandle extends DefaultHandler{
		private String contents;
		private List<Flight> flights;
		private Flight flight;
		public List<Flight> getFlights(){
			return flights;
		}
        //接收文档的开始的通知
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			flights = new ArrayList<Flight>();
		}
		//接收文档的结尾的通知
		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		//接收元素开始的通知。
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Cleared at every element start, so when a leaf element ends, contents holds exactly
			// that leaf's text.
			contents = "";
			// Only a DomesticFlightData start creates a new Flight; every other element,
			// RequestResult included, leaves the current one in place.
			if(!localName.equals("RequestResult")){
				if(localName.equals("DomesticFlightData")){
					flight = new Flight();
				}
			}
		}
		
		//接收元素末尾的通知
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			// Names are matched exactly and case-sensitively, and each field element writes to the
			// most recently started Flight.
			if(localName.equals("DepartCityCode")){
				flight.setDepartCityCode(contents);
			}else if(localName.equals("ArriveCityCode")){
				flight.setArriveCityCode(contents);
			}else if(localName.equals("TakeOffTime")){
				flight.setTakeOffTime(contents);
			}else if(localName.equals("ArriveTime")){
				flight.setArriveTime(contents);
			}else if(localName.equals("Rernote")){
				flight.setRernote(contents);
			}else if(localName.equals("Price")){
				flight.setPrice(contents);
			}else if(localName.equals("Flight")){
				flight.setFlight(contents);
			}else if(localName.equals("DomesticFlightData")){
				// Each closing tag appends the current object once, and the next
				// DomesticFlightData start makes a fresh Flight, so entries never share an
				// instance.
				flights.add(flight);
			}
		}
		/**
		 * Appends every chunk to the text collected since the last element start, so a text
		 * node split into several calls is kept whole.
		 */
		public void characters(char[] ch, int start, int length)
		        throws SAXException
		{
		    super.characters(ch, start, length);
		    String s = new String(ch, start, length);
		    contents += s;
		}
	}
}

/*
 * Shows a web page in a WebView and remembers the last link the user followed inside it. When the
 * "rendezvous" extra is nonzero, a confirm button returns the last path segment of that link as
 * "data", with result code 100, to the caller.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydedex.chatuidemo.R;

public class EatPlayActivity extends Activity implements View.OnClickListener{
	
	private WebView webview;
	private String business_id;
	private String business_url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eat_play);
		
		findViewById(R.id.btn_sure).setOnClickListener(this);
		// A missing extra reads as 0, which hides the confirm button.
		int flag=getIntent().getIntExtra("rendezvous",0);
		// The confirm button is for choosing a place for a date (rendezvous > 0).
		if(flag==0){
			findViewById(R.id.btn_sure).setVisibility(View.GONE);
		}
		
		
		webview=(WebView) findViewById(R.id.webview);
		webview.loadUrl("http://lite.m.dianping.com/GTCjcVLxzE");
		webview.setWebViewClient(new MyWebViewClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// With no link followed yet there is nothing to return, so the tap is ignored and the
			// screen stays open.
			if(business_url==null) break;
			String[] business_url_parts=business_url.split("/");
			// For ".../shop/12345" this yields "12345"; split drops trailing empty strings, so
			// ".../shop/12345/" also yields "12345".
			business_id=business_url_parts[business_url_parts.length-1];
			Intent intent=new Intent();
			intent.putExtra("data", business_id);
			setResult(100,intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	private class MyWebViewClient extends WebViewClient {
		//重载url 跳转
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Called only for navigations started inside the page, not for loadUrl, so the start
			// page itself never sets business_url.
			business_url=url;
			view.loadUrl(url);
			return true;
		}
	}

}

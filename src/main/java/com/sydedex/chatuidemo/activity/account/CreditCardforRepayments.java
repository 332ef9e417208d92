/*
 * Credit card repayment screen that only navigates: back closes it and the add-card entry opens
 * AddCreditCard, with no state kept and no requests made.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

public class CreditCardforRepayments extends Activity implements View.OnClickListener {
	TextView add_credit_card,faq;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_card_repayments);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		add_credit_card = (TextView) findViewById(R.id.add_credit_card);
		add_credit_card.setOnClickListener(this);
		faq = (TextView) findViewById(R.id.faq);
		faq.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Every listener registered in onCreate routes here by view id; ids without a case fall to
		// default and are ignored.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.add_credit_card:
			Intent intent = new Intent(this,AddCreditCard.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}

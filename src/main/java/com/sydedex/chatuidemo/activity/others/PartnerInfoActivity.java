/*
 * Shows one user's partner preferences and self-description as a read-only form. onCreate reads
 * "userid" from the launching intent, finds and disables every input, then starts a GET request
 * whose reply comes back to the handler as message 0. The handler parses the JSON into a
 * PartnerInfo, turns the two birth values into ages for the age fields and moves each of the
 * fourteen spinners to the code the server sent. Tapping the look_info row opens OtherInformation
 * for the same user, and any spinner selection only right-aligns the chosen item's text.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.utils.PartnerInfo;

import java.util.Calendar;

public class PartnerInfoActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private TextView tv_title;
	private EditText objpartner_agemin, objpartner_agemax, objpartner_height;
	private String userid;
	private LinearLayout look_info;
	/**
	 * Fourteen spinners; each one is found in init, disabled by setViewEnabled, positioned by the
	 * handler and given this activity as its selection listener in onCreate.
	 */
	private Spinner objpartner_degree, objpartner_income, partner_income,
			partner_children, partner_house, objpartner_house, partner_buycar,
			partner_smoke, partner_drink, partner_homeworking,
			partner_cooklevel, partner_lifehabit, partner_workrule,
			partner_selfrating;

	private PartnerInfo info;
	/**
	 * Raw birth values from the server; only their first four characters are read, as a year.
	 */
	private String objagemin, objagemax;
	/**
	 * Codes copied from PartnerInfo in the handler, then used as spinner positions.
	 */
	private int objheight, objdegree, objincome, appearnce, cooklevel, drink,
			buycar, house, objhouse, children, homeworking, lifehabit, smoke,
			workrule, income;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so handleMessage may touch views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// Message 0 carries the response body in msg.obj; every other code is ignored.
			case 0:
				String jsonString = msg.obj.toString();
				info = JsonTool.getPartnerFromJson(jsonString);
				Log.v("asdf", info.toString());
				objagemin = info.getObjReq_minBirth();
				objagemax = info.getObjReq_maxBirth();
				objheight = info.getObjReq_height();
				objdegree = info.getObjReq_degree();
				objincome = info.getObjReq_salary();
				appearnce = info.getAppearance();
				cooklevel = info.getCookLevel();
				drink = info.getDrink();
				buycar = info.getHaveCar();
				house = info.getHaveHouse();
				objhouse = info.getObjReq_haveHouse();
				children=info.getHaveChildren();
				homeworking=info.getHouseHold();
				lifehabit=info.getLifeCustom();
				smoke=info.getSmoke();
				workrule=info.getWorkCustom();
				income=info.getSalary();

				// Each age field shows the current year minus the first four characters of its
				// birth value, so a birth year 25 below the current year shows 25. If a value is
				// shorter than four characters or does not start with four digits, substring or
				// Integer.valueOf throws.
				int newYear = Calendar.getInstance().get(Calendar.YEAR);
				int oldYearMin, oldYearMax;
				oldYearMin = Integer.valueOf(objagemin.substring(0, 4));
				oldYearMax = Integer.valueOf(objagemax.substring(0, 4));
				objpartner_agemin.setText(String.valueOf(newYear - oldYearMin));
				objpartner_agemax.setText(String.valueOf(newYear - oldYearMax));
				objpartner_height.setText(String.valueOf(objheight));
				// Each server value is used directly as a spinner position, so codes must be
				// 0-based indexes into the matching spinner's entries.
				// The listener hears of each selection once the spinner has laid out its view.
				partner_selfrating.setSelection(appearnce, false);
				objpartner_degree.setSelection(objdegree, false);
				objpartner_income.setSelection(objincome, false);
				objpartner_house.setSelection(objhouse, false);
				partner_income.setSelection(income, false);
				partner_children.setSelection(children, false);
				partner_house.setSelection(house, false);
				partner_buycar.setSelection(buycar, false);
				partner_smoke.setSelection(smoke, false);
				partner_drink.setSelection(drink, false);
				partner_homeworking.setSelection(homeworking, false);
				partner_cooklevel.setSelection(cooklevel, false);
				partner_lifehabit.setSelection(lifehabit, false);
				partner_workrule.setSelection(workrule, false);

				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchpartner_info);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras; if "userid" is missing the request is skipped
		// and every field stays empty.
		userid = bundle.getString("userid", null);
		// init must run before the listener calls below, because the spinner fields are null until
		// it finds them.
		init();
		if (userid != null) {
			String urlString = "https://api.example"
					+ "/Mate/GetByUserId/"
					+ userid
					+ "?token="
					+ DemoApplication.getInstance().getToken();
			// The request object is not kept; creating it is the only call made, and its reply
			// comes back only through handler.
			@SuppressWarnings("unused")
			GetAsnyRequest getAsnyRequest = new GetAsnyRequest(urlString,
					handler);
		}
		objpartner_degree.setOnItemSelectedListener(this);
		partner_income.setOnItemSelectedListener(this);
		objpartner_income.setOnItemSelectedListener(this);
		partner_children.setOnItemSelectedListener(this);
		partner_house.setOnItemSelectedListener(this);
		objpartner_house.setOnItemSelectedListener(this);
		partner_buycar.setOnItemSelectedListener(this);
		partner_smoke.setOnItemSelectedListener(this);
		partner_drink.setOnItemSelectedListener(this);
		partner_homeworking.setOnItemSelectedListener(this);
		partner_cooklevel.setOnItemSelectedListener(this);
		partner_lifehabit.setOnItemSelectedListener(this);
		partner_workrule.setOnItemSelectedListener(this);
		partner_selfrating.setOnItemSelectedListener(this);
	}

	/** 初始化 */
	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		look_info = (LinearLayout) findViewById(R.id.look_info);
		look_info.setOnClickListener(this);
		partner_selfrating = (Spinner) findViewById(R.id.partner_selfrating);
		objpartner_agemin = (EditText) findViewById(R.id.objpartner_agemin);
		objpartner_agemax = (EditText) findViewById(R.id.objpartner_agemax);
		objpartner_height = (EditText) findViewById(R.id.objpartner_height);
		objpartner_degree = (Spinner) findViewById(R.id.objpartner_degree);
		objpartner_income = (Spinner) findViewById(R.id.objpartner_income);
		partner_income = (Spinner) findViewById(R.id.partner_income);
		partner_children = (Spinner) findViewById(R.id.partner_children);
		partner_house = (Spinner) findViewById(R.id.partner_house);
		objpartner_house = (Spinner) findViewById(R.id.objpartner_house);
		partner_buycar = (Spinner) findViewById(R.id.partner_buycar);
		partner_smoke = (Spinner) findViewById(R.id.partner_smoke);
		partner_drink = (Spinner) findViewById(R.id.partner_drink);
		partner_homeworking = (Spinner) findViewById(R.id.partner_homeworking);
		partner_cooklevel = (Spinner) findViewById(R.id.partner_cooklevel);
		partner_lifehabit = (Spinner) findViewById(R.id.partner_lifehabit);
		partner_workrule = (Spinner) findViewById(R.id.partner_workrule);
		// The screen starts view-only; setViewEnabled sets the same flag on the three EditTexts
		// and all fourteen spinners.
		setViewEnabled(false);
	}

	/** 设置View是否可编辑 */
	private void setViewEnabled(Boolean b) {
		objpartner_agemin.setEnabled(b);
		objpartner_agemax.setEnabled(b);
		objpartner_height.setEnabled(b);
		objpartner_degree.setEnabled(b);
		objpartner_income.setEnabled(b);
		partner_income.setEnabled(b);
		partner_children.setEnabled(b);
		objpartner_house.setEnabled(b);
		partner_house.setEnabled(b);
		partner_buycar.setEnabled(b);
		partner_smoke.setEnabled(b);
		partner_drink.setEnabled(b);
		partner_homeworking.setEnabled(b);
		partner_cooklevel.setEnabled(b);
		partner_lifehabit.setEnabled(b);
		partner_workrule.setEnabled(b);
		partner_selfrating.setEnabled(b);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * view is the selected item's row, so the spinners' item layout has to be a TextView for this
	 * cast to work.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		((TextView) view).setGravity(Gravity.RIGHT);
	}

	@Override
	public void onClick(View arg0) {
		// look_info is the only view that registers this listener; it passes the shown user's id
		// under "toChatUsername".
		switch (arg0.getId()) {
		case R.id.look_info:
			Intent intent=new Intent(PartnerInfoActivity.this,OtherInformation.class);
			intent.putExtra("toChatUsername", userid);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}

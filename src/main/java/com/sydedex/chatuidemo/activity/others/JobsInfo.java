/*
 * Shows one job posting fetched by id, lets the user unlock its fields, and posts the edited
 * values back. onCreate reads "id" and "flag" from the intent, shows a progress dialog, starts a
 * GET through GetAsnyRequest and disables the input views. handler parses the reply into the
 * protected fields, then starts a province load for handler2 and fills the views through setData.
 * Region and job type come back from picker activities through onActivityResult, and the spinner
 * writes salary. The submit button posts these together with the trimmed edit-box text, and
 * handlerInfo turns the reply code into a toast.
 */
package com.sydedex.chatuidemo.activity.others;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.choose.ChooseJobActivity;
import com.sydedex.chatuidemo.activity.choose.ChooseProvince;
import com.sydedex.chatuidemo.db.entity.Province;
import com.sydedex.chatuidemo.db.job.BaseJobClass;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.LoadAllProvinceTask;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.HttpTool;
import com.sydedex.chatuidemo.utils.JobInfo;
import com.sydedex.chatuidemo.utils.JobJsonTool;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsInfo extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Shown in onCreate and dismissed only when handler receives what 0, so any other reply leaves
	 * it on screen.
	 */
	ProgressDialog progressDialog = null;
	private ImageView back;
	private TextView tv_companyname, tv_region, tv_jobduty;
	private EditText tv_title, tv_contactperson, tv_tel, tv_description;// 招聘标题，联系人,联系电话,简介

	private Spinner tv_salary;// 工资
	private LinearLayout editInfo;
	private Button btn_job;
	/**
	 * Static, so the list set by handler2 is shared by every instance of this activity.
	 */
	public static List<Province> provinces = null;

	/**
	 * These fields mirror the server's job JSON: handler fills them, the pickers and spinner
	 * overwrite some, and the submit path reads them all.
	 */
	protected String userid;
	protected String title;
	protected String tel;
	protected String contactperson;
	protected String description;
	protected String addtime;
	protected int companyid;
	private int id;
	protected int regionCode;
	protected int jobduty;
	protected int salary;

	/** 标志位，标志请求的码 **/
	/** 请求国家地区码 **/
	public static final int PROVINCE_REQCODE = 10;
	// 工种
	public static final int JOB_REQCODE = 1000;
	private JobInfo jobInfo;
	/**
	 * A value above zero reveals the edit panel and submit button; otherwise they keep whatever
	 * visibility the layout gives them.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_job);

		// Disk and network use on this thread is reported only through the log, so such calls
		// still run.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork() // or .detectAll() for all detectable problems
				.penaltyLog().build());
		// Only in debuggable builds, where a leaked SQLite or closable object kills the process
		// instead of just logging.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
					.detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
		}
		init();
		// Defaults to 0 when the extra is absent; the value is later replaced by the server's
		// "id".
		id = getIntent().getIntExtra("id", 0);
		flag = getIntent().getIntExtra("flag", 0);
		if (flag > 0) {
			editInfo.setVisibility(View.VISIBLE);
			btn_job.setVisibility(View.VISIBLE);
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载数据..");
		progressDialog.show();
		String url = "https://api.jobs.example/Employ/GetJobById/" + id + "?token=" + DemoApplication.getInstance().getToken();

		new GetAsnyRequest(url, handler);
		// Fields stay read-only until the edit panel is clicked.
		setViewBoolean(false);

	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Only what 0 is handled; other codes are ignored.
			case 0:
				progressDialog.dismiss();
				String jsonString = (String) msg.obj;
				JSONObject object;
				// A missing key or non-integer value throws here, so later fields keep their old
				// values and neither the province load nor setData runs.
				try {
					object = new JSONObject(jsonString);
					Log.d("ffffff", jsonString + "---");
					title = object.getString("Title");
					userid = object.getString("UserId");
					tel = object.getString("Tel");
					contactperson = object.getString("ContactPerson");
					description = object.getString("Description");
					addtime = object.getString("AddTime");
					companyid = object.getInt("CompanyId");
					id = object.getInt("id");
					regionCode = object.getInt("Region");
					jobduty = object.getInt("JobDuty");
					salary = object.getInt("Salary");

					// 加载数据
					String url = "http://api.jobs.example/region/province.json";
					// Started only after regionCode is parsed, because handler2 turns that code
					// into the region text.
					new LoadAllProvinceTask(url, handler2).start();

					setData();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		};
	};

	private void setData() {

		// The company name shown is the current user's nickname from the application, not a field
		// of the job reply.
		tv_companyname.setText(DemoApplication.getInstance().getNick());
		tv_contactperson.setText(contactperson);
		tv_description.setText(description);
		tv_title.setText(title);
		tv_tel.setText(tel);
		// The listener hears of the selection once the spinner has laid out its view.
		tv_salary.setSelection(salary, false);

		String jobexpString = null;
		// The job classification list is read with the "gbk" charset before being parsed into
		// BaseJobClass items.
		String jsonString = HttpTool.getJsonFromTXTUrl("http://api.jobs.example/Data/jobClassify.json", "gbk");
		List<BaseJobClass> list = JobJsonTool.getBaseJobClasses(jsonString);
		System.out.println("工作code：" + jobduty);
		// Linear scan where the last matching code wins; with no match jobexpString stays null and
		// the view is given null.
		for (int i = 0; i < list.size(); i++) {
			if (jobduty == list.get(i).getCode()) {
				jobexpString = list.get(i).getName();
			}
		}
		
	

		tv_jobduty.setText(jobexpString);
	}

	/**
	 * 加载地址的handler
	 */
	private Handler handler2 = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			// On -1 only a toast is shown and the region text is left unchanged.
			if (msg.what == 0) {
				provinces = (List<Province>) msg.obj;
				String homeRegion = HomeDeailInfo.getRegionFromCode(provinces, regionCode);
				tv_region.setText(homeRegion);
			} else if (msg.what == -1) {
				Toast.makeText(JobsInfo.this, "加载信息失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

	private void init() {

		jobInfo = new JobInfo();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_title = (EditText) findViewById(R.id.tv_title);
		tv_companyname = (TextView) findViewById(R.id.tv_companyname);
		tv_contactperson = (EditText) findViewById(R.id.tv_contactperson);
		tv_tel = (EditText) findViewById(R.id.tv_tel);
		tv_region = (TextView) findViewById(R.id.tv_region);
		tv_jobduty = (TextView) findViewById(R.id.tv_jobduty);
		tv_salary = (Spinner) findViewById(R.id.tv_salary);// 工资
		tv_description = (EditText) findViewById(R.id.tv_description);
		tv_region.setOnClickListener(this);
		tv_jobduty.setOnClickListener(this);
		tv_salary.setOnItemSelectedListener(this);
		editInfo = (LinearLayout) findViewById(R.id.edit_info);
		editInfo.setOnClickListener(this);
		btn_job = (Button) findViewById(R.id.btn_job);
		btn_job.setOnClickListener(this);
	}

	/**
	 * Toggles all eight input views together; it is called with false from onCreate and true from
	 * the edit panel, nothing sets it back.
	 */
	private void setViewBoolean(Boolean b) {

		tv_companyname.setEnabled(b);
		tv_region.setEnabled(b);
		tv_jobduty.setEnabled(b);
		tv_title.setEnabled(b);
		tv_contactperson.setEnabled(b);
		tv_tel.setEnabled(b);
		tv_description.setEnabled(b);
		tv_salary.setEnabled(b);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edit_info:
			setViewBoolean(true);
			break;

		case R.id.back:
			finish();
			break;

		case R.id.tv_region:
			// 选择地区
			Intent intent_Region = new Intent(this, ChooseProvince.class);
			startActivityForResult(intent_Region, PROVINCE_REQCODE);
			break;
		case R.id.tv_jobduty:
			Intent intent_JOb = new Intent(this, ChooseJobActivity.class);
			startActivityForResult(intent_JOb, JOB_REQCODE);
			break;
		// setUpdateData runs first so the text fields hold the edited values; region, job type and
		// salary were already updated by the pickers and spinner.
		case R.id.btn_job:
			// 提交招聘
			setUpdateData();
			String url = "https://api.jobs.example/Employ/UpdateJob" + "?token=" + DemoApplication.getInstance().getToken();
			// The user id comes from the application rather than the UserId parsed from the reply.
			RequestParams params = getJsonParam(id, DemoApplication.getInstance().getUserId_2(), title, contactperson,
					tel, regionCode, jobduty, salary, description);

			Log.v("asdf", jobInfo.toString() + "招聘");
			Log.v("asdf", params.toString() + "招聘");
			new PostAsnyRequest(url, params, handlerInfo);
			break;

		}
	}

	/**
	 * Builds form parameters under the same key names handler reads from the server, with the
	 * job's id so the server knows which posting to update.
	 */
	private RequestParams getJsonParam(int id, String userId, String title, String contactperson, String tel,
			int regionCode, int jobduty, int salary, String description) {
		RequestParams requestParams = new RequestParams();

		requestParams.put("id", id);
		requestParams.put("UserId", userId);
		requestParams.put("Title", title);
		requestParams.put("ContactPerson", contactperson);
		requestParams.put("Tel", tel);
		requestParams.put("Region", regionCode);
		requestParams.put("JobDuty", jobduty);
		requestParams.put("Salary", salary);
		requestParams.put("Description", description);
		return requestParams;
	}

	@SuppressWarnings("unused")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PROVINCE_REQCODE:
			// Only RESULT_OK is accepted; the three names are concatenated without separators and
			// region_code replaces regionCode for the next submit.
			if (resultCode == RESULT_OK) {// 判断执行状态
				String province_name, city_name, region_name;
				province_name = data.getExtras().getString("province_name");
				city_name = data.getExtras().getString("city_name");
				region_name = data.getExtras().getString("region_name");
				// 地址编码
				regionCode = data.getExtras().getInt("region_code");
				tv_region.setText(province_name + city_name + region_name);
			}
			break;
		case JOB_REQCODE:
			// The job picker must finish with result code JOB_REQCODE (1000) rather than RESULT_OK
			// and return data, otherwise nothing changes.
			if (requestCode == JOB_REQCODE && resultCode == JOB_REQCODE && data != null) {
				BaseJobClass jobClass = (BaseJobClass) data.getSerializableExtra("data");
				jobduty = jobClass.getCode();
				tv_jobduty.setText(jobClass.getName());
			}
			break;
		}
	}

	/**
	 * Copies trimmed text from the four edit boxes into the fields submitted by onClick.
	 */
	private void setUpdateData() {

		title = tv_title.getText().toString().trim();
		contactperson = tv_contactperson.getText().toString().trim();
		tel = tv_tel.getText().toString().trim();
		description = tv_description.getText().toString().trim();

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int location, long id) {

		// Each newly selected item view is restyled to 16 sp, centred horizontally.
		TextView tx = (TextView) view;
		tx.setTextSize(16);
		tx.setGravity(Gravity.CENTER_HORIZONTAL);
		Log.d("asdf", location + "****");
		// Stores the position itself as the salary code, matching how setData selects it.
		salary = location;

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@SuppressWarnings("unused")
	private Handler handlerInfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The reply body is read as an integer: 1 shows success and closes the activity, 2
			// asks for missing information, any other number reports failure.
			case 10:

				Log.v("asdf", msg.obj.toString() + "修改简历");

				if (Integer.valueOf(msg.obj.toString().trim()) == 1) {
					Toast.makeText(JobsInfo.this, "修改成功！", Toast.LENGTH_SHORT).show();
					finish();
				} else if (Integer.valueOf(msg.obj.toString().trim()) == 2) {
					Toast.makeText(JobsInfo.this, "请补全信息！", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(JobsInfo.this, "修改失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			// -1 signals that the request itself failed.
			case -1:

				Toast.makeText(JobsInfo.this, "修改失败", Toast.LENGTH_SHORT).show();

				break;

			}
		};
	};

}

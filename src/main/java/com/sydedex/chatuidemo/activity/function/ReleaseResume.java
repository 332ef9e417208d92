/*
 * Collects a resume from edit boxes, spinners, a radio group, a date picker and a job chooser
 * screen, posts it to the server and reports the outcome. Selection callbacks write codes into
 * fields of the activity. On submit, setData copies those fields and the trimmed edit texts into
 * one PersonalResumeInfo, which JsonTool turns into request parameters for PostAsnyRequest. The
 * reply comes back through the handler, which shows a toast and closes the screen on success.
 */
package com.sydedex.chatuidemo.activity.function;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.choose.ChooseJobActivity;
import com.sydedex.chatuidemo.db.job.BaseJobClass;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.utils.PersonalResumeInfo;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseResume extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
	private PersonalResumeInfo personalResumeInfo;
	private ImageView back;
	private LinearLayout myresume;
	private TextView resume_birthday;
	private EditText resume_title;
	private EditText resume_name;
	private EditText resume_tel;
	private EditText resume_selfappraise;
	private TextView spinner_resume_jobexp;
	private Spinner spinner_resume_workexp;
	private Spinner spinner_resume_degree;
	private Spinner spinner_resume_salaryexp;
	private RadioGroup resume_rg;
	private RadioButton resume_rb1;
	private RadioButton resume_rb2;
	private Button btn_resume;
	/**
	 * Sex code sent with the resume: 1 for resume_rb1, 2 for resume_rb2; it stays 1 until the
	 * radio group reports a change.
	 */
	private int sex = 1;
	/** 生日 */
	private String birthday = "1970-1-1";
	private String title;
	private String name;
	private String tel;
	private String selfappraise;
	/** 工作经验 */
	private int workexp = 0;
	/** 学历 */
	private int degree;
	/** 期望薪资 */
	private int salaryexp;
	/** 期望职位 */
	private int jobexp = 0;
	/**
	 * Tag values set on the views so the single onItemSelected callback can tell which spinner
	 * fired.
	 */
	private final int SP_WORKEXP = 1;
	private final int SP_DEGREE = 2;
	private final int SP_SALARYEXP = 3;
	private final int SP_JOBEXP = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_resume);

		init();

	}

	/**
	 * The activity itself is the click, item-selection and radio listener for every view, so all
	 * input flows into its fields.
	 */
	private void init() {
		personalResumeInfo = new PersonalResumeInfo();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		myresume = (LinearLayout) findViewById(R.id.myresume);
		myresume.setOnClickListener(this);

		resume_birthday = (TextView) findViewById(R.id.resume_birthday);
		resume_birthday.setOnClickListener(this);
		btn_resume = (Button) findViewById(R.id.btn_resume);
		btn_resume.setOnClickListener(this);
		resume_title = (EditText) findViewById(R.id.resume_title);
		resume_name = (EditText) findViewById(R.id.resume_name);
		resume_tel = (EditText) findViewById(R.id.resume_tel);
		resume_selfappraise = (EditText) findViewById(R.id.resume_selfappraise);
		spinner_resume_workexp = (Spinner) findViewById(R.id.spinner_resume_workexp);
		spinner_resume_degree = (Spinner) findViewById(R.id.spinner_resume_degree);
		spinner_resume_salaryexp = (Spinner) findViewById(R.id.spinner_resume_salaryexp);
		spinner_resume_jobexp = (TextView) findViewById(R.id.spinner_resume_jobexp);
		spinner_resume_jobexp.setOnClickListener(this);
		spinner_resume_workexp.setTag(SP_WORKEXP);
		spinner_resume_degree.setTag(SP_DEGREE);
		spinner_resume_salaryexp.setTag(SP_SALARYEXP);
		spinner_resume_jobexp.setTag(SP_JOBEXP);
		spinner_resume_workexp.setOnItemSelectedListener(this);
		spinner_resume_degree.setOnItemSelectedListener(this);
		spinner_resume_salaryexp.setOnItemSelectedListener(this);
		resume_rg = (RadioGroup) findViewById(R.id.resume_rg);
		resume_rb1 = (RadioButton) findViewById(R.id.resume_rb1);
		resume_rb2 = (RadioButton) findViewById(R.id.resume_rb2);
		resume_rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.myresume:
			Intent intent = new Intent(this, MyReleaseResume.class);
			startActivity(intent);
			break;
		case R.id.resume_birthday:
			showDate();
			break;
		case R.id.spinner_resume_jobexp:
			Intent intent2 = new Intent(this, ChooseJobActivity.class);
			// Request code 1000 must match the check in onActivityResult.
			startActivityForResult(intent2, 1000);
			break;
		case R.id.btn_resume:
			// setData must run first, because the params are built only from personalResumeInfo,
			// which holds nothing until values are copied at submit time.
			setData();
			String url = "https://api.example/Employ/PostResume?token="
					+ DemoApplication.getInstance().getToken();
			RequestParams params = JsonTool
					.getPersonalResumeInfoJsonReq(personalResumeInfo);
			Log.v("asdf",personalResumeInfo.toString()+"简历");
			Log.v("asdf",params+"简历");
			// The reply arrives later as a Message on handler, not as a return value.
			new PostAsnyRequest(url, params, handler);
			break;

		default:
			break;
		}
	};	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 1000 and data present; a cancelled chooser leaves jobexp and its
		// label unchanged.
		if (requestCode == 1000 && resultCode ==1000 && data != null) {
			BaseJobClass jobClass = (BaseJobClass) data.getSerializableExtra("data");
			// The chooser's own code, not a list position, becomes the expected job.
			jobexp = jobClass.getCode();
			spinner_resume_jobexp.setText(jobClass.getName());
		}
	}
	
	
	
	// 从编辑框获取数据
	private void setData() {
		// Trimmed, so input of only spaces is sent as an empty string.
		title = resume_title.getText().toString().trim();
		name = resume_name.getText().toString().trim();
		tel = resume_tel.getText().toString().trim();
		selfappraise = resume_selfappraise.getText().toString().trim();

		personalResumeInfo.setTitle(title);
		personalResumeInfo.setRealName(name);
		personalResumeInfo.setTel(tel);
		personalResumeInfo.setSelfAppraise(selfappraise);
		personalResumeInfo.setBrithday(birthday);
		personalResumeInfo.setSex(sex);
		personalResumeInfo.setUserId(DemoApplication.getUserId(null));
		// 工作经验
		personalResumeInfo.setWorkExp(workexp);
		// 期望职位
		personalResumeInfo.setJobExpect(jobexp);
		// 期望薪资
		personalResumeInfo.setSalaryExpect(salaryexp);
		// 学历
		personalResumeInfo.setDegree(degree);
	}

	/**
	 * 选择出生日期
	 */
	protected Dialog showDate() {

		// Read when the dialog opens and used as the current year for the check in onDateSet.
		Calendar c = Calendar.getInstance();
		// Precondition: the label text must be year-month-day with three integer parts, otherwise
		// the index or parseInt calls below throw.
		String[] spStr = resume_birthday.getText().toString().split("-");
		String myYear = spStr[0];// 得到spStr的第一个值
		String myMonth = spStr[1];// 得到spStr的第二个值
		String myDay = spStr[2];// 得到spStr的第三个值

		Dialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						// The picker's month is zero-based, so choosing March 5 of 1990 gives
						// month 2 and stores "1990-3-5", unpadded, the same shape showDate splits
						// next time.
						String picked = new StringBuilder().append(year).append("-")
								.append((month + 1)).append("-").append(dayOfMonth).toString();
						int date = c.get(Calendar.YEAR) - year;
						// True only when date is negative, that is a year after the current one:
						// current year Y and picked Y+1 gives -1, a toast, and birthday unchanged.
						if (date <= 0 && date != 0) {
							Toast.makeText(ReleaseResume.this, "请选择合适的年份！",
									Toast.LENGTH_SHORT).show();

						} else {
							birthday = picked;
							resume_birthday.setText(birthday);
						}
					}

				}, Integer.parseInt(myYear),
				Integer.parseInt(myMonth) - 1,
				Integer.parseInt(myDay));
		dialog.setTitle("请选择：");
		dialog.show();

		return dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Spinner row views are cast to TextView and centred on every selection.
		TextView tv = (TextView) view;
		tv.setGravity(Gravity.CENTER_HORIZONTAL);

		// The list position is stored directly as the code, so picking the third entry sends 2.
		if ((Integer) parent.getTag() == SP_WORKEXP) {
			Log.d("asdf", position + "****");
			workexp = position;
		} else if ((Integer) parent.getTag() == SP_DEGREE) {
			degree = position;
		} else if ((Integer) parent.getTag() == SP_SALARYEXP) {
			salaryexp = position;
		} else if ((Integer) parent.getTag() == SP_JOBEXP) {
			jobexp = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Clears all four codes together, including a job chosen on the chooser screen.
		workexp = 0;
		degree = 0;
		salaryexp = 0;
		jobexp = 0;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two buttons leave sex unchanged.
		int radioButtonId = group.getCheckedRadioButtonId();
		switch (radioButtonId) {
		case R.id.resume_rb1:
			sex = 1;
			break;
		case R.id.resume_rb2:
			sex = 2;
			break;
		}
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage may show toasts and finish
	 * the screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// -1 marks a failed request.
			case -1:
				Toast.makeText(ReleaseResume.this, "发布失败", Toast.LENGTH_SHORT)
						.show();
				break;
			// 10 carries the response body in obj, expected as JSON with an integer Code.
			case 10:
				Log.v("asdf", msg.obj.toString()+"发布简历");
				JSONObject json;
				try {
					json = new JSONObject(msg.obj.toString());
					// A positive Code means success, -2 means the resume is incomplete, and any
					// other value is a failure.
					if ((Integer)json.get("Code")>0) {
						Toast.makeText(ReleaseResume.this, "发布成功！", Toast.LENGTH_SHORT).show();
						finish();
					} else if ((Integer)json.get("Code")==-2) {
						Toast.makeText(ReleaseResume.this, "请补全简历！", Toast.LENGTH_SHORT).show();
					} else{
						Toast.makeText(ReleaseResume.this, "发布失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			default:
				break;
			}
		};
	};

}

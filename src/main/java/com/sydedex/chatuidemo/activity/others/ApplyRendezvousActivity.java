/*
 * Lets the user fill in a meetup request and posts it to a server. Each value is stored in an
 * activity field as the user taps a row: the type from the on-screen radio group, a time from a
 * date/time dialog, a venue id returned by another activity, a target and a payment mode from
 * radio dialogs, and a content line from a list dialog. Pressing finish reads the checked type and
 * the time label, builds request params from the fields, and passes them with the handler to
 * PostAsnyRequest. The handler's messages then choose a toast or a result dialog, and both paths
 * close the screen.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

/**
 * 发起约会界面
 */

public class ApplyRendezvousActivity extends Activity implements
		OnClickListener, OnCheckedChangeListener {
	private ImageView back;
	private RelativeLayout rendezvous_time, rendezvous_address,
			rendezvous_objecte, rendezvous_type, rendezvous_content;
	private RadioButton radio0, radio1, radio2, radio3;
	private RadioGroup radioGroup1;
	private TextView tv_object_type, tv_paytype,tv_context;
	private TextView time;
	/** 要发布的数据 **/
	private String DataType,MeetingTime,Business_id,ObjectType,UserId,PayType,DateContent;
	// 对话框用的,	 单选格式
	private RadioButton rb0, rb1, rb2;
	private RadioGroup rg_object;
	private TextView tv1_finish;
	/**
	 * Holds the text of the checked type button, updated by onCheckedChanged; submit reads the
	 * checked button's text directly instead of this field.
	 */
	private String activityString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_rendezvous);
		init();
	}

	/**
	 * Binds views and click listeners, and sets defaults so that the request has a target and a
	 * payment mode even if their dialogs are never opened.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		findViewById(R.id.tv_finish).setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);
		tv_object_type = (TextView) findViewById(R.id.tv_object_type);
		tv_paytype = (TextView) findViewById(R.id.tv_paytype);
		tv_context=(TextView) findViewById(R.id.tv_content);
		// object
		ObjectType = "限男生";
		PayType = "求请客";
		tv_object_type.setText(ObjectType);
		tv_paytype.setText(PayType);

		rendezvous_time = (RelativeLayout) findViewById(R.id.rendezvous_time);
		rendezvous_address = (RelativeLayout) findViewById(R.id.rendezvous_address);
		rendezvous_objecte = (RelativeLayout) findViewById(R.id.rendezvous_objecte);
		rendezvous_type = (RelativeLayout) findViewById(R.id.rendezvous_type);
		rendezvous_content=(RelativeLayout) findViewById(R.id.rendezvous_content);
		rendezvous_time.setOnClickListener(this);
		rendezvous_address.setOnClickListener(this);
		rendezvous_objecte.setOnClickListener(this);
		rendezvous_type.setOnClickListener(this);
		rendezvous_content.setOnClickListener(this);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup1.setTag(0);
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radioGroup1.setOnCheckedChangeListener(this);

	}

	/**
	 * 地址界面返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 100; the request code comes from the address case in onClick. The
		// returned "data" string becomes the business id, and removing the row's listener stops
		// the venue from being picked again on this screen.
		if (requestCode == 100 && resultCode == 100) {
			Bundle bundle = data.getExtras();
			String data_string = bundle.getString("data");
			this.Business_id=data_string;
			TextView tv = (TextView) findViewById(R.id.address);
			tv.setText("已选择");
			rendezvous_address.setOnClickListener(null);
		}

	}

	/**
	 * Copies the fields into request params, so any field never set stays null; for example,
	 * DateContent stays null if the content list was never used. UserId comes from
	 * DemoApplication, not from the UserId field.
	 */
	private RequestParams getJosnParams() {
		RequestParams params = new RequestParams();
		params.put("DataType", DataType);
		params.put("MeetingTime", MeetingTime);
		params.put("Business_id", Business_id);
		params.put("ObjectType", ObjectType);
		params.put("PayType", PayType);
		params.put("DateContent", DateContent);
		params.put("UserId", DemoApplication.getUserId(null));
		Log.d("asdf", params.toString());
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Submit: takes the type from the checked main radio button and the time from the label,
		// then sends only if a time has been set.
		case R.id.tv_finish:
			RadioButton  rb = (RadioButton) findViewById(radioGroup1
					.getCheckedRadioButtonId());
			DataType=rb.getText().toString();
			MeetingTime=time.getText().toString();
			// The time dialog writes this placeholder back when it rejects a time, so this check
			// catches both a time never picked and a rejected one.
			if(MeetingTime.equals("请选择")){
				Toast.makeText(this, "时间未选择...",Toast.LENGTH_LONG).show();
			}else{
				RequestParams params = getJosnParams();
				String url="https://rendezvous.example/Appointments/AddAppointment?token="+DemoApplication.getInstance().getToken();
				// The response arrives asynchronously as a Message on the handler below.
				new PostAsnyRequest(url,params,handler);

			}

			break;
		case R.id.rendezvous_time:
			// The ids passed to showDialog match the cases in onCreateDialog: 2 is time, 0 is
			// target, 1 is payment mode.
			showDialog(2);
			break;
		case R.id.rendezvous_address:
			Intent intent = new Intent(this, EatPlayActivity.class);
			intent.putExtra("rendezvous", 1);
			// Request code 100 is the value onActivityResult checks for.
			startActivityForResult(intent, 100);
			break;
		case R.id.rendezvous_objecte:
			showDialog(0);
			break;
		case R.id.rendezvous_type:
			showDialog(1);
			break;
		case R.id.rendezvous_content:
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			// The tapped index selects the text, e.g. which = 5 stores the last entry as
			// DateContent and shows it.
			final String [] items={"孤独寂寞求饭友","交个朋友，吃饭聊天","饭量小，求喂饱","这家餐厅不错，一起去吧","那啥呵呵，你懂的","约不"};
			builder.setItems(items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DateContent=items[which];
					tv_context.setText(DateContent);
				}
			});
			builder.create().show();

			break;
		case R.id.tv1_finish:
			dismissDialog(0);
			break;

		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = null;
		switch (id) {
		case 0:
			// 选择约会对象
			layout = inflater.inflate(R.layout.dialog_objecte, null);
			tv1_finish = (TextView) layout.findViewById(R.id.tv1_finish);
			tv1_finish.setVisibility(View.GONE);
			rg_object = (RadioGroup) layout.findViewById(R.id.rg_object);
			rb0 = (RadioButton) layout.findViewById(R.id.rb0);
			rb1 = (RadioButton) layout.findViewById(R.id.rb1);
			rb2 = (RadioButton) layout.findViewById(R.id.rb2);
			rg_object.setTag(1);
			rg_object.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Each matching branch stores the button text and closes the dialog. On any
					// other id ObjectType keeps its old value, but the label is still refreshed.
					int checkId = group.getCheckedRadioButtonId();
					switch (checkId) {
					case R.id.rb0:
						ObjectType = rb0.getText().toString();
						dismissDialog(0);
						break;
					case R.id.rb1:
						ObjectType = rb1.getText().toString();
						dismissDialog(0);
						break;
					case R.id.rb2:
						ObjectType = rb2.getText().toString();
						dismissDialog(0);
						break;
					}
					tv_object_type.setText(ObjectType);

				}
			});
			break;
		case 1:
			// AA制 或 求请客 选择
			layout = inflater.inflate(R.layout.dialog_type, null);
			// The dialog layout reuses the ids radio0–radio2 from the main screen, so the checked
			// button must be looked up through this dialog view; the activity's findViewById would
			// return the main screen's buttons.
			final View  view=layout;
			// 对话框用的,	 单选格式
			RadioGroup typeGroup = (RadioGroup) layout.findViewById(R.id.rg111);
			RadioButton typeRb0 = (RadioButton) layout.findViewById(R.id.radio0);
			RadioButton typeRb1 = (RadioButton) layout.findViewById(R.id.radio1);
			RadioButton typeRb2 = (RadioButton) layout.findViewById(R.id.radio2);
			typeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int checkId=group.getCheckedRadioButtonId();
					RadioButton rb=(RadioButton) view.findViewById(checkId);
					PayType=rb.getText().toString();
					dismissDialog(1);

					tv_paytype.setText(PayType);
				}
			});
			break;

		case 2:
			// 约会时间
			layout = inflater.inflate(R.layout.date_time_dialog, null);
			final DatePicker datePicker = (DatePicker) layout
					.findViewById(R.id.date_picker);
			final TimePicker timePicker = (TimePicker) layout
					.findViewById(R.id.time_picker);
			builder.setView(layout);
			// The pickers start at the current date and hour. Calendar and DatePicker both count
			// months from 0.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH), null);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(12);
			builder.setTitle("选取约会时间");
			builder.setPositiveButton("确  定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Calendar c = Calendar.getInstance();
							// The picked moment, with seconds set to 0, must be strictly after
							// now; an equal or earlier time is rejected and the label is reset to
							// the placeholder.
							Calendar chosen = Calendar.getInstance();
							chosen.set(datePicker.getYear(),
									datePicker.getMonth(),
									datePicker.getDayOfMonth(),
									timePicker.getCurrentHour(),
									timePicker.getCurrentMinute(), 0);
							// 约会时间须晚于当前时间
							if (!chosen.after(c)) {
								Toast.makeText(ApplyRendezvousActivity.this,
										"请选择合适的约会时间！", Toast.LENGTH_SHORT)
										.show();
								time.setText("请选择");
							} else {
								StringBuffer sb = new StringBuffer();
								// The month is shown with +1 and zero-padded, so picker month 2
								// prints as "03". Hour and minute are appended unpadded, so 9 and
								// 5 show as "9:5".
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								sb.append("  ");
								sb.append(timePicker.getCurrentHour())
										.append(":")
										.append(timePicker.getCurrentMinute());
								time.setText(sb);
								time.setTextColor(getResources().getColor(
										R.color.blank4));
								dialog.cancel();
							}

						}
					});
		}
		// For an id other than 0–2 the layout is still null here, and the dialog is built without
		// a custom view.
		builder.setView(layout);
		android.app.AlertDialog customDialog = builder.create();
		return customDialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int checkId = group.getCheckedRadioButtonId();
		switch (checkId) {
		case R.id.radio0:
			radio0.setTextSize(17);
			radio1.setTextSize(15);
			radio2.setTextSize(15);
			radio3.setTextSize(15);
			this.activityString = radio0.getText().toString();
			break;
		case R.id.radio1:
			radio1.setTextSize(17);
			radio0.setTextSize(15);
			radio2.setTextSize(15);
			radio3.setTextSize(15);
			this.activityString = radio1.getText().toString();
			break;
		case R.id.radio2:
			radio2.setTextSize(17);
			radio1.setTextSize(15);
			radio0.setTextSize(15);
			radio3.setTextSize(15);
			this.activityString = radio2.getText().toString();
			break;
		case R.id.radio3:
			radio3.setTextSize(17);
			radio1.setTextSize(15);
			radio2.setTextSize(15);
			radio0.setTextSize(15);
			this.activityString = radio3.getText().toString();
			break;
		default:
			break;
		}

	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// -1 means a network failure: a toast is shown and the screen closes.
			switch (msg.what) {
			case -1:
				Toast.makeText(ApplyRendezvousActivity.this, "网络故障..", Toast.LENGTH_LONG).show();
				ApplyRendezvousActivity.this.finish();
				break;
			case 10:
				AlertDialog.Builder builder=new AlertDialog.Builder(ApplyRendezvousActivity.this);
				// For code 10, msg.obj holds the response; "-1" after trimming means failure, and
				// any other text counts as success. Both dialogs close the activity on OK.
				if(msg.obj.toString().trim().equals("-1")){
					// 失败
					builder.setMessage("发布失败");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ApplyRendezvousActivity.this.finish();
						}
					});
					builder.create().show();
				}else{
					// 成功
					builder.setMessage("发布成功");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ApplyRendezvousActivity.this.finish();
						}
					});
					builder.create().show();
				}



				break;
			default:
				break;
			}
		};
	};


}

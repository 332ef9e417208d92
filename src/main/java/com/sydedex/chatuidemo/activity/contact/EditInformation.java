/*
 * Edits the user's detail profile. onCreate reads the DetailUserInfo extra, or starts an empty one
 * for the current user, then wires the views and copies every field onto them. The sex and
 * birthday rows write straight into userInfo from their dialogs. The finish button copies the edit
 * boxes and spinners back into the same object and posts it as JSON. handlerUpdate then closes the
 * screen only when the server's reply parses to a positive number. userInfo is the single shared
 * model: putValueToUI must run after init, and takeValueFromUI must run before the post.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.DetailUserInfo;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.JsonTool;

import java.util.Calendar;

/**
 * 编辑个人资料：由MyInformation带着USERINFO(DetailUserInfo)和TAG(家乡文字)打开，完成后提交到服务器
 */
public class EditInformation extends Activity implements View.OnClickListener {
	/**
	 * The one profile object shared by every step: it is filled from the intent, changed by the
	 * dialogs and by takeValueFromUI, then serialized for the request.
	 */
	private DetailUserInfo userInfo;
	private EditText fixinfo_et_nickname, fixinfo_et_sdf, fixinfo_et_school, fixinfo_et_height, fixinfo_et_weight,
			fixinfo_et_whatjob, fixinfo_et_whatneed, fixinfo_et_livingcity, fixinfo_et_likecity, fixinfo_et_interest,
			fixinfo_et_wr, fixinfo_et_recentbusy;
	private Spinner info_spinner_degree, info_spinner_animal, info_sinner_nation, info_spinner_religion,
			info_spinner_bodytype, info_spinner_currjob, info_spinner_affectinonstate;
	private TextView info_tv_sex, info_tv_age, birthday, info_constellation, info_tv_homerigion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_info);
		userInfo = (DetailUserInfo) getIntent().getSerializableExtra("USERINFO");
		// When no profile was passed, a blank one for the logged-in user is used so that every
		// later getter has an object to read.
		if (userInfo == null) {
			userInfo = new DetailUserInfo();
			userInfo.setUserId(DemoApplication.getUserId(null));
		}
		init();
		putValueToUI();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.finish_info).setOnClickListener(this);
		findViewById(R.id.fixinfo_layout_sex).setOnClickListener(this);
		findViewById(R.id.fixinfo_layout_birthday).setOnClickListener(this);
		fixinfo_et_nickname = (EditText) findViewById(R.id.fixinfo_et_nickname);
		fixinfo_et_sdf = (EditText) findViewById(R.id.fixinfo_et_sdf);
		fixinfo_et_school = (EditText) findViewById(R.id.fixinfo_et_school);
		fixinfo_et_height = (EditText) findViewById(R.id.fixinfo_et_height);
		fixinfo_et_weight = (EditText) findViewById(R.id.fixinfo_et_weight);
		fixinfo_et_whatjob = (EditText) findViewById(R.id.fixinfo_et_whatjob);
		fixinfo_et_whatneed = (EditText) findViewById(R.id.fixinfo_et_whatneed);
		fixinfo_et_livingcity = (EditText) findViewById(R.id.fixinfo_et_livingcity);
		fixinfo_et_likecity = (EditText) findViewById(R.id.fixinfo_et_likecity);
		fixinfo_et_interest = (EditText) findViewById(R.id.fixinfo_et_interest);
		fixinfo_et_wr = (EditText) findViewById(R.id.fixinfo_et_wr);
		fixinfo_et_recentbusy = (EditText) findViewById(R.id.fixinfo_et_recentbusy);
		info_spinner_degree = (Spinner) findViewById(R.id.info_spinner_degree);
		info_spinner_animal = (Spinner) findViewById(R.id.info_spinner_animal);
		info_sinner_nation = (Spinner) findViewById(R.id.info_sinner_nation);
		info_spinner_religion = (Spinner) findViewById(R.id.info_spinner_religion);
		info_spinner_bodytype = (Spinner) findViewById(R.id.info_spinner_bodytype);
		info_spinner_currjob = (Spinner) findViewById(R.id.info_spinner_currjob);
		info_spinner_affectinonstate = (Spinner) findViewById(R.id.info_spinner_affectinonstate);
		info_tv_sex = (TextView) findViewById(R.id.info_tv_sex);
		info_tv_age = (TextView) findViewById(R.id.info_tv_age);
		birthday = (TextView) findViewById(R.id.birthday);
		info_constellation = (TextView) findViewById(R.id.info_constellation);
		info_tv_homerigion = (TextView) findViewById(R.id.info_tv_homerigion);
	}

	/**
	 * 把传入的资料显示到各个控件上
	 */
	private void putValueToUI() {
		fixinfo_et_nickname.setText(userInfo.getNickName());
		fixinfo_et_sdf.setText(userInfo.getSdf());
		fixinfo_et_school.setText(userInfo.getSchool());
		fixinfo_et_height.setText(userInfo.getHeight());
		// Weight is a number, so it is turned into text here, and a blank profile shows "0".
		// Height is already text and is set directly.
		fixinfo_et_weight.setText(userInfo.getWeight() + "");
		fixinfo_et_whatjob.setText(userInfo.getWhatJob());
		fixinfo_et_whatneed.setText(userInfo.getWhatNeed());
		fixinfo_et_livingcity.setText(userInfo.getRegularyLivingCity());
		fixinfo_et_likecity.setText(userInfo.getFavoriteCity());
		fixinfo_et_interest.setText(userInfo.getInterest());
		fixinfo_et_wr.setText(userInfo.getWR());
		fixinfo_et_recentbusy.setText(userInfo.getRecentBusiness());
		// Each spinner stores its selected index as the field's value; select ignores stored
		// indexes that fall outside the spinner's item list.
		select(info_spinner_degree, userInfo.getDegree());
		select(info_spinner_animal, userInfo.getAnimal());
		select(info_sinner_nation, userInfo.getNation());
		select(info_spinner_religion, userInfo.getReligion());
		select(info_spinner_bodytype, userInfo.getBodyType());
		select(info_spinner_currjob, userInfo.getCurrJob());
		select(info_spinner_affectinonstate, userInfo.getAffectionState());
		// Only a stored 1 picks the second item; any other value, including a missing one, shows
		// the first item.
		info_tv_sex.setText(getResources().getStringArray(R.array.sex_items)[userInfo.getSex() == 1 ? 1 : 0]);
		// The hometown text comes from the TAG extra and is only shown; takeValueFromUI never
		// writes it back into userInfo.
		info_tv_homerigion.setText(getIntent().getStringExtra("TAG"));
		showBirthDay(userInfo.getBirthDay());
	}

	/**
	 * Leaves the spinner on its default item when position is negative or not below the item
	 * count, for example -1 or 9 with 5 items.
	 */
	private void select(Spinner spinner, int position) {
		if (position >= 0 && position < spinner.getCount()) {
			spinner.setSelection(position);
		}
	}

	/**
	 * Needs at least a yyyy-MM-dd prefix; shorter or null values leave the birthday, age and sign
	 * views untouched.
	 */
	private void showBirthDay(String birthDay) {
		if (birthDay == null || birthDay.length() < 10) {
			return;
		}
		// Any time part after the first 10 characters is dropped, so "1990-03-25T00:00:00" shows
		// as "1990-03-25".
		birthday.setText(birthDay.substring(0, 10));
		int year = Integer.parseInt(birthDay.substring(0, 4));
		// Age is the current calendar year minus the birth year, so month and day play no part:
		// 1990 shows as 34 in 2024 whether or not the birthday has passed.
		info_tv_age.setText((Calendar.getInstance().get(Calendar.YEAR) - year) + "岁");
		info_constellation.setText(getConstellation(this, birthDay));
	}

	/**
	 * 由生日(yyyy-MM-dd...)得到星座
	 */
	public static String getConstellation(Context context, String birthDay) {
		String[] names = context.getResources().getStringArray(R.array.constellations);
		// 每月中下一个星座开始的日子
		int[] startDay = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		try {
			// Month picks the row in startDay. Before that month's start day the previous index is
			// used, and % 12 wraps December to index 0. So "1990-03-25" gives 25 >= 21 and
			// names[3], "1990-03-10" gives names[2], "1990-12-25" gives names[0], and "1990-01-05"
			// gives names[0]. Any parse or index failure returns "".
			String[] date = birthDay.split("-");
			int month = Integer.parseInt(date[1]);
			int day = Integer.parseInt(date[2].substring(0, 2));
			return names[(day >= startDay[month - 1] ? month : month - 1) % 12];
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.fixinfo_layout_sex:
			new AlertDialog.Builder(this).setTitle("性别")
					.setItems(R.array.sex_items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The chosen list index is stored directly as the sex value, matching
							// how putValueToUI maps 1 to the second item.
							userInfo.setSex(which);
							info_tv_sex.setText(getResources().getStringArray(R.array.sex_items)[which]);
						}
					}).show();
			break;
		case R.id.fixinfo_layout_birthday:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months start at 0, so 1 is added; zero padding keeps the
					// 10-character prefix that showBirthDay requires.
					userInfo.setBirthDay(String.format("%04d-%02d-%02d", year, month + 1, day));
					showBirthDay(userInfo.getBirthDay());
				}
			}, c.get(Calendar.YEAR) - 20, 0, 1).show();
			break;
		case R.id.finish_info:
			// The view values must be copied into userInfo first, or the request would carry the
			// profile as it was when the screen opened.
			takeValueFromUI();
			String url = "http://api.example/User/UpdateDetail?token=" + DemoApplication.getInstance().getToken();
			// The reply arrives on handlerUpdate on the main thread; the screen stays open until
			// then.
			new PostAsnyRequest(url, JsonTool.getUserDetailJsonReq(userInfo), handlerUpdate);
			break;
		}
	}

	private void takeValueFromUI() {
		userInfo.setNickName(fixinfo_et_nickname.getText().toString().trim());
		userInfo.setSdf(fixinfo_et_sdf.getText().toString().trim());
		userInfo.setSchool(fixinfo_et_school.getText().toString().trim());
		userInfo.setHeight(fixinfo_et_height.getText().toString().trim());
		try {
			// A blank or non-numeric weight is saved as 0 rather than stopping the save.
			userInfo.setWeight(Integer.parseInt(fixinfo_et_weight.getText().toString().trim()));
		} catch (NumberFormatException e) {
			userInfo.setWeight(0);
		}
		userInfo.setWhatJob(fixinfo_et_whatjob.getText().toString().trim());
		userInfo.setWhatNeed(fixinfo_et_whatneed.getText().toString().trim());
		userInfo.setRegularyLivingCity(fixinfo_et_livingcity.getText().toString().trim());
		userInfo.setFavoriteCity(fixinfo_et_likecity.getText().toString().trim());
		userInfo.setInterest(fixinfo_et_interest.getText().toString().trim());
		userInfo.setWR(fixinfo_et_wr.getText().toString().trim());
		userInfo.setRecentBusiness(fixinfo_et_recentbusy.getText().toString().trim());
		// Spinner positions are saved as the values of these fields; a spinner with no selection
		// gives -1, which select will later ignore.
		userInfo.setDegree(info_spinner_degree.getSelectedItemPosition());
		userInfo.setAnimal(info_spinner_animal.getSelectedItemPosition());
		userInfo.setNation(info_sinner_nation.getSelectedItemPosition());
		userInfo.setReligion(info_spinner_religion.getSelectedItemPosition());
		userInfo.setBodyType(info_spinner_bodytype.getSelectedItemPosition());
		userInfo.setCurrJob(info_spinner_currjob.getSelectedItemPosition());
		userInfo.setAffectionState(info_spinner_affectinonstate.getSelectedItemPosition());
	}

	/**
	 * Handles the update reply: what 10 carries the server body in obj, and what -1 marks a failed
	 * request.
	 */
	private Handler handlerUpdate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				int result;
				try {
					// A body that is not an integer counts as 0, that is, as a failure.
					result = Integer.parseInt(msg.obj.toString().trim());
				} catch (NumberFormatException e) {
					result = 0;
				}
				// Only a positive number closes the screen; 0 or a negative number keeps the edits
				// on screen so they can be sent again.
				if (result > 0) {
					Toast.makeText(EditInformation.this, "修改成功！", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(EditInformation.this, "修改失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				Toast.makeText(EditInformation.this, "修改失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}

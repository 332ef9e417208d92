/*
 * Collects the user's own attributes and the wanted partner's criteria from spinners and text
 * fields, then posts them to the server. Each spinner carries an integer tag, and one shared
 * listener stores the selected position in the matching int field. setData later copies those
 * fields, plus the parsed ages and height, into a PartnerInfo. Submitting sends it through
 * PostAsnyRequest, whose reply reaches handler; a count of 1 there triggers a second request whose
 * reply reaches handlerPower, which closes the activity.
 */
package com.sydedex.chatuidemo.activity.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.utils.PartnerInfo;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

public class ReleaseSearchPartner extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	private Context context = ReleaseSearchPartner.this;
	private ImageView back;// 退回主界面
	private LinearLayout edit_info;// 编辑响应容器
	private Button partner_disimiss;// 放弃修改
	private Button partner_submit;// 提交修改
	private Spinner partner_selfrating;// 外貌
	private EditText objpartner_agemin;// 最小年龄
	private EditText objpartner_agemax;// 最大年龄
	private EditText objpartner_height;// 对象身高

	private Spinner objpartner_degree;// 对象学历
	/**
	 * Tag values put on each spinner so onItemSelected can tell which one fired; they must stay
	 * distinct, and APPEARANCE belongs to partner_selfrating.
	 */
	private final int OBJDEGREE = 1;
	private Spinner partner_income;// 月收入监听标志
	private final int INCOME = 2;
	private Spinner objpartner_income;// 对象收入
	private final int OBJINCOME = 3;
	private Spinner partner_children;// 是否有孩子
	private final int CHILDREN = 4;
	private Spinner partner_house;// 是否有房子
	private final int HOUSE = 5;
	private Spinner objpartner_house;// 对象房子
	private final int OBJHOUSE = 6;
	private Spinner partner_buycar;// 是否有车子
	private final int BUYCAR = 7;
	private Spinner partner_smoke;// 是否抽烟
	private final int SMOKE = 8;
	private Spinner partner_drink;// 是否喝酒
	private final int DRINK = 9;
	private final int APPEARANCE = 10;

	private Spinner partner_homeworking;// 家务
	private final int HOMEWORKING = 11;
	private Spinner partner_cooklevel;// 做饭
	private final int COOKLEVEL = 12;
	private Spinner partner_lifehabit;// 业余爱好
	private final int LIFEHABIT = 13;
	private Spinner partner_workrule;// 作息时间
	private final int WORJRULE = 14;

	/**
	 * Latest selected position of each spinner, written only by onItemSelected; each stays 0 until
	 * its spinner reports a selection, and setData sends whatever is stored at submit time.
	 */
	private int objdegree;
	private int income;
	private int objincome;
	private int children;
	private int house;
	private int objhouse;
	private int buycar;
	private int smoke;
	private int drink;
	private int homeworking;
	private int cooklevel;
	private int lifehabit;
	private int workrule;
	private int appearnce;

	/**
	 * Raw text of the age fields, refreshed by setData; setViewEnabledTrue also reads objagemin to
	 * place the cursor.
	 */
	private String objagemin;
	private String objagemax;

	private PartnerInfo partnerInfo;
	/**
	 * Parsed in setData and sent as the partner height requirement.
	 */
	private int objheight;

	public static String[] array_degree;
	public static String[] array_income;
	public static String[] array_children;
	public static String[] array_house;
	public static String[] array_buycar;
	public static String[] array_smoke;
	public static String[] array_drink;
	public static String[] array_status;
	public static String[] array_homeworking;
	public static String[] array_cooklevel;
	public static String[] array_lifehabit;
	public static String[] array_workrule;
	public static String[] array_job;
	public static String[] array_bodytype;

	/**
	 * Must run after setContentView, because every findViewById here needs the inflated layout.
	 */
	private void init() {
		initFindViewById();
		setViewOnClick();
	}

	private void initFindViewById() {
		// One PartnerInfo per activity instance; setData overwrites its fields on each submit
		// attempt.
		partnerInfo = new PartnerInfo();
		back = (ImageView) findViewById(R.id.back);
		edit_info = (LinearLayout) findViewById(R.id.edit_info);
		partner_disimiss = (Button) findViewById(R.id.partner_disimiss);
		partner_submit = (Button) findViewById(R.id.partner_submit);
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

		// Tags are set before listeners, since onItemSelected unboxes getTag(); an untagged
		// spinner would yield null and throw on unboxing.
		objpartner_degree.setTag(OBJDEGREE);
		partner_income.setTag(INCOME);
		objpartner_income.setTag(OBJINCOME);
		partner_children.setTag(CHILDREN);
		partner_house.setTag(HOUSE);
		objpartner_house.setTag(OBJHOUSE);
		partner_buycar.setTag(BUYCAR);
		partner_smoke.setTag(SMOKE);
		partner_drink.setTag(DRINK);
		partner_homeworking.setTag(HOMEWORKING);
		partner_cooklevel.setTag(COOKLEVEL);
		partner_lifehabit.setTag(LIFEHABIT);
		partner_workrule.setTag(WORJRULE);
		partner_selfrating.setTag(APPEARANCE);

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

		objpartner_agemin.setFocusable(true);
	}

	/**
	 * Only these four views get click handling; spinners and text fields are handled through their
	 * own listeners.
	 */
	private void setViewOnClick() {
		back.setOnClickListener(this);
		edit_info.setOnClickListener(this);
		partner_disimiss.setOnClickListener(this);
		partner_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		case R.id.edit_info:
			// Tapping the edit area re-enables every input, undoing what the discard dialog
			// disabled.
			objpartner_agemin.setFocusable(true);
			setViewEnabledTrue(true);
			break;

		case R.id.partner_disimiss:
			// Confirming with "是" disables all inputs but keeps the activity open; "否" has a null
			// listener, so it only closes the dialog.
			new AlertDialog.Builder(ReleaseSearchPartner.this)
					.setMessage("确定放弃当前修改？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setViewEnabled(false);
								}
							}).setNegativeButton("否", null).show();
			break;
		case R.id.partner_submit:// 提交修改
			// setData has already shown a toast when it fails, so nothing is sent.
			if (!setData()) {
				break;
			}

			// The session token goes in the query string, while the partner data goes in the body
			// as RequestParams built by JsonTool.
			String mateurl = "http://micapi.example/Mate/CompleteInfo?"
					+ "token=" + DemoApplication.getInstance().getToken();
			RequestParams shopParams = JsonTool
					.getPartnerInfoJsonReq(partnerInfo);
			Log.v("asdf", partnerInfo.toString() + "对象");
			Log.v("asdf", shopParams.toString() + "对象");
			// The request runs asynchronously; its outcome arrives later as a Message on handler.
			new PostAsnyRequest(mateurl, shopParams, handler);
			break;

		default:
			break;
		}
	}

	// 利用消息队列返回结果，设定一个handle变量
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread, so it can show toasts. For what 10, obj must be integer text,
		// and only a value of exactly 1 counts as success; any other number shows the failure
		// toast, and -1 shows it without parsing.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				Log.v("asdf", msg.obj.toString() + "发布对象");
				// Integer.valueOf throws NumberFormatException if obj is not numeric text, and
				// nothing here catches it.
				int count = Integer.valueOf(msg.obj.toString());
				if (count == 1) {
					Toast.makeText(ReleaseSearchPartner.this, "发布成功！",
							Toast.LENGTH_SHORT).show();
					// 发放扩展版个人功能
					String url = "http://micapi.example/"
							+ "User/AddShopPower?token="
							+ DemoApplication.getInstance().getToken();
					// After a successful post, a second request is built with postData from the
					// current user id and fixed values, and its reply goes to handlerPower.
					RequestParams params = postData(
							DemoApplication.getUserId(null), "openzdx", 1, "");
					new PostAsnyRequest(url, params, handlerPower);

				} else {
					Toast.makeText(ReleaseSearchPartner.this, "发布失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case -1:
				Toast.makeText(ReleaseSearchPartner.this, "发布失败",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};
	// 获取powerhandler
	public Handler handlerPower = new Handler() {
		// Handles the second request's reply. A numeric result of 0 or more is logged as success
		// and a negative one as failure, and either way the activity finishes. For what -1 the
		// activity stays open.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				int result = Integer.parseInt(msg.obj.toString());
				if (result >= 0) {
					System.out.println("添加功能成功！");
				} else {
					System.out.println("添加功能失败！");
				}
				ReleaseSearchPartner.this.finish();
				break;

			case -1:
				System.out.println("添加功能失败！");
				break;
			default:
				break;
			}
		}
	};

	// 上传权限
	public static RequestParams postData(String UserId, String ShopName,
			int IsLive, String ShopUrl) {
		RequestParams params = new RequestParams();
		params.put("UserId", UserId);
		params.put("ShopName", ShopName);
		params.put("IsLive", IsLive);
		params.put("ShopUrl", ShopUrl);
		return params;
	}
	/**
	 * Returns true only when min age, max age and height all parse as integers and min age ≤ max
	 * age. Only then is partnerInfo filled from the spinner fields and the birth-date range.
	 */
	private boolean setData() {
		objagemin = objpartner_agemin.getText().toString();// 从文本框中获取对喜欢对象最小年龄
		objagemax = objpartner_agemax.getText().toString();

		int minage;
		int maxage;
		try {
			// An empty or non-numeric field throws NumberFormatException, caught below; negative
			// numbers parse and pass through.
			minage = Integer.valueOf(objagemin);
			maxage = Integer.valueOf(objagemax);

			objheight = Integer.valueOf(objpartner_height.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(ReleaseSearchPartner.this, "请填写正确的年龄和身高！",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// An inverted range shows a toast and falls through to return false, leaving partnerInfo
		// unchanged.
		if (minage > maxage) {
			Toast.makeText(ReleaseSearchPartner.this, "请填写合适的年龄段！",
					Toast.LENGTH_SHORT).show();
		} else {
			// Ages become birth years by subtracting from the current year. With minage 25 and
			// maxage 30, min is the current year minus 25 and max is five years earlier, so the
			// min bound is the later birth date.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);

			int min = year - minage;
			int max = year - maxage;

			partnerInfo.setUserId(DemoApplication.getUserId(null));
			partnerInfo.setSalary(income);
			partnerInfo.setHaveChildren(children);
			partnerInfo.setHaveHouse(house);
			partnerInfo.setHaveCar(buycar);
			partnerInfo.setSmoke(smoke);
			partnerInfo.setDrink(drink);
			partnerInfo.setHouseHold(homeworking);
			partnerInfo.setCookLevel(cooklevel);
			partnerInfo.setLifeCustom(lifehabit);
			partnerInfo.setWorkCustom(workrule);
			partnerInfo.setAppearance(appearnce);

			// Birth bounds are sent as "year-1-1" strings without zero padding, for example a min
			// of year Y-25 becomes "Y-25-1-1" with the year filled in.
			partnerInfo.setObjReq_minBirth(min + "-" + "1" + "-" + "1");
			partnerInfo.setObjReq_maxBirth(max + "-" + "1" + "-" + "1");
			partnerInfo.setObjReq_height(objheight);
			partnerInfo.setObjReq_degree(objdegree);
			partnerInfo.setObjReq_haveHouse(objhouse);
			partnerInfo.setObjReq_salary(objincome);
			return true;
		}
		return false;
	}// 从控件中获取对象

	/**
	 * Toggles every input field and spinner, but not the back, edit, discard or submit controls,
	 * so submit still works while inputs are disabled.
	 */
	private void setViewEnabled(Boolean isFocused) {
		objpartner_agemin.setEnabled(isFocused);
		objpartner_agemax.setEnabled(isFocused);
		objpartner_height.setEnabled(isFocused);
		objpartner_degree.setEnabled(isFocused);
		objpartner_income.setEnabled(isFocused);
		partner_income.setEnabled(isFocused);
		partner_children.setEnabled(isFocused);
		objpartner_house.setEnabled(isFocused);
		partner_house.setEnabled(isFocused);
		partner_buycar.setEnabled(isFocused);
		partner_smoke.setEnabled(isFocused);
		partner_drink.setEnabled(isFocused);
		partner_homeworking.setEnabled(isFocused);
		partner_cooklevel.setEnabled(isFocused);
		partner_lifehabit.setEnabled(isFocused);
		partner_workrule.setEnabled(isFocused);
		partner_selfrating.setEnabled(isFocused);
	}// 将控件使能

	/**
	 * After enabling, the cursor moves to the end of the min-age text, so typing continues after
	 * the existing value.
	 */
	private void setViewEnabledTrue(Boolean isFocused) {
		setViewEnabled(isFocused);
		objagemin = objpartner_agemin.getText().toString();
		objpartner_agemin.setSelection(objagemin.length());

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on the item view being a TextView; it right-aligns the shown choice.
		TextView tv = (TextView) view;
		tv.setGravity(Gravity.RIGHT);
		// Each branch compares the unboxed tag with one constant and stores the zero-based
		// position; a tag matching no constant changes nothing.
		if ((Integer) parent.getTag() == OBJDEGREE) {
			Log.d("asdf", position + "****");
			objdegree = position;
		} else if ((Integer) parent.getTag() == INCOME) {
			income = position;
		} else if ((Integer) parent.getTag() == CHILDREN) {
			children = position;
		} else if ((Integer) parent.getTag() == HOUSE) {
			house = position;
		} else if ((Integer) parent.getTag() == BUYCAR) {
			buycar = position;
		} else if ((Integer) parent.getTag() == SMOKE) {
			smoke = position;
		} else if ((Integer) parent.getTag() == DRINK) {
			drink = position;
		} else if ((Integer) parent.getTag() == HOMEWORKING) {
			homeworking = position;
		} else if ((Integer) parent.getTag() == COOKLEVEL) {
			cooklevel = position;
		} else if ((Integer) parent.getTag() == LIFEHABIT) {
			lifehabit = position;
		} else if ((Integer) parent.getTag() == APPEARANCE) {
			appearnce = position;
		} else if ((Integer) parent.getTag() == WORJRULE) {
			workrule = position;
		} else if ((Integer) parent.getTag() == OBJHOUSE) {
			objhouse = position;
		} else if ((Integer) parent.getTag() == OBJINCOME) {
			objincome = position;
		}
	}

	/**
	 * Left empty, so clearing a selection keeps the last stored position.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init so that findViewById can resolve the views.
		setContentView(R.layout.release_searchpartner);
		init();
	}

}

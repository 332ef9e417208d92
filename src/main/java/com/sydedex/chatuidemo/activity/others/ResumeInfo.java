/*
 * Shows one resume fetched by id from a web service and, when the launching intent carries a
 * positive "flag", lets the user edit and save it. onCreate binds the views through init, then
 * starts an asynchronous GET whose reply reaches handler as message 0. handler parses the JSON
 * into the data fields, positions the three spinners, and starts a worker thread in which showData
 * turns the job-expectation code into a name and fills the views on the UI thread. Spinner
 * callbacks, the date picker and onActivityResult then overwrite those shared fields as the user
 * edits. On save, setData copies them into personalResumeInfo, and the POST reply goes to
 * handlerInfo.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.HttpTool;
import com.sydedex.chatuidemo.utils.JobJsonTool;
import com.sydedex.chatuidemo.utils.PersonalResumeInfo;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子简历信息
 *
 */
public class ResumeInfo extends Activity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    /**
     * Integer tags put on the selectors so the shared onItemSelected can tell which spinner fired;
     * SP_JOBEXP is set on the job-expectation TextView, which is handled through onClick instead.
     */
    private final int SP_WORKEXP = 1;
    private final int SP_DEGREE = 2;
    private final int SP_SALARYEXP = 3;
    private final int SP_JOBEXP = 4;
    private ImageView back;
    private PersonalResumeInfo personalResumeInfo;
    private EditText resume_title;
    private EditText resume_name;
    private EditText resume_tel;
    private EditText resume_selfappraise;
    private RadioGroup resume_rg;
    private TextView resume_birthday;
    private RadioButton resume_rb1, resume_rb2;
    private Spinner spinner_resume_workexp;
    private Spinner spinner_resume_degree;
    private Spinner spinner_resume_salaryexp;
    private TextView spinner_resume_jobexp;
    private Button btn_resume;// 保存按钮
    private LinearLayout edit_info;// 编辑按钮

    // 数据
    private int id;
    private String title;
    private String name;
    private String tel;
    private String selfappraise;
    private int sex;
    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 工作经验 例:2
     */
    private int workexp;
    /**
     * 学历 例:3
     */
    private int degree;
    private int salaryexp;
    private int jobexp;
    /**
     * Display name for jobexp found in showData; it stays null until a classification entry with a
     * matching code is seen.
     */
    String jobexpString = null;

    /**
     * 大于0时显示编辑和保存按钮
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resumeinfo);
        init();
        // A missing "id" extra gives 0; the same id is sent back as the "id" parameter when
        // saving.
        id = getIntent().getIntExtra("id", 0);
        String url = "https://api.jobsite.example/Employ/GetResumeById/" + id
                + "?token=" + DemoApplication.getInstance().getToken();
        // 日志中不输出token
        Log.d("ffffff", url.substring(0, url.indexOf("?token=")) + "---");
        // The reply is expected on handler, which acts only on message 0.
        new GetAsnyRequest(url, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 查询
                    String jsonString = (String) msg.obj;
                    try {
                        // getString and getInt throw JSONException for a missing or unconvertible
                        // key; fields assigned before that key keep their new values and later
                        // ones keep their old ones.
                        JSONObject object = new JSONObject(jsonString);
                        title = object.getString("Title");
                        name = object.getString("RealName");
                        tel = object.getString("Tel");
                        selfappraise = object.getString("SelfAppraise");
                        birthday = object.getString("BirthDay");
                        sex = object.getInt("Sex");
                        // These numeric codes are used directly as spinner positions, e.g. Degree
                        // 3 selects the fourth entry of the degree spinner.
                        degree = object.getInt("Degree");
                        workexp = object.getInt("WorkExp");
                        jobexp = object.getInt("JobExpect");
                        salaryexp = object.getInt("SalaryExpect");
                        // The listener hears of each selection once the spinner has laid out its view.
                        spinner_resume_workexp.setSelection(workexp, false);
                        spinner_resume_degree.setSelection(degree, false);
                        spinner_resume_salaryexp.setSelection(salaryexp, false);
                        // showData downloads the classification list over the network, so it runs
                        // on a separate thread; it reads the fields assigned just above.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                showData();
                            }
                        }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void showData() {
        // The list is downloaded again on every call and decoded as GBK.
        String jsonString = HttpTool.getJsonFromTXTUrl(
                "http://api.jobsite.example/Data/jobClassify.json", "gbk");
        List<BaseJobClass> list = JobJsonTool.getBaseJobClasses(jsonString);
        // There is no break, so if several entries share the code, the last one's name wins; with
        // no match jobexpString keeps its previous value.
        for (int i = 0; i < list.size(); i++) {
            if (jobexp == list.get(i).getCode()) {
                jobexpString = list.get(i).getName();
            }
        }
        // Views may only be touched on the UI thread, so the results are handed back through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resume_title.setText(title);
                resume_name.setText(name);
                // Only the first ten characters are shown, e.g. "1990-05-12T00:00:00" becomes
                // "1990-05-12", the dash-separated form showDate later splits; the birthday field
                // itself keeps the full server string until a date is picked.
                resume_birthday.setText(birthday.substring(0, 10));
                resume_tel.setText(tel);
                resume_selfappraise.setText(selfappraise);
                spinner_resume_jobexp.setText(jobexpString);
                // Sex 1 checks the first button and any other value checks the second; setData
                // maps back to 1 or 2 the same way.
                if (sex == 1) {
                    resume_rb1.setChecked(true);
                } else {
                    resume_rb2.setChecked(true);
                }
            }
        });
    }

    /**
     * Binds every view, registers the click and selection listeners, reveals the edit and save
     * controls only for a positive flag, and leaves the form read-only.
     */
    private void init() {
        personalResumeInfo = new PersonalResumeInfo();
        back = (ImageView) findViewById(R.id.back);
        resume_birthday = (TextView) findViewById(R.id.resume_birthday);
        btn_resume = (Button) findViewById(R.id.btn_resume);
        edit_info = (LinearLayout) findViewById(R.id.edit_info);
        btn_resume.setOnClickListener(this);
        back.setOnClickListener(this);
        edit_info.setOnClickListener(this);
        resume_birthday.setOnClickListener(this);

        resume_title = (EditText) findViewById(R.id.resume_title);
        resume_name = (EditText) findViewById(R.id.resume_name);
        resume_tel = (EditText) findViewById(R.id.resume_tel);
        resume_selfappraise = (EditText) findViewById(R.id.resume_selfappraise);
        spinner_resume_workexp = (Spinner) findViewById(R.id.spinner_resume_workexp);
        spinner_resume_degree = (Spinner) findViewById(R.id.spinner_resume_degree);
        spinner_resume_salaryexp = (Spinner) findViewById(R.id.spinner_resume_salaryexp);
        spinner_resume_jobexp = (TextView) findViewById(R.id.spinner_resume_jobexp);
        spinner_resume_jobexp.setOnClickListener(this);

        // 给spinner设置标记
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

        // This second setOnClickListener replaces the one registered above; either way a tap on
        // back finishes the activity.
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Without a "flag" extra the value is 0, the visibility calls are skipped and the layout's
        // own visibility stays in force.
        flag = getIntent().getIntExtra("flag", 0) ;
        if (flag > 0) {
            btn_resume.setVisibility(View.VISIBLE);
            edit_info.setVisibility(View.VISIBLE);
        }

        // The form starts read-only; only a tap on edit_info calls setDataEnable(true).
        setDataEnable(false);
    }

    /**
     * The two TextViews that open pickers are switched by clickability, and the inputs and
     * spinners by enabled state.
     */
    private void setDataEnable(boolean b) {
        resume_birthday.setClickable(b);
        spinner_resume_jobexp.setClickable(b);
        resume_title.setEnabled(b);
        resume_name.setEnabled(b);
        resume_tel.setEnabled(b);
        resume_selfappraise.setEnabled(b);
        spinner_resume_workexp.setEnabled(b);
        spinner_resume_degree.setEnabled(b);
        spinner_resume_salaryexp.setEnabled(b);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // The selected item's view is cast to TextView, so the spinner adapters must use a
        // TextView item layout; it is restyled gray and centred.
        TextView tv = (TextView) view;
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        // The position itself is stored as the code, the inverse of how handler turns codes into
        // positions.
        if ((Integer) parent.getTag() == SP_WORKEXP) {
            Log.d("asdf", position + "****");
            workexp = position;
        } else if ((Integer) parent.getTag() == SP_DEGREE) {
            degree = position;
        } else if ((Integer) parent.getTag() == SP_SALARYEXP) {
            salaryexp = position;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // All four codes are reset to 0 whichever spinner lost its selection, including jobexp,
        // which no spinner feeds.
        workexp = 0;
        degree = 0;
        salaryexp = 0;
        jobexp = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit_info:
                setDataEnable(true);
                break;
            case R.id.resume_birthday:
                showDate();
                break;
            case R.id.spinner_resume_jobexp:
                // Request code 1000 must match the check in onActivityResult.
                Intent intent = new Intent(this, ChooseJobActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.btn_resume:
                // 保存
                setData();
                String url = "https://api.jobsite.example/Employ/UpdateResume?token="
                        + DemoApplication.getInstance().getToken();
                RequestParams params = getPersonalResumeInfoJsonReq(personalResumeInfo);
                Log.v("asdf", personalResumeInfo.toString() + "简历");
                Log.v("asdf", params.toString() + "简历");
                // The reply is expected on handlerInfo as message 10 with a status text or as
                // message -1.
                new PostAsnyRequest(url, params, handlerInfo);
                break;
            default:
                break;
        }
    }

    /**
     * 选择工作后返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result code must be 1000; a null intent leaves jobexp and its label
        // unchanged.
        if (requestCode == 1000 && resultCode == 1000) {
            if (data != null) {
                // The chosen entry arrives as a serializable BaseJobClass under "data"; its code
                // is what gets saved and its name what is shown.
                BaseJobClass jobClass = (BaseJobClass) data
                        .getSerializableExtra("data");
                jobexp = jobClass.getCode();
                spinner_resume_jobexp.setText(jobClass.getName());
            }
        }
    }

    private Handler handlerInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:// 保存
                    Log.v("asdf", msg.obj.toString() + "发布简历");
                    // The trimmed reply is read as a number: 1 shows success and closes the
                    // screen, 2 asks the user to complete the resume, and any other number reports
                    // failure while keeping the form open.
                    if (Integer.valueOf(msg.obj.toString().trim()) == 1) {
                        Toast.makeText(ResumeInfo.this, "修改成功！", Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    } else if (Integer.valueOf(msg.obj.toString().trim()) == 2) {
                        Toast.makeText(ResumeInfo.this, "请补全简历！", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(ResumeInfo.this, "修改失败！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                // On -1 the screen stays open with the user's edits, so saving can be tried again.
                case -1:
                    Toast.makeText(ResumeInfo.this, "修改失败", Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 组装json
     */
    public RequestParams getPersonalResumeInfoJsonReq(
            PersonalResumeInfo personalResumeInfo) {

        // Form parameters for the update request; apart from "id", which comes from the intent,
        // every value comes from personalResumeInfo as filled by setData.
        RequestParams params = new RequestParams();

        params.put("id", id);

        params.put("UserId", personalResumeInfo.getUserId());

        params.put("Title", personalResumeInfo.getTitle());

        params.put("RealName", personalResumeInfo.getRealName());

        params.put("Sex", personalResumeInfo.getSex());

        params.put("Birthday", personalResumeInfo.getBrithday());

        params.put("Degree", personalResumeInfo.getDegree());

        params.put("Tel", personalResumeInfo.getTel());

        params.put("WorkExp", personalResumeInfo.getWorkExp());

        params.put("JobExpect", personalResumeInfo.getJobExpect());

        params.put("SalaryExpect", personalResumeInfo.getSalaryExpect());

        params.put("SelfAppraise", personalResumeInfo.getSelfAppraise());

        // setData does not set AddTime, so this sends whatever personalResumeInfo held from
        // construction.
        params.put("AddTime", personalResumeInfo.getAddTime());
        return params;
    }

    /**
     * Opens a date picker preset from the displayed birthday, which must have three numeric
     * dash-separated parts; e.g. "1990-05-12" presets year 1990, month index 4, day 12.
     */
    protected Dialog showDate() {
        Calendar c = Calendar.getInstance();
        String[] spStr = resume_birthday.getText().toString().split("-");
        String myYear = spStr[0];
        String myMonth = spStr[1];
        String myDay = spStr[2];
        Dialog dialog = new DatePickerDialog(ResumeInfo.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1; no zero padding is
                        // added, so 3 May 1990 becomes "1990-5-3", which still splits into three
                        // parts for the next call.
                        birthday = year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth;

                        // Only calendar years are compared, so any day in the current year is
                        // accepted and a year one past the current one gives -1 and the warning
                        // toast.
                        int age = c.get(Calendar.YEAR) - year;
                        if (age > 0 || age == 0) {
                            resume_birthday.setText(birthday);
                        } else {
                            Toast.makeText(ResumeInfo.this, "请选择合适的年份！",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }, Integer.parseInt(myYear), Integer.parseInt(myMonth) - 1,
                Integer.parseInt(myDay));
        // The dialog is shown at once; the returned reference is not used by onClick.
        dialog.setTitle("请选择：");
        dialog.show();
        return dialog;
    }

    /**
     * 赋值
     */

    private void setData() {
        // Text inputs are read and trimmed here, while the spinner codes, jobexp and birthday come
        // from fields the listeners have kept up to date.
        title = resume_title.getText().toString().trim();
        name = resume_name.getText().toString().trim();
        tel = resume_tel.getText().toString().trim();
        selfappraise = resume_selfappraise.getText().toString().trim();
        // Sex is 1 when the first radio button is checked, otherwise 2.
        sex = resume_rb1.isChecked() ? 1 : 2;

        personalResumeInfo.setTitle(title);// 简历标题
        personalResumeInfo.setRealName(name);// 用户真实姓名
        personalResumeInfo.setTel(tel);// 电话
        personalResumeInfo.setSelfAppraise(selfappraise);// 自我评价
        personalResumeInfo.setBrithday(birthday);
        personalResumeInfo.setSex(sex);
        // The user id comes from the application object rather than from the fetched resume.
        personalResumeInfo.setUserId(DemoApplication.getUserId(null));
        personalResumeInfo.setWorkExp(workexp);
        personalResumeInfo.setJobExpect(jobexp);
        personalResumeInfo.setSalaryExpect(salaryexp);
        personalResumeInfo.setDegree(degree);

    }
}

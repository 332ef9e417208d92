/*
 * Lets the user drill through a three-level job classification, fetched as JSON on a background
 * thread, and hands back the chosen entry. show swaps the list to one level and remembers it in
 * shown. onItemClick descends a level or returns a result, and onBackPressed climbs back using
 * current_1 and current_2.
 */
package com.sydedex.chatuidemo.activity.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.job.BaseJobClass;
import com.sydedex.chatuidemo.db.job.JobClass_1;
import com.sydedex.chatuidemo.db.job.JobClass_2;
import com.sydedex.chatuidemo.utils.HttpTool;
import com.sydedex.chatuidemo.utils.JobJsonTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职位：按一级、二级、三级分类逐级选择，返回选中的分类
 * (结果码 RESULT_JOB，Serializable extra "data" 为 BaseJobClass)。
 */
public class ChooseJobActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static final int RESULT_JOB = 1000;
	public static final String JOB_URL = "http://api.jobs.example/Data/jobClassify.json";

	private ImageView back;
	private TextView job_title;
	private ListView job_list;
	private List<JobClass_1> jobClass_1s = new ArrayList<JobClass_1>();
	/** 当前显示的分类 */
	private List<? extends BaseJobClass> shown = new ArrayList<BaseJobClass>();
	/** 当前所在的一级、二级分类，未进入时为 null */
	private JobClass_1 current_1;
	private JobClass_2 current_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		job_title = (TextView) findViewById(R.id.job_title);
		job_list = (ListView) findViewById(R.id.job_list);
		job_list.setOnItemClickListener(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The fetch and parse run off the main thread; the list is stored and drawn only
				// inside runOnUiThread.
				String json = HttpTool.getJsonFromTXTUrl(JOB_URL, "gbk");
				final List<JobClass_1> list = JobJsonTool.solveJob(json);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						jobClass_1s = list;
						show(jobClass_1s, "选择职位");
					}
				});
			}
		}).start();
	}

	private void show(List<? extends BaseJobClass> classes, String title) {
		// shown must match the adapter's order, because onItemClick maps a tapped position
		// straight back to it.
		shown = classes;
		List<String> names = new ArrayList<String>();
		for (BaseJobClass c : classes) {
			names.add(c.getName());
		}
		job_title.setText(title);
		job_list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BaseJobClass chosen = shown.get(position);
		// An entry opens its children only when it has a child list; an entry without one, at any
		// level, is the final choice.
		if (chosen instanceof JobClass_1 && ((JobClass_1) chosen).getClass_2s() != null) {
			current_1 = (JobClass_1) chosen;
			show(current_1.getClass_2s(), chosen.getName());
		} else if (chosen instanceof JobClass_2 && ((JobClass_2) chosen).getClass_3s() != null) {
			current_2 = (JobClass_2) chosen;
			show(current_2.getClass_3s(), chosen.getName());
		} else {
			// Only code and name are copied, so the returned object carries no child lists.
			BaseJobClass result = new BaseJobClass();
			result.setCode(chosen.getCode());
			result.setName(chosen.getName());
			Intent data = new Intent();
			data.putExtra("data", result);
			setResult(RESULT_JOB, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// 返回上一级分类，已在第一级时关闭
		if (current_2 != null) {
			// From level three current_1 is still set, so back shows its second level; from level
			// two it shows the top list.
			current_2 = null;
			show(current_1.getClass_2s(), current_1.getName());
		} else if (current_1 != null) {
			current_1 = null;
			show(jobClass_1s, "选择职位");
		} else {
			super.onBackPressed();
		}
	}
}

/*
 * Collects partner search filters from spinners and hands them back to the calling activity as a
 * JSON string. Pressing search maps the selected sex, age range and state labels to integer codes
 * in getSearchPara. SearchParamToJson then packs these with a fixed job 0, page 1 and page size
 * 10, and the text is returned as the StringEntity extra with RESULT_OK. The back image closes the
 * screen without setting a result.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.sydedex.chatuidemo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchKey extends Activity {

	private Spinner sex;// 性别
	private Spinner origin_age;// 起始年龄；
	private Spinner end_age;// 结束年龄；
	private Spinner origin_height;// 起始身高
	private Spinner end_height;// 结束身高
	private Spinner state;// 婚恋状态；
	private Spinner location;// 所在地

	private Button search;

	/**
	 * Set by getSearchPara on each search tap; 0 is the code used when a label is unmatched or the
	 * unlimited age item is chosen.
	 */
	private int sex_code=0;
	private int state_code=0;
	private int origin_age_code=0;
	private int end_age_code=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partner_search_info);
		init();


	}
	private ImageView Back;
	private void init() {
		sex = (Spinner) findViewById(R.id.spinner_sex);
		origin_age = (Spinner) findViewById(R.id.spinner_ageTo);
		end_age = (Spinner) findViewById(R.id.spinner_ageEnd);
		origin_height = (Spinner) findViewById(R.id.spinner_heightTo);
		end_height = (Spinner) findViewById(R.id.spinner_heightEnd);
		state = (Spinner) findViewById(R.id.spinner_state);
		location = (Spinner) findViewById(R.id.spinner_location);

		search = (Button) findViewById(R.id.partner_search);
		search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				getSearchPara();//判断选择的具体内容；
				// Codes are computed first, then passed as Sex, AffectionState, MinAge and MaxAge,
				// with Job 0, PageNo 1 and CountPerPage 10.
				String searchParamStr = SearchParamToJson(0, sex_code, state_code, origin_age_code, end_age_code, 1, 10);
				Intent it = new Intent();
				it.putExtra("StringEntity", searchParamStr);
				// The caller reads the JSON from the StringEntity extra of this result Intent.
				setResult(RESULT_OK, it);
				finish();
			}
			
		});
		
		Back = (ImageView) findViewById(R.id.back);
		Back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				// Closing without setResult reports RESULT_CANCELED to the caller.
				finish();
			}
		});
	}
	/***
	 *根据控件内容更改组合 搜索
	 */
	private void getSearchPara(){
		//判断性别
		if(sex.getSelectedItem().equals("男"))
			this.sex_code=1;
		else if(sex.getSelectedItem().equals("女"))
			sex_code=2;
		else
			sex_code=0;
		//判断年龄段
		if(origin_age.getSelectedItem().equals("不限"))
			this.origin_age_code=0;
		else
			this.origin_age_code=Integer.parseInt((String)origin_age.getSelectedItem());
		
		// Any item other than the unlimited label must be a decimal number string, e.g. "30"
		// yields end_age_code 30.
		if(end_age.getSelectedItem().equals("不限"))
			this.end_age_code=0;
		else
			this.end_age_code=Integer.parseInt((String)end_age.getSelectedItem());
		
		// State labels map to codes 0, 8, 9 and 10 in the order they are checked.
		if(state.getSelectedItem().equals("单身"))
			state_code=0;
		else if(state.getSelectedItem().equals("离异"))
			state_code=8;
		else if(state.getSelectedItem().equals("GAY"))
			state_code=9;
		else if(state.getSelectedItem().equals("LES"))
			state_code=10;
		else{
			// Unmatched labels fall back to 0, the same code as the first label.
			state_code=0;
		}
	}
	
	/***
	 * 
	 * @param Job
	 * @param Sex
	 * @param AffectionState
	 * @param MinAge
	 * @param MaxAge
	 * @return Json 搜索条件 int job，int sex，int AffectionState（婚恋状态），
	 *         int MinAge，int MaxAge，
	 *         int PageNo（当前页数），int CountPerPage（每页条数）；
	 */
	private String SearchParamToJson(int Job, int Sex, int AffectionState,
			int MinAge, int MaxAge, int PageNo, int CountPerPage) {
		// Builds a flat object of seven int fields, e.g.
		// {"Job":0,"Sex":1,"AffectionState":0,"MinAge":20,"MaxAge":30,"PageNo":1,"CountPerPage":10};
		// JSONObject does not fix the key order in the text.
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("Job", Job);
			jsonobject.put("Sex", Sex);
			jsonobject.put("AffectionState", AffectionState);
			jsonobject.put("MinAge", MinAge);
			jsonobject.put("MaxAge", MaxAge);
			jsonobject.put("PageNo", PageNo);
			jsonobject.put("CountPerPage", CountPerPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put threw, the fields added before it are still returned.
		return jsonobject.toString();
	}
}

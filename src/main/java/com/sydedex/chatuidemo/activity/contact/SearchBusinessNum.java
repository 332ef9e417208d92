/*
 * Searches companies by a fuzzy name keyword and lists the matches. Clicking the search text
 * builds a request URL from the trimmed keyword and the app token, and hands that URL together
 * with handler to GetAsnyRequest. The handler receives the reply, turns the JSON array body into
 * AllConmpanyInfo objects and binds them to the list through BusinessNumAdapter. The
 * allConmpanyInfos field is replaced on every parse and is also what onItemClick indexes, so row
 * positions and detail data stay aligned. Tapping a row opens CompanyDetailInfo with the company's
 * name, detail, phone, photo and address as extras.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.contact.BusinessNumAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.AllConmpanyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据企业名模糊搜索企业名称
 */
public class SearchBusinessNum extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView back;
	private TextView search_businessNum;
	private EditText edit_businessNum;
	private ListView businessList; //搜索出的list列表
	private String businessNum;
	/**
	 * Holds the latest search result; it is null until the first successful reply, and until then
	 * the list has no rows to click.
	 */
	private List<AllConmpanyInfo> allConmpanyInfos;
	private BusinessNumAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_businessnum);
		init();
	}
	
	private void init(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		search_businessNum = (TextView) findViewById(R.id.search_businessNum);
		search_businessNum.setOnClickListener(this);
		edit_businessNum = (EditText) findViewById(R.id.edit_businessNum);
		businessList = (ListView) findViewById(R.id.businessList);
		businessList.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search_businessNum:
			businessNum = edit_businessNum.getText().toString().trim();

			// Both the keyword and the token are encoded, so spaces, ampersands or non-ASCII
			// characters cannot break the query string.
			String allConmpanyInfoUrl = "http://api.example/User/SerchCompany/"+Uri.encode(businessNum)+"?token="+Uri.encode(DemoApplication.getInstance().getToken());
			new GetAsnyRequest(allConmpanyInfoUrl,handler);
			break;

		default:
			break;
		}
		
	}
	
	//获取所有企业号信息的handler
	private Handler handler=new Handler(){
		// A what of -1 is handled as a failed request, and 0 as success with the response body in
		// obj; any other value is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(SearchBusinessNum.this, "获取企业号失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String jString = msg.obj.toString();
				Log.d("ffffff", "查找所有企业号数据："+jString.toString());
				allConmpanyInfos = getAllConmpanyInfo(jString);
				Log.d("ffffff", "查找所有企业号数据2："+allConmpanyInfos.toString());
				adapter = new BusinessNumAdapter(SearchBusinessNum.this, allConmpanyInfos);
				businessList.setAdapter(adapter);
				// An empty array still replaces the adapter, which clears old rows, and the user
				// is then told that no company matched.
				if(allConmpanyInfos.size()==0){
					Toast.makeText(SearchBusinessNum.this, "无此企业号，请确认输入！", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 解析返回的String串获取所有企业号的信息，json
	 * @param jsonArray
	 * @return 返回企业号信息集合
	 */
	public List<AllConmpanyInfo> getAllConmpanyInfo(String jsonArray){
		// Reassigns the field as well as returning it, so the handler's assignment and this one
		// refer to the same list.
		allConmpanyInfos = new ArrayList<AllConmpanyInfo>();
		
		// Each object must hold every key read below with the right type, because getString or
		// getInt throws JSONException on a missing key and the loop stops there. For example, with
		// three objects where the third lacks "Tel", the catch returns a list of the first two. A
		// body that is not a JSON array yields an empty list.
		try {
			JSONArray array = new JSONArray(jsonArray);
			for(int i=0;i<array.length();i++){
				JSONObject object = array.getJSONObject(i);
				AllConmpanyInfo allConmpanyInfo = new AllConmpanyInfo();
				//公司的信息
				String Name = object.getString("Name");
				String ShortName = object.getString("ShortName");
				String CreateTime = object.getString("CreateTime");
				String Tel = object.getString("Tel");
				String photo = object.getString("photo");
				String Address = object.getString("Address");
				String Detail = object.getString("Detail");
				int VipLevel = object.getInt("VipLevel");
				int Power = object.getInt("Power");
				int id = object.getInt("id");
				String UserId = object.getString("UserId");
				

				allConmpanyInfo.setName(Name);
				allConmpanyInfo.setShortName(ShortName);
				allConmpanyInfo.setCreateTime(CreateTime);
				allConmpanyInfo.setTel(Tel);
				allConmpanyInfo.setPhoto(photo);
				allConmpanyInfo.setAddress(Address);
				allConmpanyInfo.setDetail(Detail);
				allConmpanyInfo.setVipLevel(VipLevel);
				allConmpanyInfo.setPower(Power);
				allConmpanyInfo.setUserId(UserId);
				
				allConmpanyInfos.add(allConmpanyInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allConmpanyInfos;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(SearchBusinessNum.this, CompanyDetailInfo.class);
		// The position maps straight into allConmpanyInfos because the handler built the adapter
		// from that same list.
		AllConmpanyInfo company = allConmpanyInfos.get(position);
		intent.putExtra("name", company.getName());
		intent.putExtra("detail", company.getDetail());
		intent.putExtra("tel", company.getTel());
		intent.putExtra("photo", company.getPhoto());
		intent.putExtra("address", company.getAddress());
		startActivity(intent);
	}

}

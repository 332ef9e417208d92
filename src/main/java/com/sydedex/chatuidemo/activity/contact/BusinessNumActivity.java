/*
 * Requests the current user's companies when the screen is created, parses the JSON array reply
 * into AllConmpanyInfo objects and lists them. The reply comes back through handler: what 0
 * carries the JSON text and builds a new adapter, and -1 shows a failure toast. Tapping a row
 * opens CompanyDetailInfo with that company's name, detail, tel, photo and address.
 * allConmpanyInfos is shared state, replaced on each parse and indexed by onItemClick, so it must
 * stay the same list the adapter was built from.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.contact.BusinessNumAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.AllConmpanyInfo;
import com.sydedex.chatuidemo.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessNumActivity extends Activity implements AdapterView.OnItemClickListener{
	private boolean hidden;
	private Sidebar sidebar;
	private ListView listView;
	private BusinessNumAdapter adapter;
	/**
	 * Replaced on every parse; onItemClick reads from it by list position.
	 */
	private List<AllConmpanyInfo> allConmpanyInfos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bussiness_num);
		init();

		//获取所有的企业号信息
		DemoApplication.getInstance();
		String url="http://api.service.example/Friends/User/Companys/"+
				DemoApplication.getUserId(null);
		Log.d("ffffff", "url："+url);

		// The session token travels as a query parameter on the user-specific companies URL.
		new GetAsnyRequest(url+"?token="+DemoApplication.getInstance().getToken(), handler);



	}
	
	private void init() {
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		// The side bar is attached to the list but made invisible below, so it takes no touches.
		sidebar.setListView(listView);
		listView.setOnItemClickListener(this);
		//隐藏侧边栏
		sidebar.setVisibility(View.INVISIBLE);

	}

 private Handler handler=new Handler(){
	 @Override
	 public void handleMessage(Message msg) {
		 switch (msg.what){
			 case 0:
                 //服务器返回的所有企业信息
				 String string = msg.obj.toString();
				 Log.d("ffffff" , "所有企业号数据："+string);
                 // Parsing replaces the shared field before the adapter is built from the same
                 // list, keeping row positions and indexes equal.
                 allConmpanyInfos = getAllConmpanyInfo(string);
                 Log.d("ffffff", "所有企业号数据2："+allConmpanyInfos.toString());
				 adapter=new BusinessNumAdapter(BusinessNumActivity.this, allConmpanyInfos);
				 listView.setAdapter(adapter);

				 break;
			 case -1:
				 Toast.makeText(BusinessNumActivity.this, "获取企业号失败", Toast.LENGTH_SHORT).show();
				 break;
		 }
	 }
 };

	/**
	 * 获取所有的服务器存储的企业号
	 */
	public List<AllConmpanyInfo > getAllConmpanyInfo(String string ){

		// Assigning the field here means any call replaces the list onItemClick reads, not only
		// the handler's call.
		allConmpanyInfos = new ArrayList<AllConmpanyInfo>();
		// A missing key or a non-numeric int field throws JSONException and stops the loop;
		// companies parsed before it are kept and returned, and an unparseable reply gives an
		// empty list.
		try {
			JSONArray jsonArray= new JSONArray(string);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AllConmpanyInfo allConmpanyInfo = new AllConmpanyInfo();

				String  Name = jsonObject.getString("Name");//公司名称
				String  ShortName = jsonObject.getString("ShortName");//公司简称
				String CreateTime=jsonObject.getString("CreateTime");
				String Tel=jsonObject.getString("Tel");//公司联系方式
                String photo=jsonObject.getString("photo");//公司头像

				String address=jsonObject.getString("Address");//公司地址
				String Detail=jsonObject.getString("Detail");
				int VipLevel=jsonObject.getInt("VipLevel");
				int Power=jsonObject.getInt("Power");
				jsonObject.getInt("id");
				String  UserId= jsonObject.getString("UserId");//用户账号
				String Info=jsonObject.getString("Info");
				int GroupId=jsonObject.getInt("GroupId");

				allConmpanyInfo.setName(Name);
				allConmpanyInfo.setShortName(ShortName);
				allConmpanyInfo.setCreateTime(CreateTime);
				allConmpanyInfo.setTel(Tel);
				allConmpanyInfo.setPhoto(photo);
				allConmpanyInfo.setAddress(address);
				allConmpanyInfo.setDetail(Detail);
				allConmpanyInfo.setVipLevel(VipLevel);
				allConmpanyInfo.setPower(Power);
				allConmpanyInfo.setUserId(UserId);
				allConmpanyInfo.setInfo(Info);
				allConmpanyInfo.setGroupId(GroupId);

				allConmpanyInfos.add(allConmpanyInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allConmpanyInfos;
	}



	
	/**
	 * Public with a single View parameter, the shape a layout onClick attribute calls.
	 */
	public void onPublicGroups(View view){
		startActivity(new Intent(this,SearchBusinessNum.class));
	}
	
	public void back(View view){
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(this, CompanyDetailInfo.class);
		// Indexing works because the adapter was built from this same list in the handler.
		AllConmpanyInfo company = allConmpanyInfos.get(position);
		intent.putExtra("name", company.getName());
		intent.putExtra("detail", company.getDetail());
		intent.putExtra("tel", company.getTel());
		intent.putExtra("photo", company.getPhoto());
		intent.putExtra("address", company.getAddress());
		startActivity(intent);
	}
}

/*
 * Lists the resumes published by the current user and lets the user open or delete one. init wires
 * the views and at once sends a GET with the user id in the path and the token in the query, and
 * handler parses the reply into infos and binds it through SearchPersonAdapter. A tap opens
 * ResumeInfo with the item id and flag 2. A long press offers a delete that posts the id and user
 * id, keeps the item in deleting, and lets handlerDelete remove it when the server replies "1". No
 * progress dialog is shown while loading.
 */
package com.sydedex.chatuidemo.activity.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.others.ResumeInfo;
import com.sydedex.chatuidemo.adapter.near.SearchPersonAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.utils.PersonalResumeInfo;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 *我发布的简历查询
 */
public class MyReleaseResume extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private ImageView back;
	private ListView mylist;
	private List<PersonalResumeInfo> infos;
	/**
	 * Item of the most recent delete request; a later delete replaces it before handlerDelete
	 * reads it.
	 */
	private PersonalResumeInfo deleting;
	private SearchPersonAdapter adapter;
	private int pageNo=1;
	private int pageCount=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.myreleasehome);
        init();
   
	}
	private void init(){
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		mylist=(ListView) findViewById(R.id.mylist);
		mylist.setOnItemClickListener(this);
		mylist.setOnItemLongClickListener(this);
		// The user id from DemoApplication is the last path segment of the load URL.
		String baseUrl= "https://api.example/Employ/GetResumeByUserId/"+DemoApplication.getUserId(null);
		String url= baseUrl+"?token="+DemoApplication.getInstance().getToken();
		// the token is left out of the log
    	Log.v("asdf", baseUrl);
    	// The load starts during init, so it begins as part of onCreate right after the layout is
    	// set.
    	new GetAsnyRequest(url, handler);
	}
    @Override
	public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
    /**
	 *长按删除
	 */
	private void showMyDialog(final int index) {  
         // Single-entry list dialog; which 0 is the delete choice.
         AlertDialog.Builder builder=new AlertDialog.Builder(MyReleaseResume.this);
         builder.setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			   switch (which) {
			case 0:
				// index comes from the long-pressed position and must still match infos when the
				// entry is chosen.
				PersonalResumeInfo info=infos.get(index);
				String baseUrl="https://api.example/Employ/DeleteResume";
				String url=baseUrl+"?token="+DemoApplication.getInstance().getToken();
				// the token is left out of the log
				Log.v("asdf", baseUrl);
				// The item id and user id go as form fields, and the token rides in the URL built
				// above.
				RequestParams params=getEntity(info.getId(), DemoApplication.getUserId(null));
				Log.d("ffffff", info.getId()+"**Id");
				Log.d("ffffff", DemoApplication.getUserId(null)+"**UserId");
				new PostAsnyRequest(url, params, handlerDelete);
				// The item is dropped when the server agrees.
				deleting = info;
				break;

			default:
				break;
			}	
			}
		});  
				 
          Dialog dialog=builder.create();  
          dialog.show();  
     }
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			// Each successful load replaces infos and creates a new adapter that handlerDelete
			// later refreshes.
			case 0:
				Log.v("asdf",msg.obj.toString());
				String jsonString=msg.obj.toString();
				infos=JsonTool.getPersonInfo(jsonString);
				adapter=new SearchPersonAdapter(infos,MyReleaseResume.this);
				mylist.setAdapter(adapter);
				break;
			// Other codes are ignored, so a failed load leaves the list without an adapter.
			default:
				break;
			}
    	};
    };
    private Handler handlerDelete=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 10:
				
				Log.d("asdf", msg.obj.toString()+"删除数据返回值");
				// Only the exact body "1" removes the item; any other body leaves the list and
				// shows nothing.
				if(msg.obj.toString().equals("1")){
				Toast.makeText(MyReleaseResume.this, "删除成功", Toast.LENGTH_SHORT).show();
				infos.remove(deleting);
				adapter.notifyDataSetChanged();
				}
				break;
			// Code -1 shows the failure toast and keeps the item.
			case -1:
				Toast.makeText(MyReleaseResume.this, "删除失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
    	};
    };
    
    private RequestParams getEntity(int id,String Uid){
		RequestParams params=new RequestParams();
		params.put("id", id);
		params.put("UserId", Uid);
		// Logs the form fields that are about to be posted.
		Log.v("asdf", params.toString());
		return params;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showMyDialog(position);
		// Returning true consumes the long press so onItemClick does not also run for it.
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this,ResumeInfo.class);
		// The id comes from the resume at that list position, which assumes the adapter keeps the
		// order of infos.
		int jobId=infos.get(position).getId();
		Log.d("asdf", jobId+"id");
		intent.putExtra("id", jobId);
		intent.putExtra("flag", 2);
		startActivity(intent);
	}
}

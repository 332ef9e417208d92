/*
 * Lists the job postings of the current company and lets the user open or delete one. onCreate
 * sends a GET for page pageNo of pageCount entries, and handler parses the reply into infos and
 * binds it to the list through SearchJobAdapter. A tap opens JobsInfo for that job. A long press
 * offers a delete that posts the job id and user id, keeps the item in deleting, and lets
 * handlerDelete drop it from infos. Both list callbacks and handlerDelete read infos and adapter,
 * which only handler sets, so they depend on the first load having arrived.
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
import com.sydedex.chatuidemo.activity.others.JobsInfo;
import com.sydedex.chatuidemo.adapter.near.SearchJobAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.JobInfo;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 *我发布的职位查询
 */
public class MyReleaseJob extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private ImageView back;
	private ListView mylist;
	private SearchJobAdapter adapter;
	private List<JobInfo> infos;
	/**
	 * Item of the most recent delete request; handlerDelete removes it from infos by object, and a
	 * later delete replaces it.
	 */
	private JobInfo deleting;
	/**
	 * Used only to build the load URL: page 1 with 10 entries.
	 */
	private int pageNo=1;
	private int pageCount=10;
	private CustomProgressDialog progressDialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.myreleasehome);
        init();
        // The dialog is shown before the request starts, and handler dismisses it whatever the
        // reply.
        progressDialog=new CustomProgressDialog(MyReleaseJob.this, "正在加载中...");  
        progressDialog.show();
        // The company id becomes a path segment, so for company 7 the URL ends in "/7/1/10".
        int code=DemoApplication.getInstance().getCompanyId();
    	String url= "https://api.example/Employ/GetJobByCompany/"+code+"/"+pageNo+"/"+pageCount;
    	Log.v("asdf", url);
        // The reply comes back to handler, with what 0 carrying the body in obj.
        new GetAsnyRequest(url, handler);
	}
	private void init(){
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		mylist=(ListView) findViewById(R.id.mylist);
		mylist.setOnItemClickListener(this);
		mylist.setOnItemLongClickListener(this);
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
         // The dialog has a single "删除" entry, so which 0 is the only case that acts.
         AlertDialog.Builder builder=new AlertDialog.Builder(MyReleaseJob.this);
         builder.setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			   switch (which) {
			case 0:
				// index is the position captured at the long press, so infos must still have the
				// same order when the entry is chosen.
				JobInfo jobInfo=infos.get(index);
				String baseUrl="https://api.example/Employ/DeleteJob";
				// The token travels in the query string, while id and UserId go as form fields
				// built by getEntity.
				String url=baseUrl+"?token="+ DemoApplication.getInstance().getToken();
				// the token is left out of the log
				Log.v("asdf", baseUrl);
				RequestParams params=getEntity(jobInfo.getId(),DemoApplication.getUserId(null));
				Log.d("ffffff", jobInfo.getId()+"**Id");
				Log.d("ffffff", DemoApplication.getUserId(null)+"**UserId");
				new PostAsnyRequest(url, params, handlerDelete);
				// The row is removed when the server agrees.
				deleting = jobInfo;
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
			case 0:
				Log.v("asdf",msg.obj.toString());
				progressDialog.dismiss();
				String jsonString=msg.obj.toString();
				// Each successful load replaces infos and builds a new adapter over it;
				// handlerDelete later edits infos and refreshes this adapter.
				infos=JsonTool.getJobInfo(jsonString);
				adapter=new SearchJobAdapter(infos,MyReleaseJob.this);
				mylist.setAdapter(adapter);
				break;

			// Any other code only closes the dialog, leaving the list without an adapter.
			default:
				progressDialog.dismiss();
				break;
			}
    	};
    };
    private Handler handlerDelete=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			// Code 10 means a reply arrived; only a body of exactly "1" counts as deleted, so a
			// body such as "0" changes nothing and shows no message.
			case 10:
				Log.d("asdf", msg.obj.toString()+"删除数据返回值");
				if(msg.obj.toString().equals("1")){
				Toast.makeText(MyReleaseJob.this, "删除成功", Toast.LENGTH_SHORT).show();
				infos.remove(deleting);
			    adapter.notifyDataSetChanged();
				}
				break;
			// Code -1 only shows the failure toast; the item stays in the list.
			case -1:
				Toast.makeText(MyReleaseJob.this, "删除失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
    	};
    };
    /**
     * Packs the item id and user id as the form fields "id" and "UserId" of the delete request.
     */
    private RequestParams getEntity(int id,String Uid){
		RequestParams params=new RequestParams();
		JSONObject jsonObject=new JSONObject();
		params.put("id", id);
		params.put("UserId", Uid);
		return params;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showMyDialog(position);
		// Returning true consumes the long press, so the same touch does not also trigger
		// onItemClick.
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this,JobsInfo.class);
		// position indexes infos directly, which assumes the adapter shows infos in the same
		// order.
		int jobId=infos.get(position).getId();
		Log.d("ffffff", jobId+"id");
		intent.putExtra("id", jobId);
		intent.putExtra("flag", 1);
		startActivity(intent);
	}
}

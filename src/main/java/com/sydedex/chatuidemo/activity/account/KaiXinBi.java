/*
 * Shows the user's Kaixin coin balance plus the totals received and sent, and links to the detail
 * screens. init reads the user id and token once, then starts three independent GetAsnyRequest
 * calls. Each reply reaches its own Handler, so the numbers can arrive in any order and one
 * failing leaves the others unaffected. The received and sent totals keep a progress bar until
 * their value arrives.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.GetAsnyRequest;

//开心币
public class KaiXinBi extends Activity implements View.OnClickListener{
	
	private RelativeLayout receive_note;
	private RelativeLayout send_note;
	private TextView recharge_note;
	private TextView cash_note;
	
	private ImageView back;
	
	//开心币统计
	private TextView tv_kxCount;
	private TextView tv_receiveCount;
	private TextView tv_sendCount;
	private ProgressBar progress_receive;
	private ProgressBar progress_send;
	
	private RelativeLayout rl_top;
	//获取配置信息
	private String userId ;						//用户Id
	/**
	 * Read once in init and reused to build all three request URLs.
	 */
	private String shopToken;					//口令
	
	Handler HandlerKaiXin = new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 // Case 0 expects msg.obj to be a plain integer string: Integer.parseInt turns "150"
			 // into 150, which is written back as text.
			 case 0:
				 String result = msg.obj.toString();
				 int kxCount = Integer.parseInt(result);
				 tv_kxCount.setText(kxCount+"");
				 System.out.println("开心币余额："+kxCount);
				 break;
				 
			 // After the failure toast, execution falls into case 1, whose break ends the switch,
			 // so there is no further effect.
			 case -1:
				 Toast.makeText(KaiXinBi.this, "获取失败！",   
						 Toast.LENGTH_SHORT).show();
			case 1:
				break;
			default:
				break;
			 }
		 };
	};
	Handler HandlerReceive = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();
				int kxCount = Integer.parseInt(result);
				// The count and its progress bar swap only on success; after a failure the bar
				// stays visible and the count stays hidden.
				tv_receiveCount.setVisibility(View.VISIBLE);
				progress_receive.setVisibility(View.GONE);
				tv_receiveCount.setText(kxCount+"");
				System.out.println("开心币收到："+kxCount);
				break;
				
			case 1:
				break;
			case -1:
				Toast.makeText(KaiXinBi.this, "获取失败！",   
						 Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		};
	};
	Handler HandlerSend = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();
				int kxCount = Integer.parseInt(result);
				tv_sendCount.setVisibility(View.VISIBLE);
				progress_send.setVisibility(View.GONE);
				tv_sendCount.setText(kxCount+"");
				System.out.println("开心币送出："+kxCount);
				break;
			
			case 1:
				break;
			case -1:
				Toast.makeText(KaiXinBi.this, "获取失败！",   
						 Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		};
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaixinbi);
		init();
	}
	private void init(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		receive_note = (RelativeLayout) findViewById(R.id.receive_note);
		receive_note.setOnClickListener(this);
		
		send_note = (RelativeLayout) findViewById(R.id.send_note);
		send_note.setOnClickListener(this);
		
		recharge_note = (TextView) findViewById(R.id.recharge_note);
		recharge_note.setOnClickListener(this);
		
		cash_note = (TextView) findViewById(R.id.cash_note);
		cash_note.setOnClickListener(this);
		
		progress_receive = (ProgressBar) findViewById(R.id.progress_receive);
		progress_send = (ProgressBar) findViewById(R.id.progress_send);
		
		
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ColorDrawable dw = new ColorDrawable(0xc350);
		rl_top.setBackgroundDrawable(dw);
		
		tv_kxCount = (TextView) findViewById(R.id.tv_kxCount);
		tv_receiveCount = (TextView) findViewById(R.id.tv_receiveCount);
		tv_sendCount = (TextView) findViewById(R.id.tv_sendCount);
		
		
		//初始化数据 
		DemoApplication application = DemoApplication.getInstance();
		userId = application.getUserId(null);
		shopToken = DemoApplication.getInstance().getShopToken();
		//余额
		String kaixinUrl = "http://api.service.example/v1/User/GetKaixinCount/"+userId+"?token="+shopToken;
		// The three requests are fired back to back without waiting on each other.
		new GetAsnyRequest(kaixinUrl, HandlerKaiXin);
		//收到
		String receiveUrl = "http://api.service.example/v1/KaixinImage/SumReceivedMoney/"+userId+"?token="+shopToken;
		new GetAsnyRequest(receiveUrl, HandlerReceive);
		//送出
		String sendUrl = "http://api.service.example/v1/KaixinImage/SumGiveMoney/"+userId+"?token="+shopToken;
		new GetAsnyRequest(sendUrl, HandlerSend);
	}
	@Override
	public void onClick(View v) {
		// Each entry opens its detail screen on top of this one; back finishes this screen.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.recharge_note:
			//充值明细
			Intent intent2 = new Intent(this,RechargeNoteActicity.class);
			startActivity(intent2);
			break;
		case R.id.cash_note:
			Intent intent3 = new Intent(this,CashNoteActivity.class);
			startActivity(intent3);
			break;
		case R.id.receive_note:
			Intent intent = new Intent(this,ReceiveGiftNoteActivity.class);
			startActivity(intent);
			break;
		case R.id.send_note:
			Intent intent1 = new Intent(this,SendGiftNoteActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}

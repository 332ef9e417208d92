/*
 * Lets the user give the current chat partner a gift paid for with a coin balance. onCreate sends
 * three independent GET requests: one for the image base address, one for the categories and one
 * for the balance. Their handlers fill the static fields and the category grid, and the category
 * handler then loads the gifts of the first category. Tapping a category reloads the gift grid.
 * Tapping a gift checks the balance against the price, asks for confirmation and posts a payment.
 * On success it downloads the gift image into a per-user folder, records giftUri, giftCost and
 * ChatActivity.flagGift, and finishes.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.contact.GiftExchangeAllAdapter;
import com.sydedex.chatuidemo.adapter.contact.GiftExchangeClassifyAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.GiftClassifyInfo;
import com.sydedex.chatuidemo.utils.GiftExchangeInfo;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 礼物兑换页面，开心币兑换礼物
 */
public class GiftExchangeActicity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView back;
	private GridView grid_classify;
	private GridView grid_gift;
	/**
	 * Stored as view tags on the two grids so the shared onItemClick can tell which grid was
	 * tapped.
	 */
	private final int GV_CLASSIFY=1;
	private final int GV_GIFT=2;
	private List<GiftClassifyInfo> listclassifyInfos;
	public List<GiftExchangeInfo> listInfos;
	private GiftExchangeInfo exchangeInfo;
	private GiftExchangeClassifyAdapter giftExchangeClassifyAdapter;
	private GiftExchangeAllAdapter exchangeAllAdapter;
	/**
	 * These four fields are public static, so their values outlive this activity instance after
	 * finish().
	 */
	public static String baseUrl;//图片基地址
	public static int kxCount;//开心币余额
	public static String giftUri=null;//已保存的礼物图片文件路径
	public static int giftCost;//已兑换的礼物开心币价值数
	/**
	 * Both ids are read when the instance is constructed, before onCreate; receiveId takes
	 * whatever ChatActivity.toChatUsername holds at that moment.
	 */
	private String userId=DemoApplication.getInstance().getUserId_2();
	private String receiveId=ChatActivity.toChatUsername;//获取接收礼物的用户id
	private ProgressBar progressBar;
	private String shopToken=DemoApplication.getInstance().getShopToken();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_exchange);
		init();
		
		//获取开心币图片基地址
	    String baseurl="http://api.giftshop.example/v1/KaixinImage/GetImageBaseURL?token="+shopToken;
		// The three responses may arrive in any order, since each handler only fills its own
		// field.
		new GetAsnyRequest(baseurl, HandlerBaseUrl);
		//获取手机所有开心币分类接口
		String classifyurl="http://api.giftshop.example/v1/KaixinImage/GetAllImageClass/1/30?token="+shopToken;
        new GetAsnyRequest(classifyurl, HandlerClassify);  
        //获取用户拥有的开心币
        String kaixinUrl="http://api.giftshop.example/v1/User/GetKaixinCount/"+userId+"?token="+shopToken;
        new GetAsnyRequest(kaixinUrl, HandlerKaiXin);  
        
	}
	/**
	 * Strips every double quote and trims, so a quoted body such as "abc/" becomes abc/, which
	 * gift downloads later prefix to the image name; other message codes leave baseUrl unchanged.
	 */
	Handler HandlerBaseUrl=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result=msg.obj.toString();
				System.out.println("图片基地址："+result);
				baseUrl=result.replace("\"","").trim();
				break;
			}
		};
	};
	/**
	 * The body must be a bare integer such as 120; anything else, including a quoted number, makes
	 * parseInt throw.
	 */
	Handler HandlerKaiXin=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result=msg.obj.toString();
			    kxCount=Integer.parseInt(result);
				System.out.println("开心币余额："+kxCount);
				break;
			}
		};
	};
	
	/**
	 * Fills the category grid with index 0 passed to the adapter, then chains a gift request for
	 * the first category.
	 */
	Handler HandlerClassify=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
			   String result=msg.obj.toString();
			   Gson gson=new Gson();
			   Type typelist=new TypeToken<List<GiftClassifyInfo>>() {
			   }.getType();
			   listclassifyInfos=gson.fromJson(result, typelist);
			   System.out.println("所有分类："+result);
			   giftExchangeClassifyAdapter=new GiftExchangeClassifyAdapter(listclassifyInfos, 0, GiftExchangeActicity.this);
			   grid_classify.setAdapter(giftExchangeClassifyAdapter);
			   // With no categories the grid is set but no gift request is sent.
			   if (listclassifyInfos.isEmpty()) {
				   break;
			   }
			   String urlString="http://api.giftshop.example/v1/KaixinImage/GetImagesListByClassId/"+ listclassifyInfos.get(0).getId() +"/1/30?token="+shopToken;
			   new GetAsnyRequest(urlString, HandlerAllImage);
			   break;
			}
		};
	};
	Handler handlerPay=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				String result=msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					int State = object.getInt("State");
					String Info = object.getString("Info");
					if (State > 0) {
						Toast.makeText(GiftExchangeActicity.this, "赠送成功！", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(GiftExchangeActicity.this, "赠送失败！"+Info, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	/**
	 * Both the result code 0 and the failure code -1 hide the progress bar shown by a category
	 * tap.
	 */
	Handler HandlerAllImage=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			    progressBar.setVisibility(View.INVISIBLE);
			    String result=msg.obj.toString();
			    Gson gson=new Gson();
			    Type type=new TypeToken<List<GiftExchangeInfo>>() {}.getType();
			    // Replaces listInfos, which gift taps index into by row id.
			    listInfos=gson.fromJson(result, type);
			    System.out.println("所有图片："+result);
			    // An empty list leaves the gift grid as it was, which after a category tap is the
			    // cleared state, and shows a toast.
			    if(listInfos.size()>0){
			      exchangeAllAdapter=new GiftExchangeAllAdapter(listInfos, GiftExchangeActicity.this);
			      grid_gift.setAdapter(exchangeAllAdapter);
			    }else {
			    	Toast.makeText(GiftExchangeActicity.this, "此分类无数据！", Toast.LENGTH_LONG).show();
				}
			    
			    break;
			case -1:
				progressBar.setVisibility(View.INVISIBLE);
				break;
			}
			
		};
	};
	
	private void init() {
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		grid_classify=(GridView) findViewById(R.id.grid_classify);
		grid_gift=(GridView) findViewById(R.id.grid_gift);
		grid_classify.setTag(GV_CLASSIFY);
		grid_gift.setTag(GV_GIFT);
		grid_classify.setOnItemClickListener(this);
		grid_gift.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		System.out.println(""+(Integer)arg0.getTag());
		// Unboxes the tag set in init; only the two grids carry a tag.
		switch ((Integer)arg0.getTag()) {
		case GV_CLASSIFY:
			progressBar.setVisibility(View.VISIBLE);
			// The row id arg3 is used as the index, e.g. 2L becomes "2" and then 2, and the
			// selected index is handed to the new adapter.
			giftExchangeClassifyAdapter=new GiftExchangeClassifyAdapter(listclassifyInfos, Integer.parseInt(arg3+""),GiftExchangeActicity.this);
			grid_classify.setAdapter(giftExchangeClassifyAdapter);
			// Clears the old category's gifts while the new list loads.
			grid_gift.setAdapter((ListAdapter) null);
			String urlString="http://api.giftshop.example/v1/KaixinImage/GetImagesListByClassId/"+ listclassifyInfos.get((int)arg3).getId() +"/1/30?token="+shopToken;
			new GetAsnyRequest(urlString, HandlerAllImage);
			break;
			
		case GV_GIFT:
			//判断开心币余额与图片价值
			if (kxCount>=listInfos.get((int)arg3).getPrice()) {
			  AlertDialog.Builder builder=new AlertDialog.Builder(GiftExchangeActicity.this);
			  builder.setMessage("确认发送此礼品嘛，点击确认将扣除相应开心币数量？");
			  builder.setTitle("提示");
			  builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				   @Override
				   public void onClick(DialogInterface dialog, int which) {//开心币超过相应数量
				
					   String payUrl="http://api.giftshop.example/v1/KaixinImage/PayImages?token="+shopToken;
					   // The payer is this user and the receiver is the chat partner captured at
					   // construction.
					   RequestParams params=getJsonParam(listInfos.get((int)arg3).getId(), userId, receiveId);
					   // Code 10 carries a JSON reply; a State above zero counts as paid and Info
					   // carries the server's message.
					   new PostAsnyRequest(payUrl, params, new Handler(){

								@Override
								public void handleMessage(Message msg) {
									switch (msg.what) {
									case 10:
										String result=msg.obj.toString();
										try {
											JSONObject object = new JSONObject(result);
											int State = object.getInt("State");
											String Info = object.getString("Info");
											if (State > 0) {
												DemoApplication  demoApp=DemoApplication.getInstance();
												// The folder is per user, keyed by getUserId(null),
												// under external storage.
												String path=Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.sydedex.chatuidemo/jegged/"+demoApp.getUserId(null)+"/GiftImage/";
												File giftFileDir=new File(path);
												File  giftFile=new File(path+listInfos.get((int) arg3).getImgUrl());
												if (!giftFileDir.exists()) {
													giftFileDir.mkdirs();
												}
												// The file is only created and downloaded when its
												// canonical path stays under the gift folder;
												// otherwise both steps are skipped and the success
												// steps below still run.
												boolean inGiftDir=isInsideDir(giftFileDir, giftFile);
												if (inGiftDir && !giftFile.exists()) {
													try {
														giftFile.createNewFile();
													} catch (Exception e) {
													}
												}
												if (inGiftDir) try {
													// The download runs inside handleMessage, on the
													// thread whose looper this Handler was bound to when
													// the confirm button was clicked.
													URL gifturl=new URL(baseUrl+listInfos.get((int) arg3).getImgUrl());
													URLConnection con=gifturl.openConnection();
													// The length is only logged and is -1 when the
													// server sends none.
													int len=con.getContentLength();
													System.out.println("长度 :"+len);
													InputStream is = con.getInputStream();
													byte bs[] = new byte[1024];
													int EOF = -1;
													int readCount = 0;
													OutputStream os=new FileOutputStream(giftFile);
													// Copies in 1024-byte chunks, e.g. 2500 bytes arrive
													// as reads of 1024, 1024 and 452.
													while((readCount = is.read(bs)) != EOF) {
														os.write(bs, 0, readCount);
													}
													os.close();
													is.close();
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(GiftExchangeActicity.this, "赠送失败！", Toast.LENGTH_LONG).show();
													// Leaves the switch with the dialog still open and
													// giftUri, giftCost and flagGift untouched.
													break;
												}
												dialog.dismiss();
												// The path, price and flag are set before finish()
												// so that they are already in place when the
												// activity closes.
												giftUri=path+ listInfos.get((int) arg3).getImgUrl();
												giftCost=listInfos.get((int) arg3).getPrice();
												ChatActivity.flagGift=1;
												finish();
												Toast.makeText(GiftExchangeActicity.this, "赠送成功！", Toast.LENGTH_LONG).show();
											} else {
												Toast.makeText(GiftExchangeActicity.this, "赠送失败！"+Info, Toast.LENGTH_LONG).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										break;
									}
								};
						});
				   }
			  });
			  builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				     }
			   });
				builder.create().show();
		     }else {
		    	  AlertDialog.Builder builder=new AlertDialog.Builder(GiftExchangeActicity.this);
		    	  builder.setMessage("您的开心币数量不足以支付此次礼品，请先充值!");
		    	  builder.setTitle("提示");
		    	  builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						  }
				       });
					builder.create().show();
			    }
			break;
	    }
	}
    /**
     * Adds a trailing separator before the prefix test, so a sibling folder such as GiftImageX
     * does not count and the folder itself returns false. A path like GiftImage/../x.png resolves
     * outside the folder and also returns false, as does any IOException.
     */
    private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

    /**
     * Builds form fields for the pay request: the gift id, the paying UserId and the receiving
     * GiveUserId.
     */
    private RequestParams getJsonParam(int id, String UserId,
			String GiveUserId) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("UserId", UserId);
		params.put("GiveUserId", GiveUserId);
		return params;

	}

}

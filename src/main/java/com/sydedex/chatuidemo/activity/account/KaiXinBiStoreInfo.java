/*
 * Shows one store product and lets the user pick its attribute values before ordering. onCreate
 * shows a progress dialog, requests the product detail with handler, and init fills the header
 * fields from static values of KaiXinBiStore and starts the image download. When the detail
 * arrives, getDataFromJson parses it and adds one label and one horizontal RadioGroup per ProList
 * attribute to ll_out. Each selection stores a name in type and a sub-product id in submitProId1
 * to submitProId3, then requests that combination's stock through itemProHandler, which writes it
 * into kxb_store_stock1. onClick checks that stock text and the selections before opening
 * OrderConfirmationActivtity.
 */
package com.sydedex.chatuidemo.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.KXBStore;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaiXinBiStoreInfo extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener
{
	private TextView kxb_store_title;
	private TextView kxb_store_price;
	private TextView kxb_store_saleprice;
	private WebView  kxb_store_contents; 
	private TextView kxb_store_stock;
	private TextView kxb_store_stock1;
	private ImageView kxb_store_image;
	/**
	 * Static, so one dialog reference is shared by every instance of this activity; each onCreate
	 * replaces it, and handler dismisses whichever dialog was stored last.
	 */
	static CustomProgressDialog progressDialog = null;
	KXBStore kxbStore;  //单个产品信息
	/**
	 * Written by itemProHandler from the stock response; being static, these values outlive this
	 * activity instance and can be read from other classes.
	 */
	public static int ProId;  	//子产品id
	public static int count;	//总数
	public static String image_path;
	private LinearLayout ll_out;
	private LinearLayout ll_out1;
	private TextView ll_out1_tv;  			//显示产品属性名字
	private RadioGroup ll_out1_rg; 
	private RadioButton ll_out1_rb;
	/**
	 * Next RadioButton id; in groups of fewer than ten buttons, group i's buttons get consecutive
	 * ids starting at 10*(i+1), which onCheckedChanged relies on to tell groups apart.
	 */
	int rbId = 10;
	/**
	 * Selected value names, index 0 to 2 matching the attribute group order; onClick pairs them
	 * with the comma-separated keys in typeAll.
	 */
	String[] type = new String[100];
	private TextView order_confirmation;
	List<ProType> proTypesList;   //存放产品类型信息的集合
	List<ProTypeInfo> proTypesInfoList; //存放子产品信息的集合
	/**
	 * One inner list per ProList entry, in the same order as proTypesList, so index i of both
	 * lists describes attribute group i.
	 */
	List<List<ProTypeInfo>> proTypesInfoList1; //存放子产品型号集合
	/**
	 * Set only when ProList has entries and stays 0 otherwise, which both init and onClick treat
	 * as a product with no attribute choices.
	 */
	private int size; //ProList长度
	/**
	 * Sub-product ids chosen in the groups tagged 10, 11 and 12; 0 means nothing chosen yet, which
	 * onClick and the stock request both check.
	 */
	public int submitProId1;
	public int submitProId2;
	public int submitProId3;
	/**
	 * Path fragment for the stock request, in the form productId;id1,id2,id3; it stays empty until
	 * a choice is made in the first group.
	 */
	private String submitProString = "";
	/**
	 * Raw ClassAttrituteValue string, set only when the server value is not "null"; onClick splits
	 * it on commas to label the chosen values.
	 */
	String typeAll;
	/**
	 * Receives the result of the product detail request on the main thread; what 0 carries the
	 * JSON text in obj, and any other what only closes the dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		//```获取数据成功的response方法
		public void handleMessage(Message msg) 
		{
			
			switch (msg.what) 
			{
				case 0:   //获取数据成功，将其转化成对象
					progressDialog.dismiss();
					String result = msg.obj.toString();
					Log.d("ffffff", "单个产品信息："+result);
					// getDataFromJson returns null on any JSONException, such as a missing key,
					// and the page then keeps only what init set; it also adds the attribute views
					// as a side effect before returning.
					kxbStore = getDataFromJson(result);
					progressDialog.dismiss();
					if (kxbStore == null)
					{
						break;
					}
					Log.d("ffffff", "设置单个产品信息："+kxbStore.toString());
					//设置产品说明,并且填充网页内容
					kxb_store_contents.loadDataWithBaseURL("http://api.store.example/", kxbStore.getContents(), "text/html", "UTF-8", "");
					Log.d("ffffff", kxbStore.getContents()+"");
					break;
				default:
					progressDialog.dismiss();
					break;
			}
		}
		
		
	};
	
	@Override
    //```加载XML文件
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kxb_store_info);      
        // The dialog must exist before the request starts, because every branch of handler
        // dismisses it.
        progressDialog = new CustomProgressDialog(KaiXinBiStoreInfo.this,"正在加载数据..");
        progressDialog.show();
        try
        {     	
     	   // producteId is a static field of KaiXinBiStore, so it must be set before this activity
     	   // starts.
     	   String url = "http://api.store.example/v1/KaixinShop/GetProdDetail/"+KaiXinBiStore.producteId;
     	   // Completion is delivered to handler; init below runs without waiting for it.
     	   new GetAsnyRequest(url, handler);
        }
        catch(NullPointerException e)
        {
        	
        }
        init();   		
    }

	
	//```提交所有控件属性，并获取数据显示
	private void init() 
	{
		ll_out=(LinearLayout)findViewById(R.id.ll_out);
		kxb_store_title = (TextView)findViewById(R.id.kxb_store_title);
		kxb_store_price = (TextView)findViewById(R.id.kxb_store_price);
		kxb_store_saleprice = (TextView)findViewById(R.id.kxb_store_saleprice);
		kxb_store_contents = (WebView)findViewById(R.id.kxb_store_contents);
		kxb_store_stock = (TextView)findViewById(R.id.kxb_store_stock);
		kxb_store_stock1 = (TextView)findViewById(R.id.kxb_store_stock1);
		kxb_store_image = (ImageView)findViewById(R.id.kxb_store_image);
		try
		{
			kxb_store_title.setText(KaiXinBiStore.title);
			kxb_store_price.setText(KaiXinBiStore.price+"");
			kxb_store_saleprice.setText(KaiXinBiStore.salePrice+"");
			kxb_store_stock.setText(KaiXinBiStore.stock+"");
			// With no attribute groups there is no per-combination stock request, so the overall
			// stock is copied into kxb_store_stock1, the value onClick checks.
			if(size==0)
			{
				kxb_store_stock1.setText(KaiXinBiStore.stock+"");
			}
			
			//设置产品图片,异步返回
			image_path = KaiXinBiStore.image;
			// Drops the first character so the path joins the host after its slash, e.g.
			// "/upload/a.jpg" becomes "upload/a.jpg". A null image throws NullPointerException,
			// which the catch below absorbs, skipping the download.
			String image1 = image_path.substring(1, image_path.length());
			String url = "http://api.store.example/" + image1;
			System.out.println("商品详细信息图片URL："+image_path);
			// The ImageView and URL are passed in this order because DownTask casts its parameters
			// by position.
			new DownTask().execute(kxb_store_image, url);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		// 设置WebView属性，能够执行Javascript脚本
		kxb_store_contents.getSettings().setJavaScriptEnabled(true);
		order_confirmation =(TextView)findViewById(R.id.order_confirmation);
		order_confirmation.setOnClickListener(this);
	}

	
	
	
	/**
	 * 解析单个商品JSON获数据 
	 */
	
	@SuppressLint("NewApi")
	public KXBStore getDataFromJson(String jsonString)
	{
		// Each call replaces the product model and both attribute lists with new ones.
		kxbStore = new KXBStore();
		proTypesList = new ArrayList<KaiXinBiStoreInfo.ProType>();
		proTypesInfoList1 = new ArrayList<List<ProTypeInfo>>();
		try 
		{
			JSONObject jsonObject1 = new JSONObject(jsonString);
			kxbStore.setId(jsonObject1.getInt("id"));
			kxbStore.setTitle(jsonObject1.getString("Title"));
			kxbStore.setSalePrice(jsonObject1.getInt("SalePrice"));
			kxbStore.setPrice(jsonObject1.getDouble("Price"));
			kxbStore.setClassify(jsonObject1.getInt("Classify"));
			// getString returns the text "null" for a JSON null, so that case is mapped to an
			// empty description.
			if (jsonObject1.getString("Contents").equals("null")) 
			{
				kxbStore.setContents("");
			} else{
				kxbStore.setContents(jsonObject1.getString("Contents"));
			}
			kxbStore.setSmallImg(jsonObject1.getString("SmallImg"));
			kxbStore.setImgs(jsonObject1.getString("Imgs"));
			kxbStore.setStock(jsonObject1.getInt("Stock"));
			kxbStore.setState(jsonObject1.getInt("State"));
			// Same "null" check as above, but here the text "null" itself is stored as the value.
			if (!jsonObject1.getString("ClassAttributeKey").equals("null")) {
				kxbStore.setClassAttributeKey(jsonObject1
						.getString("ClassAttributeKey"));
			} else {
				kxbStore.setClassAttributeKey("null");
			}
			if (!jsonObject1.getString("ClassAttrituteValue").equals("null")) {
				kxbStore.setClassAttrituteValue(jsonObject1.getString(
						"ClassAttrituteValue"));
				typeAll = jsonObject1.getString("ClassAttrituteValue");
				System.out.println("***"+typeAll);
			} else {
				kxbStore.setClassAttrituteValue("null");
			}
			// isNull covers both an absent key and a JSON null, so the score defaults to 0 instead
			// of throwing.
			if (!jsonObject1.isNull("BottleScore")) {
				kxbStore.setBottleScore(jsonObject1.getInt("BottleScore"));
			} else {
				kxbStore.setBottleScore(0);
			}
			if (!jsonObject1.isNull("ConSumptionScore")) {
				kxbStore.setConSumptionScore(jsonObject1.getInt(
						"ConSumptionScore"));
			} else {
				kxbStore.setConSumptionScore(0);
			}
			// getJSONArray throws when ProList is missing or not an array, so such a response
			// makes the whole parse return null.
			if (jsonObject1.getJSONArray("ProList").length()>0)
			{		
				size = jsonObject1.getJSONArray("ProList").length();
				kxbStore.setProList(jsonObject1.getJSONArray("ProList"));
				// Copies the array through its string form, so the loop works on its own instance.
				JSONArray jsonObjs = new JSONArray(jsonObject1.getJSONArray(
						"ProList").toString());
				for (int i=0;i<jsonObjs.length();i++)
				{					
					JSONObject jsonObject = (JSONObject) jsonObjs.opt(i);
					ProType proType = new ProType();
					proType.setClakey(jsonObject.getInt("clakey"));
					proType.setClaval(jsonObject.getString("claval"));
					String pro_lin = jsonObject.getJSONArray("ListPro")
							.toString();
					proType.setListPro(jsonObject.getJSONArray("ListPro"));
					JSONArray jsonArray = new JSONArray(jsonObject
							.getJSONArray("ListPro").toString());
					Log.d("pro", "产品属性：" + pro_lin);
								
					// A fresh list per attribute, so each entry of proTypesInfoList1 holds only
					// that attribute's values; after the loop the field refers to the last one,
					// which is what the log below counts.
					proTypesInfoList = new  ArrayList<KaiXinBiStoreInfo.ProTypeInfo>();			//初始化集合
					for(int j=0;j<jsonArray.length();j++)    //某个属性下的所有子属性id,名字,父，级别	
					{	
						JSONObject jsonObject3 = (JSONObject) jsonArray.opt(j);
						ProTypeInfo proTypeInfo = new ProTypeInfo();
						proTypeInfo.setId(jsonObject3.getInt("id"));
						proTypeInfo.setName(jsonObject3.getString("Name"));
						proTypeInfo.setParentId(jsonObject3.getInt("ParentId"));
						proTypeInfo.setProClassId(jsonObject3.getInt("ProClassId"));
						proTypesInfoList.add(proTypeInfo);
					}
					proTypesInfoList1.add(proTypesInfoList);
					
					proTypesList.add(proType);
				}
				
				Log.d("pro", "产品属性详情：" + proTypesInfoList.size());
				Log.d("pro", "产品属性：" + proTypesList.toString());
			
				//动态添加属性
				if(proTypesList.size()>0)
				{
					for(int i=0;i<proTypesList.size();i++)
					{
						//产品属性布局
						ll_out1 = new LinearLayout(KaiXinBiStoreInfo.this);   
						ll_out1.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ll_params.setMargins(7, 0, 0, 10);
						ll_out1.setLayoutParams(ll_params);
						ll_out.addView(ll_out1);
						//产品属性文字
						ll_out1_tv = new TextView(KaiXinBiStoreInfo.this);
						ll_out1_tv.setTextColor(Color.parseColor("#808080"));
						ll_out1_tv.setTextSize(18);
						ll_out1_tv.setText((proTypesList.get(i).getClaval()));
						  //  提交RadioGroup属性,id,LayoutParams,Orientation
						ll_out1_rg = new RadioGroup(KaiXinBiStoreInfo.this);  
						RadioGroup.LayoutParams rg_params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
						ll_out1_rg.setLayoutParams(rg_params);
						ll_out1_rg.setOrientation(RadioGroup.HORIZONTAL);
						// The tag 10 + i is how onCheckedChanged knows which attribute a choice
						// belongs to; only tags 10 to 12 are handled there.
						ll_out1_rg.setTag(10+i);
						//动态添加RadioButton
						for(int j=0;j<proTypesInfoList1.get(i).size();j++)
						{
							ll_out1_rb = new RadioButton(KaiXinBiStoreInfo.this);
							RadioGroup.LayoutParams rb_params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
							rb_params.setMargins(10, 8, 0, 2);									
							ll_out1_rb.setLayoutParams(rb_params);
							ll_out1_rb.setText((proTypesInfoList1.get(i).get(j).getName()));
							//设置去掉RadioButton的图案
							ll_out1_rb.setButtonDrawable(KaiXinBiStoreInfo.this.getResources().getDrawable(android.R.color.transparent));
							ll_out1_rb.setBackground(getResources().getDrawable(R.drawable.pro_type_selector));
							ll_out1_rb.setTextColor(getResources().getColor(R.color.pro_type_tv_selector));
							ll_out1_rb.setPadding(10, 8, 10, 8);
							ll_out1_rb.setTextSize(16);
							// Example: a first group with three values gets ids 10, 11 and 12.
							ll_out1_rb.setId(rbId++);  
							// The tag carries the sub-product id that onCheckedChanged stores in
							// submitProId1 to submitProId3.
							ll_out1_rb.setTag(proTypesInfoList1.get(i).get(j).getId());
							ll_out1_rg.addView(ll_out1_rb);
							Log.d("yy", rbId+"------"+proTypesInfoList1.get(i).get(j).getId());
						}
						// Rounds the next id down to its multiple of ten and advances one decade:
						// after ids 10 to 12, rbId is 13, becomes 10, then 20, so the next group
						// starts at 20.
						rbId=(rbId/10)*10;
						rbId+=10;
						ll_out1.addView(ll_out1_tv);
						ll_out1.addView(ll_out1_rg);
						// Every group shares this activity as its listener; onCheckedChanged tells
						// the groups apart by tag.
						ll_out1_rg.setOnCheckedChangeListener(this);
					}
				}
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			// Returning null tells handler to stop; fields already set during a partial parse,
			// such as size, keep their new values.
			return null;
		}
		return kxbStore;
	}
	/** 
	 * ```显示产品的id  尺寸 颜色 数量
	 * 
	*/
	private class ProType
	{
		private int clakey;  		//子类id
		private String claval;		//产品类型
		/**
		 * Keeps the raw value array; the parsed ProTypeInfo objects for the same attribute are in
		 * proTypesInfoList1 at the same index.
		 */
		private JSONArray ListPro; 	//存放记录，其中包括id产品名字
		public int getClakey() {
			return clakey;
		}
		public void setClakey(int clakey) {
			this.clakey = clakey;
		}
		public String getClaval() {
			return claval;
		}
		public void setClaval(String claval) {
			this.claval = claval;
		}
		public JSONArray getListPro() {
			return ListPro;
		}
		public void setListPro(JSONArray listPro) {
			ListPro = listPro;
		}
		@Override
		public String toString() {
			return "ProType [clakey=" + clakey + ", claval=" + claval + ", ListPro=" + ListPro + "]";
		}	
	}
	/**
	 * 子属性型号(尺寸，颜色，数量)
	 */
	private class ProTypeInfo
	{
		/**
		 * This id becomes the RadioButton tag and is what the stock request sends.
		 */
		private int id;			//id
		private String Name;	//名字
		private int ParentId;	//父属性id
		private int ProClassId;	//级别
		public int getId()
		{
			return id;
		}
		public void setId(int id)
		{
			this.id = id;
		}
		public String getName()
		{
			return Name;
		}
		public void setName(String name)
		{
			Name = name;
		}
		public int getParentId()
		{
			return ParentId;
		}
		public void setParentId(int parentId)
		{
			ParentId = parentId;
		}
		public int getProClassId()
		{
			return ProClassId;
		}
		public void setProClassId(int proClassId)
		{
			ProClassId = proClassId;
		}
		@Override
		public String toString()
		{
			return "ProTypeInfo [id=" + id + ", Name=" + Name
					+ ", ParentId=" + ParentId + ", ProClassId="
					+ ProClassId + "]";
		}
		
	}
	
	/**
	 * 处理子商品库存量的异步请求结果
	 */
	private Handler itemProHandler = new Handler()
	{
		// Handles the stock response for the current attribute combination; what 0 carries JSON
		// with ProId and count.
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				case 0:
					String result = msg.obj.toString();
					try {
						JSONObject jsonObject = new JSONObject(result);
						// kxb_store_stock1 then shows this count, and onClick requires it to be
						// non-zero.
						ProId = jsonObject.getInt("ProId"); 
						count = jsonObject.getInt("count"); 	//库存量
						System.out.println(jsonObject.getInt("ProId")+"<--子产品id-数量-->"+jsonObject.getInt("count"));
						kxb_store_stock1.setText(count+"");//给剩余量赋值
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Logs the failure and falls through to default, leaving the shown stock
				// unchanged.
				case -1:
					System.out.println("获取子产品信息失败！");
				default:
					break;
			}
		}
		
	};
	/**
	 * ```显示产品图片异步任务
	 */
	public class DownTask extends AsyncTask<Object,Object,Bitmap>
	{
		/**
		 * Set in doInBackground so that onPostExecute can reach the target view on the main
		 * thread.
		 */
		public ImageView iv; // 声明一个ImageView的对象
		@Override
		protected Bitmap doInBackground(Object... params) 
		{
			this.iv = (ImageView) params[0]; //拿出ImageView的
			// Runs on the worker thread; params[1] must be the URL string.
			Bitmap bmp = MyAlbum.getURLBitmap((String)params[1]); //此时params的值解析出来
			return bmp;
		}
		@Override
		protected void onPostExecute(Bitmap result) 
		{
			super.onPostExecute(result);
			// Runs on the main thread, so the view can be updated here.
			iv.setImageBitmap(result);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.order_confirmation:    //订单确认
			
			// Relies on kxb_store_stock1 holding an integer, set either by init or by
			// itemProHandler.
			if(Integer.valueOf(kxb_store_stock1.getText().toString())==0)	//剩余量为0,直接返回
			{
				Toast.makeText(KaiXinBiStoreInfo.this, "该产品库存不够，请选择其它产品！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent = new Intent(KaiXinBiStoreInfo.this,OrderConfirmationActivtity.class);				
				// With no attribute groups no selection is required; if typeAll exists, its
				// key:value pairs are attached, and the activity then starts in either case.
				if(size==0)  //没有ProList
				{
					if(typeAll!=null)
					{
						// Example: typeAll "Color,Size" with type[0] "Red" and type[1] "XL" gives
						// "Color:Red Size:XL ", trailing space included.
						String[] temp=typeAll.split(",");
						String typeString="";
						for(int i=0;i<temp.length;i++)
						{
							
							typeString+=temp[i]+":"+type[i]+" ";
						}
						Log.d("yy", typeString);
						intent.putExtra("type", typeString);
					}
					// A product without attributes is ordered as it is.
					startActivity(intent);
				}
				else
				{
					System.out.println(proTypesList.size()+"-----");
					// Cases 1 to 3 require every displayed group to have a selection, and they
					// open the activity only when typeAll is non-null; more than three groups fall
					// to default and nothing happens.
					switch (proTypesList.size())			//判断有多少个属性可以选择，同时判断属性是否都被选择了值
					{
					case 1:
						if(submitProId1==0)
						{
							Toast.makeText(KaiXinBiStoreInfo.this, "请选择产品属性！", Toast.LENGTH_SHORT).show();
						}
						else {
							if(typeAll!=null)
							{
								String[] temp=typeAll.split(",");
								String typeString="";
								for(int i=0;i<temp.length;i++)
								{
									
									typeString+=temp[i]+":"+type[i]+" ";
								}
								Log.d("yy", typeString);
								intent.putExtra("type", typeString);
								startActivity(intent);	
							}
						}				
						break;
					case 2:
						if(submitProId1==0 || submitProId2==0)
						{
							Toast.makeText(KaiXinBiStoreInfo.this, "请选择产品属性！", Toast.LENGTH_SHORT).show();
						}
						else
						{
							if(typeAll!=null)
							{
								String[] temp=typeAll.split(",");
								String typeString="";
								for(int i=0;i<temp.length;i++)
								{
									
									typeString+=temp[i]+":"+type[i]+" ";
								}
								Log.d("yy", typeString);
								intent.putExtra("type", typeString);
								startActivity(intent);	
							}
						}			
						break;
					case 3:
						if(submitProId1==0 ||submitProId2==0 || submitProId3==0)
						{
							Toast.makeText(KaiXinBiStoreInfo.this, "请选择产品属性！", Toast.LENGTH_SHORT).show();
						}
						else
						{
							if(typeAll!=null)
							{
								String[] temp=typeAll.split(",");
								String typeString="";
								for(int i=0;i<temp.length;i++)
								{
									
									typeString+=temp[i]+":"+type[i]+" ";
								}
								Log.d("yy", typeString);
								intent.putExtra("type", typeString);
								startActivity(intent);	
							}
						}				
						break;
					default:
						break;
					}
				}
				
			}	
			break;
		default:
			break;
		}	
	}
	/**
	 * RadioButton的选择事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		RadioButton rb =(RadioButton)findViewById(checkedId);
		// The group tag selects the slot (10 to type[0], 11 to type[1], 12 to type[2]); the
		// checkedId+1 cases match ids 10 to 14, 20 to 24 and 30 to 34, so only the first five
		// buttons of each group are handled.
		if(Integer.parseInt(group.getTag()+"")==10)
		{
			switch (checkedId+1)
			{			
			case 10+1:
				type[0] = rb.getText()+"";
				Log.d("yy", rb.getText()+"");
				submitProId1 = (Integer) rb.getTag();
				System.out.println("子产品Id："+submitProId1);
				
				break;
			case 10+2:
				type[0] = rb.getText()+"";
				Log.d("yy", rb.getText()+"");
				submitProId1 = (Integer) rb.getTag();
				System.out.println("子产品Id："+submitProId1);
	
				break;
			case 10+3:
				type[0] = rb.getText()+"";
				Log.d("yy", rb.getText()+"");
				submitProId1 = (Integer) rb.getTag();
				System.out.println("子产品Id："+submitProId1);
				
				break;
			case 10+4:
				type[0] = rb.getText()+"";
				Log.d("yy", rb.getText()+"");
				submitProId1 = (Integer) rb.getTag();
				System.out.println("子产品Id："+submitProId1);

				break;
			case 10+5:
				type[0] = rb.getText()+"";
				Log.d("yy", rb.getText()+"");
				submitProId1 = (Integer) rb.getTag();
				System.out.println("子产品Id："+submitProId1);
				
				break;
			default:
				break;
			}
			}
		
		else
		{
			if(Integer.parseInt(group.getTag()+"")==11)
			{
				switch (checkedId+1)
				{			
				case 20+1:
					type[1] = rb.getText()+"";
					Log.d("yy", rb.getText()+"");
					submitProId2 = (Integer) rb.getTag();
					System.out.println("子产品Id："+submitProId2);
					break;
				case 20+2:
					type[1] = rb.getText()+"";
					Log.d("yy", rb.getText()+"");
					submitProId2 = (Integer) rb.getTag();
					System.out.println("子产品Id："+submitProId2);
					
					break;
				case 20+3:
					type[1] = rb.getText()+"";
					Log.d("yy", rb.getText()+"");
					submitProId2 = (Integer) rb.getTag();
					System.out.println("子产品Id："+submitProId2);

					break;
				case 20+4:
					type[1] = rb.getText()+"";
					Log.d("yy", rb.getText()+"");
					submitProId2 = (Integer) rb.getTag();
					System.out.println("子产品Id："+submitProId2);
					
					break;
				case 20+5:
					type[1] = rb.getText()+"";
					Log.d("yy", rb.getText()+"");
					submitProId2 = (Integer) rb.getTag();
					System.out.println("子产品Id："+submitProId2);
					
					break;
				default:
					break;
				}
			}
			else
			{
				if(Integer.parseInt(group.getTag()+"")==12)
				{
					switch (checkedId+1)
					{			
					case 30+1:
						type[2] = rb.getText()+"";
						Log.d("yy", rb.getText()+"");
						submitProId3 = (Integer) rb.getTag();
						System.out.println("子产品Id："+submitProId3);	
						break;
					case 30+2:
						type[2] = rb.getText()+"";
						Log.d("yy", rb.getText()+"");
						submitProId3 = (Integer) rb.getTag();
						System.out.println("子产品Id："+submitProId3);
						
						break;
					case 30+3:
						type[2] = rb.getText()+"";
						Log.d("yy", rb.getText()+"");
						submitProId3 = (Integer) rb.getTag();
						System.out.println("子产品Id："+submitProId3);

						break;
					case 30+4:
						type[2] = rb.getText()+"";
						Log.d("yy", rb.getText()+"");
						submitProId3 = (Integer) rb.getTag();
						System.out.println("子产品Id："+submitProId3);
						
						break;
					case 30+5:
						type[2] = rb.getText()+"";
						Log.d("yy", rb.getText()+"");
						submitProId3 = (Integer) rb.getTag();
						System.out.println("子产品Id："+submitProId3);
						
						break;
					default:
						break;
					}
				}
			}
		}
		//异步请求子商品的库存量，产品id与子产品id用分号隔开
		try {
			// Builds the path from the first choice, the first two or all three, e.g. producteId 7
			// with choices 101 and 205 gives "7;101,205"; while submitProId1 is 0 the previous
			// value stays.
			if (submitProId1 != 0 && submitProId2 != 0 && submitProId3 != 0) {
				submitProString = KaiXinBiStore.producteId + ";"
						+ submitProId1 + "," + submitProId2 + ","
						+ submitProId3;
			} else if (submitProId1 != 0 && submitProId2 != 0) {
				submitProString = KaiXinBiStore.producteId + ";"
						+ submitProId1 + "," + submitProId2;
			} else if (submitProId1 != 0) {
				submitProString = KaiXinBiStore.producteId + ";"
						+ submitProId1;
			}
			System.out.println("////"+submitProString);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if(submitProString!="") {
			// The shop token from DemoApplication goes in the query string, and itemProHandler
			// receives the result.
			String url = "https://api.store.example/v1/KaixinShop/GetProdCountBy/"
					+ submitProString + "?token="
					+ DemoApplication.getInstance().getShopToken();
			new GetAsnyRequest(url, itemProHandler);
		}
	} 
	
        	/**
        	 * ```按返回键关闭页面
        	 */
        	@Override
        	public boolean onKeyDown(int keyCode,KeyEvent event)
        	{
        		// Back without key repeat finishes the activity; returning false for every key
        		// reports the event as not handled.
        		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
        		{							
        			finish();					
        		}
        		return false;
        	}

}

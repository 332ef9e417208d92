/*
 * Runs the order confirmation screen, from showing one product and its receiver to placing the
 * order and paying for it. Product data comes from intent extras when the "flag" extra is
 * positive, and otherwise from KaiXinBiStore's static fields; the receiver comes from extras or
 * from a fetched address list. Tapping payment opens the payment dialog and posts the order, and
 * handler_order stores the returned orderNo. Confirming in the dialog needs that orderNo: it
 * fetches a token, hashes the password with it in handler_key, and then pays by shopping coins
 * (flag 0) or wallet (flag 1). The balance handlers set flag and yue, and handler_key reads them.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.AddressListInfo;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.utils.OrdersInfo;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 提交订单确认界面
 */
public class OrderConfirmationActivtity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView back, store_icon;
	private TextView receive_name, receive_phone, receive_address,
			producte_name, producte_cost, producte_num, payment,tv_sales,
			now_cost, old_cost, pro_type;
	private RelativeLayout receiving_address;
	private LinearLayout reduce_ll, add_ll;
	private EditText buyer_content, pwd1, pwd2, pwd3, pwd4, pwd5, pwd6;
	/**
	 * tokenString and token are filled in onCreate and stay null if MD5 is unavailable; token_pay
	 * is set only in handler_key from the password and the returned token.
	 */
	private String url, url_order, tokenString = null, token = null, token_pay = null, pay_type = "购物币";
	private CustomProgressDialog progressDialog = null;
	private List<AddressListInfo> list_address;
	private OrdersInfo ordersInfo;
	/**
	 * Static, so these values outlive this instance; the static getOrdersInfoJsonReq reads them,
	 * and onClick must set num and content before calling it.
	 */
	private static String address, name, phone, content, post;
	private static int num;
	private int count;
	private Button pay_dismiss, pay_finish;
	/**
	 * orderNo stays null until handler_order accepts a reply, and pay_finish does nothing while it
	 * is null; it may still carry JSON quotes, which callers strip.
	 */
	private String orderNo = null, weigou, gouwubi,userId,pwdString;
	private String back_token = null;
	/**
	 * 0 means the shopping-coin path and 1 the wallet path. Each balance handler sets it on a
	 * successful reply, so it follows whichever balance answered last.
	 */
	private int flag = 0;
	private RadioGroup rg;
	private RadioButton rb_gouwubi, rb_weigou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirmation);
		init();

		// 由于要加密token进行请求，所以拿token
		// 密码和token加密一下（先拿到tokenString）
		try {
			// Gives "userId%hash", where the hash is the MD5 of the user id joined with the
			// password; token below is the bare hash.
			tokenString = DemoApplication.getUserId(null) + "%" + MD5Encoding(DemoApplication.getUserId(null) + DemoApplication.getInstance().getPassword());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		try {
			token = MD5Encoding(DemoApplication.getUserId(null) +DemoApplication.getInstance().getPassword());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// There are three receiver sources. A positive flag with no selectName uses the plain
		// extras; a selectName extra uses the select* extras; otherwise the address list is
		// requested and the handler fills the fields later. In that last case the texts below show
		// whatever the static fields already hold, which may be null.
		if (getIntent().getIntExtra("flag", 0) > 0 && getIntent().getStringExtra("selectName") == null) {
			// 获取收货地址信息
			address = getIntent().getStringExtra("address");
			phone = getIntent().getStringExtra("mobile");
			name = getIntent().getStringExtra("revicename");
			post = getIntent().getStringExtra("post");
		} else {
			// The default postcode applies to the select and fetch branches only; a selectPost
			// extra replaces it.
			post= "000000";
			if (getIntent().getStringExtra("selectName") != null) {
				// 获取收货地址信息
				address = getIntent().getStringExtra("selectAddress");
				phone = getIntent().getStringExtra("selectMobile");
				name = getIntent().getStringExtra("selectName");
				post = getIntent().getStringExtra("selectPost");
			} else {
				String shopToken = DemoApplication.getInstance().getShopToken();
				url = "http://api.shop.example/v1/ChongSong/GetAddressByUserId/" +DemoApplication.getUserId(null)+"?token="+shopToken;
				new GetAsnyRequest(url, handler);
			}
		}
		receive_address.setText("收货地址：" + address);
		receive_phone.setText(phone);
		receive_name.setText(name);
	}

	/**
	 * Looks up the views and fills the product block, which ordersInfo also holds. The product
	 * comes from the extras when flag > 0 and from the static store fields otherwise.
	 */
	private void init() {
		ordersInfo = new OrdersInfo();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		payment = (TextView) findViewById(R.id.payment);
		payment.setOnClickListener(this);

		receiving_address = (RelativeLayout) findViewById(R.id.receiving_address);
		receiving_address.setOnClickListener(this);
		reduce_ll = (LinearLayout) findViewById(R.id.reduce_ll);
		add_ll = (LinearLayout) findViewById(R.id.add_ll);
		reduce_ll.setOnClickListener(this);
		add_ll.setOnClickListener(this);
		producte_num = (TextView) findViewById(R.id.producte_num);
		producte_name = (TextView) findViewById(R.id.producte_name);
		producte_cost = (TextView) findViewById(R.id.producte_cost);
		old_cost = (TextView) findViewById(R.id.old_cost);
		now_cost = (TextView) findViewById(R.id.now_cost);
		store_icon = (ImageView) findViewById(R.id.store_icon);
		receive_address = (TextView) findViewById(R.id.receive_address);
		receive_phone = (TextView) findViewById(R.id.receive_phone);
		receive_name = (TextView) findViewById(R.id.receive_name);
		buyer_content = (EditText) findViewById(R.id.buyer_content);
		pro_type = (TextView) findViewById(R.id.pro_type);
		pro_type.setText(getIntent().getStringExtra("type"));
		if (getIntent().getIntExtra("flag", 0) > 0) {
			producte_name.setText(getIntent().getStringExtra("title"));
			producte_cost.setText("\u00a5"
					+ getIntent().getIntExtra("salePrice", 0));
			now_cost.setText("\u00a5" + getIntent().getIntExtra("salePrice", 0));
			old_cost.setText("\u00a5" + getIntent().getDoubleExtra("price", 0.0));
			// Defaults to 1 when the extra is absent; count scales every displayed total.
			count = getIntent().getIntExtra("count", 1);
			producte_num.setText(count + "");
			// The order is for the product passed in, not the one last viewed in the shop.
			ordersInfo.setProductId(getIntent().getIntExtra("producteId", 0));
			ordersInfo.setGoodsPriceSum(getIntent().getDoubleExtra("price", 0.0));
			// The sale price is read as an int, and the balance handlers compare the wallet and
			// coin balances against this sum.
			ordersInfo.setGoodsSalePriceSum(getIntent().getIntExtra("salePrice", 0));

			// 读取商品图片
			String url = "http://api.shop.example/"
					+ getIntent().getStringExtra("image");
			Log.v("asdf", url);
			new DownTask().execute(store_icon, url);

		} else {
			// Takes the starting count from the layout's text; Integer.valueOf throws if that text
			// is not numeric.
			count = Integer.valueOf(producte_num.getText().toString().trim());
			producte_name.setText(KaiXinBiStore.title);
			producte_cost.setText("\u00a5" + KaiXinBiStore.salePrice);
			old_cost.setText("\u00a5" + KaiXinBiStore.price);
			now_cost.setText("\u00a5" + KaiXinBiStore.salePrice);
			ordersInfo.setProductId(KaiXinBiStore.producteId);
			ordersInfo.setGoodsPriceSum(KaiXinBiStore.price);
			ordersInfo.setGoodsSalePriceSum(KaiXinBiStore.salePrice);

			// 下载商品图片
			String url = "http://api.shop.example/"
					+ KaiXinBiStoreInfo.image_path.substring(1,
							KaiXinBiStoreInfo.image_path.length());
			Log.v("asdf", url);
			new DownTask().execute(store_icon, url);
		}
	}

	/**
	 * md5加密
	 * 
	 * @param source
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String MD5Encoding(String source)
			throws NoSuchAlgorithmException {
		// Uses the platform default charset for the bytes, while get32MD5 asks for UTF-8
		// explicitly.
		MessageDigest mdInst = MessageDigest.getInstance("MD5");
		byte[] input = source.getBytes();
		mdInst.update(input);
		byte[] output = mdInst.digest();
		StringBuffer buf = new StringBuffer("");
		for (int offset = 0; offset < output.length; offset++) {
			// Java bytes are signed, so adding 256 maps -1 to 255 ("ff"); values below 16 get a
			// leading "0", so 10 gives "0a", and the result is 32 lowercase hex characters.
			int i = output[offset];
			if (i < 0)
				i += 256;
			if (i < 16)
				buf.append("0");
			buf.append(Integer.toHexString(i));
		}
		return buf.toString();
	}

	/**
	 * 换一种加密方式
	 * 
	 * @param s
	 * @return
	 */
	public static String get32MD5(String s) {
		String key = s;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Gives the same hex as MD5Encoding by masking with 0xFF instead of adding 256; any
			// exception makes the method return null.
			byte[] result = md5.digest(key.getBytes("UTF-8"));
			
			//将加密的字符串转换为小写字符
			StringBuilder sb = new StringBuilder(result.length * 2);
			for (byte b : result) {
				if ((b & 0xFF) < 0x10)  sb.append("0");
				sb.append(Integer.toHexString(b & 0xFF));
				
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.payment:
			// name is set only by onCreate or the address handler, so a null name means no
			// receiver yet.
			if (name == null) {
				Toast.makeText(this, "请先添加收货地址！", Toast.LENGTH_SHORT).show();
			} else {

				// The dialog opens while the order request is still pending, so pay_finish may run
				// before orderNo arrives and then does nothing.
				showDialog(0);
				//下单
				url_order = "http://api.shop.example/v1/ChongSong/AddOrder";
				num = Integer.valueOf(producte_num.getText().toString());
				content = buyer_content.getText().toString();
				RequestParams ordersInfoJson = getOrdersInfoJsonReq(ordersInfo);
				Log.d("ffffff",ordersInfoJson.toString()+"-------------");
				DemoApplication instance = DemoApplication.getInstance();
				userId = instance.getUserId(null);
				//post请求tag：userId%token
				PostAsnyRequest pa = new PostAsnyRequest(url_order, ordersInfoJson, handler_order, userId+"%"+token);
				
			}
			break;
		case R.id.receiving_address:
			Intent intent = new Intent(OrderConfirmationActivtity.this,
					ReceivingAddressActivity.class);
			// Copies every current extra, so the address screen receives the product extras
			// together with its own.
			intent.putExtras(getIntent());
			startActivity(intent);
			break;
		case R.id.reduce_ll:
			// Counts down only while above 1; at 1 the view is disabled and the count stays 1.
			if (Integer.valueOf(producte_num.getText().toString().trim()) > 1) {
				producte_num.setText(Integer.valueOf(producte_num.getText()
						.toString().trim()) - 1 + "");
			} else {
				producte_num.setEnabled(false);
			}
			count = Integer.valueOf(producte_num.getText().toString().trim());
			if (getIntent().getIntExtra("flag", 0) > 0) {
				// The shown total is the unit sale price times count, for example 30 × 3 gives
				// "￥90".
				producte_cost.setText("\uffe5"
						+ getIntent().getIntExtra("salePrice", 0) * count);
			} else {
				producte_cost.setText("\uffe5"
						+ KaiXinBiStore.salePrice * count);
			}
			Log.d("ffffff",
					KaiXinBiStore.salePrice * count + "----");
			break;
		case R.id.add_ll:
			try {
				// Caps the count at KaiXinBiStore.stock. If this branch throws, the catch adds one
				// without checking stock.
				if (Integer.valueOf(producte_num.getText().toString().trim()) < KaiXinBiStore.stock) {
					producte_num.setText(Integer.valueOf(producte_num.getText()
							.toString().trim()) + 1 + "");
				} else {
					producte_num.setEnabled(false);
				}
			} catch (Exception e) {
				producte_num.setText(Integer.valueOf(producte_num.getText()
						.toString().trim()) + 1 + "");
			}
			count = Integer.valueOf(producte_num.getText().toString().trim());
			if (getIntent().getIntExtra("flag", 0) > 0) {
				producte_cost.setText("\uffe5"
						+ getIntent().getIntExtra("salePrice", 0) * count);
			} else {
				producte_cost.setText("\uffe5"
						+ KaiXinBiStore.salePrice * count);
			}
			Log.d("ffffff",
					KaiXinBiStore.salePrice * count + "----");
			break;
			
		case R.id.pay_dismiss:
			dismissDialog(0);
			break;
		case R.id.pay_finish:
			if (orderNo == null) {
				break;
			}
			// pay_finish keeps this progress dialog open until a pay, key-failure or
			// balance-failure callback dismisses it.
			progressDialog = new CustomProgressDialog(this, "正在加载中...");
			progressDialog.show();
			pwdString = pwd1.getText().toString().trim();
			// 首先拿到回传token
			String key_url = "https://api.wallet.example/Pay/ChongSong/GetTokenBeforePayingOrder";
			RequestParams key_params = getJsonRequest(
					DemoApplication.getUserId(null), orderNo.replace("\"", ""));
			new PostAsnyRequest(key_url, key_params, handler_key, userId+"%"+token);
			break;
		default:
			break;
		}
	}

	public static RequestParams getJsonRequest(String userId, String OrderNum) {
		RequestParams params = new RequestParams();
		params.put("UserId", userId); // userid
		params.put("OrderNum", OrderNum);
		System.out.println("-----请求json--------->" + params.toString());
		return params;
	}

	public static RequestParams getPayJsonRequest(String userId,
			String OrderNum, int type, String token) {
		RequestParams params = new RequestParams();
		params.put("UserId", userId); // userid
		params.put("OrderNum", OrderNum);
		// handler_key passes 0 here for the wallet path.
		params.put("MoneyType", type);
		params.put("Token", token);
		return params;
	}

	/**
	 * The execute arguments must be the ImageView first and the URL string second, or the casts
	 * throw.
	 */
	public class DownTask extends AsyncTask<Object, Object, Bitmap> {
		public ImageView iv;

		@Override
		protected Bitmap doInBackground(Object... params) {
			iv = (ImageView) params[0];
			String image_path = (String) params[1];
			Bitmap bm = MyAlbum.getURLBitmap(image_path);
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the UI thread; a null bitmap clears the image.
			iv.setImageBitmap(result);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(OrderConfirmationActivtity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String json = (String) msg.obj;
				Log.d("ffffff", json + "  地址列表");
				list_address = JsonTool.getAddressInfo(json);
				// Only the first address is used, with city and address joined; filling the static
				// fields lets the order request send this receiver.
				if (list_address.size() != 0) {
					receive_address.setText("收货地址：" + list_address.get(0).getCity()
							+ list_address.get(0).getAddress());

					receive_phone.setText(list_address.get(0).getMobile());

					receive_name.setText(list_address.get(0).getName());
					address = list_address.get(0).getCity() + list_address.get(0).getAddress();
					phone = list_address.get(0).getMobile();
					name = list_address.get(0).getName();
				} else {
					Toast.makeText(OrderConfirmationActivtity.this, "请先去添加收货地址！",
							Toast.LENGTH_SHORT).show();
					// On an empty list name stays as it was, so a null name keeps blocking
					// payment.
					return;
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 购物币支付回调
	 */
	Handler handler_pay = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(OrderConfirmationActivtity.this, "支付失败",Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;
			case 0:
				String back = msg.obj.toString().trim();
				// "2" means success, "1" means already paid and "-1" means failure; any other
				// reply shows nothing, but the progress dialog is still dismissed.
				if (back.equals("2")) {
					Toast.makeText(OrderConfirmationActivtity.this, "支付成功！",
							Toast.LENGTH_SHORT).show();
				} else if (back.equals("1")) {
					Toast.makeText(OrderConfirmationActivtity.this, "已经支付！",
							Toast.LENGTH_SHORT).show();
				}
				if(back.equals("-1")){
					Toast.makeText(OrderConfirmationActivtity.this, "支付失败！",
							Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 钱包支付回调
	 */
	Handler handler_pay_wallet = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// This failure branch does not dismiss progressDialog.
			case -1:
				Toast.makeText(OrderConfirmationActivtity.this, "支付失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 10:
				progressDialog.dismiss();
				String back = msg.obj.toString().trim();
				Log.d("ffffff",back + "  钱包支付返回");
				// Only "1" counts as a successful wallet payment.
				if (back.equals("1")) {
					Toast.makeText(OrderConfirmationActivtity.this, "支付成功！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(OrderConfirmationActivtity.this, "支付失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 创建订单回调
	 */
	private Handler handler_order = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				Log.v("asdf", msg.obj.toString() + "---添加订单");
				// Any reply other than "-1" is taken as the order number, quotes included.
				if (!"-1".equals(msg.obj.toString().trim())) {
					orderNo = msg.obj.toString().trim();
					Log.d("ffffff",orderNo + "订单号");
				}	
				else {
					Toast.makeText(OrderConfirmationActivtity.this, "生成订单失败!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			case -1:
				Toast.makeText(OrderConfirmationActivtity.this, "生成订单失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 获取key回调
	 */
	private Handler handler_key = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				back_token = msg.obj.toString().trim();
				try {
					// Hashes the password followed by the unquoted token, for example "123456" +
					// "abc" gives MD5 of "123456abc".
					token_pay = get32MD5(pwdString + back_token.replace("\"", ""));
					Log.v("asdf", msg.obj.toString() + "---返回token");
				} catch (Exception e) {
					Log.d("ffffff", e.toString() + "  错误信息");
					e.printStackTrace();
				}
				if (flag == 0) {
					
					String url_gouwubi = "http://api.shop.example/v1/ChongSong/Gouwubi/"
							+ DemoApplication.getUserId(null);

					new GetAsnyRequest(url_gouwubi,handler_gouwubi);
					
					//如果余额大于我要的金额，去付款
					if (yue == 1) {
						// 付款		
						String url_pay = "http://api.shop.example/v1/ChongSong/GouWuBiZhiFuForOrder/"
								+ orderNo.replace("\"", "") + "/" + "购物币" + "/"
								+ DemoApplication.getUserId(null);
						new GetAsnyRequest(url_pay,handler_pay);

						dismissDialog(0);
					}
				} else if (flag == 1) {
					
					String url_weigou = "http://api.shop.example/v1/ChongSong/weigouRestMoney/"
							+ DemoApplication.getUserId(null);
					
					new GetAsnyRequest(url_weigou, handler_weigou);
					if (yue == 1) {
						// 付款
						if(pwd1.getText().toString().trim().length() > 0){
							String url_pay = "https://api.wallet.example/Pay/ChongSong/PayOrder";
							RequestParams key_params = getPayJsonRequest(
									DemoApplication.getUserId(null),
									orderNo.replace("\"", ""), 0, token_pay);
							PostAsnyRequest payRequest = new PostAsnyRequest(url_pay, key_params,
									handler_pay_wallet);
							dismissDialog(0);
						}else{
							Toast.makeText(OrderConfirmationActivtity.this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
						}
					}
				}

				break;
			case -1:
				Toast.makeText(OrderConfirmationActivtity.this, "生成订单失败~~",
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 钱包余额回调
	 */
	Handler handler_weigou = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				weigou = msg.obj.toString().trim();
				Log.d("ffffff",weigou + "  weigou");
				flag = 1;
				Log.d("ffffff",KaiXinBiStore.salePrice + "  salePrice");
				// parseDouble throws on non-numeric text. The balance is truncated before
				// comparing, so 99.9 becomes 99 and fails against a sum of 100.
				double weigou_num = Double.parseDouble(weigou);
				int i = (int) weigou_num;
				if(i<ordersInfo.getGoodsSalePriceSum()){
					yue = 0;
					Toast.makeText(OrderConfirmationActivtity.this, "余额不足",
							Toast.LENGTH_SHORT).show();
				} else {
					yue = 1;
				}
				break;
			case -1:
				Toast.makeText(OrderConfirmationActivtity.this, "获取余额失败",
						Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 购物币余额回调
	 */
	Handler handler_gouwubi = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				gouwubi = msg.obj.toString().trim();
				Log.d("ffffff",gouwubi + "  gouwubi");
				flag = 0;
				double gouwu_num = Double.parseDouble(gouwubi);
				int i = (int) gouwu_num;
				// Uses the same truncating comparison as the wallet handler, but sets flag to 0.
				if(i<ordersInfo.getGoodsSalePriceSum()){
					yue = 0;
					Toast.makeText(OrderConfirmationActivtity.this, "余额不足",
							Toast.LENGTH_SHORT).show();
				} else {
					yue = 1;
				}
				break;
			case -1:
				Toast.makeText(OrderConfirmationActivtity.this, "获取余额失败",
						Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Sends unit prices taken from ordersInfo, with the quantity separate in GoodsCount; the
	 * receiver and content fields come from the statics.
	 */
	public static RequestParams getOrdersInfoJsonReq(
			OrdersInfo orders) {
		RequestParams params = new RequestParams();
		params.put("UserId", DemoApplication.getUserId(null));
		params.put("PostCode", post);
		params.put("Address", address);
		params.put("Content", content);
		params.put("GoodsPriceSum", Double.valueOf(orders.getGoodsPriceSum()));
		// The cast drops any fraction, so 59.0 is sent as 59.
		params.put("GoodsSalePriceSum", (int) orders.getGoodsSalePriceSum());
		params.put("GoodsCount", num);
		params.put("ProductId", orders.getProductId());
		params.put("Mobile", phone);
		params.put("ReciveName", name);
		return params;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = getLayoutInflater();
		View layout = null;
		switch (id) {
		case 0:
			// The views found here are kept in fields; pwd1 exists only after this dialog is first
			// created, and pay_finish and handler_key rely on it.
			layout = inflater.inflate(R.layout.dialog_payment, null);
			pay_dismiss = (Button) layout.findViewById(R.id.pay_dismiss);
			pay_finish = (Button) layout.findViewById(R.id.pay_finish);
			tv_sales = (TextView) layout.findViewById(R.id.sales);
			if (getIntent().getIntExtra("flag", 0) > 0) {
				tv_sales.setText(getIntent().getIntExtra("salePrice", 0) * count + "元");
			} else {
				tv_sales.setText(KaiXinBiStore.salePrice * count + "元");
			}
			rg = (RadioGroup) layout.findViewById(R.id.rg);
			rb_weigou = (RadioButton) layout.findViewById(R.id.rb_weigou);
			rb_gouwubi = (RadioButton) layout.findViewById(R.id.rb_gouwubi);
			pwd1 = (EditText) layout.findViewById(R.id.pwd1);

			rg.setOnCheckedChangeListener(this);
			// Checking after the listener is attached fires onCheckedChanged, so opening the
			// dialog fetches the coin balance and sets flag to 0.
			rb_gouwubi.setChecked(true);
			pay_dismiss.setOnClickListener(this);
			pay_finish.setOnClickListener(this);
			break;
		default:
			break;
		}
		AlertDialog customDialog = builder.create();
		// For any id other than 0, layout stays null.
		customDialog.setView(layout, 0, 0, 0, 0);

		return customDialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// showDialog reuses the created dialog, so the total is refreshed here each time with the
		// current count.
		if (id == 0 && tv_sales != null) {
			if (getIntent().getIntExtra("flag", 0) > 0) {
				tv_sales.setText(getIntent().getIntExtra("salePrice", 0) * count + "元");
			} else {
				tv_sales.setText(KaiXinBiStore.salePrice * count + "元");
			}
		}
	}

	/**
	 * 1 when the last fetched balance, truncated to int, is at least the sale price sum, and 0
	 * otherwise; handler_key pays only when it is 1.
	 */
	private int yue = 0;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int id = group.getCheckedRadioButtonId();
		switch (id) {
		case R.id.rb_weigou:// 钱包支付

			String url_weigou = "http://api.shop.example/v1/ChongSong/weigouRestMoney/"
					+ DemoApplication.getUserId(null);
			new GetAsnyRequest(url_weigou, handler_weigou);

			break;
		case R.id.rb_gouwubi: // 购物币支付
			
			// Clears any password typed for the wallet before the coin path is used.
			pwd1.setText("");

			String url_gouwubi = "http://api.shop.example/v1/ChongSong/Gouwubi/"
					+ DemoApplication.getUserId(null);
			
			new GetAsnyRequest(url_gouwubi,handler_gouwubi);
			break;
		default:
			break;
		}
	}
}

/*
 * Builds the "me" tab: it inflates the entries layout, makes itself the click listener of every id
 * in ENTRIES, shows the stored nick and asks the server for the user's details. The reply comes
 * back through vipHandler, which keeps the JSON in user and the level in the static vipString;
 * until then user stays null, so the real-name entry opens without extras. Clicks go through one
 * switch in onClick: most entries just start a screen, the update entry runs a second request
 * answered by updateHandler, and the exit entry logs out after a confirmation dialog.
 */
package com.sydedex.chatuidemo.activity.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.activity.account.KaiXinBi;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAdvice;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.activity.account.MyCollect;
import com.sydedex.chatuidemo.activity.account.MyExpression;
import com.sydedex.chatuidemo.activity.account.MyInformation;
import com.sydedex.chatuidemo.activity.function.MyReleaseJob;
import com.sydedex.chatuidemo.activity.function.MyWallet;
import com.sydedex.chatuidemo.activity.others.MainZhishu;
import com.sydedex.chatuidemo.activity.others.RealName;
import com.sydedex.chatuidemo.activity.others.UpdateManager;
import com.sydedex.chatuidemo.task.GetAsnyRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "我"的FRAGMENT：我的资料、钱包、开心币、实名认证、指数、相册、招聘、表情、收藏、设置、检查更新、意见反馈、关于、退出
 */
public class AllSettingFragment extends Fragment implements View.OnClickListener {

	/** 当前用户的会员等级（服务器的 VipLevelStr），取得之前为 null */
	public static String vipString;

	/**
	 * onActivityCreated wires every id here to onClick. An entry needs its id here and a case in
	 * onClick, or tapping it does nothing.
	 */
	private static final int[] ENTRIES = { R.id.business_data, R.id.business_wallet, R.id.business_kxb,
			R.id.business_realname, R.id.business_zhishubi, R.id.business_photos,
			R.id.business_recruit, R.id.business_expression, R.id.business_collect,
			R.id.business_setting, R.id.business_update, R.id.business_advice,
			R.id.business_about, R.id.exit_settings, R.id.iv_ResideMenu };

	/**
	 * Filled in onActivityCreated; read later by the handlers.
	 */
	private TextView tv_nick;
	private TextView tv_vip;
	/** 用户详情（User/Id），实名认证页从中取认证信息 */
	private JSONObject user;

	/**
	 * Only inflates; views are looked up in onActivityCreated, once getView() returns this layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_tab_settings, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each id must exist in fragment_tab_settings, since the result of findViewById is used
		// without a null check.
		for (int id : ENTRIES) {
			getView().findViewById(id).setOnClickListener(this);
		}
		tv_nick = (TextView) getView().findViewById(R.id.tv_nick);
		tv_vip = (TextView) getView().findViewById(R.id.tv_vip);
		tv_nick.setText(DemoApplication.getInstance().getNick());
		// 获取等级
		String url = "https://api.example/User/Id/" + DemoApplication.getUserId(null) + "?token="
				+ DemoApplication.getInstance().getToken();
		// The answer is handled later in vipHandler; the level label keeps its layout text until
		// then.
		new GetAsnyRequest(url, vipHandler);
	}

	/**
	 * Runs on the main thread, so it may touch tv_vip directly. A reply whose what is not 0 is
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler vipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 0) {
				return;
			}
			try {
				JSONObject object = new JSONObject(msg.obj.toString());
				// An id of 1 or more counts as a real user; for example {"id":0} leaves user null
				// and the label unchanged. user is set before VipLevelStr is read, so a reply
				// without that key still supplies the real-name extras even though getString then
				// throws.
				if (object.getInt("id") >= 1) {
					user = object;
					vipString = object.getString("VipLevelStr");
					tv_vip.setText(vipString);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/** 检查更新 */
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply can arrive after the fragment has left its activity; without the
			// getActivity() check the dialog and toast below would have no context.
			if (msg.what != 0 || getActivity() == null) {
				return;
			}
			try {
				JSONObject object = new JSONObject(msg.obj.toString());
				String version = object.getString("Version");
				// Any difference in the version string counts as an update, not only a higher one:
				// with "2.0" on the server and "1.0" installed, UpdateManager is built with the
				// reply's Url.
				if (!version.equals(ApplicationSetting.getVersion(getActivity()))) {
					new UpdateManager(getActivity(), object.getString("Url")).checkUpdateInfo(1);
				} else {
					Toast.makeText(getActivity(), "亲，已经是最新版本了，不需要更新", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Routes each id in ENTRIES to its action; ids not handled here fall through to default and do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast needs a MainActivity host; any other activity would throw ClassCastException
		// here.
		case R.id.iv_ResideMenu:
			((MainActivity) getActivity()).getResideMenu().openMenu(0);
			break;
		case R.id.business_data:
			intentActivity(MyInformation.class);
			break;
		case R.id.business_wallet:
			intentActivity(MyWallet.class);
			break;
		case R.id.business_kxb:
			intentActivity(KaiXinBi.class);
			break;
		case R.id.business_realname:
			Intent realName = new Intent(getActivity(), RealName.class);
			// optInt and optString fall back to 0 and "" for missing keys, so a partial user
			// object still opens the screen. Before vipHandler has succeeded, no extras are sent.
			if (user != null) {
				realName.putExtra("IDCState", user.optInt("IDCState")).putExtra("IdCard", user.optString("IdCard"))
						.putExtra("IDCRealName", user.optString("IDCRealName"))
						.putExtra("IDCEffTime", user.optString("IDCEffTime"));
			}
			startActivity(realName);
			break;
		case R.id.business_zhishubi:
			intentActivity(MainZhishu.class);
			break;
		case R.id.business_photos:
			intentActivity(MyAlbum.class);
			break;
		case R.id.business_recruit:
			intentActivity(MyReleaseJob.class);
			break;
		case R.id.business_expression:
			intentActivity(MyExpression.class);
			break;
		case R.id.business_collect:
			intentActivity(MyCollect.class);
			break;
		case R.id.business_setting:
			intentActivity(ApplicationSetting.class);
			break;
		case R.id.business_update:
			// No result shows here; updateHandler decides between the update prompt and the
			// up-to-date toast.
			new GetAsnyRequest("https://api.example/app/update.json", updateHandler);
			break;
		case R.id.business_advice:
			intentActivity(MyAdvice.class);
			break;
		case R.id.business_about:
			// getVersion can throw, in which case no dialog is shown.
			try {
				new AlertDialog.Builder(getActivity())
						.setTitle("关于MIC V" + ApplicationSetting.getVersion(getActivity()))
						.setMessage("这是一个集社交、商务、健康、智能、文教于一体的多功能应用软件").show();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.exit_settings:
			// The negative button has no listener, so it only dismisses the dialog.
			new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定退出当前账号？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logs out first so the login screen starts without the old session;
							// finishing the host removes the tabs from the back stack.
							DemoApplication.getInstance().logout();
							startActivity(new Intent(getActivity(), LoginActivity.class));
							getActivity().finish();
						}
					}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts cls with no extras, from this fragment's activity.
	 */
	private void intentActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	/**
	 * Saves nothing: the override leaves outState untouched.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}

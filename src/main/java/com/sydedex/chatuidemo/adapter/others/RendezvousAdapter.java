/*
 * Binds a list of Appointment objects to list rows, filling each row's text straight from the
 * appointment and then starting a background Task that fetches the poster's profile by user id
 * over HTTP. getView recycles rows through a Holder kept in the view tag, so the same widgets can
 * be handed to several Tasks over time. Each Task only writes to the row if the user id it fetched
 * still matches the tag left on the name view. The profile supplies the nickname, an age derived
 * from the birthday, a sex-dependent icon and background, and an avatar loaded through
 * AsyncImageLoader.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.db.entity.Appointment;
import com.sydedex.chatuidemo.video.util.AsyncImageLoader;
import com.sydedex.chatuidemo.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RendezvousAdapter extends BaseAdapter {
	private Context context;								//运行上下文  
	private List<Appointment> appointments; 				//约会信息集合 
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups; one Holder is
	 * stored as the tag of each inflated row.
	 */
	public final class Holder{
		private TextView tv_address;
		private TextView tv_datatype;
		private TextView tv_objtype;
		private TextView tv_content;
		private TextView tv_meetting_time;
		private TextView tv_paytype;
		private TextView tv_distance;
		private TextView tv_rendezvous_name;
		private TextView tv_num;
		private TextView tv_come;
		private TextView tv_age;
		private RoundImageView my_photo;
	}
	private DisplayImageOptions options;
	private AsyncImageLoader imageLoader;
	
	/**
	 * The list is kept by reference, not copied, so changes to it show up on the next getView and
	 * count calls.
	 */
	public RendezvousAdapter(Context context, List<Appointment> appointments){
		this.context = context;
		this.appointments = appointments;
		// Shared by every Task this adapter starts, so avatar downloads go through one loader.
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return appointments.size();
	}

	@Override
	public Object getItem(int position) {
		return appointments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are only stable while the list order is unchanged.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means a new row must be inflated and its Holder built; otherwise the
		// Holder saved in the tag is reused.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rendezvous_list_item, null);
			holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
			holder.tv_datatype = (TextView)convertView.findViewById(R.id.tv_datatype);
			holder.tv_objtype = (TextView)convertView.findViewById(R.id.tv_objtype);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.tv_meetting_time = (TextView)convertView.findViewById(R.id.tv_meeting_time);
			holder.tv_paytype = (TextView)convertView.findViewById(R.id.tv_paytype);
			holder.tv_distance = (TextView)convertView.findViewById(R.id.tv_distance);
			holder.tv_rendezvous_name = (TextView) convertView.findViewById(R.id.rendezvous_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_come = (TextView) convertView.findViewById(R.id.tv_come);
			holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age); 
			holder.my_photo = (RoundImageView) convertView.findViewById(R.id.my_photo);
			convertView.setTag(holder);
		}else {
			holder = (Holder)convertView.getTag();
		}
		
		Appointment appointment = appointments.get(position);
		holder.tv_address.setText(appointment.getAddress());
		holder.tv_paytype.setText(appointment.getPayType());
		holder.tv_objtype.setText(appointment.getObjectType());
		holder.tv_content.setText(appointment.getDateContent());
		holder.tv_datatype.setText(appointment.getDataType());
		if (appointment.getDataType().toString().trim().equals("吃饭")) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.yhui_eate_s);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first or the icon would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tv_datatype.setCompoundDrawables(drawable, null, null, null);
		
		} else if (appointment.getDataType().equals("看电影")) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.yhui_film_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_datatype.setCompoundDrawables(drawable, null, null, null);
		} else if (appointment.getDataType().equals("唱歌")) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.yhui_sing_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_datatype.setCompoundDrawables(drawable, null, null, null);
		} else if (appointment.getDataType().equals("运动")) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.yhui_sport_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_datatype.setCompoundDrawables(drawable, null, null, null);
		}
		// Turns an ISO-style value such as date T time into date space time for display.
		holder.tv_meetting_time.setText(appointment.getMeetingTime().replace("T", " "));
		holder.tv_paytype.setText(appointment.getPayType());
		holder.tv_distance.setText(appointment.getDistance()+"m");
		// tv_num shows all records while tv_come shows only entered ones; with three records of
		// which two have IsEntered 1, the row shows 3 and 2.
		holder.tv_num.setText(appointment.getAppointmentRecords().size()+"");
		holder.tv_come.setText(getCount(appointment)+"");
		
		// The user id placed here is what the Task compares against when it finishes, so a row
		// reused for another appointment ignores the older Task's result.
		holder.tv_rendezvous_name.setTag(appointment.getUserId());
		new Task(holder.tv_rendezvous_name, holder.tv_age, holder.my_photo).execute(appointment.getUserId());
		
		return convertView;
	}

	/**
	 * Loads one user's profile off the UI thread and fills the name, age and avatar views of the
	 * row it was built for.
	 */
	class Task extends AsyncTask<Object, Object, Object[]> {
		private TextView tv_name;
		private TextView tv_age;
		private RoundImageView my_photo;
		
		/**
		 * Remembered in doInBackground so onPostExecute can check it against the name view's
		 * current tag.
		 */
		private Object userId;

		public Task(TextView tv_name,TextView tv_age, RoundImageView my_photo){
			this.tv_name = tv_name;
			this.tv_age = tv_age;
			this.my_photo = my_photo;
		}
		
		@Override
		protected Object[] doInBackground(Object... params) {
			// Slots hold the photo path, nickname, birthday string and the sex as an Integer, in
			// that order.
			Object userFields[] = new Object[4];
			userId = params[0];
			String url = "https://api.example/User/Id/"
					+ params[0].toString() + "?token="
					+ DemoApplication.getInstance().getToken();
			
			Log.d("asdf", "取值：" + params[0]);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);

			try {
				HttpResponse hr = client.execute(get);
				// Only a 200 response whose body parses with all four keys yields the array; any
				// other status or any listed exception falls through to return null.
				if (hr.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(hr.getEntity());
					JSONObject jo = new JSONObject(result);
					userFields[0] = jo.getString("Photo");
					userFields[1] = jo.getString("NickName");
					userFields[2] = jo.getString("BirthDay");
					userFields[3] = jo.getInt("Sex");
					Log.d("asdf", "取值：" + result);
					return userFields;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Object[] userFields) {
			super.onPostExecute(userFields);
			// A null result, or a tag that no longer matches because the row now shows another
			// appointment, leaves the row untouched.
			if (userFields != null && userId.equals(tv_name.getTag())) {
				Log.d("asdf", userFields[0].toString() + "  photo");
				
					String data;

					data = "" + userFields[2];
					// Only the first four characters are read as the birth year, so the age is the
					// current year minus that year, ignoring month and day.
					int bir = Integer.parseInt(data.subSequence(0, 4)
							.toString());
					int now_time = Calendar.getInstance().get(Calendar.YEAR);
					int age = now_time - bir;
					tv_age.setText(age+"");
					
					// The sex was stored as an Integer, so it is compared as its string form.
					if (("" + userFields[3]).equals("1")) {//女
						Drawable nv_drawable = context.getResources().getDrawable(R.drawable.nv);
						nv_drawable.setBounds(0, 0, nv_drawable.getMinimumWidth(), nv_drawable.getMinimumHeight());
						tv_age.setCompoundDrawables(nv_drawable, null, null, null);
						tv_age.setBackground(context.getResources()
								.getDrawable(R.drawable.near_age_tv_blue_shape));
					} else {//男
						try {
							Drawable nan_drawable = context.getResources().getDrawable(R.drawable.nan);
							nan_drawable.setBounds(0, 0, nan_drawable.getMinimumWidth(), nan_drawable.getMinimumHeight());
							tv_age.setCompoundDrawables(nan_drawable, null, null, null);
							tv_age.setBackground(context.getResources()
									.getDrawable(R.drawable.near_age_tv_pink_shape));
						} catch (Exception e) {
							// If loading either drawable throws, the age view is hidden instead of
							// being shown half styled.
							tv_age.setVisibility(View.GONE);
						}
					}
					
					tv_name.setText(userFields[1].toString());//userFields[1]为用户的姓名
					
					// 头像
					final String tmpImageUrl = userFields[1].toString();
					// The callback below compares against this same string, so a view re-tagged by
					// a later Task is not overwritten by this download.
					my_photo.setTag(tmpImageUrl);
					// A placeholder is shown first so a recycled row does not keep the previous
					// user's avatar while the new one loads.
					my_photo.setImageResource(R.drawable.fujin_li);
					// JSONObject.getString returns the text "null" for a JSON null, so that value
					// means there is no photo to fetch.
					if (!userFields[0].toString().equals("null")) {
						// 成功获取头像
						String image_url = LoginActivity.getBASICIMG()
								+ "data/" + userFields[0].toString();
						Bitmap bitmap = imageLoader.loadImage(
								my_photo,
								image_url,
								new AsyncImageLoader.ImageDownloadCallBack() {

									@Override
									public void onImageDownloaded(
											ImageView imageView, Bitmap bitmap) {
										
										// 视图被复用后不再设置旧的头像
										if(imageView.getTag()!=null&&imageView.getTag().equals(tmpImageUrl))
											imageView.setImageBitmap(bitmap);
									}
								});
						// A non-null return is used at once; otherwise the image arrives later
						// through the callback.
						if (bitmap != null) {
							my_photo.setImageBitmap(bitmap);
						}
					}
			}
		}
	};
	
	/**
	 * Counts the appointment's records whose IsEntered flag equals 1; returns 0 when there are no
	 * records.
	 */
	public static int getCount(Appointment appointment){
		List<Appointment.AppointmentRecords> records =  appointment.getAppointmentRecords();
		int num = 0;
		for (int i = 0; i < records.size(); i++) {
			Appointment.AppointmentRecords record =records.get(i);
			if ((record.getIsEntered())==1) {
				num++;
			}
		}
		return num;
	}
	
}

/*
 * Renders a feed of posts as list rows and turns taps on each row into quick view changes plus
 * HTTP requests. getView fills a recycled row from one DynamicDT: text with a collapse/expand
 * toggle, the like line, comments and replies, the avatar and the images. It then attaches
 * listeners that change the row's views at once and send a GET or POST carrying the user token,
 * without waiting for the server. zanTextSpan and replyTextSpan colour the names inside these
 * strings. Rows read the static FriendDynamicActivity.flag and share several adapter fields
 * (builder, the init_* views, handlerRelay) that each bind overwrites.
 */
package com.sydedex.chatuidemo.adapter.account;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.contact.FriendDynamicActivity;
import com.sydedex.chatuidemo.activity.function.ImagePagerActivity;
import com.sydedex.chatuidemo.activity.others.OtherInformation;
import com.sydedex.chatuidemo.adapter.function.NoScrollGridAdapter;
import com.sydedex.chatuidemo.db.UserDao;
import com.sydedex.chatuidemo.db.entity.DynamicDT;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.NoScrollGridView;
import com.sydedex.chatuidemo.widget.EditTextPreIme;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backs the feed list; one instance serves every row, so any field set during one getView call is
 * seen by all rows.
 */
@SuppressLint({ "HandlerLeak" })
public class FriendDynamicAdapter extends BaseAdapter {
	// The hosting activity: used to inflate views, show dialogs and toasts, start activities, and
	// dim its own window in showDeletePop.
	FriendDynamicActivity context;
	private LayoutInflater inflater;
	private List<DynamicDT> list;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private Animation animation;
	// Nick, user id and token are read once in the constructor. Every URL, every ownership check
	// and every like or comment label uses these values until a new adapter is built.
	String currentUserNick = "";
	String currentUserId = "";
	String currentToken = "";
	private InputMethodManager imm;
	// Replaced by each zanTextSpan or replyTextSpan call; callers use the returned builder, so
	// this field only holds the most recent span.
	private SpannableStringBuilder builder;
	// Scratch views overwritten for each comment or reply row inflated; they point at the newest
	// row only, which is why click listeners capture locals instead.
	private TextView reply_name_content;
	private ClipboardManager cbm;
	private LinearLayout ll_dynamicadd_reply, init_ll_dynamicadd;
	private TextView init_comment_name_content;
	private TextView init_comment_id;
	// Assigned anew on every getView. The relay listener reads the field when clicked, so it
	// always posts to the most recently created handler.
	private Handler handlerRelay;

	public FriendDynamicAdapter(List<DynamicDT> list, FriendDynamicActivity context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
		// Shared image options: stub, empty and error placeholders, memory and disk caching, EXIF
		// orientation, and RGB_565 decoding at 2 bytes per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// A single animation instance shared by all rows; the like click swaps its listener before
		// each start so the end callback updates the row that was tapped.
		animation = AnimationUtils.loadAnimation(context, R.anim.like_button_anim);
		currentUserNick = DemoApplication.getInstance().getNick();
		currentUserId = DemoApplication.getUserId(null);
		currentToken = DemoApplication.getInstance().getToken();
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	// The id is just the position, so ids shift when a post is removed from the list.
	public long getItemId(int arg0) {
		return arg0;
	}

	// Binds row `position`. It inflates or reuses the layout, resets every piece of state a
	// recycled row may carry, fills text, likes, comments, avatar and images, and attaches the
	// click handlers.
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh inflation looks up children; a recycled view brings its ViewHolder in its
		// tag, so every setter below must overwrite whatever the previous post left behind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dynamic_listitem, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
			holder.dongtai_like = (TextView) convertView.findViewById(R.id.dongtai_like);
			holder.dongtai_like_iv = (ImageView) convertView.findViewById(R.id.dongtai_like_iv);
			holder.ll_like = (LinearLayout) convertView.findViewById(R.id.ll_like);
			holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			// A transparent selector hides the grid's default pressed highlight on thumbnails.
			holder.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			holder.ll_add_comment = (LinearLayout) convertView.findViewById(R.id.ll_add_comment);
			holder.delete_dongtai = (ImageView) convertView.findViewById(R.id.delete_dongtai);
			holder.input_comment = (EditTextPreIme) convertView.findViewById(R.id.input_comment);
			holder.rl_publish_comment = (RelativeLayout) convertView.findViewById(R.id.rl_publish_comment);
			holder.ll_relay = (LinearLayout) convertView.findViewById(R.id.ll_relay);
			holder.headerImage = (ImageView) convertView.findViewById(R.id.headerImage);
			holder.tv_people_like = (TextView) convertView.findViewById(R.id.tv_people_like);
			holder.ll_wrap_like = (LinearLayout) convertView.findViewById(R.id.ll_wrap_like);
			holder.ll_wrap_all_comment = (LinearLayout) convertView.findViewById(R.id.ll_wrap_all_comment);
			holder.one_imageview = (ImageView) convertView.findViewById(R.id.one_imageview);
			holder.view_full_text = (TextView) convertView.findViewById(R.id.view_full_text);
			holder.retract_full_text = (TextView) convertView.findViewById(R.id.retract_full_text);
			holder.ll_content_images = (LinearLayout) convertView.findViewById(R.id.ll_content_images);
			holder.ll_about_comment = (LinearLayout) convertView.findViewById(R.id.ll_about_comment);
			holder.ll_about_reply = (LinearLayout) convertView.findViewById(R.id.ll_about_reply);
			holder.input_reply = (EditTextPreIme) convertView.findViewById(R.id.input_reply);
			holder.rl_publish_reply = (RelativeLayout) convertView.findViewById(R.id.rl_publish_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DynamicDT dynamicDT = list.get(position);
		// The live LayoutParams of the comment wrapper. Changing topMargin here and in the like
		// handler mutates this object in place rather than installing new params.
		LayoutParams lp = (LayoutParams) holder.ll_wrap_all_comment.getLayoutParams();
		holder.time.setText(dynamicDT.getTime());
		holder.title.setText(dynamicDT.getTitle());
		final String[] zan_All_Name = dynamicDT.getZan_nickname();
		// Reposts get a grey background and the reposter's nick in front. For example, nick "Ann"
		// with content "hi" gives "Ann:hi", with the first 3 characters coloured.
		if (!TextUtils.isEmpty(dynamicDT.getZfNickName())) {
			holder.ll_content_images.setBackgroundColor(Color.parseColor("#ebeced"));
			holder.content.setText(
					zanTextSpan(dynamicDT.getZfNickName().length(), dynamicDT.getZfNickName() + ":" + dynamicDT.getContent()));
			// Empty repost content is replaced by a fixed placeholder after the nick, so the line
			// never shows just "Ann:".
			if (TextUtils.isEmpty(dynamicDT.getContent())) {
				holder.content.setText(
						zanTextSpan(dynamicDT.getZfNickName().length(), dynamicDT.getZfNickName() + ":" + "发表图片"));
			}
		} else {
			holder.ll_content_images.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.content.setText(dynamicDT.getContent());
			if (TextUtils.isEmpty(holder.content.getText().toString())) {
				holder.content.setText("发表图片");
			}
		}
		// Resets line limits and hides both toggle links, because a recycled row may still be in
		// its expanded state.
		holder.content.setMinLines(0);
		holder.content.setMaxLines(6);
		holder.view_full_text.setVisibility(View.GONE);
		holder.retract_full_text.setVisibility(View.GONE);
		final ViewHolder finalHolder = holder;
		// Posted to the view's queue so getLineCount is read after the text has been laid out;
		// before layout the count is not yet valid.
		holder.content.post(new Runnable() {
			public void run() {
				int lines = finalHolder.content.getLineCount();
				// More than 10 lines fixes the height at 10 and shows the expand link. The two
				// listeners then switch between the full line count captured here and 10.
				if (lines > 10) {
					finalHolder.content.setLines(10);
					finalHolder.view_full_text.setVisibility(View.VISIBLE);
				}
				finalHolder.view_full_text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						finalHolder.content.setLines(lines);
						finalHolder.view_full_text.setVisibility(View.GONE);
						finalHolder.retract_full_text.setVisibility(View.VISIBLE);
					}
				});
				finalHolder.retract_full_text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						finalHolder.content.setLines(10);
						finalHolder.view_full_text.setVisibility(View.VISIBLE);
						finalHolder.retract_full_text.setVisibility(View.GONE);
					}
				});
			}
		});
		// With likes present, the like bar shows and the comment wrapper sits flush (margin 0);
		// with none, the bar hides and the wrapper gets a 25-pixel top margin.
		if (dynamicDT.getZanCount() > 0) {
			holder.ll_wrap_like.setVisibility(View.VISIBLE);
			lp.topMargin = 0;
		} else {
			holder.ll_wrap_like.setVisibility(View.GONE);
			lp.topMargin = 25;
		}
		// Joins all likers with a trailing "、". For example, ["A","B"] gives "A、B、", and
		// zanNameSubString later strips the final separator.
		String zanName = "";
		for (int i = 0; i < zan_All_Name.length; i++) {
			zanName += zan_All_Name[i] + "、";
		}
		// The server's liked flag picks the label and icon. When flag > 0 the label is first reset
		// to unliked, and the check further down decides by name instead.
		if (dynamicDT.getIsZan()) {
			holder.dongtai_like.setText("已赞");
			holder.dongtai_like_iv.setImageResource(R.drawable.dongtai_agree_blue);
			if (FriendDynamicActivity.flag > 0) {
				holder.dongtai_like.setText("赞");
				holder.dongtai_like_iv.setImageResource(R.drawable.dongtai_agree);
			}
		} else {
			holder.dongtai_like.setText("赞");
			holder.dongtai_like_iv.setImageResource(R.drawable.dongtai_agree);
		}
		// One liker shows just that name. Two to four show all names plus getZanCount(). Five or
		// more show only the first five names. For example, likers A, B, C with count 3 give
		// "A、B、C等3人觉得很赞", colouring the 5 characters of "A、B、C".
		if (zan_All_Name.length == 1) {
			holder.tv_people_like
					.setText(zanTextSpan(zan_All_Name[0].length(), zan_All_Name[0] + "觉得很赞"));
		} else if (zan_All_Name.length > 1 && zan_All_Name.length < 5) {
			holder.tv_people_like.setText(zanTextSpan(zanNameSubString(zanName).length(),
					zanNameSubString(zanName) + "等" + dynamicDT.getZanCount() + "人觉得很赞"));
		} else if (zan_All_Name.length >= 5) {
			String five_zan_name = "";
			for (int i = 0; i < 5; i++) {
				five_zan_name = five_zan_name + zan_All_Name[i] + "、";
			}
			holder.tv_people_like.setText(zanTextSpan(zanNameSubString(five_zan_name).length(),
					zanNameSubString(five_zan_name) + "等" + dynamicDT.getZanCount() + "人觉得很赞"));
		}
		if (FriendDynamicActivity.flag > 0) {
			holder.delete_dongtai.setVisibility(View.GONE);
			// In this mode, liked state comes from finding the current nick inside the joined
			// liker string. This is a substring match, not an exact name comparison.
			if (zanName.contains(currentUserNick)) {
				holder.dongtai_like.setText("已赞");
				holder.dongtai_like_iv.setImageResource(R.drawable.dongtai_agree_blue);
			}
		}
		// The delete icon is shown only for the user's own posts, and only when flag <= 0.
		if (!dynamicDT.getUid().equals(currentUserId)) {
			holder.delete_dongtai.setVisibility(View.GONE);
		} else if (FriendDynamicActivity.flag <= 0) {
			holder.delete_dongtai.setVisibility(View.VISIBLE);
		}
		// 获取评论的集合数组
		final String[] comms = dynamicDT.getComment();
		// Parallel arrays indexed by the same j as comms. Each must be at least as long as comms,
		// or the loop below throws.
		final String[] comms_persons = dynamicDT.getComment_person();
		final int[] type = dynamicDT.getType();
		final String[] reply_nickname = dynamicDT.getReply_nickname();
		final int[] comment_id = dynamicDT.getComment_id();
		final String[] comment_user_id = dynamicDT.getComment_user_id();
		// Clears comment views a recycled row added for its previous post before adding this
		// post's comments.
		holder.ll_add_comment.removeAllViews();
		if (comms.length == 0) {
			holder.ll_wrap_all_comment.setVisibility(View.GONE);
		} else {
			holder.ll_wrap_all_comment.setVisibility(View.VISIBLE);
			for (int j = 0; j < comms.length; j++) {
				// 动态加载评论内容
				final View dynamicInitView = inflater.inflate(R.layout.comment_listitem, null);
				init_ll_dynamicadd = (LinearLayout) dynamicInitView.findViewById(R.id.ll_dynamicadd);
				init_comment_name_content = (TextView) dynamicInitView.findViewById(R.id.comment_name_content);
				init_comment_id = (TextView) dynamicInitView.findViewById(R.id.comment_id);
				// Type 2 is rendered as "name:text" and type 3 as "name回复target:text". A row of
				// any other type is inflated but never added to the list.
				if (type[j] == 2) {
					init_comment_name_content.setText(
							zanTextSpan(comms_persons[j].length(), comms_persons[j] + ":" + comms[j]));
					init_comment_id.setText(String.valueOf(comment_id[j]));
					holder.ll_add_comment.addView(dynamicInitView);
				} else if (type[j] == 3) {
					// Example: person "A" replying to "B" with "x" gives "A回复B:x". replyTextSpan
					// colours [0,1) and [3,4), skipping the two connector characters.
					String commentStr = comms_persons[j] + "回复" + reply_nickname[j] + ":" + comms[j];
					init_comment_name_content.setText(
							replyTextSpan(commentStr, comms_persons[j].length(), reply_nickname[j].length()));
					init_comment_id.setText(String.valueOf(comment_id[j]));
					holder.ll_add_comment.addView(dynamicInitView);
				}
				// The id is read back from the TextView just filled. For a type that was not
				// added, it holds whatever default text the layout gives comment_id.
				final String comment_id_str = init_comment_id.getText().toString().trim(), comment_userName = comms_persons[j],
						comment_userId = comment_user_id[j];
				final ViewHolder commentHolder = holder;
				init_ll_dynamicadd.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping your own comment opens the delete popup; tapping anyone else's
						// comment opens the reply bar aimed at its author.
						if (comment_userId.equals(currentUserId)) {
							imm.hideSoftInputFromWindow(commentHolder.input_comment.getWindowToken(), 0);
							View view = LayoutInflater.from(context).inflate(R.layout.item_delete_comment, null);
							final PopupWindow commentPop = showDeletePop(view);
							commentPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
							Button button_delete = (Button) view.findViewById(R.id.item_popupwindows_delete);
							Button button_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
							button_cancel.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									commentPop.dismiss();
								}
							});
							button_delete.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Deletion sends the GET with a throwaway handler and removes
									// the view right away, whatever the response. When the last
									// comment goes, the whole wrapper hides.
									commentPop.dismiss();
									String urlDeleteComment = "http://api.example/Actv/" + "DelectCommet/"
											+ comment_id_str + "?token=" + currentToken;
									new GetAsnyRequest(urlDeleteComment, new Handler());
									commentHolder.ll_add_comment.removeView(dynamicInitView);
									if (commentHolder.ll_add_comment.getChildCount() == 0) {
										commentHolder.ll_wrap_all_comment.setVisibility(View.GONE);
									}
								}
							});
						} else {
							// Swaps the comment bar for the reply bar and forces focus so the
							// keyboard opens on the reply box.
							commentHolder.ll_about_comment.setVisibility(View.GONE);
							commentHolder.ll_about_reply.setVisibility(View.VISIBLE);
							commentHolder.input_reply.setHint("回复" + comment_userName + ":");
							commentHolder.input_reply.setFocusable(true);
							commentHolder.input_reply.setFocusableInTouchMode(true);
							commentHolder.input_reply.requestFocus();
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							// The publish listener is replaced on every comment tap, so a reply
							// always targets the comment tapped last.
							commentHolder.rl_publish_reply.setOnClickListener(new OnClickListener() {
								@SuppressLint("HandlerLeak")
								@Override
								public void onClick(View v) {
									String replyString = commentHolder.input_reply.getText().toString();
									if (!TextUtils.isEmpty(replyString)) {
										// The reply is appended locally and the input is reset
										// before the POST. The reply bar is then hidden and the
										// comment bar restored.
										View dynamicReplyView = inflater.inflate(R.layout.reply_listitem, null);
										ll_dynamicadd_reply = (LinearLayout) dynamicReplyView
												.findViewById(R.id.ll_dynamicadd_reply);
										reply_name_content = (TextView) dynamicReplyView.findViewById(R.id.reply_name_content);
										String replyusernameStr = currentUserNick + "回复" + comment_userName + ":";
										reply_name_content.setText(
												replyTextSpan(replyusernameStr + replyString, currentUserNick.length(), comment_userName.length()));
										ll_dynamicadd_reply.setOnLongClickListener(new commentLongClickListener(replyString));
										commentHolder.ll_add_comment.addView(dynamicReplyView);
										commentHolder.input_reply.setText("");
										commentHolder.input_reply.setHint(R.string.tv_hint);
										commentHolder.input_reply.clearFocus();
										commentHolder.input_reply.setFocusable(false);
										commentHolder.input_reply.setFocusableInTouchMode(false);
										imm.hideSoftInputFromWindow(commentHolder.input_reply.getWindowToken(), 0);
										commentHolder.ll_about_comment.setVisibility(View.VISIBLE);
										commentHolder.ll_about_reply.setVisibility(View.GONE);
										// 上传回复内容到服务器
										String url = "http://api.example/Actv/" + "Reply?token=" + currentToken;

										// CommentId is the tapped comment's id string, and ActvId
										// is the post key sent as text.
										RequestParams params = new RequestParams();
										params.put("CommentId", comment_id_str);
										params.put("Content", replyString);
										params.put("UserId", currentUserId);
										params.put("ActvId", String.valueOf(dynamicDT.getPkId()));
										// Only a -1 message produces feedback (a failure toast);
										// success is silent because the reply is already shown.
										new PostAsnyRequest(url, params, new Handler() {
											@Override
											public void handleMessage(Message msg) {
												switch (msg.what) {
												case -1:
													Toast.makeText(context, "发送回复失败,请重试!", Toast.LENGTH_SHORT).show();
													break;
												}
											}
										});
									} else {
										Toast.makeText(context, "内容不能为空哦！", Toast.LENGTH_SHORT).show();
									}
								}

							});
						}
					}
				});
				// A long press offers to copy the raw comment text, without the name prefix.
				init_ll_dynamicadd.setOnLongClickListener(new commentLongClickListener(comms[j]));
			}
		}
		// 获取头像
		loader.cancelDisplayTask(holder.headerImage);
		holder.headerImage.setImageResource(R.drawable.fujin_li);
		// The user's own avatar is read only from a local file named by user id. If that file is
		// missing, the default stays.
		if (currentUserId.equals(dynamicDT.getUid())) {
			File file = new File("sdcard/myImage/" + currentUserId + ".jpg");
			if (file.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(file.getPath());
				holder.headerImage.setImageBitmap(bm);
			}
		} else {
			// Other users: the photo name comes from contacts or the database. A cached file under
			// the current user's folder is preferred, otherwise it loads over HTTP; a name of "-1"
			// leaves the default.
			String picname = getUserPhoto(dynamicDT.getUid(), context);
			if (!TextUtils.isEmpty(picname)) {
				if (!picname.toString().trim().equals("-1")) {
					File file = new File("sdcard/myImage/" + currentUserId + "/" + dynamicDT.getUid() + "/" + picname);
					if (file.exists()) {
						Bitmap bm = BitmapFactory.decodeFile(file.getPath());
						holder.headerImage.setImageBitmap(bm);
					} else {
						String url = LoginActivity.getBASICIMG() + "data/" + picname;
						loader.displayImage(url, holder.headerImage, options);
					}
				}
			} else {
				holder.headerImage.setImageResource(R.drawable.fujin_li);
			}
		}
		// 点击跳转到他人信息界面
		holder.headerImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the profile screen, passing the post author's uid under the key
				// "toChatUsername".
				Intent intent = new Intent(context, OtherInformation.class);
				intent.putExtra("toChatUsername", dynamicDT.getUid());
				context.startActivity(intent);
			}
		});
		// 点赞
		holder.ll_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拼接点赞人的昵称
				String zanName = "";
				for (int i = 0; i < zan_All_Name.length; i++) {
					zanName += zan_All_Name[i] + "、";
				}
				// The current label text, not the data, decides whether this tap is a like or an
				// unlike.
				if (finalHolder.dongtai_like.getText().equals("赞")) {
					finalHolder.ll_wrap_like.setVisibility(View.VISIBLE);
					lp.topMargin = 0;
					finalHolder.dongtai_like.setText("已赞");
					// With no prior likers, only the current user is shown. Otherwise the text is
					// compared with the formats bind produced to decide whether to prepend the
					// user and add one. Example: "A、B等2人觉得很赞" becomes "Me、A、B等3人觉得很赞".
					int replyNum = zan_All_Name.length;
					if (replyNum == 0) {
						finalHolder.tv_people_like
								.setText(zanTextSpan(currentUserNick.length(), currentUserNick + "觉得很赞"));
					} else if (replyNum >= 1) {
						String postfix = finalHolder.tv_people_like.getText().toString();
						if (TextUtils.isEmpty(postfix)) {
							finalHolder.tv_people_like
									.setText(zanTextSpan(currentUserNick.length(), currentUserNick + "觉得很赞"));
						} else {
							String nameTempOne = zanNameSubString(zanName) + "觉得很赞";
							String nameTempTwo = zanNameSubString(zanName) + "等" + dynamicDT.getZanCount() + "人觉得很赞";
							if (nameTempOne.equals(postfix) || nameTempTwo.equals(postfix)) {
								String nameTempThree = currentUserNick + "、" + zanNameSubString(zanName);
								finalHolder.tv_people_like.setText(zanTextSpan(nameTempThree.length(),
										nameTempThree + "等" + (dynamicDT.getZanCount() + 1) + "人觉得很赞"));
							} else {
								finalHolder.tv_people_like.setText(zanTextSpan(zanNameSubString(zanName).length(),
										zanNameSubString(zanName) + "等" + dynamicDT.getZanCount() + "人觉得很赞"));
							}
						}
					}
					// Points the shared animation's listener at this row's icon. The icon only
					// turns to the liked drawable when the animation ends.
					animation.setAnimationListener(new mAnimationListener(finalHolder.dongtai_like_iv));
					finalHolder.dongtai_like_iv.startAnimation(animation);
					// The like is sent as a POST with user id and post id, and its response is
					// ignored.
					String url_path = "http://api.example/Actv/" + "MarkGreat?token=" + currentToken;
					RequestParams params = new RequestParams();
					params.put("UserId", currentUserId);
					params.put("ActvId", dynamicDT.getPkId());
					new PostAsnyRequest(url_path, params, new Handler());
				} else {
					// Unlike restores the line according to the original liker count. With no
					// original likers, the bar simply hides again.
					if (zan_All_Name.length == 0) {
						finalHolder.ll_wrap_like.setVisibility(View.GONE);
						lp.topMargin = 25;
					}
					// With one original liker: if the line still shows exactly that one-name
					// format, the bar hides; otherwise it is rewritten to that single name.
					if (zan_All_Name.length == 1) {
						String postfix = finalHolder.tv_people_like.getText().toString();
						String nameTempOne = zan_All_Name[0] + "觉得很赞";
						if (nameTempOne.equals(postfix)) {
							finalHolder.ll_wrap_like.setVisibility(View.GONE);
							lp.topMargin = 25;
						} else {
							finalHolder.tv_people_like.setText(zanTextSpan(zanNameSubString(zanName).length(),
									zanNameSubString(zanName) + "觉得很赞"));
						}

					} else if (zan_All_Name.length == 2) {
						String postfix = finalHolder.tv_people_like.getText().toString();
						String nameTempOne = zanNameSubString(zanName) + "等" + dynamicDT.getZanCount() + "人觉得很赞";
						if (!nameTempOne.equals(postfix)) {
							finalHolder.tv_people_like.setText(zanTextSpan(zanNameSubString(zanName).length(),
									zanNameSubString(zanName) + "等" + dynamicDT.getZanCount() + "人觉得很赞"));
						} else {
							zanName = zanName.replace(currentUserNick, "").replace("、", "");
							finalHolder.tv_people_like.setText(zanTextSpan(zanName.length(), zanName + "觉得很赞"));
						}
					} else if (zan_All_Name.length >= 3) {
						zanName = zanName.replace(currentUserNick + "、", "");
						finalHolder.tv_people_like
								.setText(zanTextSpan(zanNameSubString(zanName).length(), zanNameSubString(zanName) + "等"
										+ (dynamicDT.getZanCount() - 1) + "人觉得赞"));
					}
					finalHolder.dongtai_like.setText("赞");
					finalHolder.dongtai_like_iv.setImageResource(R.drawable.dongtai_agree);
					// The unlike is a GET whose path carries the user id and the post key.
					String urlDeleteZan = "http://api.example/Actv/" + "DeleteZan/" + currentUserId + "/"
							+ list.get(position).getPKId() + "?token=" + currentToken;
					new GetAsnyRequest(urlDeleteZan, new Handler());
				}
			}
		});
		// 删除动态
		holder.delete_dongtai.setOnClickListener(new OnClickListener() {
			@SuppressLint("HandlerLeak")
			Handler handlerDeleteDynamic = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case -1:
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						break;
					case 10:
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			};

			@Override
			public void onClick(final View v) {
				// 对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("确定删除这条动态吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// http请求
						String url = "http://api.example/Actv/" + "Delete?token=" + currentToken;
						final RequestParams params = new RequestParams();
						params.put("UserId", list.get(position).getUid());
						params.put("id", list.get(position).getPKId());
						new PostAsnyRequest(url, params, handlerDeleteDynamic);
						// 移除一条
						list.remove(position);
						notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("取消", null);
				builder.show();
			}
		});
		// 动态评论
		holder.rl_publish_comment.setOnClickListener(new OnClickListener() {
			@SuppressLint({ "HandlerLeak", "HandlerLeak" })
			@Override
			public void onClick(View v) {
				final String commentString = finalHolder.input_comment.getText().toString();
				if (!TextUtils.isEmpty(commentString)) {
					// The new comment is added locally with the user's nick coloured, the wrapper
					// is shown if it was hidden, and the input is cleared and unfocused before the
					// upload.
					View dynamicAddView = inflater.inflate(R.layout.comment_listitem, null);
					LinearLayout ll_dynamicadd = (LinearLayout) dynamicAddView.findViewById(R.id.ll_dynamicadd);
					TextView comment_name_content = (TextView) dynamicAddView.findViewById(R.id.comment_name_content);
					comment_name_content.setText(
							zanTextSpan(currentUserNick.length(), currentUserNick + ":" + commentString));
					ll_dynamicadd.setOnLongClickListener(new commentLongClickListener(commentString));
					finalHolder.ll_add_comment.addView(dynamicAddView);
					if (finalHolder.ll_wrap_all_comment.getVisibility() == View.GONE) {
						finalHolder.ll_wrap_all_comment.setVisibility(View.VISIBLE);
					}
					finalHolder.input_comment.setText("");
					finalHolder.input_comment.clearFocus();
					finalHolder.input_comment.setFocusable(false);
					finalHolder.input_comment.setFocusableInTouchMode(false);
					imm.hideSoftInputFromWindow(finalHolder.input_comment.getWindowToken(), 0);
					// 上传评论内容到服务器
					String url = "http://api.example/Actv/" + "CommentOnActv" + "?token=" + currentToken;

					RequestParams params = new RequestParams();
					params.put("Content", commentString);
					params.put("UserId", currentUserId);
					params.put("ActvId", String.valueOf(dynamicDT.getPkId()));
					// Only a -1 result produces a toast; the comment stays on screen either way.
					new PostAsnyRequest(url, params, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case -1:
								Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
								break;
							}
						}

					});
				} else {
					Toast.makeText(context, "内容不能为空哦！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 动态转发
		holder.ll_relay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reposting is a GET naming the post and the current user. The result arrives on
				// handlerRelay: 0 shows success, -1 failure.
				String urlRelay = "http://api.example/Actv/" + "ZfActv" + "/" + list.get(position).getPKId() + "/"
						+ currentUserId + "?token=" + currentToken;
				new GetAsnyRequest(urlRelay, handlerRelay);
			}
		});
		handlerRelay = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, "转发成功!", Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Toast.makeText(context, "转发失败！", Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};
		// 动态点击评论输入框
		holder.input_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Focuses and toggles the keyboard only when the box is not already focused;
				// toggleSoftInput would close a keyboard that is already open.
				if (!(finalHolder.input_comment.isFocusable() && finalHolder.input_comment.isFocusableInTouchMode()
						&& finalHolder.input_comment.isFocused())) {
					finalHolder.input_comment.setFocusable(true);
					finalHolder.input_comment.setFocusableInTouchMode(true);
					finalHolder.input_comment.requestFocus();
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		// 回复输入框
		holder.input_reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The same focus guard for the reply box, so repeated taps do not close the
				// keyboard.
				if (!(finalHolder.input_reply.isFocusable() && finalHolder.input_reply.isFocusableInTouchMode()
						&& finalHolder.input_reply.isFocused())) {
					finalHolder.input_reply.setFocusable(true);
					finalHolder.input_reply.setFocusableInTouchMode(true);
					finalHolder.input_reply.requestFocus();
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		// 动态评论布局
		holder.ll_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the comment area opens the comment box with the same guard as tapping
				// the box itself.
				if (!(finalHolder.input_comment.isFocusable() && finalHolder.input_comment.isFocusableInTouchMode()
						&& finalHolder.input_comment.isFocused())) {
					finalHolder.input_comment.setFocusable(true);
					finalHolder.input_comment.setFocusableInTouchMode(true);
					finalHolder.input_comment.requestFocus();
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		// 图片处理
		final String b_url = LoginActivity.getBASICIMG() + "data/";
		final String s_url = LoginActivity.getBASICIMG() + "data/" + "s-";
		final ArrayList<String> imageUrls = new ArrayList<String>(); // 缩略图列表
		final ArrayList<String> bigImageUrls = new ArrayList<String>(); // 大图列表
		String subStr = dynamicDT.getImage(); // 获取传过来的字符串
		final String userNickName = dynamicDT.getTitle(); // 用户昵称
		final String userId = dynamicDT.getUid(); // 用户uid
		String[] strArray = subStr.split(";"); // 分割字符串；为数组
		// An empty image string still splits into one empty name, so visibility is decided below
		// by the trimmed string rather than by list size.
		for (int i = 0; i < strArray.length; i++) {
			imageUrls.add(s_url + strArray[i]);
			bigImageUrls.add(b_url + strArray[i]);
		}
		if (!TextUtils.isEmpty(dynamicDT.getImage().trim())) {
			// A single image uses the standalone ImageView; two or more use the grid with a new
			// NoScrollGridAdapter.
			if (imageUrls.size() == 1) {
				holder.gridview.setVisibility(View.GONE);
				holder.one_imageview.setVisibility(View.VISIBLE);
				loader.displayImage(imageUrls.get(0), holder.one_imageview, options);
			} else {
				holder.gridview.setVisibility(View.VISIBLE);
				holder.one_imageview.setVisibility(View.GONE);
				holder.gridview.setAdapter(new NoScrollGridAdapter(context, imageUrls)); // 缩略图
			}
		} else {
			holder.gridview.setVisibility(View.GONE);
			holder.one_imageview.setVisibility(View.GONE);
		}
		holder.gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes the same list order as the thumbnails, so the viewer
				// opens on the tapped image.
				imageBroswer(position, bigImageUrls, userNickName, userId);
			}
		});
		holder.one_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				imageBroswer(0, bigImageUrls, userNickName, userId);
			}
		});
		return convertView;
	}

	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls
	 */
	protected void imageBroswer(int position, ArrayList<String> urls, String userNickName, String userId) {
		// Opens the image pager at `position`, with the full-size URLs and the poster's nick and
		// uid as extras.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_index", position);
		intent.putExtra("image_urls", urls);
		intent.putExtra("userNickName", userNickName);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	// Looks the uid up in the in-memory contact map first and falls back to UserDao only when it
	// is not a contact; the returned name may be empty.
	public static String getUserPhoto(String uid, Context context) {
		Map<String, User> users = ((DemoApplication) (DemoApplication.getInstance())).getContactList();
		User user = users.get(uid);
		if (user == null) {
			UserDao dao = new UserDao(context);
			return dao.getheadPhotoByuid(uid);
		} else {
			return user.getPhoto();
		}
	}

	// Caches a row's child views in the row's tag so recycled rows skip findViewById.
	public final class ViewHolder {
		public TextView time;
		public TextView title;
		public TextView tv_people_like;
		public TextView content;
		public LinearLayout ll_add_comment;
		public LinearLayout ll_wrap_like;
		public LinearLayout ll_wrap_all_comment;
		public LinearLayout ll_comment;
		public LinearLayout ll_like;
		public LinearLayout ll_relay;
		public LinearLayout ll_content_images;
		public LinearLayout ll_about_comment;
		public LinearLayout ll_about_reply;
		public TextView dongtai_like;
		public ImageView dongtai_like_iv;
		public NoScrollGridView gridview;
		public ImageView headerImage, one_imageview;
		public ImageView delete_dongtai;
		public EditTextPreIme input_comment;
		public EditTextPreIme input_reply;
		public RelativeLayout rl_publish_reply, rl_publish_comment;
		public TextView view_full_text;
		public TextView retract_full_text;
	}

	/***
	 * 去掉末尾的分隔符
	 * 
	 * @param zanName
	 * @return
	 */
	public String zanNameSubString(String zanName) {
		// Drops the last character, the trailing separator: "A、B、" becomes "A、B". An empty string
		// is returned unchanged.
		if (zanName.length() != 0) {
			zanName = zanName.substring(0, zanName.length() - 1);
		}
		return zanName;
	}

	/**
	 * 回复文本改变颜色
	 * 
	 * @param replySpanStr
	 * @param beginlength
	 * @param finishlength
	 * @return
	 */
	public SpannableStringBuilder replyTextSpan(String replySpanStr, int beginlength, int finishlength) {
		// Colours the speaker [0, beginlength) and the target [beginlength+2,
		// beginlength+2+finishlength), skipping the two-character connector. The string must be at
		// least that long or setSpan throws.
		int begin = 0;
		int end = beginlength;
		int star = end + 2;
		int finish = star + finishlength;
		builder = new SpannableStringBuilder(replySpanStr);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#295997"));
		builder.setSpan(redSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#295997"));
		builder.setSpan(whiteSpan, star, finish, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 赞文本改变颜色
	 * 
	 * @param zanLength
	 * @param zanSpanStr
	 * @return
	 */
	public SpannableStringBuilder zanTextSpan(int zanLength, String zanSpanStr) {
		// Colours the first zanLength characters. zanLength must not exceed the string length.
		int begin = 0;
		int end = zanLength;
		builder = new SpannableStringBuilder(zanSpanStr);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#295997"));
		builder.setSpan(redSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 复制长按
	 */
	class commentLongClickListener implements OnLongClickListener {
		/**
		 * Holds the text to copy when the long-press menu's single item is chosen.
		 */
		public commentLongClickListener(String tv_copy) {
			this.tv_copy = tv_copy;
		}

		String tv_copy;

		@Override
		public boolean onLongClick(View view) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setItems(new String[] { "复制", }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Uses the content ClipboardManager's plain setText and confirms with a toast.
					cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					tv_copy = tv_copy.substring(0, tv_copy.length());
					cbm.setText(tv_copy);
					Toast.makeText(context, "复制成功！", Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			return true;
		}
	}

	/**
	 * 动画监听器
	 */
	class mAnimationListener implements AnimationListener {
		/**
		 * Turns the given icon to the liked drawable when the like animation finishes.
		 */
		public mAnimationListener(ImageView imageView) {
			this.imageView = imageView;
		}

		ImageView imageView;

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			imageView.setImageResource(R.drawable.dongtai_agree_blue);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}

	/**
	 * 删除评论弹出窗口
	 * 
	 * @param view
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	public PopupWindow showDeletePop(View view) {
		// Builds a full-width bottom popup. A background drawable is set together with outside
		// touch so that tapping outside dismisses it.
		PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				false);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		ColorDrawable cd = new ColorDrawable(0x0000);
		pop.setBackgroundDrawable(cd);
		// Dims the activity window to 0.4 alpha while the popup shows; the dismiss listener
		// restores it through popShadowDismiss.
		Window window = context.getWindow();
		WindowManager.LayoutParams mLayoutParams = window.getAttributes();
		mLayoutParams.alpha = 0.4f;
		window.setAttributes(mLayoutParams);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popShadowDismiss();
			}
		});
		return pop;
	}

	/**
	 * 弹出窗口消失时恢复背景
	 */
	public void popShadowDismiss() {
		// Restores full window opacity. It runs from every popup dismissal, whether by button or
		// by an outside tap.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 1f;
		context.getWindow().setAttributes(lp);
	}
}

/*
 * Shows recommended teachers in a list and starts a whiteboard session with the one the user taps.
 * getView binds each row's avatar, status, name, rating, subject, position, teaching time and
 * introduction, and tags the row container with its position. onClick saves that row's position,
 * service status and teacher id before forwarding to the item listener; the microphone check
 * callbacks then read these saved fields, so a click has to come first. onMicHaveVoice dials a
 * leisure or busy teacher through DialTeacher, whose reply reaches the handler, which either
 * reports a failure or opens WhiteBoardActivity.
 */
package net.ralrivel.dayi.im.phone.student.fudao.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.RoundedImageView;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.GetRecommendTeacherListDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.DialTeacher;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.SubjectsEnum;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListActivity;
import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity;
import net.ralrivel.dayi.im.phone.student.utils.CheckMicphone;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;
import net.ralrivel.dayi.im.webrtc.Recoder;

public class TeacherListAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback,
		View.OnClickListener, CheckMicphone.IHandleMicphoneChecked
{
	private Context mContext;
	/**
	 * Public and swapped by setlist; positions from getView, onClick and the handler all index
	 * into whichever list is current.
	 */
	public List<GetRecommendTeacherListDataObject> arrayList;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	private Recoder recoder;
	private String teacherAvatar;
	/**
	 * Service status of the last tapped teacher, compared in onMicHaveVoice against the leisure
	 * and busy values.
	 */
	private int mStatus;
	private AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * Row position of the last tapped teacher, used by the handler to read the teacher id for the
	 * whiteboard intent.
	 */
	private int mPosition;
	/**
	 * Id of the last tapped teacher as a string, sent with the dial request.
	 */
	private String mTeacherId;
	/**
	 * A Handler built without a looper argument binds to the looper of the thread that creates the
	 * adapter, so DialTeacher results are handled on that thread, where dialogs and activities can
	 * be started.
	 */
	private final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The loading dialog is closed for every message, whatever the outcome.
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1)
			{
				case Vars.DIALTEACHERREQUEST:
					// A negative arg2 means failure: -2 offers recharging, and any other negative
					// value shows the text carried in msg.obj as a toast; zero or positive falls
					// through to start the whiteboard.
					if (msg.arg2 < 0)
					{ // 失败
						if (msg.arg2 == -2)
						{ // 余额不足提示
							rechargeDialog();
							break;
						}
						else
						{
							String text = (String) msg.obj;
							Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
							break;
						}
					}
					Intent intent = new Intent(mContext,
							WhiteBoardActivity.class);
					intent.putExtra("uid", UserInfoObject.getInstance(
							mContext).getUid());
					// mPosition was stored by onClick, so the teacher id here comes from the row
					// tapped before the dial began.
					intent.putExtra("whiteboard_teacherId", String.valueOf(arrayList.get(mPosition).getID()));
					intent.putExtra("teacherAvatarUrl", teacherAvatar);
					mContext.startActivity(intent);

					break;
				default:
					break;
			}
		}
	};

	public TeacherListAdapter(Context context,
			List<GetRecommendTeacherListDataObject> arrayList, ListView listView)
	{
		this.arrayList = arrayList;
		this.mContext = context;
		this.listView = listView;
		this.asyncImageLoader = AsyncImageLoader.getInstance();
	}

	public void setlist(List<GetRecommendTeacherListDataObject> list)
	{
		this.arrayList = list;
	}

	public int getCount()
	{
		return arrayList.size();
	}

	public Object getItem(int position)
	{
		return arrayList.get(position);
	}

	public long getItemId(int id)
	{
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		GetRecommendTeacherListDataObject dataObject = arrayList.get(position);
		ViewHolder holder;
		// A row is inflated only when nothing is recycled; a recycled view is expected to carry
		// the ViewHolder set below.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.teacher_list_item, null);
			holder.itemContainer = (LinearLayout) convertView
					.findViewById(R.id.container);
			holder.itemHeaderImg = (RoundedImageView) convertView
					.findViewById(R.id.teacher_header_img);
			// The layout's initial drawable is kept as the fallback avatar for rows with no URL or
			// no cached image.
			holder.defaultAvatar = holder.itemHeaderImg.getDrawable();
			holder.itemOnlineStatus = (TextView) convertView
					.findViewById(R.id.teacher_online_status);
			holder.itemRealName = (TextView) convertView
					.findViewById(R.id.teacher_real_name);
			holder.itemGoodEvaluateRating = (TextView) convertView
					.findViewById(R.id.teacher_good_evaluate_rating);
			holder.itemSubject = (TextView) convertView
					.findViewById(R.id.tv_subject);
			holder.itemPositionName = (TextView) convertView
					.findViewById(R.id.teacher_position_name);
			holder.itemTeachTime = (TextView) convertView
					.findViewById(R.id.teacher_teach_time);
			holder.itemIntroduction = (TextView) convertView
					.findViewById(R.id.tv_introduction);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.itemContainer.setOnClickListener(this);
		// onClick reads this position tag back as the index.
		holder.itemContainer.setTag(position);

		// loading headerImage
		if (dataObject.getAvatar() != null
				&& !dataObject.getAvatar().equals(""))
		{
			// Tagging the image view with its URL lets the callback find it through
			// listView.findViewWithTag; if the row has since been rebound to another URL, the
			// lookup finds nothing and the late image is dropped instead of landing on the wrong
			// row.
			holder.itemHeaderImg.setTag(dataObject.getAvatar());
			Drawable cachedImage = asyncImageLoader.loadDrawable(
					dataObject.getAvatar(),
					new AsyncImageLoader.ImageCallback()
					{
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl, Object object)
						{
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null)
							{
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					}, null);
			if (cachedImage != null)
			{
				holder.itemHeaderImg.setImageDrawable(cachedImage);
			}
			else
			{
				holder.itemHeaderImg.setImageDrawable(holder.defaultAvatar);
			}
		}
		else
		{
			// Clearing the tag keeps a recycled row from matching a download started for its
			// previous teacher.
			holder.itemHeaderImg.setTag(null);
			holder.itemHeaderImg.setImageDrawable(holder.defaultAvatar);
		}

		// loading onlineStatus
		int serviceStatus = dataObject.getServiceStatus();
		// Values from -1 up get a label from TeacherStatusEnum, but only -1, 0, 1 and 2 set a
		// background color, so other values keep the color the recycled view last had; values
		// below -1 leave text and color unchanged.
		if (serviceStatus >= -1)
		{
			holder.itemOnlineStatus.setText(TeacherStatusEnum.parse(
					serviceStatus).getLabel());
			if (serviceStatus == 0 || serviceStatus == -1)
			{
				holder.itemOnlineStatus.setBackgroundColor(mContext
						.getResources().getColor(R.color.select_teacher_leave));
			}
			else if (serviceStatus == 1)
			{
				holder.itemOnlineStatus.setBackgroundColor(mContext
						.getResources().getColor(R.color.select_teacher_lesiure));
			}
			else if (serviceStatus == 2)
			{
				holder.itemOnlineStatus.setBackgroundColor(mContext
						.getResources().getColor(R.color.select_teacher_busy));
			}

		}

		// loading teacherRealName
		holder.itemRealName.setText(dataObject.getNickName());
		// loading goodEvaluateRating
		if (dataObject.getCommentCount() <= 5)
		{
			// With five comments or fewer, or a zero rating, the rating view is hidden.
			holder.itemGoodEvaluateRating.setVisibility(View.GONE);
		}
		else if (dataObject.getGoodEvaluateRating() != 0)
		{
			holder.itemGoodEvaluateRating.setVisibility(View.VISIBLE);
			// Multiplying by 1000 and dividing by 10 scales the rating by 100 before the resource
			// suffix is appended; setSpanString then styles the text up to its last '%'.
			String temp = String.valueOf(dataObject.getGoodEvaluateRating()
					* 1000 / 10)
					+ mContext.getResources().getString(
							R.string.good_evaluate_rating);
			setSpanString(temp, holder.itemGoodEvaluateRating);
		}
		else
		{
			holder.itemGoodEvaluateRating.setVisibility(View.GONE);
		}
		// loading subject; 0 or out of range falls back to 7
		int subject = dataObject.getSubject();
		if (subject == 0 || subject >= 10)
			subject = 7;
		// Negative subject values are not remapped and go to SubjectsEnum.parse as they are.
		holder.itemSubject.setText(SubjectsEnum.parse(subject).getLabel());
		// loading positionName
		holder.itemPositionName.setText(dataObject.getPositionName());
		// loading TeachTime
		holder.itemTeachTime.setText(String.format(mContext.getResources()
				.getString(R.string.teach_time), dataObject.getTeachTime()));
		// loading introduction
		holder.itemIntroduction.setText(dataObject.getIntroduction());

		return convertView;
	}

	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl,
			Object object)
	{
		if (imageDrawable != null)
		{
			// Sets the drawable on the view given as the callback object, skipping null drawables.
			ImageView imageView = (ImageView) object;
			imageView.setImageDrawable(imageDrawable);
		}
	}

	@Override
	public void onClick(View v)
	{
		// The tag is the Integer position set on the row container in getView; only clicks on that
		// container are acted on.
		int index = (Integer) v.getTag();
		if (v.getId() == R.id.container)
		{
			// These fields are read later by onMicHaveVoice and by the handler when the dial
			// succeeds.
			mPosition = index;
			mStatus = arrayList.get(index).getServiceStatus();
			mTeacherId = String.valueOf(arrayList.get(index).getID());
			if (onItemClickListener != null)
			{
				onItemClickListener.onItemClick(null, v, index, 0);
			}
		}

	}

	/**
	 * The text must contain a '%', since lastIndexOf would otherwise return -1 and give invalid
	 * span ranges. For text "95%x", the '%' at index 2 gets the 0.8 size span over 2 to 3, and the
	 * color span covers 0 to 3.
	 */
	private void setSpanString(String string, TextView textView)
	{
		SpannableStringBuilder spanString = new SpannableStringBuilder(string);
		spanString.clearSpans();
		spanString.setSpan(new RelativeSizeSpan(0.8f),
				string.lastIndexOf("%"), string.lastIndexOf("%") + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.TitleColorFirst)), 0,
				string.lastIndexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spanString);
	}

	/**
	 * Row child views plus the default avatar taken from the freshly inflated layout, kept across
	 * recycles.
	 */
	static class ViewHolder
	{
		LinearLayout itemContainer;
		RoundedImageView itemHeaderImg;
		Drawable defaultAvatar;
		TextView itemOnlineStatus;
		TextView itemRealName;
		TextView itemGoodEvaluateRating;
		TextView itemSubject;
		TextView itemPositionName;
		TextView itemTeachTime;
		TextView itemIntroduction;
	}

	/**
	 * Both arrays have nine entries, so an index valid for one is valid for the other.
	 */
	public static String[] mSubject = { "语文", "数学", "英语", "物理", "化学", "生物",
			"政治", "历史", "地理" };
	public static String[] mSubjectid = { "1", "2", "8", "5", "4", "3", "9",
			"6", "7" };

	public List<GetRecommendTeacherListDataObject> getDataList()
	{
		return arrayList;
	}

	/**
	 * The confirm button casts mContext to TeacherListActivity and clicks its right button, so the
	 * adapter must be built with that activity as its context.
	 */
	private void leaveDialog()
	{
		final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
				mContext, "该老师已离线", "我知道了");
		dialog.show(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TeacherListActivity activity = (TeacherListActivity) mContext;
				activity.getRightBtn().performClick();
				dialog.dismiss();
			}
		});
	}

	/**
	 * The first button opens PayActivity; the second, like leaveDialog's button, clicks the
	 * TeacherListActivity right button, with the same context requirement.
	 */
	private void rechargeDialog()
	{
		final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
				mContext, "您的账户时长不足3分钟，请先充值", "去充值", "知道了");
		dialog.showDialog(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, PayActivity.class);
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		}, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TeacherListActivity activity = (TeacherListActivity) mContext;
				activity.getRightBtn().performClick();
				dialog.dismiss();
			}
		});

	}

	@Override
	public void onMicHaveVoice()
	{
		// Only leisure and busy teachers are dialed, with the result arriving in the handler; any
		// other saved status shows the offline dialog instead.
		if (mStatus == TeacherStatusEnum.leisure.getValue()
				|| mStatus == TeacherStatusEnum.busy.getValue())
		{
			DialTeacher dialTeacher = new DialTeacher(handler, mContext);
			dialTeacher.StartRequest(
					UserInfoObject.getInstance(mContext).getUid(), mTeacherId);
		}
		else
		{
			leaveDialog();
		}
	};

	@Override
	public void onMicNoVoice()
	{
		// The continue button calls onMicHaveVoice directly, so the dial goes ahead with the
		// status and teacher id saved by the last click even though the microphone check failed;
		// the other button only closes the dialog. An analytics event is logged each time this
		// runs.
		LoadingDialog.cancelLoadingDialog();
		final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
				mContext,
				"无法接收您的语音，如果手机音量正常，请在设置或安全软件中，允许101学问宝使用手机录音功能；如果现在继续连线很可能连线后会无声音，是否继续连线？",
				"继续连线", "暂不连线");
		dialog.showDialog(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onMicHaveVoice();
				dialog.dismiss();
			}
		}, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		MobclickAgent.onEvent(mContext, "28");
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}
}

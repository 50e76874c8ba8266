/*
 * Feeds a ListView of teachers a student can pick from, one row per SelectTeacherEntity, and opens
 * a connect dialog when a row's jump icon is tapped. getView binds the row's text, avatar and
 * service status, tags the jump icon with its position and refreshes the stored UserInfoObject.
 * onClick reads that tag back and calls dialog. The dialog's connect button sends a logged-out
 * user to login, opens the whiteboard for a teacher with status 1 or 2, and shows the offline
 * notice from leaveDialog otherwise. Avatars arrive through AsyncImageLoader, which calls
 * imageLoaded with the ImageView it was given.
 */
package net.ralrivel.dayi.im.phone.student.selectteacher.model.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.AccountInfo;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.SelectTeacherEntity;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherStatusDataObject;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.SubjectsEnum;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;
import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.selectteacher.controller.SelectTeacherActivity;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

@SuppressLint("ResourceAsColor")
public class SelectTeacherAdapter extends BaseAdapter implements View.OnClickListener ,AsyncImageLoader.ImageCallback{
	/**
	 * Stored as the row's tag; holds the row's views while the row is bound.
	 */
	public static class ViewHolder {
		Button Immdially;
		public TextView goodCommentLv;
		public TextView itemInfo;
		public TextView itemIntroduction;
		public RoundedImageView itemAvatar;
		LinearLayout selectTeacherLin;
		TextView itemStatus;
		ImageView itemjump;
		TextView itemSubject;
		TextView itemName;
		TextView itemPositionName;
		TextView itemTeachTime;
		TextView itemgoodRationPercentag;
	}

	/**
	 * Kept by reference from the constructor or setlist, not copied; getCount, getView and dialog
	 * all index into it, so a row position is a position in this list.
	 */
	private List<SelectTeacherEntity> arrayList = new ArrayList<SelectTeacherEntity>();

	private AdapterView.OnItemClickListener mOnItemClickListener;
	private LayoutInflater mInflater;
	/**
	 * Refreshed on each getView call and read later by the dialog's connect button for the uid
	 * passed to the whiteboard.
	 */
	private UserInfoObject userInfoObject;
	private Context mContext;
	private TeacherStatusDataObject mTeacherStatusDataObject;
	private ListView mListView;

	private SelectTeacherActivity controller;
	private SelectTeacherEntity mSelectTeacherEntityt;
	private AccountInfo mAccountInfo;
	/**
	 * Hold the latest connect dialog and its view; each dialog call replaces both, and both button
	 * listeners dismiss whichever dialog is stored here when clicked.
	 */
	private AlertDialog selectTeacherDialog;
	private View selectTeacherDialogView;

	public SelectTeacherAdapter(Context context,List<SelectTeacherEntity> teacherList,ListView listView,SelectTeacherActivity controller) {
		mInflater = LayoutInflater.from(context);
		arrayList= teacherList;
		this.controller= controller;
		mContext = context;
		mListView = listView;
	}
	
	public List<SelectTeacherEntity> dataList(){
		return arrayList;
	}
	
	/**
	 * Swaps the list reference that getCount, getView and dialog read from.
	 */
	public void setlist(List<SelectTeacherEntity> teacherList){
		 this.arrayList = teacherList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the row positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SelectTeacherEntity mSelectTeacherEntityt = arrayList.get(position);
		
		
		System.out.println(mSelectTeacherEntityt.getNickName()+"sssssss"+mSelectTeacherEntityt.getServiceStatus());
		
		userInfoObject = UserInfoObject.getInstance(mContext);
		// A row is inflated only when none is given; every row, new or reused, has its views
		// looked up and bound again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.selectteacher_lv_item, null);
		}
		{
 
			holder = new ViewHolder();
			//图像
			holder.itemAvatar = (RoundedImageView) convertView.findViewById(R.id.selectteacher_img);
			//昵称
			holder.itemName = (TextView) convertView.findViewById(R.id.teacher_name_txt);
			holder.itemName.setText(mSelectTeacherEntityt.getNickName());
			//类型
			holder.itemPositionName = (TextView) convertView.findViewById(R.id.select_teacher_lecturer_level_txt);
			holder.itemPositionName.setText(mSelectTeacherEntityt.getPositionName());
			//科目
			holder.itemSubject = (TextView) convertView.findViewById(R.id.select_teacher_discipline_txt);
			// An empty subject leaves the text a reused row already had; a non-empty one must be a
			// decimal number, since Integer.parseInt throws NumberFormatException otherwise, and
			// that number is mapped through SubjectsEnum to its label.
			if (StringUtil.isNotEmpty(mSelectTeacherEntityt.getSubject())) {
				holder.itemSubject.setText(SubjectsEnum.parse(
						Integer.parseInt(mSelectTeacherEntityt.getSubject())).getLabel());
			}
			//教龄
			holder.itemTeachTime = (TextView) convertView.findViewById(R.id.select_teacher_school_age_txt);
			// For example, a teach time of 5 shows as 5年教龄.
			holder.itemTeachTime.setText(mSelectTeacherEntityt.getTeachTime()+"年教龄");
			//介绍
			holder.itemIntroduction = (TextView) convertView.findViewById(R.id.teacher_introduction_txt);
			holder.itemIntroduction.setText(mSelectTeacherEntityt.getIntroduction());
			//好评率
			holder.itemgoodRationPercentag = (TextView) convertView.findViewById(R.id.greate_comment_txt);
			Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(mSelectTeacherEntityt.getAvatar(), this,holder.itemAvatar);
			// With no drawable returned right away, the avatar is cleared so a reused row does not
			// keep the previous teacher's picture; imageLoaded sets the picture if the loader
			// reports one later.
			if(drawable != null){
				holder.itemAvatar.setImageDrawable(drawable);
			} else {
				holder.itemAvatar.setImageDrawable(null);
			}
			
			holder.itemgoodRationPercentag.setText(mSelectTeacherEntityt.getGoodRationgPercentag());

			//图标
			holder.itemjump = (ImageView) convertView.findViewById(R.id.jump_iv);
			holder.itemjump.setBackgroundResource(R.drawable.line);
			holder.itemjump.setOnClickListener(this);
			// The position is re-tagged on every bind so a reused icon reports its current row;
			// onClick reads it back.
			holder.itemjump.setTag(Integer.valueOf(position));
			
			//老师状态
			holder.itemStatus = (TextView) convertView.findViewById(R.id.selectteacher_status_txt);
			final int status = mSelectTeacherEntityt.getServiceStatus();
			// Statuses below -1 skip both label and colour. Status 0 and -1 share one colour; 1
			// and 2 each have their own; a status of 3 or more gets a label but keeps the row's
			// earlier background.
			if(status>=-1){
			holder.itemStatus.setText(TeacherStatusEnum.parse(mSelectTeacherEntityt.getServiceStatus()).getLabel());
			
		     if(status==0 || status==-1){
					 holder.itemStatus.setBackgroundColor(R.color.select_teacher_leave);
	              }else if(status==1){
	            	  holder.itemStatus.setBackgroundColor(R.color.select_teacher_lesiure);
	              }else if(status==2){
	            	  holder.itemStatus.setBackgroundColor(R.color.select_teacher_busy);
	              }	
		   }
		}
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag must be the Integer set in getView; the jump icon opens the dialog for that row.
		int position = ((Integer) v.getTag()).intValue();
		if (v.getId() == R.id.jump_iv) {
			dialog(position);

		} else {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(null, v, position, 0);
			}
		}
	}
	
	/**
	 * 获得List内容
	 * 
	 * @return
	 */
	public List<SelectTeacherEntity> getEntityList() {
		return arrayList;
	}

	//在可视化状态下ImageView进行图片加载
	@Override
	public void imageLoaded(Drawable imageDrawable, String url, Object obj) {
		// obj is the ImageView passed as the third argument to loadDrawable in getView; a null
		// drawable leaves the current image alone.
		ImageView img = (ImageView)obj;
		if(imageDrawable != null){
			img.setImageDrawable(imageDrawable);
		}
	}
	private void dialog(final int position) {
		// Status and teacher id are read once when the dialog opens, so the connect button acts on
		// the values at that moment even if the list changes later.
		final int status = arrayList.get(position).getServiceStatus();
		final String tid = String.valueOf(arrayList.get(position).getID());
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		 selectTeacherDialog = builder.create();
		 selectTeacherDialogView = View.inflate(mContext, R.layout.immediate_connection_dialog,null);
	     /* 去除标题 */
		 selectTeacherDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 // The no-title feature is requested before show() creates the dialog's content, and the
		 // custom view is set on the window afterwards, so it takes the place of that content.
		 selectTeacherDialog.show();
		 Window swindow = selectTeacherDialog.getWindow();
		 // Full screen width and only as tall as the layout needs.
		 swindow.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 swindow.setContentView(selectTeacherDialogView);
		 //立即连线
		 View button1 = selectTeacherDialogView
					.findViewById(R.id.immediately_the_attachment_bt);
		 button1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.immediately_the_attachment_bt) {
						selectTeacherDialog.dismiss();
						// Login is checked before the status, so a logged-out user always goes to
						// LoginActivity whatever the teacher's status.
						if(!UserInfoObject.isLogin()){
			            	Intent intent = new Intent(mContext,LoginActivity.class);
			            	mContext.startActivity(intent);

						}else {
							// For example, status 2 opens the whiteboard with the user's uid and
							// the teacher id, while status 0 or -1 shows the offline notice.
							if(status==1||status==2){
								Intent intent = new Intent(mContext,WhiteBoardActivity.class);
					            intent.putExtra("uid", userInfoObject.getUid());
					            intent.putExtra("whiteboard_teacherId", tid);
					            mContext.startActivity(intent);
							}else{
								leaveDialog();
							}
							
						}
					}
					
				}
			});
		//点击取消
		View button = selectTeacherDialogView.findViewById(R.id.selectteacher_cancel_bt);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.selectteacher_cancel_bt) {
					selectTeacherDialog.dismiss();
				}

			}
		});
	}
	//老师不在线弹出的对话框
		private void leaveDialog() {
			// A plain notice whose single button only closes it; it starts nothing else.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

			alertDialog.setMessage("该老师已离线");
			alertDialog.setTitle("提示");

			alertDialog.setPositiveButton("我知道了",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
		}
}

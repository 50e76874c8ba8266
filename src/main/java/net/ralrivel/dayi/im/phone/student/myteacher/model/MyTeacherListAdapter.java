/*
 * Fills each row of a list view with one teacher from the held list and sends row taps back to the
 * caller. getView reuses a recycled row through its ViewHolder and attaches one click listener to
 * the row and its two buttons. initView then writes the teacher's avatar, subject, title, years,
 * tutoring count and status into that row. Avatars load through the shared AsyncImageLoader, and
 * each avatar ImageView is tagged with its URL so the load callback can find the right row in the
 * list view. The list starts empty and is replaced whole by setMyTeacherList.
 */
package net.ralrivel.dayi.im.phone.student.myteacher.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.myteacher.dataobject.MyTeacher;
import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;
import net.ralrivel.dayi.im.phone.student.global.SubjectEnum;
import net.ralrivel.dayi.im.phone.student.myteacher.controller.MyTeacherActivity;
import net.ralrivel.dayi.im.phone.student.myteacher.view.MyTeacherView;

/**
 * 我的导师列表适配器
 * @name MyTeacherListAdapter.java
 */ 
public class MyTeacherListAdapter extends BaseAdapter {
	
	/**
	 * Context used to inflate each row layout.
	 */
	private MyTeacherActivity myTeacherActivity;
	
	private MyTeacherView myTeacherView;
	
	private List<MyTeacher> myTeacherList;
	
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * Searched by tag when an avatar finishes loading, to find the ImageView still showing that
	 * URL.
	 */
	private ListView listView;
	
	/**
	 * Receives every tap on a row body or on either of its buttons.
	 */
	private OnClickMyTeacher onClickMyTeacher;
	
	private View.OnClickListener onClickListener;
	
	/**
	 * 构造.
	 * @param myTeacherActivity
	 */
	public MyTeacherListAdapter(MyTeacherActivity myTeacherActivity, 
			MyTeacherView myTeacherView, 
			OnClickMyTeacher onClickMyTeacher,
			ListView listView) {
		this.myTeacherActivity = myTeacherActivity;
		this.myTeacherView = myTeacherView;
		this.onClickMyTeacher = onClickMyTeacher;
		// Starts empty, so getCount returns 0 before any list is set.
		this.myTeacherList = new ArrayList<MyTeacher>();
		asyncImageLoader = AsyncImageLoader.getInstance();
		this.listView = listView;
	}
	
    /**
     * 获取视图.
     * @param convertView
     * @param position
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final MyTeacher entity = getItem(position);
        // Inflate and look up child views only for a new row; a recycled row carries its
        // ViewHolder in its tag.
        if (null == convertView) {
            convertView = View.inflate(myTeacherActivity, R.layout.myteacher_cell_list, null);
            viewHolder = new ViewHolder();
            viewHolder.myteacherCellMain = (ViewGroup) convertView.findViewById(R.id.myteacher_cell_main);
            viewHolder.teacherAvatarImg = (ImageView) convertView.findViewById(R.id.myteacher_cell_avatarUrl);
            viewHolder.teacherNameTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_teacherName);
            viewHolder.subjectTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_subject);
            viewHolder.titleTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_title);
            viewHolder.teachYearTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_teachYear);
            viewHolder.tutorMeCount = (TextView) convertView.findViewById(R.id.myteacher_cell_tutorMeCount);
            viewHolder.currentStateTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_currentState);
            viewHolder.selectTeacherGroupView = (ViewGroup) convertView.findViewById(R.id.myteacher_cell_selectTeacherBtn);
            viewHolder.selectTeacherTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_selectTeacherTxt);
            viewHolder.bookTeacherGroupView = (ViewGroup) convertView.findViewById(R.id.myteacher_cell_bookTeacherBtn);
            viewHolder.bookTeacherTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_bookTeacherTxt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // One listener serves the row body and both buttons. The callback receives the tapped
        // View, which lets the caller tell them apart, along with the entity captured for this
        // position.
        View.OnClickListener oClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickMyTeacher.onClickView(v, entity);
			}
		};
        viewHolder.myteacherCellMain.setOnClickListener(oClickListener);
        if (entity.isOnline()) {
        	// An online teacher gets the listener back, which also makes the view clickable again
        	// when the row is recycled from an offline teacher.
        	viewHolder.selectTeacherGroupView.setOnClickListener(oClickListener);
        } else {
        	// Clearing the listener alone would leave the view clickable, because
        	// setOnClickListener marks it clickable, so clickable is also turned off.
        	viewHolder.selectTeacherGroupView.setOnClickListener(null);
        	viewHolder.selectTeacherGroupView.setClickable(false);
        }
        viewHolder.bookTeacherGroupView.setOnClickListener(oClickListener);
        
        initView(viewHolder, entity);
        
        return convertView;
    }

	/**
	 * 初始化视图.
	 */
	private void initView(ViewHolder viewHolder, MyTeacher entity) {
		// An unknown subject code makes parse return null and leaves the subject text empty.
		String subjectStr = "";
		if (SubjectEnum.parse(entity.getSubject()) != null) {
			subjectStr =  SubjectEnum.parse(entity.getSubject()).getLabel();
		}
		
		// Tag the avatar with its URL before loading. The callback below finds its target by this
		// tag, so if the row has since been recycled for another teacher, a late image is not
		// written into it.
		viewHolder.teacherAvatarImg.setTag(entity.getAvatar());
		Drawable cachedImage = asyncImageLoader.loadDrawable(entity.getAvatar(), new AsyncImageLoader.ImageCallback() {
        	public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
        		ImageView avatarImg = (ImageView) listView.findViewWithTag(imageUrl);
        		if (avatarImg != null) {
        			avatarImg.setImageDrawable(imageDrawable);
        		}
    		}
        }, null);
        // A cache hit is shown at once; on a miss the image is cleared so a recycled row does not
        // keep the previous teacher's avatar until the load ends.
        if (cachedImage != null) {
        	viewHolder.teacherAvatarImg.setImageDrawable(cachedImage);
        } else {
        	viewHolder.teacherAvatarImg.setImageDrawable(null);
        }
        viewHolder.teacherNameTxt.setText(entity.getName());
        viewHolder.subjectTxt.setText(Html.fromHtml("<font color=\"#F76405\">"+ subjectStr +"</font>"));
        viewHolder.titleTxt.setText(entity.getPostion());
        // Appends the years-of-teaching suffix to the number, so 5 shows as 5 followed by that
        // suffix.
        viewHolder.teachYearTxt.setText(entity.getWorkedYear() + "年教龄");
        viewHolder.tutorMeCount.setText(Html.fromHtml("已辅导<font color=\"#F76405\">"+ entity.getTutorCount() +"</font>次"));
        viewHolder.currentStateTxt.setText(TeacherStatusEnum.parse(entity.getOnlineStatus()).getLabel());
        
        // The background color depends on the status code: 1 and 2 each get their own color, and
        // any other value gets the third.
        if (entity.getOnlineStatus() == 1) {
        	viewHolder.currentStateTxt.setBackgroundColor(Color.parseColor("#B5C876"));
        } else if (entity.getOnlineStatus() == 2) {
        	viewHolder.currentStateTxt.setBackgroundColor(Color.parseColor("#EFC94A"));
        } else {
        	viewHolder.currentStateTxt.setBackgroundColor(Color.parseColor("#C0C0BE"));
        }
        
        // The select text is greyed out for an offline teacher, matching the button that takes no
        // clicks.
        viewHolder.selectTeacherTxt.setEnabled(entity.isOnline());
	}

	@Override
	public int getCount() {
		return myTeacherList.size();
	}

	@Override
	public MyTeacher getItem(int position) {
		return myTeacherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public List<MyTeacher> getMyTeacherList() {
		return myTeacherList;
	}

	/**
	 * Keeps the passed list itself rather than a copy; rows change on screen only after the
	 * adapter is notified.
	 */
	public void setMyTeacherList(List<MyTeacher> myTeacherList) {
		this.myTeacherList = myTeacherList;
	}
	
	/**
	 * ViewHolder.
	 */
	public static class ViewHolder {
		ViewGroup myteacherCellMain;
		ImageView teacherAvatarImg;
		TextView teacherNameTxt;
		TextView subjectTxt;
		TextView titleTxt;
		TextView teachYearTxt;
		TextView tutorMeCount;
		TextView currentStateTxt;
		ViewGroup selectTeacherGroupView;
		TextView selectTeacherTxt;
		ViewGroup bookTeacherGroupView;
		TextView bookTeacherTxt;
	}
	
	/**
	 * Implemented by the screen that owns the list, to act on a tap with the tapped view and its
	 * teacher.
	 */
	public interface OnClickMyTeacher {
		void onClickView(View view, MyTeacher entity);
	}
}

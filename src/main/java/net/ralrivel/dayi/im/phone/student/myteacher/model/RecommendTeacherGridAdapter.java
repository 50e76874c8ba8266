/*
 * Fills each cell of a grid view with one recommended teacher: avatar, shortened name, years of
 * teaching, subject and shortened description. getView reuses a recycled cell through its
 * ViewHolder and hands the filling to initView. Avatars load through the shared AsyncImageLoader,
 * with each ImageView tagged by its URL so the load callback can find its cell in the grid. The
 * list starts empty and is replaced whole by setMyTeacherList; cells get no click handling here.
 */
package net.ralrivel.dayi.im.phone.student.myteacher.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.myteacher.dataobject.MyTeacher;

/**
 * 推荐教师列表适配器
 * @name RecommendTeacherGridAdapter.java
 */
public class RecommendTeacherGridAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<MyTeacher> myTeacherList;
	
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * Searched by tag when an avatar load finishes, to find the cell still showing that URL.
	 */
	private GridView gridView;
	
	/**
	 * 构造.
	 * @param context
	 * @param gridView
	 */
	public RecommendTeacherGridAdapter(Context context, GridView gridView) {
		this.context = context;
		// Starts empty, so the grid shows no cells until a list is set.
		this.myTeacherList = new ArrayList<MyTeacher>();
		asyncImageLoader = AsyncImageLoader.getInstance();
		this.gridView = gridView;
	}
	
    /**
     * 获取视图.
     * @param convertView
     * @param position
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        MyTeacher entity = getItem(position);
        // Inflate and look up child views only for a new cell; a recycled cell carries its
        // ViewHolder in its tag.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.myteacher_cell_recommend_grid, null);
            viewHolder = new ViewHolder();
            viewHolder.teacherAvatarImg = (ImageView) convertView.findViewById(R.id.myteacher_cell_recommend_avatarUrl);
            viewHolder.teacherNameTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_recommend_teacherName);
            viewHolder.teachYearTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_recommend_teachYear);
            viewHolder.subjectTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_recommend_subject);
            viewHolder.descriptionTxt = (TextView) convertView.findViewById(R.id.myteacher_cell_recommend_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        initView(viewHolder, entity);
        
        return convertView;
    }

	/**
	 * 初始化视图.
	 */
	private void initView(ViewHolder viewHolder, MyTeacher entity) {
		// The tag lets the callback find the cell still showing this URL; a cell recycled for
		// another teacher no longer matches, so it is left alone.
		viewHolder.teacherAvatarImg.setTag(entity.getAvatar());
		Drawable cachedImage = asyncImageLoader.loadDrawable(entity.getAvatar(), new AsyncImageLoader.ImageCallback() {
        	public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
        		ImageView avatarImg = (ImageView) gridView.findViewWithTag(imageUrl);
        		if (avatarImg != null) {
        			avatarImg.setImageDrawable(imageDrawable);
        		}
    		}
        }, null);
        // Clear on a cache miss so a reused cell does not show the last teacher's avatar while the
        // new one loads.
        if (cachedImage != null) {
        	viewHolder.teacherAvatarImg.setImageDrawable(cachedImage);
        } else {
        	viewHolder.teacherAvatarImg.setImageDrawable(null);
        }
        
        String teacherNameStr = "";
        String descriptionStr = "";
        
        // Names longer than 6 characters keep the first 5 plus an ellipsis: a 7-character name
        // shows 5 characters and three dots, while a 6-character name shows whole.
        if (entity.getName().length() > 6) {
        	teacherNameStr = entity.getName().substring(0, 5) + "...";
        } else {
        	teacherNameStr = entity.getName();
        }
        
        // Descriptions longer than 24 characters keep the first 23 plus an ellipsis, so a
        // 30-character text shows as 23 characters and three dots, and one of exactly 24 shows
        // whole.
        if (entity.getDescription().length() > 24) {
        	descriptionStr = entity.getDescription().substring(0, 23) + "...";
        } else {
        	descriptionStr = entity.getDescription();
        }
        
        viewHolder.teacherNameTxt.setText(teacherNameStr);
		viewHolder.teachYearTxt.setText(entity.getWorkedYear() + "年教龄");
        // Shows the subject value as it comes, in the accent color, with no label lookup.
        viewHolder.subjectTxt.setText(Html.fromHtml("<font color=\"#F76405\">"+ entity.getSubject() +"</font>"));
        viewHolder.descriptionTxt.setText(descriptionStr);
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
	 * Keeps the passed list itself; the grid shows it after the adapter is notified.
	 */
	public void setMyTeacherList(List<MyTeacher> myTeacherList) {
		this.myTeacherList = myTeacherList;
	}
	
	/**
	 * ViewHolder.
	 */
	public static class ViewHolder {
		ImageView teacherAvatarImg;
		TextView teacherNameTxt;
		TextView subjectTxt;
		TextView teachYearTxt;
		TextView descriptionTxt;
	}
	
}

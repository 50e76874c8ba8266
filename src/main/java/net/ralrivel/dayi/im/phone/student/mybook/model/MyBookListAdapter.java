/*
 * Backs the bookings ListView with an in-memory list of MyBook entries and renders each entry into
 * a recycled row. getView reuses convertView through a ViewHolder kept in the row's tag, and
 * initView fills in the subject, teacher, time and status text and starts the avatar load. The
 * avatar ImageView is tagged with its URL, and the async callback finds the view by that URL in
 * listView. If the row has since been recycled for another booking, the lookup fails and the late
 * image is dropped. Callers change the list in place through getMyBookList and then call
 * notifyDataSetChanged.
 */
package net.ralrivel.dayi.im.phone.student.mybook.model;

import android.content.Context;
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

import net.ralrivel.dayi.im.httplayer.both.mybook.dataobject.MyBook;

public class MyBookListAdapter extends BaseAdapter {
	
	private Context context;
	private final static String subjectPrefix = "预约科目：";
	private final static String teacherNamePrefix = "预约老师：";
	private final static String bookTimePrefix = "预约时间：";
	/**
	 * Needed by the image callback to find the target ImageView by its URL tag after the load
	 * completes.
	 */
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	private List<MyBook> myBookList;
	
	public MyBookListAdapter(Context context, ListView listView) {
		this.context = context;
		asyncImageLoader = AsyncImageLoader.getInstance();
		this.listView = listView;
		myBookList = new ArrayList<MyBook>();
	}

	@Override
	public int getCount() {
		return myBookList.size();
	}

	@Override
	public MyBook getItem(int position) {
		return myBookList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; item clicks look up entries by position instead.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder holder;
		// Inflate and look up the child views only when there is no row to recycle; a reused row
		// brings its holder in its tag.
		if (convertView == null) {
			view = View.inflate(context, R.layout.mybook_cell_list, null);
			holder = new ViewHolder();
			
			holder.teacherAvatarImg = (ImageView) view.findViewById(R.id.mybook_cell_teacher_avatar);
			holder.subjectTxt = (TextView) view.findViewById(R.id.mybook_cell_subject);
			holder.teacherNameTxt = (TextView) view.findViewById(R.id.mybook_cell_teacherName);
			holder.bookTimeTxt = (TextView) view.findViewById(R.id.mybook_cell_bookTime);
			holder.stateLabelTxt = (TextView) view.findViewById(R.id.mybook_cell_stateLabel);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		MyBook bookday = getItem(position);
		
		initView(holder, bookday);
		
		return view;
	}
	
	private void initView(ViewHolder holder, MyBook entity){

		if (!entity.getBookTeacherAvatar().equals("")){
			// The URL tag lets the callback find this view with findViewWithTag; a row reused for
			// another URL no longer matches, so it never receives the old image.
			holder.teacherAvatarImg.setTag(entity.getBookTeacherAvatar());
			//加载图片
			Drawable cacheImage = asyncImageLoader.loadDrawable(entity.getBookTeacherAvatar(), new AsyncImageLoader.ImageCallback() {
                public void imageLoaded(Drawable imageDrawable, String imageUrl, Object userObject) {
                    ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
                    if (imageViewByTag != null) {
                    	imageViewByTag.setImageDrawable(imageDrawable);
                    }
                }
            }, null);

            // When loadDrawable returns a drawable right away it is shown immediately; otherwise
            // the image appears when the callback fires.
            if (cacheImage != null) {
            	holder.teacherAvatarImg.setImageDrawable(cacheImage);
            } 
		}
		
		holder.subjectTxt.setText(subjectPrefix+entity.getSubject());		
		// A null or empty teacher name falls back to a fixed placeholder, giving "预约老师：暂未确定".
		if (entity.getBookTeacherName() != null && !entity.getBookTeacherName().equals("")){
			holder.teacherNameTxt.setText(teacherNamePrefix+entity.getBookTeacherName());
		} else {
			holder.teacherNameTxt.setText(teacherNamePrefix+"暂未确定");
		}
		// Html.fromHtml shows the plain prefix followed by the time in orange (#ff9500); the
		// status label uses the same colour.
		holder.bookTimeTxt.setText(Html.fromHtml(bookTimePrefix+"<font color=\"#ff9500\">"+entity.getBookTime()+"</font>"));
		holder.stateLabelTxt.setText(Html.fromHtml("<font color=\"#ff9500\">"+entity.getStateLabel()+"</font>"));
		
	}
	
	/**
	 * Only the list reference is replaced; the caller must call notifyDataSetChanged for the
	 * change to show.
	 */
	public void setMyBookList(List<MyBook> myBookList){
		this.myBookList = myBookList;
	}
	
	public List<MyBook> getMyBookList(){
		return this.myBookList;
	}

	public static class ViewHolder {
		ImageView teacherAvatarImg;
		TextView subjectTxt;
		TextView teacherNameTxt;
		TextView bookTimeTxt;
		TextView stateLabelTxt;
	}

}

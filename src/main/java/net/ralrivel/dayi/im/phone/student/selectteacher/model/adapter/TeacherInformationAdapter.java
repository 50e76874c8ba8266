/*
 * Lists service evaluations in a ListView, showing each entry's avatar, user name, content and
 * date. Rows are recycled through a ViewHolder kept in the row's tag, and a row is inflated only
 * when none is given or it carries no holder. Avatars load through AsyncImageLoader, which calls
 * imageLoaded with the target ImageView. onClick forwards a tagged position to the listener set by
 * setOnItemClickListener.
 */
package net.ralrivel.dayi.im.phone.student.selectteacher.model.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.ServiceEvaluateEntity;

public class TeacherInformationAdapter extends BaseAdapter  implements View.OnClickListener ,AsyncImageLoader.ImageCallback{
	public static class ViewHolder {
		
		public TextView itemName;
		public TextView itemContent;
		public TextView itemTime;
		public TextView itemEvaluation;
		public TextView itemSatisfaction;
		public ImageView itemImguri;
		RelativeLayout itemTeacherInformationRel;
	}

	private LayoutInflater mInflater;

	private Context mContext;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private List<ServiceEvaluateEntity> mEntityList;
	private ListView mListView;
    
	public TeacherInformationAdapter(Context controller,
			List<ServiceEvaluateEntity> mServiceEvaluateEntity,ListView listView) {
		mContext = controller;
		mEntityList = mServiceEvaluateEntity;
		mListView = listView;
	}
	/**
	 * 设置ListView的Item的点击事件
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		// The listener onClick forwards to; while unset, clicks are ignored.
		mOnItemClickListener = onItemClickListener;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ServiceEvaluateEntity serviceEvaluateEntity = mEntityList.get(position);
		// The holder is read from the tag inside the condition, so a reused row skips inflation
		// and view lookups; the inflater is created only the first time it is needed, since the
		// constructor makes none.
		if (convertView == null || (holder = (ViewHolder) convertView.getTag()) == null) {
			if (mInflater == null) {
				mInflater = LayoutInflater.from(mContext);
			}
			convertView = mInflater.inflate(R.layout.teacher_information_item,
					null);
			
			holder = new ViewHolder();
			holder.itemImguri =(ImageView) convertView.findViewById(R.id.teacher_information_item_img);
			holder.itemName = (TextView) convertView.findViewById(R.id.teacher_information_item_name_txt);
			holder.itemContent =(TextView) convertView.findViewById(R.id.teacher_information_item_content_txt);
			
			holder.itemTime = (TextView) convertView.findViewById(R.id.teacher_information_item_time_txt);
		}
					
		// A null drawable clears the image so a recycled row does not show the previous reviewer's
		// avatar.
		Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(serviceEvaluateEntity.getAvatar(), this,holder.itemImguri);
		if(drawable != null){
			holder.itemImguri.setImageDrawable(drawable);
		} else {
			holder.itemImguri.setImageDrawable(null);
		}
		//名字
		holder.itemName.setText(serviceEvaluateEntity.getUsername());
		//消息
		holder.itemContent.setText(serviceEvaluateEntity.getContent());
		//时间
		holder.itemTime.setText(serviceEvaluateEntity.getDate());
		// Storing the holder here is what lets the check at the top reuse this row next time.
		convertView.setTag(holder);
		
		return convertView;
	}
	
	public void  setlist(List<ServiceEvaluateEntity> list){
		mEntityList = list;
	}
	@Override
	public int getCount() {
	
				return mEntityList.size();
			}
	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the entity; getEntityList gives the data
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	/**
	 * 获得List内容
	 * 
	 * @return
	 */
	public List<ServiceEvaluateEntity> getEntityList() {
		return mEntityList;
	}
	@Override
	public void onClick(View v) {
		// Expects an Integer tag holding the row position and passes it on with a null parent view
		// and an id of 0.
		int position = ((Integer) v.getTag()).intValue();
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(null, v, position, 0);
		}
	}

	//在可视化状态下ImageView进行图片加载
		@Override
		public void imageLoaded(Drawable imageDrawable, String url, Object obj) {
			// obj is the ImageView passed to loadDrawable in getView.
			ImageView img = (ImageView)obj;
			
			if(imageDrawable != null){
				img.setImageDrawable(imageDrawable);
			}
		}
}

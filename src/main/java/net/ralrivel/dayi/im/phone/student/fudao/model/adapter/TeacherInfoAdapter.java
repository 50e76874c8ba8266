/*
 * Binds service evaluation entities to rows inflated from the teacher information item layout,
 * filling avatar, user name, content, date and evaluation text. getView reuses a recycled row when
 * its tag holds a ViewHolder, otherwise inflates one, and tags the row with its holder after
 * binding. Avatars come from the shared AsyncImageLoader, with late downloads delivered to
 * imageLoaded along with the target image view. onClick passes the Integer index held in the
 * clicked view's tag to the registered item listener.
 */
package net.ralrivel.dayi.im.phone.student.fudao.model.adapter;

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
import com.wellevio.lib.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.ServiceEvaluateEntity;

public class TeacherInfoAdapter extends BaseAdapter implements View.OnClickListener,
		AsyncImageLoader.ImageCallback
{
	private Context mContext;
	private LayoutInflater mInflater; // 转换器对象
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private ListView mListView;
	private List<ServiceEvaluateEntity> mEntityList = new ArrayList<ServiceEvaluateEntity>();

	public TeacherInfoAdapter(Context context, List<ServiceEvaluateEntity> mServiceEvaluateEntity, ListView listView)
	{
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mEntityList = mServiceEvaluateEntity;
		mListView = listView;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
	{
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ServiceEvaluateEntity entity = mEntityList.get(position);
		ViewHolder viewHolder = null;

		// The assignment inside the condition reads the holder from a recycled row; when
		// convertView is null the short-circuit skips it, and a new row and holder are built.
		if (convertView == null || (viewHolder = (ViewHolder) convertView.getTag()) == null)
		{
			convertView = mInflater.inflate(R.layout.teacher_information_item, null);
			viewHolder = new ViewHolder();
			viewHolder.itemImguri = (RoundedImageView) convertView.findViewById(R.id.teacher_information_item_img);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.teacher_information_item_name_txt);
			viewHolder.itemContent = (TextView) convertView.findViewById(R.id.teacher_information_item_content_txt);
			viewHolder.itemTime = (TextView) convertView.findViewById(R.id.teacher_information_item_time_txt);
			viewHolder.itemSatisfaction = (TextView) convertView
					.findViewById(R.id.teacher_information_item_satisfaction_txt);
		}

		Drawable cachedImage = AsyncImageLoader.getInstance().loadDrawable(entity.getAvatar(), this,
				viewHolder.itemImguri);
		// A null cache result clears the image, so a reused row shows no stale avatar until
		// imageLoaded supplies the downloaded one for the image view passed above.
		if (cachedImage != null)
		{
			viewHolder.itemImguri.setImageDrawable(cachedImage);
		}
		else
		{
			viewHolder.itemImguri.setImageDrawable(null);
		}
		// 设置文本内容
		viewHolder.itemName.setText(entity.getUsername());
		viewHolder.itemContent.setText(entity.getContent());
		viewHolder.itemTime.setText(entity.getDate());
		viewHolder.itemSatisfaction.setText(entity.getEvaluation());
		// The tag is set on every call, for new and reused rows alike, so the next recycle of this
		// view finds its holder.
		convertView.setTag(viewHolder);

		return convertView;
	}

	/**
	 * Replaces the list by reference; the list view redraws only after notifyDataSetChanged.
	 */
	public void setlist(List<ServiceEvaluateEntity> list)
	{
		this.mEntityList = list;
	}

	@Override
	public int getCount()
	{
		return mEntityList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mEntityList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are the positions themselves.
		return position;
	}

	public List<ServiceEvaluateEntity> getEntityList()
	{
		return this.mEntityList;
	}

	@Override
	public void onClick(View v)
	{
		int index = (Integer) v.getTag();
		// The listener gets null as parent and 0 as id; only the view and the tag index carry
		// information.
		if (mOnItemClickListener != null)
		{
			mOnItemClickListener.onItemClick(null, v, index, 0);
		}
	}

	/**
	 * Holds a row's child views between recycles; getView fills the image view and four text
	 * views.
	 */
	public static class ViewHolder
	{
		RoundedImageView itemImguri;
		TextView itemName;
		TextView itemContent;
		TextView itemTime;
		TextView itemSatisfaction;
		RelativeLayout itemTeacherInformationRel;
		TextView itemEvaluation;
	}

	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl, Object object)
	{
		// The object is the image view handed to loadDrawable; null drawables are ignored so the
		// cleared image stays.
		ImageView imageView = (ImageView) object;
		if (imageDrawable != null)
		{
			imageView.setImageDrawable(imageDrawable);
		}
	}

}

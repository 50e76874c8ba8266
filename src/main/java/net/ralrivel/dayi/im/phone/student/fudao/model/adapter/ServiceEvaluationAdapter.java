/*
 * Binds a list of service evaluation entities to rows inflated from the service evaluation item
 * layout, showing avatar, user name, content, date and evaluation text. getView reuses a recycled
 * row when it carries a ViewHolder tag, and otherwise inflates and tags a new one. Avatars come
 * from the shared AsyncImageLoader: a cached drawable is shown at once, and a later download
 * reaches imageLoaded with the row's image view as its object. onClick forwards a click to the
 * registered item listener, using the Integer index stored in the clicked view's tag.
 */
package net.ralrivel.dayi.im.phone.student.fudao.model.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class ServiceEvaluationAdapter extends BaseAdapter implements
		View.OnClickListener, AsyncImageLoader.ImageCallback
{
	private Context mContext;
	private LayoutInflater mInflater; // 转换器对象
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private ListView mListView;
	/**
	 * The constructor and setlist replace this with the caller's list, so the adapter reads the
	 * caller's list directly rather than a copy.
	 */
	private List<ServiceEvaluateEntity> mEntityList = new ArrayList<ServiceEvaluateEntity>();

	public ServiceEvaluationAdapter(Context context,
			List<ServiceEvaluateEntity> mServiceEvaluateEntity, ListView lv)
	{
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mEntityList = mServiceEvaluateEntity;
		this.mListView = lv;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
	{
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ServiceEvaluateEntity entity = mEntityList.get(position);
		ViewHolder holder;

		// A recycled row is reused only if it carries a ViewHolder tag; otherwise a new row is
		// inflated and tagged, so every returned view has a holder.
		if (convertView != null && convertView.getTag() != null
				&& ((ViewHolder) convertView.getTag()) != null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			view = mInflater.inflate(R.layout.service_evaluation_item, null);
			holder = new ViewHolder();
			holder.itemImguri = (RoundedImageView) view
					.findViewById(R.id.teacher_information_item_img);
			holder.itemName = (TextView) view
					.findViewById(R.id.teacher_information_item_name_txt);
			holder.itemContent = (TextView) view
					.findViewById(R.id.teacher_information_item_content_txt);
			holder.itemTime = (TextView) view
					.findViewById(R.id.teacher_information_item_time_txt);
			holder.itemSatisfaction = (TextView) view
					.findViewById(R.id.teacher_information_item_satisfaction_txt);
			view.setTag(holder);
		}
		// 加载头像
		Drawable cachedImage = AsyncImageLoader.getInstance().loadDrawable(
				entity.getAvatar(), this, holder.itemImguri);
		// loadDrawable gets the image view as its third argument, which imageLoaded later casts
		// back; a null result clears the drawable so a recycled row does not keep the previous
		// entity's avatar.
		if (cachedImage != null)
		{
			holder.itemImguri.setImageDrawable(cachedImage);
		}
		else
		{
			holder.itemImguri.setImageDrawable(null);
		}
		// 设置文本内容
		holder.itemName.setText(entity.getUsername());
		holder.itemContent.setText(entity.getContent());
		holder.itemTime.setText(entity.getDate());
		holder.itemSatisfaction.setText(entity.getEvaluation());
		return view;
	}

	/**
	 * Swaps in a new list by reference; as with any BaseAdapter, the list view redraws only after
	 * notifyDataSetChanged is called.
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
		// The row position doubles as the item id.
		return position;
	}

	public List<ServiceEvaluateEntity> getEntityList()
	{
		return this.mEntityList;
	}

	@Override
	public void onClick(View v)
	{
		int index = (Integer) v.getTag(); // 当前选中的项（v就是被选中的控件）
		// The listener receives null for the parent view and 0 for the id, so only the clicked
		// view and the index read from its tag carry information.
		if (mOnItemClickListener != null)
		{
			mOnItemClickListener.onItemClick(null, v, index, 0);
		}
	}

	/**
	 * Caches a row's child views so a reused row needs no new findViewById lookups; getView fills
	 * the image view and four text views.
	 */
	public static class ViewHolder
	{
		RoundedImageView itemImguri;
		TextView itemName;
		TextView itemContent;
		TextView itemTime;
		TextView itemSatisfaction;
		RelativeLayout itemTeacherInformationRel;
		Button itemButton;
		TextView itemEvaluation;
	}

	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl,
			Object object)
	{
		// The object is the image view passed to loadDrawable in getView; a null drawable leaves
		// the view as getView set it.
		ImageView imageView = (ImageView) object;
		if (imageDrawable != null)
		{
			imageView.setImageDrawable(imageDrawable);
		}
	}
}

/*
 * Binds a list of question records to ListView rows, each inflated from one layout with a
 * thumbnail, title, content and ask time. A tap on a thumbnail opens AllPrintActivity with that
 * record's image path. Thumbnails come from AsyncPhotoImageLoader: a cached drawable is set at
 * once, and otherwise the loader later calls the static imageLoaded with the row's ImageView as
 * its target. Each thumbnail carries its row position as a tag, and onClick uses that tag to pick
 * the record.
 */
package net.ralrivel.dayi.im.phone.student.myquestion.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionListDataObject;
import net.ralrivel.dayi.im.phone.student.myquestion.controller.AllPrintActivity;
import net.ralrivel.dayi.im.phone.student.myquestion.model.adapter.objectentity.MyQuestionEntity;

/********************************************************
 * 我的提问适配器
 *
 ********************************************************/
public class MyQuestionAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	/**
	 * Holds the record of the row most recently built by getView; onClick falls back to it when a
	 * thumbnail's tag is not an Integer.
	 */
	public QuestionListDataObject entity;
	private UserInfoObject mUserInfoObject;
	private List<QuestionListDataObject> mQuestionDetailDataObject;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private ListView mListView;
	private Resources resources;

	/**
	 * 初始化我的问题列表 mQuestionDetailDataObject 适配器
	 * @param mContext 上下文
	 * @param mQuestionDetailDataObject 问题列表
	 */
	public MyQuestionAdapter(Context mContext, List<QuestionListDataObject> mQuestionDetailDataObject, ListView mListView) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mQuestionDetailDataObject = mQuestionDetailDataObject;
		this.mListView = mListView;
	}

	// 提供set方法,用于设置点击事件接口
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, boxed as an Integer, not the record.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getCount() {
		// The row count follows the list's current size, so the list must not be null.
		return mQuestionDetailDataObject.size();
	}

	/**
	 * 初始化每个列表里的图标.
	 * @param imageDrawable 
	 * @param imageUrl 图片链接
	 * @param imgView 显示图片的ImageView
	 */
	public static void imageLoaded(Drawable imageDrawable, String imageUrl, Object imgView) {
		// The target must be an ImageView; a null drawable leaves the view's current image in
		// place.
		ImageView imageView = (ImageView) imgView;
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}

	public static class ViewHolder {
		ImageView itemImg;
		TextView name, title, itemContent, itemTime, itemState;
		ImageView itemStatusImg;
	}

	/**
	 * 初始化列表显示
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		entity = mQuestionDetailDataObject.get(i);
		ViewHolder holder = null;
		// A recycled row is returned unchanged only when its tag is a ViewHolder; otherwise a new
		// row is inflated and filled.
		if (view != null) {
			holder = (ViewHolder) view.getTag();
			if (holder != null) {
				return view;
			}
		}

		view = mInflater.inflate(R.layout.myquestion_lv_item, null);
		holder = new ViewHolder();

		/* 设置列表里的条目内容 */
		holder.itemImg = (ImageView) view.findViewById(R.id.myquestion_img);
		// Stores this row's position so that onClick can find the record behind the tapped
		// thumbnail.
		holder.itemImg.setTag(i);// 记事哪个被点击了
		holder.itemImg.setOnClickListener(this);

		AsyncPhotoImageLoader asyncphotoImageLoader = AsyncPhotoImageLoader.getInstance();
		// 通过loadDrawable异步获取图片 有缓存时直接返回drawble资源
		Drawable drawable = asyncphotoImageLoader.loadDrawable(entity.getImages(), MyQuestionAdapter.this, holder.itemImg);
		if (drawable != null) {
			holder.itemImg.setImageDrawable(drawable);
		}
		// 显示标题
		holder.title = (TextView) view.findViewById(R.id.math_question_title_txt);
		holder.title.setText(entity.getTitle());

		// 显示内容 
		holder.itemContent = (TextView) view.findViewById(R.id.math_content_txt);
		holder.itemContent.setText(entity.getInfor());

		// 显示提问时间
		holder.itemTime = (TextView) view.findViewById(R.id.math_time_txt);
		holder.itemTime.setText(entity.getAskTime());

		// 状态图标
		holder.itemStatusImg = (ImageView) view.findViewById(R.id.status_img);

		// 状态
		holder.itemState = (TextView) view.findViewById(R.id.myquestion_state_txt);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myquestion_img:
			Intent intent = new Intent(mContext, AllPrintActivity.class);
			// 按图片上记录的位置取被点击的条目
			Object tag = v.getTag();
			// For example, the thumbnail of row 3 has tag 3 and opens record 3; a non-Integer tag
			// falls back to entity.
			QuestionListDataObject clicked = tag instanceof Integer ? mQuestionDetailDataObject.get((Integer) tag) : entity;
			String imgPath = clicked.getImages();
			// AllPrintActivity receives the image URL under the "imgPath" extra.
			intent.putExtra("imgPath",imgPath);
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
	}

	/*
	 * get和set方法
	 */
	public List<QuestionListDataObject> getMyQuestionList() {
		// Returns the same list the adapter reads from, not a copy.
		return mQuestionDetailDataObject;
	}

	public void setMyQuestionList(List<MyQuestionEntity> myQuestionList) {
		this.mQuestionDetailDataObject = mQuestionDetailDataObject;
	}

}

/*
 * Binds rows of a question list: title, optional body text, an optional image scaled to the screen
 * width, ask time and a status cell. getView reuses rows through a ViewHolder tag and records the
 * row position as a tag on the container and the image. The adapter's own onClick reads that
 * position back and forwards taps on either view to an external AdapterView.OnItemClickListener.
 * Images come from the shared AsyncImageLoader. A second, keyed tag holds the requested URL, so a
 * load that finishes after the row was recycled is dropped. Answered questions with no rating get
 * a clickable span that opens AnswerActivity for evaluation.
 */
package net.ralrivel.dayi.im.phone.student.question.model.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.converter.DpAndPx;
import com.wellevio.lib.widget.AsyncImageLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionListDataObject;
import net.ralrivel.dayi.im.phone.student.ask.util.ExtendClickableSpan3;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;
import net.ralrivel.dayi.im.phone.student.question.controller.AnswerActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.PreviewNetWorkPictureActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.QuestionListActivity;
import net.ralrivel.dayi.im.phone.student.question.model.dictionary.StatusEnum;

public class QuestionAdapter extends BaseAdapter implements View.OnClickListener ,AsyncImageLoader.ImageCallback {

	/**
	 * The empty list is replaced by the caller's list in the constructor, and that same list is
	 * returned by getDataList.
	 */
	private List<QuestionListDataObject> arrayList = new ArrayList<QuestionListDataObject>();
	private LayoutInflater mInflater;
	private Resources resources;
	/**
	 * Typed as the list activity and used both as a Context for resources and to start activities.
	 */
	private QuestionListActivity context;
	/**
	 * Receives both container and image taps with a null parent and an id of 0. Without it, taps
	 * do nothing.
	 */
	private AdapterView.OnItemClickListener onItemClickListener;
	
	
	
	public QuestionAdapter(QuestionListActivity context, List<QuestionListDataObject> arrayList) {
		mInflater = LayoutInflater.from(context);
		this.arrayList = arrayList;
		this.context=context;
		resources = context.getResources();	
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		this.onItemClickListener=onItemClickListener;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final QuestionListDataObject obj = arrayList.get(position);
		// A row is reused only if it carries a holder tag. Otherwise a fresh row is inflated and
		// tagged.
		if (convertView != null && (holder = (ViewHolder) convertView.getTag()) != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myquestion_listview_item, null);
			holder.itemContainer=(LinearLayout)convertView.findViewById(R.id.my_question_listview_item_container);
			holder.itemTitle = (TextView) convertView.findViewById(R.id.my_question_listview_item_title);
			holder.itemContext = (TextView) convertView.findViewById(R.id.my_question_listview_item_content);
			holder.itemQuestionImg = (ImageView) convertView.findViewById(R.id.my_question_listview_item_question_img);
			holder.itemQuestionTime = (TextView) convertView.findViewById(R.id.my_question_listview_item_question_time);
			holder.itemQuestionStatus = (TextView) convertView.findViewById(R.id.my_question_listview_item_question_status);
			convertView.setTag(holder);
		} 
		// onClick casts this tag to Integer to recover the row position.
		holder.itemContainer.setTag(position);
		holder.itemContainer.setOnClickListener(this);
		holder.itemTitle.setText(obj.getTitle());
		// Hides the body view when the text is empty, so recycled rows do not keep an old body.
		if (obj.getInfor().isEmpty()) {
			holder.itemContext.setVisibility(View.GONE);
		} else {
			holder.itemContext.setVisibility(View.VISIBLE);
			holder.itemContext.setText(obj.getInfor());
		}
		
		 holder.itemQuestionImg.setOnClickListener(this);
		 holder.itemQuestionImg.setTag(position);
		 // The keyed tag carries the requested URL, separate from the position tag, for the
		 // stale-load check in the callback.
		 holder.itemQuestionImg.setTag(R.id.my_question_listview_item_question_img, obj.getImages());
		 
		
		if (StringUtil.isNotEmpty(obj.getImages())) {
			holder.itemQuestionImg.setVisibility(View.VISIBLE);
        	final ViewHolder finalHolder = holder;
        	final String requestedUrl = obj.getImages();
        	// Clears the previous row's picture before the load starts.
        	holder.itemQuestionImg.setImageDrawable(null);
        	Drawable cacheImage = AsyncImageLoader.getInstance().loadDrawable(
        			obj.getImages(), new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
					// Applies the image only if this holder still wants the same URL. A recycled
					// row that asked for another image ignores the result.
					if (requestedUrl.equals(finalHolder.itemQuestionImg.getTag(R.id.my_question_listview_item_question_img))) {
						resetDrawable(finalHolder.itemQuestionImg, imageDrawable);
					}
				}
			}, holder.itemQuestionImg);
			// A cache hit is returned immediately and scaled without waiting for the callback.
			if (cacheImage != null) {
				resetDrawable(finalHolder.itemQuestionImg, cacheImage);
			}
		}else{
			holder.itemQuestionImg.setVisibility(View.GONE);
		}
		holder.itemQuestionTime.setText(obj.getAskTime());
		if (obj.getStatus() == StatusEnum.UnAnswered.getValue() || obj.getStatus() == StatusEnum.Answering.getValue()) {
			holder.itemQuestionStatus.setText("未解答");
			Drawable d=context.getResources().getDrawable(R.drawable.noanswermyproblem);
			// setCompoundDrawables draws using the drawable's bounds, so they are set to its
			// minimum size first.
			d.setBounds(0,0,d.getMinimumWidth(),d.getMinimumHeight());//第一0是距左边距离，第二0是距上边距离
		    holder.itemQuestionStatus.setCompoundDrawables(null, null, d, null);
		    holder.itemQuestionStatus.setCompoundDrawablePadding(10);
		} else if (obj.getStatus() == StatusEnum.StudentsObsolete.getValue()) {
			holder.itemQuestionStatus.setText("已取消");
			// Drops any icon left from a previous status on this recycled row.
			holder.itemQuestionStatus.setCompoundDrawables(null, null, null, null);
		} else if (obj.getStatus() == StatusEnum.Revocation.getValue() ||obj.getStatus() == StatusEnum.QuestionMeaningUnknown.getValue()
				||obj.getStatus() == StatusEnum.WrongTitle.getValue()||obj.getStatus() == StatusEnum.TitleChaogang.getValue()) {
			holder.itemQuestionStatus.setText("已作废");
			Drawable d=context.getResources().getDrawable(R.drawable.tovoidmyproblem);
			d.setBounds(0,0,d.getMinimumWidth(),d.getMinimumHeight());//第一0是距左边距离，第二0是距上边距离
		    holder.itemQuestionStatus.setCompoundDrawables(null, null, d, null);
		    holder.itemQuestionStatus.setCompoundDrawablePadding(10);
		} else if (obj.getStatus() == StatusEnum.Frozen.getValue()) {
			holder.itemQuestionStatus.setText("已冻结");
			holder.itemQuestionStatus.setCompoundDrawables(null, null, null, null);
		} else if (obj.getStatus() == StatusEnum.Answered.getValue() || obj.getStatus() == StatusEnum.Featured.getValue()) {
			holder.itemQuestionStatus.setCompoundDrawables(null, null, null, null);
			// An is_mark of 0 means no rating yet. ExtendClickableSpan3 then builds a clickable
			// prompt from two strings, and tapping it opens AnswerActivity with from set to
			// "myQuestionEvaluate" and the question id.
			if (obj.getIs_mark() == 0) {
				ExtendClickableSpan3 span = new ExtendClickableSpan3(context,holder.itemQuestionStatus, true);
				span.initData(R.string.has_no_score1, R.string.has_no_score2, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 Intent intent = new Intent(context,AnswerActivity.class);
						 intent.putExtra("from", "myQuestionEvaluate");
						 intent.putExtra("qid", obj.getQid());
						 context.startActivity(intent); 
					}
				});
			} else {
				// Otherwise the rating from getFen is shown through the already_score format
				// string.
				holder.itemQuestionStatus.setText(String.format(context.getResources().getString(R.string.already_score),obj.getFen()));
			}
		}
		return convertView;
	}

	
	class ViewHolder {
		LinearLayout itemContainer;
		TextView itemTitle, itemContext, itemQuestionTime, itemQuestionStatus;
		ImageView itemQuestionImg;
	}
	

	/**
	 * Fits the image to the screen width less 20dp and keeps its aspect ratio. For example, a
	 * 1080px-wide screen at density 3 gives 1080 - 60 = 1020px, and a 500x250 drawable becomes 250
	 * / (500 / 1020) = 510px tall. A null drawable leaves the view unchanged.
	 */
	private void resetDrawable(ImageView question_pic, Drawable cacheImage) {
		if(cacheImage != null){
			int drawableIntrinsicWidth=cacheImage.getIntrinsicWidth();
			int drawableIntrinsicHeight=cacheImage.getIntrinsicHeight();
			float sum=20;
			float calculateWH=DpAndPx.dip2px(context, sum);
			float imageWidth= (int) (context.getResources().getDisplayMetrics().widthPixels - calculateWH);
			// Dividing an int width by the float imageWidth gives a float ratio, so the height is
			// not truncated by integer division.
			float imageHeigth=drawableIntrinsicHeight/(drawableIntrinsicWidth/imageWidth);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)imageWidth, (int)imageHeigth);
			question_pic.setLayoutParams(lp);
			question_pic.setImageDrawable(cacheImage);
		}
	}
	
	   /**
	    * Encodes the bitmap as a JPEG at quality 100 into memory, creates a dayi folder under
	    * external storage if needed, and writes the bytes to a file named imgName there. Failures
	    * are printed and not rethrown, and each stream is closed in its own try block so one
	    * failing close does not skip the others.
	    */
	   private void savePhoto(Bitmap bm,String imgName){
	       ByteArrayOutputStream baos = null;
	       BufferedOutputStream bos = null;
	       FileOutputStream fos = null;
	       try{
	           try{
	               baos = new ByteArrayOutputStream();
	               bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	               byte[] bitmapBytes = baos.toByteArray();
	           
	               File root = new File(Environment.getExternalStorageDirectory(),"/dayi");
	               if(!root.exists()&&!root.isDirectory()){
	                   root.mkdir();
	               }
	               File f = new File(Environment.getExternalStorageDirectory(),"/dayi/"+imgName);
	               fos = new FileOutputStream(f);
	               bos = new BufferedOutputStream(fos);
	               bos.write(bitmapBytes);
	           } catch (Exception e) {
	               e.printStackTrace();
	           } 
	       }finally{
	             try{
	                   if(baos!=null){
	                       baos.flush();
	                       baos.close();
	                   }
	               }catch(Exception e3){
	                   e3.printStackTrace();
	               }
	              try{
	                   if(bos!=null){
	                       bos.flush();
	                       bos.close();
	                   }
	               }catch(Exception e2){
	                   e2.printStackTrace();
	               }
	               try{
	                   if(fos!=null){
	                       fos.flush();
	                       fos.close();
	                   }
	               }catch(Exception e1){
	                   e1.printStackTrace();
	               }
	           
	       }
	   }
	
	

	@Override
	public void onClick(View v) {
		// The tag must be the Integer position set in getView. The view id tells a container tap
		// from an image tap, and both are forwarded the same way with the view itself.
		int position=(Integer)v.getTag();
		if (v.getId()==R.id.my_question_listview_item_question_img) {
			if (onItemClickListener!=null) {
				onItemClickListener.onItemClick(null, v, position, 0);
			}
		}
		if (v.getId()==R.id.my_question_listview_item_container) {
			if (onItemClickListener!=null) {
				onItemClickListener.onItemClick(null, v, position, 0);
			}
		}
	}

	/**
	 * An empty path shows a short toast saying the image could not be fetched. Otherwise it opens
	 * PreviewNetWorkPictureActivity with the path in the "imgPath" extra.
	 */
	private void previewPicture(String imgPath) {
		if(StringUtil.isEmpty(imgPath)){
			Toast.makeText(context, "获取图片失败，请稍候重试！", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(context,PreviewNetWorkPictureActivity.class);
			intent.putExtra("imgPath",   imgPath);
			context.startActivity(intent);
		}
	}

	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
		// Expects the extra object passed to the loader to be the target ImageView. A null
		// drawable leaves that view as it was.
		ImageView img = (ImageView)obj;
		if (imageDrawable != null) {
			img.setImageDrawable(imageDrawable);
		}
	}
	
	/**
	 * Returns the adapter's live backing list, not a copy.
	 */
	public List<QuestionListDataObject> getDataList(){
		return arrayList;
	}
	
	
}

/*
 * Fills each row of a tutoring-session list from a list of RealTimeLessonItemDataObject: ask time,
 * teacher name, session length, a media icon or thumbnail, status label, a rating cell and
 * subject. getView reuses rows through the ViewHolder kept in the view tag, so each call must
 * reset everything it sets conditionally. Thumbnails load asynchronously. The loader's callback
 * finds the target ImageView by searching the held ListView for the image URL tag, so rows need
 * that ListView. Tapping the rating cell of an answered, unrated session opens
 * ServiceScoreActivity.
 */
package net.ralrivel.dayi.im.phone.student.question.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.NewAsyncImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.RealTimeLessonItemDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherPlayerEntity;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.FudaoStatusEnum;
import net.ralrivel.dayi.im.phone.student.servicescore.controller.ServiceScoreActivity;

/*
 * OverView：这是一个ListView的数据适配器Adapter 显示为我的辅导ListView的Item项
 */
public class MyfudaoAdpater extends BaseAdapter {
	/**
	 * Searched by tag in the image-load callback to find the row that still shows a given
	 * thumbnail URL.
	 */
	private  ListView listView ;
    /**
     * Formats a session length, not a clock time. The time zone is set to GMT+0 in getView so
     * that, for example, 125 seconds becomes 125000 ms and prints as "00:02:05".
     */
    private  SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
    private  SimpleDateFormat hsSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
	public List<RealTimeLessonItemDataObject> arrayList;
	private Resources resources;
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader;
	Context context;
	/**
	 * Keeps the caller's list itself, so getCount and getItem read whatever that list holds at the
	 * time of the call.
	 */
	public MyfudaoAdpater(Context context,List<RealTimeLessonItemDataObject> arrayList2,ListView listView) {
		mInflater = LayoutInflater.from(context);
		this.arrayList = arrayList2;
		this.context=context;
		resources = context.getResources();
		asyncImageLoader = AsyncImageLoader.getInstance();
		this.listView=listView;
		
	}
	@Override
	public int getCount() {
		return arrayList.size();
	}
	@Override
	public RealTimeLessonItemDataObject getItem(int position) {
		return arrayList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: inflate it and cache its child views in a ViewHolder
		// tag. Otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myfudao_listview_item,null);
			holder = new ViewHolder();
			holder.my_fudao_list_item_teachername = (TextView) convertView
					.findViewById(R.id.my_fudao_list_item_teachername);
			holder.my_fudao_list_item_teachername_answer_time = (TextView) convertView
					.findViewById(R.id.my_fudao_list_item_teachername_answer_time);
			holder.my_fudao_zhuantai_list_item = (TextView) convertView
					.findViewById(R.id.my_fudao_zhuantai_list_item);
			// 播放的解释图片
			holder.item_myfudao_image_layout = (ImageView) convertView
					.findViewById(R.id.my_fudao_zhuantai_image);

			holder.my_fudao_list_ask_time = (TextView) convertView
					.findViewById(R.id.my_fudao_list_ask_time);
			holder.my_fudao_list_eva_item = (TextView) convertView
					.findViewById(R.id.my_fudao_list_eva_item);
			holder.my_fudao_specialty = (TextView) convertView
					.findViewById(R.id.my_fudao_specialty);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		

		final RealTimeLessonItemDataObject dataItem = arrayList.get(position);
		
		//提问时间
		String asktime = dataItem.getAsktime();
		if (null!=asktime&&asktime.length()>0) {
			holder.my_fudao_list_ask_time.setText(asktime);
		}
		
		//平辅老师
		String answer_name = dataItem.getAnswername();
		if (null!=answer_name&&answer_name.length()>0) {
			holder.my_fudao_list_item_teachername.setText(answer_name);
		}
		//辅导时长
		int tutor_len = dataItem.getTutor_len();
		// Seconds are turned into milliseconds for the Date built below.
		tutor_len=tutor_len*1000;
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    	Date time = new Date(tutor_len);  
    	String sTime = sdf.format(time);
		holder.my_fudao_list_item_teachername_answer_time.setText(sTime);
	 //辅导状态
		if (dataItem.getTutorCase()!=null) {
			TeacherPlayerEntity videoInfo=dataItem.getTutorCase();
			String mp4=videoInfo.getMp4();
			String mp3=videoInfo.getMp3();
			String txtUrl=videoInfo.getTxt();
			// No mp4, and the mp3 or the text URL missing, counts as no media. An mp4 takes
			// precedence and shows its thumbnail. Otherwise the mp3 and the text URL are both
			// present and the audio icon is shown.
			if (TextUtils.isEmpty(mp4)&&(TextUtils.isEmpty(mp3)||TextUtils.isEmpty(txtUrl)) ) {
				holder.item_myfudao_image_layout.setImageResource(R.drawable.video_no_resource);
			}else if(!TextUtils.isEmpty(mp4)){
				String imageUrl = dataItem.getThumbnails();
				if (!TextUtils.isEmpty(imageUrl)) {
					// The URL tag is what the callback's findViewWithTag matches. A recycled row
					// retagged with another URL no longer matches, so a late load cannot land in
					// it.
					holder.item_myfudao_image_layout.setTag(imageUrl);
					
					 	// Shows a placeholder until the thumbnail arrives.
					 	holder.item_myfudao_image_layout.setImageResource(R.drawable.login_logo);
					 	
						
						Drawable cacheImage = NewAsyncImageLoader.getInstance(context).loadDrawable(imageUrl, new NewAsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl, Object Obj) {
								ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
								if(imageViewByTag!=null){
									imageViewByTag.setImageDrawable(imageDrawable);
								}
							}
						}, null);
						// A drawable that is already cached comes back at once and is applied here
						// without waiting for the callback.
						if (cacheImage != null) {
							holder.item_myfudao_image_layout.setImageDrawable(cacheImage);
						}
					
					
				}
			}else if(!TextUtils.isEmpty(mp3)&&!TextUtils.isEmpty(txtUrl)){
				holder.item_myfudao_image_layout.setImageResource(R.drawable.video_resource_mp3);
			}else{
				holder.item_myfudao_image_layout.setImageResource(R.drawable.video_failed);
			}
		
		}else{
			holder.item_myfudao_image_layout.setImageResource(R.drawable.video_no_resource);
		}
		
		// When parse returns null, the status text is left untouched.
		FudaoStatusEnum fudaoStatusEnum = FudaoStatusEnum.parse(dataItem.getStatus());
		if (fudaoStatusEnum != null) {
			holder.my_fudao_zhuantai_list_item.setText(fudaoStatusEnum.getLabel());
		}
		// Clears any listener a recycled row carried over, so only the answered-and-unrated case
		// below ends up clickable.
		holder.my_fudao_list_eva_item.setOnClickListener(null);
		holder.my_fudao_list_eva_item.setClickable(false);
		if (dataItem.getStatus() == FudaoStatusEnum.Answered.getValue()) {
			// An isMark of 1 shows the stored rating level. Any other value shows a rating prompt
			// that opens the scoring screen.
			if (dataItem.getIsMark()==1) {
				holder.my_fudao_list_eva_item.setText(dataItem.getMarkLevel());
				holder.my_fudao_list_eva_item.setTextColor(resources.getColor(R.color.dark1));
			}else{
				holder.my_fudao_list_eva_item.setText("去评分");
				holder.my_fudao_list_eva_item.setTextColor(resources.getColor(R.color.TitleColorSecond));
				holder.my_fudao_list_eva_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,ServiceScoreActivity.class);
						intent.putExtra("qid", dataItem.getQid());
						// Passes the raw length in seconds from the data item as a string, not the
						// millisecond value computed above.
						intent.putExtra("serviceTime", String.valueOf(dataItem.getTutor_len()));
						context.startActivity(intent);
					}
				});
			}
		}else if (dataItem.getStatus() == FudaoStatusEnum.Canceled.getValue() || dataItem.getStatus() == FudaoStatusEnum.BeComplained.getValue() ) {
			holder.my_fudao_list_eva_item.setText("");
		}else{
			holder.my_fudao_list_eva_item.setText("");
		}
		holder.my_fudao_specialty.setText(dataItem.getSubject());
		return convertView;
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView my_fudao_list_item_teachername,my_fudao_list_item_teachername_answer_time;
		TextView my_fudao_zhuantai_list_item;
		// 播放的解释图片
		ImageView item_myfudao_image_layout;

		TextView my_fudao_list_ask_time,my_fudao_list_eva_item,my_fudao_specialty;
	}
}

/*
 * Binds teacher records to list rows for the designate-teacher popup. Each row shows an avatar, a
 * shortened nickname, the score, the question count and the city, plus a status label that appears
 * only for leisure or busy teachers. The adapter holds the caller's list directly, and getObjList
 * hands it back so that later pages can be appended in place before notifyDataSetChanged.
 */
package net.ralrivel.dayi.im.phone.student.ask.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.DesignateTeacherDataObject;
import net.ralrivel.dayi.im.phone.student.ask.controller.AskActivity;
import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;
import net.ralrivel.dayi.im.phone.student.global.GlobalImageFetcher;

public class ChooseDesignateTeacherAdapter extends BaseAdapter {

    private AskActivity mActivity;
    private List<DesignateTeacherDataObject> mObjList;

    /**
     * The list is stored without copying; changes made through getObjList or by the caller show up
     * at the next refresh.
     */
    public ChooseDesignateTeacherAdapter(AskActivity context, List<DesignateTeacherDataObject> list) {
        mActivity = context;
        mObjList = list;

    }

    @Override
    public int getCount() {
        return mObjList.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        DesignateTeacherDataObject obj = mObjList.get(position);
        ViewHolder holder;
        // A new row is inflated and its child views are cached in a ViewHolder stored as the row's
        // tag; a recycled row that has a tag reuses that holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_choose_designate_teacher,
                    null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.cell_choose_designate_teacher_container);
            holder.itemImg = (ImageView) convertView.findViewById(R.id.cell_choose_designate_teacher_img);
            holder.itemNickName = (TextView) convertView.findViewById(R.id.cell_choose_designate_teacher_nickname);
            holder.itemScore = (TextView) convertView.findViewById(R.id.cell_choose_designate_teacher_score);
            holder.itemQuestionCount = (TextView) convertView.findViewById(R.id.cell_choose_designate_teacher_question_count);
            holder.itemServiceStatus = (TextView) convertView.findViewById(R.id.cell_choose_designate_teacher_service_status);
            holder.itemCity = (TextView) convertView.findViewById(R.id.cell_choose_designate_teacher_city);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The container carries the row's position as its tag.
        holder.container.setTag(position);
        GlobalImageFetcher.getInstance(mActivity).loadImage(obj.getAvatar(), holder.itemImg);
        // Names longer than 8 characters are cut to their first 8 plus an ellipsis, so an
        // 11-character name shows as 8 characters and "..."; the nickname must not be null.
        holder.itemNickName.setText(obj.getNickName().length()>8 ? obj.getNickName().subSequence(0,8)+"..." : obj.getNickName());
        // Score and question count fill the placeholders of their string-resource formats.
        holder.itemScore.setText(String.format(mActivity.getResources().getString(R.string.choose_designate_teacher_score), obj.getScore()));
        holder.itemQuestionCount.setText(String.format(mActivity.getResources().getString(R.string.choose_designate_teacher_question_count), obj.getQuestionCount()));
        holder.itemCity.setText(obj.getCity());
        // The status label is visible for the leisure and busy status values and hidden for any
        // other value. Both branches set visibility because recycled rows keep the previous row's
        // setting.
        if(obj.getServiceStatus() == TeacherStatusEnum.leisure.getValue() || obj.getServiceStatus() == TeacherStatusEnum.busy.getValue() ){
        	holder.itemServiceStatus.setVisibility(View.VISIBLE);
        }else{
        	holder.itemServiceStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

    public List<DesignateTeacherDataObject> getObjList() {
        return mObjList;
    }

    class ViewHolder {
    	RelativeLayout container;
    	ImageView itemImg;
        TextView itemNickName;
        TextView itemScore;
        TextView itemQuestionCount;
        TextView itemServiceStatus; 
        TextView itemCity;
    }
}

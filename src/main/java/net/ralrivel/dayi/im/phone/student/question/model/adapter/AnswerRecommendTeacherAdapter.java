/*
 * Lists recommended teachers, each with an avatar, a nickname, a detail line built from a format
 * string, and a connect button that opens TeacherInfoActivity with that teacher's ID. Rows reuse a
 * ViewHolder stored as the row's tag. The avatar view's tag holds the URL it should show, so the
 * asynchronous imageLoaded callback sets a drawable only if the row still shows that URL.
 */
package net.ralrivel.dayi.im.phone.student.question.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.AsyncImageLoader.ImageCallback;
import com.wellevio.lib.widget.RoundedImageView;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailRecommendTeacher;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherInfoActivity;

public class AnswerRecommendTeacherAdapter extends BaseAdapter
        implements ImageCallback, OnClickListener {

    private Context mContext;
    private List<QuestionDetailRecommendTeacher> mObjList;

    public AnswerRecommendTeacherAdapter(Context context,
                                         List<QuestionDetailRecommendTeacher> mDataObjList) {
        mContext = context;
        mObjList = mDataObjList;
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
        ViewHolder holder = null;

        QuestionDetailRecommendTeacher obj = mObjList.get(position);

        // A convertView without a ViewHolder tag is treated like no view at all, and a fresh row
        // is inflated.
        if (convertView != null && (holder = (ViewHolder) convertView.getTag()) != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cell_answer_recommend_teacher, null);

            holder.itemHeaderImg = (RoundedImageView) convertView
                    .findViewById(R.id.cell_answer_recommend_teacher_header_img);
            holder.itemRealName = (TextView) convertView
                    .findViewById(R.id.cell_answer_recommend_teacher_realname);
            holder.itemDetail = (TextView) convertView
                    .findViewById(R.id.cell_answer_recommend_teacher_detail);
            holder.itemConnect = (Button) convertView
                    .findViewById(R.id.cell_answer_recommend_teacher_connect);
            convertView.setTag(holder);
        }

        // A cached avatar is set now. Otherwise the row shows the default avatar and imageLoaded sets the
        // avatar when the load finishes, if the row still shows this teacher.
        holder.itemHeaderImg.setTag(obj.getAvatar());
        Drawable headDrawable = AsyncImageLoader.getInstance().loadDrawable(
                obj.getAvatar(), this, holder.itemHeaderImg);
        if (headDrawable != null) {
            holder.itemHeaderImg.setImageDrawable(headDrawable);
        } else {
            holder.itemHeaderImg.setImageResource(R.drawable.default_avatar);
        }
        holder.itemRealName.setText(obj.getNickName());
        // The format string receives the teach time first and the position name second.
        holder.itemDetail.setText(String.format(mContext.getResources()
                        .getString(R.string.answer_recommend_teacher_detail),
                obj.getTeachTime(), obj.getPositionName()));
        // The position tag lets onClick look up which teacher's ID to send.
        holder.itemConnect.setTag(position);
        holder.itemConnect.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
        if (imageDrawable != null) {
            RoundedImageView img = (RoundedImageView) obj;
            // Example: a row first bound to teacher A's URL is recycled for teacher B, so its tag
            // becomes B's URL. When A's slow load completes, the URLs differ, and the row is left
            // with B's avatar or the default one.
            if (imageUrl != null && imageUrl.equals(img.getTag())) {
                img.setImageDrawable(imageDrawable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the connect button registers this listener, so the tag is always the Integer
        // position set in getView.
        int pos = (Integer) v.getTag();

        switch (v.getId()) {
            case R.id.cell_answer_recommend_teacher_connect:
                Intent intent = new Intent(mContext, TeacherInfoActivity.class);
                intent.putExtra("teacher_id", mObjList.get(pos).getID());
                mContext.startActivity(intent);
                break;
        }
    }

    class ViewHolder {
        RoundedImageView itemHeaderImg;
        TextView itemRealName;
        TextView itemDetail;
        Button itemConnect;

    }

}

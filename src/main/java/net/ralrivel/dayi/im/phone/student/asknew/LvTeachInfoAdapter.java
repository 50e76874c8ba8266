/*
 * Binds a list of online-teacher records to list rows, one row per record, for an activity that
 * also receives each row button's clicks. The adapter keeps the caller's list object itself rather
 * than a copy, so setTeacherOnlineInfoList, addData and deleteData change that list and then
 * refresh the ListView. getView reuses rows through a ViewHolder stored in the row tag. It fills
 * in the nickname, motto, start-work text, percentage good-rating, avatar and busy badge. It
 * forwards a button press as startConnectTeacher with the teacher's uid and avatar URL.
 */
package net.ralrivel.dayi.im.phone.student.asknew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.RoundedImageView;

import java.math.BigDecimal;
import java.util.List;

import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;

public class LvTeachInfoAdapter extends BaseAdapter {
    private List<TeacherOnlineInfoEntity> teacherOnlineInfoList;
    private LayoutInflater layoutInflater;
    private ButtonInListViewItemClickListener buttonInListViewItemClickListener;
    private Double goodRate;

    public LvTeachInfoAdapter(List<TeacherOnlineInfoEntity>teacherOnlineInfoList
    ,Context context){
        this.teacherOnlineInfoList=teacherOnlineInfoList;
        this.layoutInflater=LayoutInflater.from(context);
        // The context must implement ButtonInListViewItemClickListener; any other context makes
        // this cast throw ClassCastException when the adapter is built.
        buttonInListViewItemClickListener=(ButtonInListViewItemClickListener)context;
    }
    public void setTeacherOnlineInfoList(List<TeacherOnlineInfoEntity>teacherOnlineInfoList){
        this.teacherOnlineInfoList=teacherOnlineInfoList;
        notifyDataSetChanged();
    }
    public List<TeacherOnlineInfoEntity> getTeacherOnlineInfoList() {
        return teacherOnlineInfoList;
    }

    public void deleteData(int position) {
        // Only emptiness is checked here; position must still be a valid index, or remove throws
        // IndexOutOfBoundsException.
        if (teacherOnlineInfoList.size() > 0) {
            teacherOnlineInfoList.remove(position);
            this.notifyDataSetChanged();
        }
    }

    public void addData(TeacherOnlineInfoEntity teacherOnlineInfoEntity) {
        teacherOnlineInfoList.add(teacherOnlineInfoEntity);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return teacherOnlineInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return teacherOnlineInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle: inflate one and keep its looked-up
        // children in a ViewHolder on the tag; otherwise reuse the stored holder, so findViewById
        // runs once per row view.
        if (convertView == null) {
            convertView= layoutInflater.inflate(R.layout.item_lv_teacher_info,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The first row gets the recommended background and every other row the normal one; both
        // branches set it because a recycled row may still carry the other background.
        if(position==0){
            viewHolder.backrelativeLayout.setBackgroundResource(R.drawable.recommom);
        }else {
            viewHolder.backrelativeLayout.setBackgroundResource(R.drawable.norecommend);
        }
        viewHolder.tvMotto.setText(teacherOnlineInfoList.get(position).getWord());
        viewHolder.tvNick.setText(teacherOnlineInfoList.get(position).getNickname());
        viewHolder.tvTimeInt.setText(teacherOnlineInfoList.get(position).getStart_work());
        // The rating fraction is scaled to a percent and rounded half-up to two decimals to drop
        // floating-point noise: a rating of 0.07 multiplies to 7.000000000000001, rounds to 7.0
        // and shows as "7.0".
        goodRate =Double.valueOf(teacherOnlineInfoList.get(position).getGoodEvaluateRating())*100;
        goodRate=new BigDecimal(goodRate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        viewHolder.tvGoodInt.setText(goodRate+"");
        TeacherOnlineInfoEntity teacherOnlineInfoEntity = teacherOnlineInfoList.get(position);
        final ImageView headIv = viewHolder.ivHead;
        final String headUrl = teacherOnlineInfoList.get(position).getImgurl();
        // The URL goes into the image tag and the default avatar shows first; the callback below
        // applies its drawable only while the tag still equals this URL, so a recycled row that
        // has moved on to another teacher ignores a late image.
        headIv.setTag(headUrl);
        headIv.setImageResource(R.drawable.default_avatar);
        Drawable da = AsyncImageLoader.getInstance().loadDrawable(headUrl, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
                if (imageDrawable != null && headUrl != null && headUrl.equals(headIv.getTag())) {
                    headIv.setImageDrawable(imageDrawable);
                }
            }
        }, teacherOnlineInfoEntity);
        // A non-null return means the drawable is available right now, so it is shown at once
        // instead of waiting for the callback.
        if (da != null) {
            viewHolder.ivHead.setImageDrawable(da);
        }
        // A fresh listener is set on every bind, so a recycled button reports the teacher at its
        // current position, not the one it first showed.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonInListViewItemClickListener.startConnectTeacher(teacherOnlineInfoList.get(position).getUid(),teacherOnlineInfoList.get(position).getImgurl());
            }
        });
        // Status is held as text, so the busy enum value is turned into a string before comparing;
        // only busy teachers show the tutoring badge, and the others hide it with GONE so it takes
        // no space.
        if(teacherOnlineInfoList.get(position).getStatus().equals(""+ TeacherStatusEnum.busy.getValue())){
            viewHolder.tvFudao.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvFudao.setVisibility(View.GONE);
        }

        return convertView ;
    }
    /**
     * Holds one row's child views, found once when that row is inflated.
     */
    private class ViewHolder {
        RoundedImageView ivHead;
        TextView tvNick;
        Button button;
        TextView tvTimeInt;
        TextView tvTimeConten;
        TextView tvGoodInt;
        TextView tvGoodContent;
        TextView tvMotto;
        TextView tvFudao;
        RelativeLayout backrelativeLayout;

        public ViewHolder(View view) {
            ivHead = (RoundedImageView) view.findViewById(R.id.iv_head);
            tvNick = (TextView) view.findViewById(R.id.tv_nick_name);
            button = (Button) view.findViewById(R.id.btn);
            tvTimeInt = (TextView) view.findViewById(R.id.tv_time_int);
            tvTimeConten = (TextView) view.findViewById(R.id.tv_time_content);
            tvGoodInt = (TextView) view.findViewById(R.id.tv_good_int);
            tvGoodContent = (TextView) view.findViewById(R.id.tv_good_content);
            tvMotto= (TextView) view.findViewById(R.id.tv_motto);
            backrelativeLayout= (RelativeLayout) view.findViewById(R.id.rl_background);
            tvFudao= (TextView) view.findViewById(R.id.btn_fudaoing);
        }
    }

}

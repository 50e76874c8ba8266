/*
 * Supplies the rows of a teacher list for booking. Each row shows an avatar, a shortened name, the
 * tutoring count, the good-rating percentage and the city. getView reuses rows through a
 * ViewHolder kept as the row's tag. Avatars come from AsyncImageLoader, and the load callback
 * finds its row by searching the ListView given to the constructor for the ImageView tagged with
 * the image URL. getCount and getItem read the teacher list passed in.
 */
package net.ralrivel.dayi.im.phone.student.bookdayi.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.BookDayiTeacher;

public class BookTeacherListAdapter extends BaseAdapter {

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        ImageView teacherImg;
        TextView nameTxt;
        TextView tutorCountTxt;
        TextView avgScoreTxt;
        TextView cityTxt;
    }

    private Context context;
    private List<BookDayiTeacher> teachers;
    private AsyncImageLoader asyncImageLoader;
    /**
     * Kept so the image callback can find a row by its URL tag after getView has returned.
     */
    private ListView listView;

    public BookTeacherListAdapter(Context context, List<BookDayiTeacher> teachers, ListView listView) {
        this.context = context;
        this.teachers = teachers;
        this.asyncImageLoader = AsyncImageLoader.getInstance();
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.bookdayi_cell_dialog_teacher, null);

            holder = new ViewHolder();
            holder.teacherImg = (ImageView) view.findViewById(R.id.bookdayi_teacher_icon);
            holder.nameTxt = (TextView) view.findViewById(R.id.bookdayi_cell_teacher_name);
            holder.tutorCountTxt = (TextView) view.findViewById(R.id.bookdayi_cell_teacher_tutorcount);
            holder.avgScoreTxt = (TextView) view.findViewById(R.id.bookdayi_cell_teacher_avgscore);
            holder.cityTxt = (TextView) view.findViewById(R.id.bookdayi_cell_teacher_city);

            view.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        BookDayiTeacher curTeacher = this.getItem(position);
        // The URL tag ties this ImageView to its current teacher. Once a recycled row is retagged,
        // a late callback for the old URL no longer matches it, so the old image is not drawn over
        // the new teacher.
        holder.teacherImg.setTag(curTeacher.getAvatar());
        Drawable cacheDraw = asyncImageLoader.loadDrawable(curTeacher.getAvatar(), new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
                // findViewWithTag returns the first view whose tag equals the URL, or null when
                // that row has scrolled away or been retagged.
                ImageView iv = (ImageView)listView.findViewWithTag(imageUrl);
                if(iv != null){
                    iv.setImageDrawable(imageDrawable);
                }
            }
        }, (Object)null);
        // A non-null return is an image that is already available and is shown at once. Otherwise
        // the row's image is cleared and the row waits for the callback.
        if (cacheDraw != null) {
            holder.teacherImg.setImageDrawable(cacheDraw);
        } else {
            holder.teacherImg.setImageDrawable(null);
        }

        // A name longer than six characters shows its first six plus "...". An eight-character
        // name becomes six characters and "...".
        holder.nameTxt.setText(curTeacher.getName().length() > 6 ? curTeacher.getName().substring(0, 6) + "..." : curTeacher.getName());
        holder.tutorCountTxt.setText(wrapTutorCountStr(curTeacher.getTutorCount()));
        holder.avgScoreTxt.setText(wrapAvgScoreStr(curTeacher.getGoodEvaluateRating()));
        holder.cityTxt.setText(curTeacher.getCity());

        return view;
    }

    private Spannable wrapTutorCountStr(int tutorCount) {
        String prefix = "已辅导：";
        String re = prefix + tutorCount + "次";

        Spannable headerToSpan = new SpannableString(re);
        // Only the number is colored. For tutorCount 12 the text is the prefix, "12" and "次"; the
        // four-character prefix makes the span run from 4 to 6, covering "12".
        headerToSpan.setSpan(new ForegroundColorSpan(0xFFF76405), prefix.length(), prefix.length() + String.valueOf(tutorCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return headerToSpan;
    }

    private Spannable wrapAvgScoreStr(float avgScore) {
        // The rating is scaled by 100 and printed in Float's string form, so 0.5 becomes "50.0".
        // The colored span below covers exactly this string.
        String avgScoreStr = String.valueOf(avgScore*100);
        String prefix = "好评率：";
        String re = prefix + avgScoreStr + "%";

        Spannable headerToSpan = new SpannableString(re);
        headerToSpan.setSpan(new ForegroundColorSpan(0xFFF76405), prefix.length(), prefix.length() + avgScoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return headerToSpan;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public BookDayiTeacher getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 1.
        return 1L;
    }
}

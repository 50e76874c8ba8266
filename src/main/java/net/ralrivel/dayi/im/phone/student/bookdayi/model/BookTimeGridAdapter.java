/*
 * Fills a grid with booking times, one TextView cell each, styled by whether the time is valid.
 * Valid cells get the valid background and the layout's own text colors. Invalid cells get the
 * invalid background and gray text.
 */
package net.ralrivel.dayi.im.phone.student.bookdayi.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.BookdayiTime;

public class BookTimeGridAdapter extends BaseAdapter {

    private Context context;
    private List<BookdayiTime> times;

    public BookTimeGridAdapter(Context context, List<BookdayiTime> times) {
        this.context = context;
        this.times = times;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookdayiTime bkTime = this.getItem(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bookdayi_cell_dialog_time, null);
            // The layout's root must be a TextView. Its default colors are saved as the tag the
            // first time, so a recycled cell that was grayed can get them back.
            convertView.setTag(((TextView)convertView).getTextColors());
        }

        TextView txtTime = (TextView)convertView;
        txtTime.setText(bkTime.toString());

        if (bkTime.isValid()) {
            txtTime.setBackgroundResource(R.drawable.bookdayi_time_cell_background_valid);
            // Restores the colors saved at inflation, undoing any gray left from the cell's
            // earlier use.
            txtTime.setTextColor((ColorStateList) txtTime.getTag());
        }
        else {
            txtTime.setBackgroundResource(R.drawable.bookdayi_time_cell_background_invalid);
            txtTime.setTextColor(context.getResources().getColor(R.color.gray));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public BookdayiTime getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 1L;
    }
}

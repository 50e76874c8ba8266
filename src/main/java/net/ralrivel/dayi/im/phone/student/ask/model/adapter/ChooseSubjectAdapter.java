/*
 * Lists SubjectsEnum values as rows that each show the subject's label, so a chooser can map a
 * tapped position back to a subject through getItem. Row order follows the list passed in.
 */
package net.ralrivel.dayi.im.phone.student.ask.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.phone.student.base.model.dictionary.SubjectsEnum;

public class ChooseSubjectAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubjectsEnum> mObjList;

    /**
     * The list is stored without copying, so changes to it by the caller appear at the next
     * refresh.
     */
    public ChooseSubjectAdapter(Context context, List<SubjectsEnum> mDataObjList) {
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
        SubjectsEnum obj = mObjList.get(position);
        ViewHolder holder;
        // A new row is inflated whenever the offered view is null or has no tag; otherwise that
        // tag is read back as the holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.cell_choose_subject, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.cell_choose_subject_container);
            holder.itemSubjectName = (TextView) convertView.findViewById(R.id.cell_choose_subject_name);
            holder.itemdividLine = convertView.findViewById(R.id.cell_choose_subject_divid_line);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The container carries the row's position as its tag, and the row text is the subject's
        // label.
        holder.container.setTag(position);
        holder.itemSubjectName.setText(obj.getLabel());

        return convertView;
    }

    class ViewHolder {
        LinearLayout container;
        TextView itemSubjectName;
        View itemdividLine;
    }
}

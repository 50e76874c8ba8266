/*
 * Lists DesignateTimeEnum values as rows that each show the value's label. A chooser can read the
 * picked value back by position through getItem, and row order follows the list order.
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

import net.ralrivel.dayi.im.phone.student.base.model.dictionary.DesignateTimeEnum;

public class ChooseDesignateTimeAdapter extends BaseAdapter {

    private Context mContext;
    private List<DesignateTimeEnum> mObjList;

    /**
     * The list is kept as given, not copied, so edits to it by the caller change what getCount and
     * getView see.
     */
    public ChooseDesignateTimeAdapter(Context context, List<DesignateTimeEnum> list) {
        mContext = context;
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
        DesignateTimeEnum obj = mObjList.get(position);
        ViewHolder holder;
        // A new row is inflated whenever the offered view is null or has no tag; otherwise that
        // tag is taken as the holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_choose_designate_time,
                    null);
            
            holder.container = (LinearLayout) convertView.findViewById(R.id.cell_choose_designate_time_container);
            holder.itemLabel = (TextView) convertView.findViewById(R.id.cell_choose_designate_time_label);
            holder.itemdividLine = convertView.findViewById(R.id.cell_choose_subject_divid_line);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row's container gets its position as tag, and the label text comes from the enum's
        // getLabel.
        holder.container.setTag(position);
        holder.itemLabel.setText(obj.getLabel());

        return convertView;
    }

    class ViewHolder {
        LinearLayout container;
        TextView itemLabel;
        View itemdividLine;
    }
}

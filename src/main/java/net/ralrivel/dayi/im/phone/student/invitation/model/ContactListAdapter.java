/*
 * Backs a checkable list of device contacts. getView binds each ContactEntity to a recycled row
 * held by ViewHolder and draws its checkbox from the entity's checked flag. It shows a letter
 * header only when the row's sort-key initial differs from the row above. Each row container
 * carries its entity as a tag and sends taps to onClick, which flips the flag, redraws the
 * checkbox, adjusts a running count and reports that count to the registered
 * OnCheckedContactNumChanged. The list is held by reference, so the checked flags live on the
 * caller's entities.
 */
package net.ralrivel.dayi.im.phone.student.invitation.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.ContactEntity;
import net.ralrivel.dayi.im.phone.student.invitation.controller.OnCheckedContactNumChanged;

/**
 * 联系人列表Adapter
 */
public class ContactListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<ContactEntity> mEntityList;
    private OnCheckedContactNumChanged onCheckedContactNumChanged;

    /**
     * Running total of checks made through onClick. It starts at zero and is not derived from
     * flags the entities already carry, so it moves by +1 per check and -1 per uncheck.
     */
    private int checkedContactEntityNum = 0;

    public ContactListAdapter(Context context, List<ContactEntity> entityList) {
        mContext = context;
        this.mEntityList = entityList;
    }

    /**
     * Must be set before any row is tapped, because onClick calls the listener directly.
     */
    public void setOnCheckedContactNumChanged(OnCheckedContactNumChanged onCheckedContactNumChanged) {
        this.onCheckedContactNumChanged = onCheckedContactNumChanged;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ContactEntity entity = mEntityList.get(position);

        char curChar, befChar = ' ';

        // A recycled view is reused only if it carries a ViewHolder tag. Otherwise the row layout
        // is inflated, its child views are looked up once, and the holder is stored on the tag.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.invitation_cell_contact_list_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.contact_mobile_friend_list_item_container);
            holder.itemHeaderImg = (ImageView) convertView.findViewById(R.id.contact_mobile_friend_list_item_header_img);
            holder.itemName = (TextView) convertView.findViewById(R.id.contact_mobile_friend_list_item_name);
            holder.itemMobile = (TextView) convertView.findViewById(R.id.contact_mobile_friend_list_item_mobile);
            holder.itemSortKeyLayout = (LinearLayout) convertView.findViewById(R.id.contact_mobile_friend_list_item_sort_key_layout);
            holder.itemSortKey = (TextView) convertView.findViewById(R.id.contact_mobile_friend_list_item_sort_key);
            holder.itemCheckboxImg = (ImageView) convertView.findViewById(R.id.contact_mobile_friend_list_item_checkimg);

            convertView.setTag(holder);
        }

        //更新check图标
        if (entity.isChecked()) {
            holder.itemCheckboxImg.setImageResource(R.drawable.checkbox_on);
        } else {
            holder.itemCheckboxImg.setImageResource(R.drawable.checkbox_off);
        }
        // The container gets the current entity as its tag on every bind. After recycling, a tap
        // toggles the entity now shown, not the one first bound to that view.
        holder.container.setTag(entity);
        holder.container.setOnClickListener(this);

        holder.itemName.setText(entity.getRealName());
        holder.itemMobile.setText(entity.getMobile());
        holder.itemHeaderImg.setImageDrawable(entity.getDrawableIcon());

        //首字符与上一项不同时显示排序key
        if (position - 1 >= 0) {
            // Position 0 has no previous row, so befChar stays a space and the first row always
            // gets a header. Both initials are upper-cased, so letter case does not split a group.
            // Keys "Anna", "alex", "Bob" give headers at row 0 (' ' vs 'A') and row 2 ('A' vs 'B')
            // but not at row 1. Every sort key must be non-empty, since charAt(0) is read.
            befChar = mEntityList.get(position - 1).getSortKey().charAt(0);
        }
        curChar = entity.getSortKey().charAt(0);
        befChar = Character.toUpperCase(befChar);
        curChar = Character.toUpperCase(curChar);
        if (curChar != befChar) {
            // The header shows the entity's whole sort key, not just its upper-cased initial.
            holder.itemSortKey.setText(entity.getSortKey() + "");
            holder.itemSortKeyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.itemSortKeyLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return mEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so it is not stable if the list changes.
        return i;
    }

    @Override
    public void onClick(View v) {
        // v is the row container bound in getView. Its tag is the entity and it contains the
        // checkbox image, so both are reached from the clicked view alone.
        ContactEntity entity = (ContactEntity) v.getTag();
        LinearLayout parent = (LinearLayout)v;
        ImageView iv = (ImageView)parent.findViewById(R.id.contact_mobile_friend_list_item_checkimg);
        // The entity flag, the visible image and the count change together in the same direction.
        // Checking two contacts and then unchecking one reports 1, 2, then 1.
        if(entity.isChecked()){
            entity.setChecked(false);
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_off));
            checkedContactEntityNum--;
        } else {
            entity.setChecked(true);
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_on));
            checkedContactEntityNum++;
        }
        //通知选中联系人数量变化
        onCheckedContactNumChanged.onCheckedContactNumChanged(checkedContactEntityNum);
        iv.invalidate();
    }

    public static class ViewHolder {
        LinearLayout container;
        ImageView itemHeaderImg;
        /** 手机联系人姓名 **/
        TextView itemName;
        /** 手机联系人手机号 **/
        TextView itemMobile;
        LinearLayout itemSortKeyLayout;
        TextView itemSortKey;
        ImageView itemCheckboxImg;
    }
}

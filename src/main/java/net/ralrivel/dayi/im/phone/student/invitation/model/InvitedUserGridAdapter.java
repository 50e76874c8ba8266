/*
 * Fills a grid with users from the invited-users query, one avatar and nickname per cell. getView
 * reuses cells through ViewHolder. For a user with an image URL, it tags the ImageView with that
 * URL and asks AsyncImageLoader for the drawable. A drawable returned at once is shown directly;
 * otherwise the cell is blanked. The loader's callback later finds the image view in the grid by
 * its URL tag, so a cell that has since been rebound to a different URL is not found and is left
 * alone.
 */
package net.ralrivel.dayi.im.phone.student.invitation.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.QueryInviteRegUserDataObject;

/**
 * 已邀请用户列表Adapter
 */
public class InvitedUserGridAdapter extends BaseAdapter {

    private Context context;
    private List<QueryInviteRegUserDataObject> invitedUserlist;
    private GridView invitedGrid;
    private AsyncImageLoader asyncImageLoader;
    public Handler handler;

    /**
     * grid must be the GridView that shows this adapter, because image callbacks search it for the
     * tagged view.
     */
    public InvitedUserGridAdapter(Context context, List<QueryInviteRegUserDataObject> list, GridView grid) {
        this.context = context;
        this.invitedUserlist = list;
        this.invitedGrid = grid;
        // The loader is obtained once here and reused for every cell.
        asyncImageLoader = AsyncImageLoader.getInstance();

    }

    public int getCount() {
        return invitedUserlist.size();
    }

    public QueryInviteRegUserDataObject getItem(int position) {
        return invitedUserlist.get(position);
    }

    public long getItemId(int position) {
        // A null or empty uId gives id 1. Otherwise uId is parsed as a long, so "1024" gives 1024
        // and a non-numeric uId throws NumberFormatException.
        if (getItem(position).getuId() == null || getItem(position).getuId().length() == 0) {
            return 1;
        }
        return Long.valueOf(getItem(position).getuId());
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.invitation_cell_myinvatation, null);
            holder = new ViewHolder();
            holder.itemImg = (ImageView) convertView.findViewById(R.id.invitation_myinvitation_icon);
            holder.itemTxt = (TextView) convertView.findViewById(R.id.invitation_myinvitation_username);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QueryInviteRegUserDataObject user = this.getItem(position);



        // Users without an image URL skip this block, so the cell's image and tag stay as they
        // were before this bind.
        if (user.getImgUrl() != null && user.getImgUrl().length() > 0) {
            holder.itemImg.setTag(user.getImgUrl());
            Drawable cachedImage = asyncImageLoader.loadDrawable(user.getImgUrl(), new AsyncImageLoader.ImageCallback() {
                public void imageLoaded(Drawable imageDrawable, String imageUrl, Object params) {
                    ImageView imageViewByTag = (ImageView) invitedGrid.findViewWithTag(imageUrl);
                    if (imageViewByTag != null) {
                        imageViewByTag.setImageDrawable(imageDrawable);
                    }
                }
            }, null);

            if (cachedImage != null) {
                holder.itemImg.setImageDrawable(cachedImage);
            } else {
                holder.itemImg.setImageDrawable(null);
            }
        }

        // The nickname is set for every user, with or without an image.
        holder.itemTxt.setText(user.getNickName());
        return convertView;
    }

    public static class ViewHolder {
        ImageView itemImg;
        TextView itemTxt;
    }

}

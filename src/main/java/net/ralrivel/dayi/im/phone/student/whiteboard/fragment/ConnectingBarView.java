/*
 * Builds the panel shown while the student waits for a teacher to accept. It inflates its layout,
 * shows the teacher's avatar and a queue message, and sends the cancel button to
 * WhiteBoardActivity.cancelConnect. The queue count is kept in waitPeopleNum. updateWaitPeopleNum
 * rewrites the message from that count, and waitPeopleNumDecrement lowers it by one but never
 * below zero. The avatar is set either from the loader's return value or later through its
 * callback.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.fragment;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.RoundedImageView;

import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

public class ConnectingBarView implements View.OnClickListener {
    private RelativeLayout contentView;
    private Button cancelConnectBtn;
    private TextView txtWaitPeopleNumMsg;
    private RoundedImageView ivTeacherAvatar;
    private WhiteBoardActivity whiteBoardActivity;
    /**
     * Number of people ahead in the queue; zero or less switches the message to waiting for the
     * teacher to accept.
     */
    private int waitPeopleNum;

    public ConnectingBarView(WhiteBoardActivity whiteBoardActivity, int waitPeopleNum, String teacherAvatarUrl) {
        this.whiteBoardActivity = whiteBoardActivity;
        this.waitPeopleNum = waitPeopleNum;

        contentView = (RelativeLayout) View.inflate(whiteBoardActivity, R.layout.whiteboard_fragment_connecting, null);
        cancelConnectBtn = (Button) contentView.findViewById(R.id.btn_cancel_connect);
        cancelConnectBtn.setOnClickListener(this);

        txtWaitPeopleNumMsg = (TextView) contentView.findViewById(R.id.txt_wait_people_num_msg);
        // The text view is looked up just above, so the first message is set here.
        updateWaitPeopleNum(waitPeopleNum);

        ivTeacherAvatar = (RoundedImageView) contentView.findViewById(R.id.whiteboard_connecting_teacher_avatar);
        // The loader may return a drawable at once, or return null and deliver the image later
        // through the callback; either path sets the avatar, and a null result leaves the view
        // unchanged.
        Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(teacherAvatarUrl, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
                if (imageDrawable != null) {
                    ivTeacherAvatar.setImageDrawable(imageDrawable);
                }
            }
        }, null);
        if (drawable != null) {
            ivTeacherAvatar.setImageDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_connect:
                whiteBoardActivity.cancelConnect();
                break;
        }
    }

    public void updateWaitPeopleNum(int waitPeopleNum) {
        this.waitPeopleNum = waitPeopleNum;

        String msg;
        // Example: 3 gives a white prefix, an enlarged yellow "3" and a white suffix, while 0
        // gives a single white line.
        if (waitPeopleNum > 0) {
            msg = "<font color='#FFFFFF'>您还需要等待</font>" +
                    "<big><big><font color='#ffff33'>" + waitPeopleNum + "</font></big></big>" +
                    "<font color='#FFFFFF'>人</font>";
        } else {
            msg = "<font color='#FFFFFF'>等待教师接受</font>";
        }

        // Guards against calls made before the text view has been looked up.
        if (txtWaitPeopleNumMsg != null) {
            txtWaitPeopleNumMsg.setText(Html.fromHtml(msg));
        }
    }

    /**
     * Example: with a count of 1 the new count is 0, which shows the waiting-for-teacher text;
     * with 0 the count stays at 0.
     */
    public void waitPeopleNumDecrement() {
        int wpNum = waitPeopleNum - 1;
        if (wpNum < 0) {
            wpNum = 0;
        }
        updateWaitPeopleNum(wpNum);
    }

    public RelativeLayout getContentView() {
        return contentView;
    }
}

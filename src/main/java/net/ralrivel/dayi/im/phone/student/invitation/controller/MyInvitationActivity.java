/*
 * Shows the friends who registered with the current user's invite code. onCreate sets up and shows
 * the loading dialog, then InvitationService.queryInvitedRegUser is called with the user's uid.
 * Its reply arrives in queryInvitedRegUserHandler. The handler closes the dialog and shows either
 * the empty-state layout or a highlighted count with a grid of users; on failure it shows a toast.
 */
package net.ralrivel.dayi.im.phone.student.invitation.controller;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.QueryInviteRegUserDataObject;
import net.ralrivel.dayi.im.httplayer.both.invitation.webservice.InvitationService;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.invitation.model.InvitedUserGridAdapter;

/**
 * 我的邀请页面
 */
public class MyInvitationActivity extends SubFragmentActivity {

    /** 评语 **/
    private TextView tvComment;
    /** 被邀请的人 **/
    private GridView gvPeople;
    /**
     * Layout holding the comment and grid, visible only when at least one invited user came back.
     */
    private LinearLayout myinvitationHavedataVG;

    /**
     * Empty-state layout, shown when the list is null or empty.
     */
    private RelativeLayout myinvitationNodataVG;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation);
        initView();
        initData();
    }


    private void initData() {
        InvitationService service = new InvitationService(queryInvitedRegUserHandler, this);
        String userId = UserInfoObject.getInstance(this).getUid();
        service.queryInvitedRegUser(userId);

    }


    private void initView() {
        /* 配置LoadingDialog */
        LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
                R.style.loadingDialogStyle, R.id.loadingRefreshImageView, R.id.loadingCloseImageView);
        setTitle("我的邀请");setControlVisible(0, 0, View.GONE);



        myinvitationHavedataVG = (LinearLayout) findViewById(R.id.ll_myinvitation_havedata);
        myinvitationNodataVG = (RelativeLayout) findViewById(R.id.rl_myinvitation_nodata);
        tvComment = (TextView) findViewById(R.id.tv_myinvitation_comment);
        gvPeople = (GridView) findViewById(R.id.gv_myinvitation);
        // A transparent selector means a tapped grid cell shows no highlight.
        gvPeople.setSelector(new ColorDrawable(Color.TRANSPARENT));
        LoadingDialog.showLoadingDialog(this);
    }

    private final Handler queryInvitedRegUserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.cancelLoadingDialog();
            // Any arg2 of zero or more counts as success with a list in obj; a negative value
            // means obj is an error string.
            if (msg.arg2 >= 0) {

                List<QueryInviteRegUserDataObject> data = (List<QueryInviteRegUserDataObject>)msg.obj;
                if(data==null||data.isEmpty()){
                    myinvitationHavedataVG.setVisibility(View.GONE);
                    myinvitationNodataVG.setVisibility(View.VISIBLE);
                }else{

                    String comment = "已邀请 " + data.size() + " 名好友注册，你是一个学习的引导者！";
                    Spannable wordtoSpan = new SpannableString(comment);
                    // Only the number is colored: "已邀请 " takes 4 characters, so 3 friends colors
                    // [4,5) and 12 friends colors [4,6).
                    wordtoSpan.setSpan(new ForegroundColorSpan(0xfff76405), 4,4+String.valueOf(data.size()).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvComment.setText(wordtoSpan);


                    // The adapter also receives the GridView itself along with the list.
                    InvitedUserGridAdapter adapter = new InvitedUserGridAdapter(MyInvitationActivity.this, data, gvPeople);
                    gvPeople.setAdapter(adapter);
                    myinvitationHavedataVG.setVisibility(View.VISIBLE);
                    myinvitationNodataVG.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(MyInvitationActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };

}

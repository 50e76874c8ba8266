/*
 * Builds the three-tab invitation screen and fills it from local data and two asynchronous
 * queries. The constructor inflates the root layout, then initControls inflates the social,
 * phone-contact and invited pages and hands them to the pager indicator in that order. It then
 * finds the comment views, shows a loading dialog and starts the invite-comment query before
 * setting up each tab. The second tab lists device contacts through ContactListAdapter, reporting
 * checked counts to the InvitationActivity; the third tab starts the invited-user query. Replies
 * arrive on two Handlers that close the dialog and update views found earlier, so those fields
 * must be assigned before the queries are sent.
 */
package net.ralrivel.dayi.im.phone.student.invitation.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.widget.tabindicator.TabIndicatorView;
import com.wellevio.lib.widget.tabindicator.ViewPagerIndicatorView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.ContactEntity;
import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.QueryInviteCommentDataObject;
import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.QueryInviteRegUserDataObject;
import net.ralrivel.dayi.im.httplayer.both.invitation.webservice.InvitationService;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.invitation.controller.InvitationActivity;
import net.ralrivel.dayi.im.phone.student.invitation.model.ContactListAdapter;
import net.ralrivel.dayi.im.phone.student.invitation.model.InvitedUserGridAdapter;
import net.ralrivel.dayi.im.phone.student.service.DBService;

public class InvitationView extends AbstractBaseActivityView implements PlatformActionListener {

    private View mInstance;
    private Activity mActivity;

    private InvitationActivity mController;

    public TextView txt_inviteCode;
    public RelativeLayout rlFenXiang;
    private SimpleAdapter sim_adapter;
    private List<Map<String, Object>> data_list;
    private InvitationService invitationService;

    public GridView grid_invitationShare;

    private ViewPagerIndicatorView mViewPagerIndicatorView;

    private ViewGroup mLayoutSocial;
    private ViewGroup mLayoutPhoneContact;
    private ViewGroup mLayoutInvited;
    private ViewGroup mLayoutContactList;

    public TextView txt_invitationComment;
    public TextView txt_contactListComment;
    public TextView txtInvitedComment;

    public ViewGroup myinvitationHavedataVG;
    public ViewGroup myinvitationNodataVG;
    public TextView invitationTab3Tv;

    public ViewGroup inviteBtnContainer;
    public Button inviteBtn;

    private GridView invitedGrid;

    /**
     * Last invite-comment result, set only by queryInviteCommentHandler on success.
     */
    QueryInviteCommentDataObject dataObj;
    /** 联系人列表 **/
    public List<ContactEntity> contactEntities;

    /**
     * Read from UserInfoObject in initControls, before initFirstTab displays it.
     */
    public String inviteCode;

    /**
     * Receives the invite-comment reply and cancels the loading dialog first. A non-negative arg2
     * means success: obj is a QueryInviteCommentDataObject whose word1 and word2 are HTML for the
     * social and contact tabs. A negative arg2 means obj is an error message, shown as a short
     * toast.
     */
    private final Handler queryInviteCommentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoadingDialog.cancelLoadingDialog();

            if (msg.arg2 >= 0) {
                dataObj = (QueryInviteCommentDataObject) msg.obj;
                txt_invitationComment.setText(Html.fromHtml(dataObj.getWord1()));
                txt_contactListComment.setText(Html.fromHtml(dataObj.getWord2()));
            } else {
                Toast.makeText(mController, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Receives the invited-users reply under the same arg2 convention. A null or empty list shows
     * the no-data page. Otherwise the count is written into a sentence and the grid gets a new
     * InvitedUserGridAdapter built on this list.
     */
    private final Handler queryInvitedRegUserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoadingDialog.cancelLoadingDialog();

            if (msg.arg2 >= 0) {
                List<QueryInviteRegUserDataObject> dataObj = (List<QueryInviteRegUserDataObject>) msg.obj;

                if(dataObj == null || dataObj.isEmpty()){
                    myinvitationHavedataVG.setVisibility(View.GONE);
                    myinvitationNodataVG.setVisibility(View.VISIBLE);
                } else {
                    String comment = "已邀请 "+dataObj.size()+" 名好友注册，你是一个学习的引导者！";
                    // The count starts at index 4, after three characters and a space. The colour
                    // span covers as many characters as the count has digits, so 12 users gives a
                    // span from 4 to 6.
                    Spannable spannable = new SpannableString(comment);
                    //改变显示注册数量的颜色为 #F76405
                    spannable.setSpan(new ForegroundColorSpan(0xFFF76405), 4, 4+String.valueOf(dataObj.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtInvitedComment.setText(spannable);
                    InvitedUserGridAdapter userGridAdapter = new InvitedUserGridAdapter(mController, dataObj, invitedGrid);
                    invitedGrid.setAdapter(userGridAdapter);

                    myinvitationHavedataVG.setVisibility(View.VISIBLE);
                    myinvitationNodataVG.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(mController, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * The controller is used for inflation, dialogs, services and listeners. The activity is used
     * to inflate the tab pages, read strings and query contacts.
     */
    public InvitationView(InvitationActivity controller, Activity activity) {
        mActivity = activity;
        mController = controller;

        mInstance = View.inflate(controller, R.layout.activity_invitation, null);

        // The root view is tagged with the controller.
        mInstance.setTag(controller);
        initControls();

        // The share SDK is initialised only after every control and query has been set up.
        ShareSDK.initSDK(mController);
    }

    /**
     * 初始化控件
     */

    private void initControls() {
        mViewPagerIndicatorView = (ViewPagerIndicatorView) mInstance.findViewById(R.id.activity_inviation_viewpager_indicator_view);
        mLayoutSocial = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.activity_invitation_social, null);
        mLayoutPhoneContact = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.activity_invitation_phone_contact, null);
        mLayoutInvited = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.activity_invitation_invited, null);

        // LinkedHashMap keeps insertion order, so the tabs appear as social, phone contacts,
        // invited. The titles are map keys, so they must differ, or a later page would replace an
        // earlier one.
        Map<String,View> map = new LinkedHashMap<String,View>();
        String social = mActivity.getResources().getString(R.string.invitation_social);
        String phoneContact = mActivity.getResources().getString(R.string.invitation_phone_contact);
        String invited = mActivity.getResources().getString(R.string.invitation_invited);

        map.put(social, mLayoutSocial);
        map.put(phoneContact, mLayoutPhoneContact);
        map.put(invited, mLayoutInvited);

        TabIndicatorView view = mViewPagerIndicatorView.getTabIndicatorView();
        view.invitationThis();
        mViewPagerIndicatorView.setupLayout(map);
        // Tab changes are reported to the InvitationActivity.
        mViewPagerIndicatorView.setIndicateChangeListener(mController);




        // These views are found before the query is sent, because queryInviteCommentHandler writes
        // into them.
        txt_invitationComment = (TextView) mLayoutSocial.findViewById(R.id.txt_invitationComment);
        txt_contactListComment = (TextView) mLayoutPhoneContact.findViewById(R.id.invitation_contact_list_comment);

        // A failure to show the loading dialog is only printed, so setup continues.
        try {
            LoadingDialog.showLoadingDialog(mController);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The field service delivers its reply to queryInviteCommentHandler.
        invitationService = new InvitationService(queryInviteCommentHandler, mController);
        invitationService.queryInviteComment();

        // The invite code must be read here, before initFirstTab puts it on screen.
        UserInfoObject userInfoObject = UserInfoObject.getInstance(mController);
        inviteCode = userInfoObject.getInviteCode();

        initFirstTab();
        initSecondTab();
        initThirdTab();
    }

    private void initFirstTab(){
        txt_inviteCode = (TextView) mLayoutSocial.findViewById(R.id.tv_activity_invitation_code);
        rlFenXiang = (RelativeLayout) mLayoutSocial.findViewById(R.id.rl_activity_invitation);

        txt_inviteCode.setText(inviteCode);
    }

    private void initSecondTab(){
        // This is the same view that queryAndShowContacts shows or hides by id. The invite button
        // and its container are found inside it, so they are hidden along with it when there are
        // no contacts.
        mLayoutContactList = (ViewGroup) mLayoutPhoneContact.findViewById(R.id.invitation_contact_list);
        queryAndShowContacts();

        inviteBtnContainer = (ViewGroup) mLayoutContactList.findViewById(R.id.invitation_btn_invite_container);
        inviteBtn = (Button) mLayoutContactList.findViewById(R.id.invitation_btn_invite);
    }

    private void initThirdTab(){
        myinvitationHavedataVG = (ViewGroup) mLayoutInvited.findViewById(R.id.invitation_myinvitation_havedata);
        myinvitationNodataVG = (ViewGroup) mLayoutInvited.findViewById(R.id.invitation_myinvitation_nodata);

        invitationTab3Tv = (TextView) mLayoutInvited.findViewById(R.id.tv_invitation_tab_3);
        // Html.fromHtml renders the font tags, so the reward amounts appear coloured.
        String tips = "成功邀请1名用户可获得免费 "+" <font color='#FFC506'>10分钟</font>即时辅导时长，" +
                "成功邀请3名用户可获得 <font color='#FFC506'>10元现金券</font>1张，" +
                "成功邀请5名用户可获得<font color='#FFC506'>50元现金券</font>。";
        invitationTab3Tv.setText(Html.fromHtml(tips));

        txtInvitedComment = (TextView) mLayoutInvited.findViewById(R.id.invitation_myinvitation_comment);
        invitedGrid = (GridView) mLayoutInvited.findViewById(R.id.invitation_myinvitation_grid);

        // Colour 0 is fully transparent, so grid cells show no selection highlight.
        invitedGrid.setSelector(new ColorDrawable(0));

        // The dialog is shown again for this query; each reply handler cancels it.
        try {
            LoadingDialog.showLoadingDialog(mController);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A separate local service bound to queryInvitedRegUserHandler; the invitationService
        // field stays bound to the comment handler. The query uses the current user's uid.
        InvitationService invitationService = new InvitationService(queryInvitedRegUserHandler, mController);
        UserInfoObject uiObject = UserInfoObject.getInstance(mController);
        String uid = uiObject.getUid();
        invitationService.queryInvitedRegUser(uid);
    }

    /**
     * 查询并显示联系人列表
     */
    private void queryAndShowContacts() {
        // findDeviceContacts must return a non-null list, since isEmpty is called on it. A
        // non-empty list gets an adapter that reports checked counts to the controller and
        // replaces the find-contacts prompt. An empty list shows the prompt and hides the list.
        ListView contactListBody = (ListView) mLayoutPhoneContact.findViewById(R.id.invitation_contact_list_body);
        //查找联系人列表
        contactEntities = DBService.findDeviceContacts(mActivity);

        //显示联系人列表，或"查找联系人"提示
        if (!contactEntities.isEmpty()) {
            ContactListAdapter mAdapter = new ContactListAdapter(mActivity, contactEntities);
            mAdapter.setOnCheckedContactNumChanged(mController);
            // The adapter holds contactEntities by reference, so checks made in the list set flags
            // on these same public entities.
            contactListBody.setAdapter(mAdapter);

            mLayoutPhoneContact.findViewById(R.id.invitation_contact_entry).setVisibility(View.GONE);
            mLayoutPhoneContact.findViewById(R.id.invitation_contact_list).setVisibility(View.VISIBLE);
        } else {
            mLayoutPhoneContact.findViewById(R.id.invitation_contact_entry).setVisibility(View.VISIBLE);
            mLayoutPhoneContact.findViewById(R.id.invitation_contact_list).setVisibility(View.GONE);
        }
    }

    @Override
    public BaseActivity getController() {
        return this.mController;
    }

    @Override
    public String GetTitle() {
        return "";
    }

    @Override
    public View GetViewInstance() {
        return mInstance;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    public TextView getTxt_invitationComment() {
        return txt_invitationComment;
    }

    public GridView getGrid_invitationShare() {
        return grid_invitationShare;
    }

    public ViewGroup getmLayoutPhoneContact(){
        return mLayoutPhoneContact;
    }

    public ViewGroup getmLayoutContactList(){
        return mLayoutContactList;
    }
}

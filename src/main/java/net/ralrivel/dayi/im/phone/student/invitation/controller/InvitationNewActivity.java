/*
 * Builds the invite page, which shows the user's invite code over a background image from the
 * server and lets the user share the invite through five platforms. onCreate finds the views,
 * shows a loading dialog, fills in the invite code and starts GetBackImageService. That service's
 * reply comes back through handler, which closes the dialog and reveals the root layout with the
 * image. A tap on the bottom bar opens a dimming popup grid of share targets. Picking one builds
 * ShareSDK share parameters that carry the invite code, and the three PlatformActionListener
 * callbacks close the loading dialog when the share ends.
 */
package net.ralrivel.dayi.im.phone.student.invitation.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.widget.AsyncImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.share.ShareSDKUtils;

public class InvitationNewActivity extends SubFragmentActivity implements PlatformActionListener {
    /**
     * Inflated root view, kept so beginPopup can use it as the parent for showAtLocation.
     */
    private View view ;
    private SimpleAdapter simAdapter;
    private List<Map<String, Object>> data_list;
    private TextView tvInvitationCode;
    private RelativeLayout rlShare;
    private PopupWindow window;
    private View popupView;
    private GridView gridInvitationShare;
    private RelativeLayout rlRoot;
    private ImageView ivBack;
    private String inviteCode;
    /**
     * Receives the background-image reply: arg2 of 0 means obj is a BackImageResponse, and any
     * other value means obj's toString is an error text for a toast; both paths close the loading
     * dialog opened in initView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg2 == 0){
                final BackImageResponse response = (BackImageResponse)msg.obj;
                final String backUrl = response.getBgImage();
                // Both outcomes of the loader are covered: a non-null return is used at once (the
                // local image), and the callback handles an image that arrives later; either way
                // the dialog is closed and rlRoot is made visible.
                Drawable image =  AsyncImageLoader.getInstance().loadDrawable(backUrl,new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl,
                                            Object imageView) {
                        LoadingDialog.cancelLoadingDialog();
                        rlRoot.setVisibility(View.VISIBLE);
                        ivBack.setImageDrawable(imageDrawable);
                    }
                }, ivBack);
                if(image != null){
                    LoadingDialog.cancelLoadingDialog();
                    rlRoot.setVisibility(View.VISIBLE);
                    ivBack.setImageDrawable(image);   //得到本地图片
                }
            }else{
                LoadingDialog.cancelLoadingDialog();
                Toast.makeText(InvitationNewActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
            }
        };
    };




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_invition_new,null);
        setContentView(view);
        // initView must run first because initData writes the code into tvInvitationCode, and the
        // reply handler needs rlRoot and ivBack to be already found.
        initView();
        initData();
    }

    private void initData() {
        // ShareSDK is set up here, before any share can start from the popup.
        ShareSDK.initSDK(this);
        inviteCode = UserInfoObject.getInstance(this).getInviteCode();
        tvInvitationCode.setText("我的邀请码:　" + inviteCode);
        // The reply does not come back from this call; it arrives later in handler.
        startRequestBackground();
    }

    /**
     * 请求后台获取背景图片的接口
     */
    private void startRequestBackground() {
        GetBackImageService service = new GetBackImageService(handler,this);
        service.StartRequest();
    }

    private void initView() {
        setTitle("邀请有礼");
        // Clicks on rlShare go to this activity's onClick, while the right title button opens
        // MyInvitationActivity directly.
        setControlVisible(0, 0, 0);
        setRightBtnTxt("我的邀请");
        rlRoot = (RelativeLayout) findViewById(R.id.rl_activity_invitation_root);
        ivBack = (ImageView)findViewById(R.id.iv_activity_invitation_back);
        tvInvitationCode = (TextView) findViewById(R.id.tv_activity_invitation_code);
        rlShare = (RelativeLayout) findViewById(R.id.rl_activity_invitation_bottom);
        rlShare.setOnClickListener(this);
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InvitationNewActivity.this, MyInvitationActivity.class));
            }
        });
        // This dialog stays up until handler cancels it after the background request.
        LoadingDialog.showLoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_activity_invitation_bottom:
                beginPopup();
                break;
        }
        // super.onClick still runs for every click, so the base class can handle its own views as
        // well.
        super.onClick(v);
    }

    /**
     * 显示popup
     */
    private void beginPopup() {
        // Popup width is the screen width minus 20 dp, for example 1080 px at density 3: shengyu =
        // 60, width = 1020.
        int displyWidth = getResources().getDisplayMetrics().widthPixels;
        int shengyu = dip2px(InvitationNewActivity.this,20);
        final int width = displyWidth  - shengyu ;
        popupView = getLayoutInflater().inflate(R.layout.popub_invitation, null);
        gridInvitationShare = (GridView) popupView.findViewById(R.id.grid_invitationShare_pop);
        //获得PopupWindow对象
        window = new PopupWindow(popupView,width,LayoutParams.WRAP_CONTENT);
        //点击空白处时，隐藏掉pop窗口
        window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        //设置获取焦点,按back键返回
        window.setFocusable(true);
        //设置点击popwindow外屏幕其它地方消失
        window.setOutsideTouchable(true);
        // The window is dimmed to alpha 0.6 while the popup is open; the dismiss listener below
        // sets it back to 1.0.
        darkenBackground(0.6f);
        window.update();
        //相对于父控件的位置
        window.showAtLocation(view, Gravity.BOTTOM, 0, shengyu);
        //相对于某一控件的位置
        window.showAsDropDown(rlShare, shengyu/2, 10);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1.0f);
            }
        });
        // The invite code is read again, so the share text uses the current value from
        // UserInfoObject.
        inviteCode = UserInfoObject.getInstance(InvitationNewActivity.this).getInviteCode();
        // The icon order must match the switch below: 0 WeChat, 1 Moments, 2 QQ, 3 QZone, 4 Sina
        // Weibo.
        GvInvitationAdapter adapter = new GvInvitationAdapter(new int[]{R.drawable.invitation_weixin_new,R.drawable.invitation_friendscircle_new,
                R.drawable.invitation_qq_new, R.drawable.invitation_qqzone_new, R.drawable.invitation_sinaweibo_new}, InvitationNewActivity.this);
        gridInvitationShare.setAdapter(adapter);
        gridInvitationShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Platform plat = null;
                Platform.ShareParams sp = null;
                // Shown before sharing and closed by onComplete, onError or onCancel.
                LoadingDialog.showLoadingDialog(InvitationNewActivity.this);
                switch (position) {
                    case 0:
                        // 微信点击
                        plat = ShareSDK.getPlatform(Wechat.NAME);
                        // WeChat and Moments use ShareSDKUtils.getShareParams as a web-page share,
                        // with the invite code placed in the title.
                        sp = ShareSDKUtils.getShareParams(Platform.SHARE_WEBPAGE,
                                getResources().getString(R.string.share_invitation_wechat_title, inviteCode),
                                getResources().getString(R.string.share_invitation_wechat_text),
                                "https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0",
                                "http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164");
                        break;
                    case 1:
                        // 朋友圈点击
                        plat = ShareSDK.getPlatform(WechatMoments.NAME);
                        // Moments passes an empty body text; only the title carries the invite
                        // code.
                        sp = ShareSDKUtils.getShareParams(Platform.SHARE_WEBPAGE,
                                getResources().getString(R.string.share_invitation_wechatmoments_title, inviteCode),
                                "",
                                "https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0",
                                "http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164");
                        break;
                    case 2:
                        // qq点击
                        plat = ShareSDK.getPlatform(QQ.NAME);
                        // QQ builds its params by hand: a fixed title, a text with the invite
                        // code, the download link as the title URL, and an image URL.
                        sp = new Platform.ShareParams();
                        sp.setTitle(getResources().getString(R.string.share_invitation_qq_title));
                        sp.setText(getResources().getString(R.string.share_invitation_qq_text,inviteCode));
                        sp.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164");
                        sp.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0");
                        break;
                    case 3:
                        // qq空间点击
                        plat = ShareSDK.getPlatform(QZone.NAME);
                        // QZone is set up like QQ but uses its own text resource and also sets a
                        // site name.
                        sp = new Platform.ShareParams();
                        sp.setTitle(getResources().getString(R.string.share_invitation_qq_title));
                        sp.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164");
                        sp.setText(getResources().getString(R.string.share_invitation_qzone_text,inviteCode));
                        sp.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0");
                        sp.setSite("101学问宝");
                        break;
                    case 4:
                        // 新浪微博点击
                        plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                        sp = new Platform.ShareParams();
                        // Weibo gets only text and image, so the download link is appended to the
                        // text itself.
                        sp.setText(getResources().getString(R.string.share_invitation_sinaweibo_text,inviteCode) + "http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164");
                        sp.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0");
                        break;
                }
                // A platform is set only for positions 0 to 4, and this activity is registered as
                // the listener before share so its callbacks receive the result.
                if (null != plat) {
                    plat.setPlatformActionListener(InvitationNewActivity.this);
                    plat.share(sp);
                }

            }
        });
    }

    /**
     * Sets the alpha of the activity's own window and adds FLAG_DIM_BEHIND on every call; 0.6 dims
     * the window and 1.0 restores it.
     */
    private void darkenBackground(Float bgcolor){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
    /**
     * A successful share only closes the loading dialog.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // 分享成功
        LoadingDialog.cancelLoadingDialog();
    }
    @Override
    public void onError(Platform plat, int e, Throwable t) {
        // 分享出错
        LoadingDialog.cancelLoadingDialog();
        // This callback may run off the main thread, so the Toast is shown on the main thread.
        // Code 9 is treated as the WeChat client not being installed; other codes show no message.
        if (9 == e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(InvitationNewActivity.this.getApplicationContext(), "您的手机未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * A cancelled share also just closes the dialog, so the user returns to the open popup.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        // 分享取消
        LoadingDialog.cancelLoadingDialog();
    }

    /**
     * Converts dp to pixels and rounds to the nearest value by adding 0.5 before truncating, for
     * example 7 dp at density 1.5 gives 10.5 + 0.5 = 11.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A popup still open when the activity resumes is dismissed, and its dismiss listener then
        // restores the window alpha.
        if(window != null && window.isShowing()){
            window.dismiss();
        }
    }
}

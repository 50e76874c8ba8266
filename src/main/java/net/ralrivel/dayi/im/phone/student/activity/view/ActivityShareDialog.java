/*
 * Dialog anchored to the bottom of the screen that lets the user pick one of five share targets
 * for a page's title and URL. onCreate inflates the grid layout, places the window at the bottom
 * with a 20 dp offset, and fills the grid with five icons whose positions match the cases of the
 * click listener. A click shows a loading dialog and builds that position's platform and share
 * parameters. It then attaches a listener that cancels the loading dialog on complete, error or
 * cancel, and calls share.
 */
package net.ralrivel.dayi.im.phone.student.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.wellevio.lib.converter.DpAndPx;

import java.util.HashMap;

import net.ralrivel.dayi.im.phone.student.invitation.controller.GvInvitationAdapter;
import net.ralrivel.dayi.im.phone.student.share.ShareSDKUtils;

/**
 * 活动页面分享的选择分享平台的对话框
 */
public class ActivityShareDialog extends Dialog {
    private ActivityShareDialog mInstance;
    /**
     * The url and title come from the constructor and feed every share case.
     */
    private String url;
    private String title;
    private String content;
    private View view;
    private View popupView;
    private RelativeLayout rlShare;
    private GridView grid_invitationShare;
    private PopupWindow window;
    private Activity activity;


    public ActivityShareDialog(Activity activity, String url, String title) {
        // The window uses the share_dialog_theme style.
        super(activity, R.style.share_dialog_theme);
        this.activity = activity;
        mInstance = this;
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupView = getLayoutInflater().inflate(R.layout.popub_invitation, null);
        // The content view spans the full width and wraps the grid's height.
        setContentView(popupView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        // With BOTTOM gravity, y lifts the dialog 20 dp above the bottom edge, converted to pixels
        // for the activity's density; at density 3.0 that is about 60 px.
        params.y = DpAndPx.dip2px(activity, 20.0F);
        getWindow().setAttributes(params);

        // Icon order fixes the grid positions 0 to 4 that the switch below relies on, so
        // reordering icons means reordering the cases too.
        int[] icon = {R.drawable.invitation_weixin_new, R.drawable.invitation_friendscircle_new, R.drawable.invitation_qq_new,
                R.drawable.invitation_qqzone_new, R.drawable.invitation_sinaweibo_new};
        grid_invitationShare = (GridView) popupView.findViewById(R.id.grid_invitationShare_pop);

        final GvInvitationAdapter adapter = new GvInvitationAdapter(icon, activity);
        grid_invitationShare.setAdapter(adapter);
        grid_invitationShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Platform plat = null;
                Platform.ShareParams sp = null;

                // Shown before the platform is chosen; each listener callback cancels it.
                LoadingDialog.showLoadingDialog(activity);
                switch (i) {
                    case 0: // 微信好友
                        plat = ShareSDK.getPlatform(Wechat.NAME);
                        // The two WeChat cases use ShareSDKUtils.getShareParams with the same
                        // first argument, image and URL. Friends get a text from resources, while
                        // moments get empty text.
                        sp = ShareSDKUtils.getShareParams(4, title,
                                activity.getResources().getString(R.string.share_activity_wechat_text),
                                "https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0", url);
                        break;
                    case 1://微信朋友圈
                        plat = ShareSDK.getPlatform(WechatMoments.NAME);
                        sp = ShareSDKUtils.getShareParams(4, title,
                                "",
                                "https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0", url);

                        break;
                    case 2://qq
                        plat = ShareSDK.getPlatform(QQ.NAME);
                        // For QQ the title goes in the title and the link in the title URL. The
                        // QZone case instead leaves the title empty, puts the title in the text
                        // and sets a site name.
                        sp = new Platform.ShareParams();
                        sp.setTitle(title);
                        sp.setText("");
                        sp.setTitleUrl(url);//超链接
                        sp.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0");//网络图片
                        break;
                    case 3://qq空间
                        plat = ShareSDK.getPlatform(QZone.NAME);
                        sp = new Platform.ShareParams();
                        sp.setTitle("");
                        sp.setText(title);
                        sp.setTitleUrl(url);//超链接
                        sp.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0");//网络图片
                        sp.setSite("101学问宝");
                        break;
                    case 4://微博
                        plat  = ShareSDK.getPlatform(SinaWeibo.NAME);
                        sp = new Platform.ShareParams();
                        // Title and URL are joined with nothing between them; title "T" and URL
                        // "U" give the text "TU".
                        sp.setText(title+url);
                        sp.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0");
                        break;
                    default:
                        break;
                }
                // Only positions 0 to 4 set plat, so any other position shares nothing.
                if (plat != null) {
                    plat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform,
                                               int action, HashMap<String, Object> arg2) {
                            LoadingDialog.cancelLoadingDialog();
                        }

                        @Override
                        public void onError(Platform platform,
                                            int action, Throwable arg2) {
                            LoadingDialog.cancelLoadingDialog();
                            // Only an error whose action is 9 shows the toast. It is posted
                            // through runOnUiThread so the toast is made on the main thread.
                            if (9 == action) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(activity.getApplicationContext(), "您的手机未安装微信客户端", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onCancel(Platform platform,
                                             int arg1) {
                            LoadingDialog.cancelLoadingDialog();
                        }
                    });
                    // The listener is attached before share is called, so every outcome reaches
                    // it.
                    plat.share(sp);
                }
            }
        });
    }
}

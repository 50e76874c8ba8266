/*
 * Shows the invitation screen built by InvitationView and records in local preferences that the
 * student has opened it. There are two ways to spread the invite code. Tapping the share row opens
 * a popup grid of five share targets over a dimmed window; the grid position picks a ShareSDK
 * platform and builds share parameters around the current user's invite code, and the view
 * receives the share result. Tapping the invite button gathers the checked contacts' numbers and
 * opens the system SMS composer with a text holding the code. The view reports how many contacts
 * are checked, and that count shows or hides the invite button container.
 */
package net.ralrivel.dayi.im.phone.student.invitation.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.widget.tabindicator.TabIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.ContactEntity;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.invitation.view.InvitationView;
import net.ralrivel.dayi.im.phone.student.share.ShareSDKUtils;

/**
 * 
 * 功能描述：邀请码页面
 * @ClassName: InvitationActivity 
 */
public class InvitationActivity extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener, OnCheckedContactNumChanged{

	/**
	 * Lets the anonymous listeners pass this activity to LoadingDialog; it is set in InitVars.
	 */
	private InvitationActivity instance;
	/**
	 * Built with this activity as both its context and its checked-count callback; bindListeners
	 * and onCheckedContactNumChanged both depend on it already existing.
	 */
	private InvitationView view;
	private View popupView;					//弹出的view
	private GridView grid_invitationShare;	//分享图标图列表
	private SimpleAdapter sim_adapter;	//分享图标适配器
	/**
	 * Rebuilt each time the popup opens.
	 */
	private List<Map<String, Object>> data_list;//分享图标及名称适配数据
	/**
	 * Refreshed from UserInfoObject on every popup open and used only by the share texts; the SMS
	 * text reads view.inviteCode instead.
	 */
	private String inviteCode ;	//邀请码
	/**
	 * Key inside the "MyInfoActivity" preferences file.
	 */
	private static final String HAVE_CLICKED_INVITATION = "have_clicked_invitation";	// 用来记录学生是否点击过邀请页并把此记录保存至本地

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view and listeners are set up before the visit is recorded.
		InitVars();
		recordInvitation();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cancels a loading dialog left over from a share started in the popup grid once the
		// activity is back in front.
		LoadingDialog.cancelLoadingDialog();
	}

	private void InitVars() {
		instance = this;
		view = new InvitationView(instance,this);
		setTitle(R.string.invatition_title);
		setContentView(view.GetViewInstance());

		// Sets the layout, style and view ids that LoadingDialog uses; this must run before
		// showLoadingDialog is called from the grid listener.
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle,
				R.id.loadingRefreshImageView, R.id.loadingCloseImageView);
		bindListeners();
	}
	
	private void bindListeners() {
		view.rlFenXiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				beginPopup();
			}
		});
		
		//点击邀请好友按钮
		view.inviteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only checked contacts add a number. With none checked the list is empty, and the
				// SMS page still opens, with no recipients.
				List<ContactEntity> contacts = view.contactEntities;
				List<String> phoneNums = new ArrayList<String>();
				for (ContactEntity contact : contacts) {
					if(contact.isChecked()){
						phoneNums.add(contact.getMobile());
					}
				}
				
				String inviteCode = view.inviteCode;
				// The SMS text embeds the invite code and a download link.
				String smsText = "下载101学问宝，作业难题秒杀嗖嗖地，不信，你试试！注册时填写邀请码 " 
						+ inviteCode + "，免费体验10分钟即时辅导！" +
								"下载请点击：" +
								"http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164";
				openSendSmsPage(phoneNums, smsText);
			}
		});
	}

	/** 
	 * 设置窗口透明度，用于弹窗时背景变暗
	 */
	private void darkenBackground(Float bgcolor) {
		// The alpha applies to the whole window: 0.6 while the popup is shown, and 1 restores it
		// when the popup is dismissed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgcolor;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

	/**
	 * 在分享入口下方弹出分享平台列表
	 */
	private void beginPopup() {
		RelativeLayout rl = view.rlFenXiang;
		// Inflated with a null parent, so every click on the share row creates a new popup view,
		// grid and adapter.
		popupView = getLayoutInflater().inflate(R.layout.popub_invitation, null);
		grid_invitationShare = (GridView) popupView.findViewById(R.id.grid_invitationShare);	//分享图标图列表 
		PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background, together with focusable and outside-touchable, lets an outside
		// tap or the back key dismiss the popup. Dismissal fires the listener that restores the
		// window alpha.
		window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// 将背景变暗
		darkenBackground(0.6f);
		window.update();
		// Anchored just below the share row, 20 pixels down.
		window.showAsDropDown(rl, 0, 20);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkenBackground(1f);
			}
		});
		
		//为分享图标列表加adapter以及监听事件
		inviteCode = UserInfoObject.getInstance(InvitationActivity.this).getInviteCode();
		// icon and iconName are parallel arrays. Index i pairs an icon with its label and is also
		// the grid position that the switch below acts on, so reordering either array means
		// updating the switch to match.
		int[] icon = {
				R.drawable.invitation_weixin,
				R.drawable.invitation_friendscircle,
				R.drawable.invitation_sinaweibo,
				R.drawable.invitation_qqzone,
				R.drawable.invitation_qq
				};
		String[] iconName = {
				"微信好友",
				"朋友圈",
				"新浪微博",
				"QQ空间",
				"QQ好友"
				};
		data_list = new ArrayList<Map<String, Object>>();
		for(int i=0;i<icon.length;i++){
			Map<String, Object> invitationIconMap = new HashMap<String, Object>();
			invitationIconMap.put("image", icon[i]);
			invitationIconMap.put("text", iconName[i]);
			data_list.add(invitationIconMap);
		}
		// The keys map in order onto the two view ids: "image" to the icon view and "text" to the
		// label view.
		String[] from = {"image","text"};

		sim_adapter = new SimpleAdapter(this, data_list, R.layout.invitation_cell_invite, from,
				new int[]{R.id.invitation_icon,R.id.invitation_icon_text});
		grid_invitationShare.setAdapter(sim_adapter);
		//为图标列表设置监听
		grid_invitationShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 选择后执行的动作
				Platform plat = null;
				Platform.ShareParams sp = null;
				try {
					// If showing the dialog fails, the exception is caught and printed so the
					// share still goes ahead.
					LoadingDialog.showLoadingDialog(instance);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				// Positions 0 and 1 build their parameters through ShareSDKUtils.getShareParams
				// with share type 4: a title formatted with the invite code, a text (empty for
				// position 1), an image and a link. Positions 2 to 4 fill ShareParams directly.
				// Position 2 appends the link to the text, while 3 and 4 set it as the title link.
				switch (position) {
				case 0:
					//微信好友
					plat = ShareSDK.getPlatform(Wechat.NAME);
					sp = ShareSDKUtils.getShareParams(
							4,		//分享类型
							getResources().getString(R.string.share_invitation_wechat_title,inviteCode),		//标题
							getResources().getString(R.string.share_invitation_wechat_text),	//内容
							"https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0",	//图片地址
							"http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164");	//链接地址
					break;
				case 1:
					//微信朋友圈
					plat = ShareSDK.getPlatform(WechatMoments.NAME);
					sp = ShareSDKUtils.getShareParams(
							4,
							getResources().getString(R.string.share_invitation_wechatmoments_title,inviteCode),//分享title
							"",
							"https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0",
							"http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164");
					break;
				case 2:
					//新浪微博
					plat = ShareSDK.getPlatform(SinaWeibo.NAME);
					sp = new Platform.ShareParams();
					sp.setText(getResources().getString(R.string.share_invitation_sinaweibo_text,inviteCode)
							+ "http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164");
					sp.setImageUrl(
							"https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0");
					break;
				case 3:
					//QQ空间
					plat = ShareSDK.getPlatform(InvitationActivity.this, QZone.NAME);
					sp = new Platform.ShareParams();
					sp.setTitle(getResources().getString(R.string.share_invitation_qq_title));
					sp.setText(getResources().getString(R.string.share_invitation_qzone_text,inviteCode));
					sp.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164");
					sp.setImageUrl(
							"https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0");
					break;
				case 4:
					//QQ好友
					plat = ShareSDK.getPlatform(InvitationActivity.this, QQ.NAME);
					sp = new Platform.ShareParams();
					sp.setTitle(getResources().getString(R.string.share_invitation_qq_title));
					sp.setText(getResources().getString(R.string.share_invitation_qq_text,inviteCode));
					sp.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164");
					sp.setImageUrl(
							"https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0");
					break;
				default:
					break;
				}
				// plat stays null only for positions outside 0–4. In that case nothing is shared
				// and the loading dialog stays up until the next onResume.
				if(plat!=null){
					// The view receives the platform's completion, error and cancel callbacks.
					plat.setPlatformActionListener(InvitationActivity.this.view);
					plat.share(sp);
				}
				
			}
		}); 
	}


	/**
	 * 学生点击邀请页的行为做记录并保存到本地
	 */
	private void recordInvitation () {
		// Reads the flag with a default of false and writes true only on the first visit; commit
		// writes synchronously.
		SharedPreferences sharePreferences = getSharedPreferences("MyInfoActivity",
				Context.MODE_PRIVATE);
		boolean haveClickedInvitation = sharePreferences.getBoolean(HAVE_CLICKED_INVITATION, false);
		if (!haveClickedInvitation) {
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putBoolean(HAVE_CLICKED_INVITATION, true);
			editor.commit();
		}
	}
	
	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}


	@Override
	public void onTabChanged(int index) {
		
	}


	/**
	 * Strips spaces from each number and joins the numbers with semicolons, then substring(1)
	 * drops the leading separator. For example, ["12 34", "56"] becomes "smsto:1234;56", and an
	 * empty list gives "smsto:". The message text goes in the "sms_body" extra.
	 */
	public void openSendSmsPage(List<String> phoneNums, String content) {
		String mobileStr = "";
		StringBuilder mobileBuilder = new StringBuilder();
		for (int i = 0; i < phoneNums.size(); i++) {
			mobileBuilder.append(";").append(
					phoneNums.get(i).replaceAll(" ", ""));
		}
		if (mobileBuilder.length() > 0) {
			mobileStr = mobileBuilder.substring(1);
		}

		Uri uri = Uri.parse("smsto:" + mobileStr);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.putExtra("sms_body", content);
		startActivity(it);
	}


	@Override
	public void onCheckedContactNumChanged(int num) {
		ViewGroup inviteBtnContainer = view.inviteBtnContainer;
		// The container is shown when at least one contact is checked and hidden for 0 or less.
		if(num>0){
			inviteBtnContainer.setVisibility(View.VISIBLE);
		}else{
			inviteBtnContainer.setVisibility(View.GONE);
		}
	}
}

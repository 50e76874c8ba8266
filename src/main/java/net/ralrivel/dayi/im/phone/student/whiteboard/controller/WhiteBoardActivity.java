/*
 * Runs the student's side of a live whiteboard tutoring session: the student places question
 * photos on a paged whiteboard, asks a teacher to connect over a TCP command channel and, once
 * accepted, exchanges pen strokes and page changes with a voice room running alongside. TCP
 * commands arrive through onReceiveCmd and are replayed on the main thread by cmdHandler, which
 * sends receipts, fills the shared qid, wait count and room id, and drives a
 * WhiteboardStateMachine whose notifications come back through update() to swap the toolbar (1
 * before connecting, 2 while waiting, 3 while tutoring). Acceptance starts a chain: store the room
 * id, fetch a voice signature if no voice context exists, log in to voice, then join the room.
 * Ending a session uploads a board snapshot, releases voice resources, sends or awaits the end
 * command and opens the score page. Timer tasks run off the main thread, and those that touch the
 * UI post to handlers.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseList;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;
import com.google.gson.JsonObject;
import com.wellevio.lib.controls.camera.CameraActivity;
import com.wellevio.lib.controls.dialog.ChooseDialog;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.converter.DpAndPx;
import com.wellevio.lib.log.HQLog;
import com.wellevio.lib.phoneinfo.NetWorkUtils;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;
import com.tencent.avsdk.Util;
import com.tencent.avsdk.avcontrollers.QavsdkControl;
import com.tencent.avsdk.model.MySelfInfo;
import com.tencent.avsdk.presenters.EnterLiveHelper;
import com.tencent.avsdk.presenters.LoginHelper;
import com.tencent.avsdk.presenters.viewinface.EnterQuiteRoomView;
import com.tencent.avsdk.presenters.viewinface.LoginView;
import com.tencent.avsdk.presenters.viewinface.LogoutView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.uploadres.dataobject.RemoteResDataObject;
import net.ralrivel.dayi.im.httplayer.both.uploadres.webservice.UploadImage;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.fudao.controller.ConsultCustomActivity;
import net.ralrivel.dayi.im.phone.student.fudao.data.StuPic;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherLoginOut;
import net.ralrivel.dayi.im.phone.student.fudao.model.util.BitmapUtil;
import net.ralrivel.dayi.im.phone.student.global.Configs;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.data.LoginResDp;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity;
import net.ralrivel.dayi.im.phone.student.servicescore.controller.ServiceScoreActivity;
import net.ralrivel.dayi.im.phone.student.utils.Connectivities;
import net.ralrivel.dayi.im.phone.student.whiteboard.constant.EnterWhiteBoardAction;
import net.ralrivel.dayi.im.phone.student.whiteboard.data.AgainLoginDp;
import net.ralrivel.dayi.im.phone.student.whiteboard.data.StopStatusDp;
import net.ralrivel.dayi.im.phone.student.whiteboard.data.TchImage;
import net.ralrivel.dayi.im.phone.student.whiteboard.data.TeacherAcceptDp;
import net.ralrivel.dayi.im.phone.student.whiteboard.data.TeacherOnlineInfoDp;
import net.ralrivel.dayi.im.phone.student.whiteboard.data.TransPageDp;
import net.ralrivel.dayi.im.phone.student.whiteboard.fragment.BeforeConnectBarView;
import net.ralrivel.dayi.im.phone.student.whiteboard.fragment.ConnectedBarView;
import net.ralrivel.dayi.im.phone.student.whiteboard.fragment.ConnectingBarView;
import net.ralrivel.dayi.im.phone.student.whiteboard.statemachine.WhiteboardStateMachine;
import net.ralrivel.dayi.im.phone.student.whiteboard.view.WhiteBoardView;
import net.ralrivel.dayi.whiteboard.components.common.DrawImagePacket;
import net.ralrivel.dayi.whiteboard.components.common.ImageInfo;
import net.ralrivel.dayi.whiteboard.components.common.PenPacket;
import net.ralrivel.dayi.whiteboard.components.common.ZoomOrMovePacket;
import net.ralrivel.dayi.whiteboard.components.listener.ICurrentImageInfoListener;
import net.ralrivel.dayi.whiteboard.components.listener.IFixCurrentImageListener;
import net.ralrivel.dayi.whiteboard.components.listener.IMultiTouchListener;
import net.ralrivel.dayi.whiteboard.components.listener.IPageChangeListener;
import net.ralrivel.dayi.whiteboard.components.listener.IPenDrawListener;
import net.ralrivel.dayi.whiteboard.components.listener.IZoomOrMoveListener;
import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;
import net.ralrivel.dayi.whiteboard.components.views.PageView;
import net.ralrivel.dayi.whiteboard.components.views.TuyaView;

/**
 * The activity is the listener for voice login and room events, whiteboard page, image, pen and
 * zoom callbacks, TCP commands and state-machine notifications, so all of these callbacks read and
 * write the same fields of this one instance.
 */
public class WhiteBoardActivity extends Activity implements LoginView, EnterQuiteRoomView,
        View.OnClickListener,
        ICurrentImageInfoListener,
        IPageChangeListener,
        IMultiTouchListener,
        IFixCurrentImageListener,
        IPenDrawListener,
        IZoomOrMoveListener,
        AsyncImageLoader.ImageCallback, OnReceiveCmdListener, Observer {
    private final String TAG = "WhiteBoardActivity.java";

    /**
     * Set to this in onCreate; inner receivers use it for dialogs even where their own onReceive
     * parameter of the same name hides it.
     */
    public Context context;

    /**
     * The same object as this, assigned first thing in initVars; anonymous handlers, timer tasks
     * and receivers reach the activity through it.
     */
    public WhiteBoardActivity instance;

    private int mLoginErrorCode = 0;

    /**
     * Voice room id taken from a successful TEACHER_ACCEPT_CONNECT response; loginSucc and the
     * re-enter broadcast both join this room, so it must be stored before the voice login
     * completes.
     */
    private int qavRoomId;

    private final int CANCEL_FLAG_NORMAL = 1;// 学生主动取消连线
    private final int CANCEL_FLAG_TIMEOUT = 2; // 教师点击接受后，超过1分钟未收到教师接受命令

    /**
     * Holds the whiteboard, page buttons, page indicator, tip label and the image edit overlay;
     * created in initVars before any other code reaches the layout.
     */
    public WhiteBoardView view;

    /**
     * Source of the session state (1, 2 or 3) that the back key, pause/resume, reconnect and
     * command handling all branch on; this activity observes it in update().
     */
    private WhiteboardStateMachine stateMachine;

    /**
     * Voice login helper with this activity as its LoginView, so loginSucc and loginFail below
     * receive its results.
     */
    private LoginHelper loginHelper;
    /**
     * Created only in onDestroy, with callbacks that just log the outcome of the voice logout.
     */
    private LoginHelper logoutHelper;
    /**
     * Joins and leaves the voice room; its results arrive in enterRoomComplete and
     * quiteRoomComplete.
     */
    private EnterLiveHelper mEnterRoomHelper;
    private ConnectingBarView connectingBarView;
    private ConnectedBarView connectedBarView;
    private BeforeConnectBarView beforeConnectBarView;

    private String uid;
    private String teacherId;
    private String teacherAvatarUrl;
    /**
     * Session id as a decimal string, empty until TEACHER_ACCEPT_CONNECT stores it. Both 60-second
     * timers read the empty string as "no acceptance yet", and several packet builders run it
     * through Integer.parseInt, so it must stay either empty or numeric.
     */
    private String qid = "";
    /**
     * Reason last sent with STUDENT_CANCEL_CONNECT, one of the CANCEL_FLAG_ values; it is read
     * again when the cancel response arrives to choose the toast.
     */
    private int cancelFlag;

    /**
     * True only between a successful room entry and destroyQavSdk, so unregisterReceiver is never
     * called for connectionReceiver before it was registered.
     */
    private boolean isRegistedQavConnectionReceiver = false;

    /**
     * Attempt counter for AGAIN_LOGIN after a TCP reconnect: the reconnect receiver sets it to 1
     * after its first request, the retry timer raises it, and a successful response resets it to
     * 0.
     */
    private int againLoginedTimes = 0;
    /**
     * Retry timer created on the first failed AGAIN_LOGIN response and cancelled on success or
     * when attempts run out.
     */
    private Timer againLoginTimer;
    private TimerTask againLoginTimerTask;
    private DayiConnectivityChangeReceiver dayiConnectivityChangeReceiver;
    /**
     * Guards the unregister call in onDestroy so the receiver registered in onCreate is removed
     * only once.
     */
    private boolean isRegistedDayiConnectivityChangeReceiver = false;
    /**
     * Sent as privateTeacherFlag (1 or 0) in the connect request; comes from the launching intent
     * or the saved bundle.
     */
    private boolean isFromPrivateTutor;
    /**
     * 上传图片相关
     */
    private Bitmap willAppearBitmap = null;// 将要上传的Bitmap
    /**
     * Display size of the picture being uploaded. The upload handler computes and sends it, and
     * the STUDENT_SELECT_QUESTION_PICTURE_RETURN case draws with the same values, so the local
     * picture matches what the server was told.
     */
    private int resultWidth;
    private int resultHeight;

    /**
     * Tcp重连监听
     */
    private ReconnectTcpReceiver reconnectTcpReceiver;

    /**
     * Attribute map passed to the analytics events; no entries are added to it in this class.
     */
    HashMap<String, String> uMentStatisticsMap = new HashMap<String, String>();

    private HashMap<String, DrawImagePacket> images = new HashMap<String, DrawImagePacket>();

    /**
     * Page number to the full-size-view icon shown over that page's question picture. A key's
     * presence marks a page as already holding a picture: the upload handler skips such pages, and
     * dealPage shows only the current page's icon.
     */
    private HashMap<Integer, ImageView> magnifiers = new HashMap<Integer, ImageView>();

    /**
     * Container whose single child is swapped by update() between the before-connect, connecting
     * and connected toolbars.
     */
    private FrameLayout toolContainer;


    /**
     * Shared voice SDK control; the AV context it exposes is null-checked before each audio call
     * because voice login may not have happened yet.
     */
    private QavsdkControl mQavsdkControl = QavsdkControl
            .getInstance();
    private ProgressDialog mDialogLogin = null;
    private ProgressDialog mDialogLogout = null;
    private ProgressDialog mDialogCreateRoom = null;
    private ProgressDialog mDialogCloseRoom = null;
    private int mCreateRoomErrorCode = 0;
    /* 消息类型 */
    private static final int DIALOG_LOGIN = 0;
    private static final int DIALOG_LOGOUT = 1;
    private static final int DIALOG_LOGIN_ERROR = 2;
    private static final int DIALOG_CREATE_ROOM = 10;
    private static final int DIALOG_CREATE_ROOM_ERROR = 12;
    private static final int DIALOG_CLOSE_ROOM = 11;
    private static final int DIALOG_CLOSE_ROOM_ERROR = 13;
    /**
     * Set when tutoring starts and only if external storage is mounted; recordDraw appends only
     * when it holds a non-empty path.
     */
    private String drawRecordFile; // 记录的绘制文件名
    /**
     * Receiver for the room re-enter broadcast, registered in initVars and unregistered in
     * onDestroy.
     */
    AlreadyInRoomQuitReEnter alreadyInRoomQuitReEnter;
    public final static int MSG_CREATEROOM_TIMEOUT = 1;// 创建房间超时
    public final static int MAX_TIMEOUT = 5000; // 超时设置


    /**
     * 耳机状态监听
     */
    HeadsetPlugReceiver headsetPlugReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, and initVars calls
        // setContentView, so this has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen awake for the whole session so the display does not switch off during a
        // voice call.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        // initVars must run before init, because init reaches the whiteboard through
        // instance.view, which initVars creates.
        initVars(savedInstanceState);
        init();

        // 注册网络状态广播接收器
        dayiConnectivityChangeReceiver = new DayiConnectivityChangeReceiver();
        // Connectivity changes drive the disconnect dialog in DayiConnectivityChangeReceiver; the
        // flag lets onDestroy unregister it exactly once.
        Connectivities.registerReceiver(this, dayiConnectivityChangeReceiver);
        isRegistedDayiConnectivityChangeReceiver = true;

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        IntentFilter reconnectFilter = new IntentFilter();
        // The three local broadcasts report TCP reconnect progress, success and failure;
        // ReconnectTcpReceiver maps them to the tip label, the AGAIN_LOGIN retry and ending the
        // session.
        reconnectFilter.addAction("action_reconnect_status");
        reconnectFilter.addAction("action_reconnect_success");
        reconnectFilter.addAction("action_reconnect_fail");
        reconnectTcpReceiver = new ReconnectTcpReceiver();
        lbm.registerReceiver(reconnectTcpReceiver, reconnectFilter);


        // Sets up the layout and view ids that ChooseDialog uses for the cancel-connect and
        // end-tutor confirmations shown later.
        ChooseDialog.configrateLoadingDialog(R.layout.menu_diaolg,
                R.style.loadingDialogStyle,
                R.id.menu_title,
                R.id.menu_text,
                R.id.menu_dialog_yes,
                R.id.menu_dialog_no);

        // When the launching screen asks to connect at once, the connect request is sent without
        // the student pressing the button.
        boolean startConnect = getIntent().getBooleanExtra("startConnect", false);
        if (startConnect) {
            // 白板布局完成后再连线，请求中带上白板的宽高
            view.whiteboard.post(new Runnable() {
                @Override
                public void run() {
                    connectTeacher();
                }
            });
        }

        // 友盟统计
        MobclickAgent.onEvent(instance, "jsdy_5");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // TCP未连接且网络可用时重连
        if (!TcpUtil.isConnected() && Connectivities.isConnected(instance)) {
            TcpUtil.getInstance().reconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both receivers were registered unconditionally in initVars, so they are unregistered
        // without a flag.
        unregisterReceiver(headsetPlugReceiver);
        unregisterReceiver(alreadyInRoomQuitReEnter);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.unregisterReceiver(reconnectTcpReceiver);


        // A separate helper with its own LogoutView is built here because the login helper's view
        // callbacks belong to the login flow; these callbacks only log the outcome.
        logoutHelper = new LoginHelper(instance, new LogoutView() {

            @Override
            public void logoutSucc() {
                Log.i(TAG, "腾讯语音stopContext成功！");
            }

            @Override
            public void logoutFail() {
                Log.i(TAG, "腾讯语音stopContext失败！");
            }
        });
        logoutHelper.imLogout();

        if (isRegistedDayiConnectivityChangeReceiver) {
            Connectivities.unregisterReceiver(this, dayiConnectivityChangeReceiver);
            isRegistedDayiConnectivityChangeReceiver = false;
        }

        // Drops every command listener that registCommand added; the two lists must name the same
        // commands.
        unRegistCommand();
    }

    /**
     * Reads uid, teacher id, avatar URL and the private-tutor flag from the launching intent on a
     * fresh start, or from the bundle written by onSaveInstanceState after recreation (same keys),
     * then builds the view, state machine, command listeners, receivers and voice helpers.
     */
    private void initVars(Bundle savedInstanceState) {
        instance = this;
        if (savedInstanceState == null) {
            uid = getIntent().getStringExtra("uid");
            // The voice layer's identity is set from uid on both paths so the voice login and room
            // join use this student.
            MySelfInfo.getInstance().setId(uid);
            teacherId = getIntent().getStringExtra("whiteboard_teacherId");
            teacherAvatarUrl = getIntent().getStringExtra("teacherAvatarUrl");
            isFromPrivateTutor = getIntent().getBooleanExtra("isFromPrivateTutor", false);
        } else {
            uid = savedInstanceState.getString("uid");
            MySelfInfo.getInstance().setId(uid);
            teacherId = savedInstanceState.getString("whiteboard_teacherId");
            teacherAvatarUrl = savedInstanceState.getString("teacherAvatarUrl");
            isFromPrivateTutor = savedInstanceState.getBoolean("isFromPrivateTutor", false);
        }
        // The whiteboard view is built and installed as content here; every later step that
        // touches view or findViewById depends on it.
        view = new WhiteBoardView(instance);
        setContentView(view.getView());
        toolContainer = (FrameLayout) findViewById(R.id.toolbar_fragment_container);
        // The observer is attached before boot(), so any notification boot() sends already reaches
        // update() and installs the first toolbar.
        stateMachine = new WhiteboardStateMachine();
        stateMachine.addObserver(WhiteBoardActivity.this);
        stateMachine.boot();

        // Command listeners are added once the view and state machine exist, because the first
        // incoming command may touch both.
        registCommand();

        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // The headset receiver switches speaker and voice output mode whenever a wired headset is
        // plugged or unplugged.
        registerReceiver(headsetPlugReceiver, intentFilter);

        // Static audio manager used by the headset receiver and by update() to switch the
        // speakerphone.
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        IntentFilter if1 = new IntentFilter("com.qualatia.dayi.ACTION_ALREADY_IN_ROOM_QUIT_REENTER");
        alreadyInRoomQuitReEnter = new AlreadyInRoomQuitReEnter();
        // On this broadcast the activity joins qavRoomId again through mEnterRoomHelper.
        registerReceiver(alreadyInRoomQuitReEnter, if1);

        // Both helpers report back to this activity: voice login to loginSucc/loginFail, room
        // entry and exit to enterRoomComplete and quiteRoomComplete.
        loginHelper = new LoginHelper(WhiteBoardActivity.this,WhiteBoardActivity.this);
        mEnterRoomHelper = new EnterLiveHelper(WhiteBoardActivity.this,WhiteBoardActivity.this);

        // Starts in pen mode with the same colour value selectYellowPen uses; currentColor mirrors
        // it so selectPen can restore the colour after the eraser.
        view.whiteboard.setPenOrEraser(0);
        view.whiteboard.setPenColor(-1024);
        view.whiteboard.setPenSize(2);
        currentColor = -1024;
    }

    /**
     * Subscribes this activity to each command cmdHandler handles; command 127 is registered by
     * its raw number and must be listed the same way in unRegistCommand.
     */
    private void registCommand() {
        TcpUtil.registListener(CommandList.STUDENT_SELECT_QUESTION_PICTURE_RETURN, this);
        TcpUtil.registListener(CommandList.PUSH_STUDENT_TO_TEACHER, this);
        TcpUtil.registListener((short) 127, this);
        TcpUtil.registListener(CommandList.TEACHER_CLICK_CONNECT_BTN, this);
        TcpUtil.registListener(CommandList.TEACHER_ACCEPT_CONNECT, this);
        TcpUtil.registListener(CommandList.STUDENT_CANCEL_CONNECT, this);
        TcpUtil.registListener(CommandList.ANSWERING_DATA_TRANSMISSION, this);
        TcpUtil.registListener(CommandList.ANSWERING_DATA_TRANSMISSION_RETURN, this);
        TcpUtil.registListener(CommandList.ADD_PAGE, this);
        TcpUtil.registListener(CommandList.TRANS_PAGE, this);
        TcpUtil.registListener(CommandList.ANSWERING_DATA_END, this);
        TcpUtil.registListener(CommandList.ANSWERING_DATA_END_PASSIVE, this);
        TcpUtil.registListener(CommandList.WEAK_NETWORK, this);
        TcpUtil.registListener(CommandList.GET_USER_SIG, this);
        TcpUtil.registListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this);
        TcpUtil.registListener(CommandList.TEACHER_CLICK_BEGIN_TUTOR, this);
        //学生选取图片，教师端加载图片
        TcpUtil.registListener(CommandList.STUDENT_SELECT_QUESTION_PICTURE, this);
        TcpUtil.registListener(CommandList.AGAIN_LOGIN, this);
        TcpUtil.registListener(CommandList.LOGIN, this);
    }

    /**
     * Mirror of registCommand, called from onDestroy so no command is delivered to a finished
     * activity through these registrations.
     */
    private void unRegistCommand() {
        TcpUtil.unRegistListener(CommandList.STUDENT_SELECT_QUESTION_PICTURE_RETURN, this);
        TcpUtil.unRegistListener(CommandList.PUSH_STUDENT_TO_TEACHER, this);
        TcpUtil.unRegistListener((short) 127, this);
        TcpUtil.unRegistListener(CommandList.TEACHER_CLICK_CONNECT_BTN, this);
        TcpUtil.unRegistListener(CommandList.TEACHER_ACCEPT_CONNECT, this);
        TcpUtil.unRegistListener(CommandList.STUDENT_CANCEL_CONNECT, this);
        TcpUtil.unRegistListener(CommandList.ANSWERING_DATA_TRANSMISSION, this);
        TcpUtil.unRegistListener(CommandList.ANSWERING_DATA_TRANSMISSION_RETURN, this);
        TcpUtil.unRegistListener(CommandList.ADD_PAGE, this);
        TcpUtil.unRegistListener(CommandList.TRANS_PAGE, this);
        TcpUtil.unRegistListener(CommandList.ANSWERING_DATA_END, this);
        TcpUtil.unRegistListener(CommandList.ANSWERING_DATA_END_PASSIVE, this);
        TcpUtil.unRegistListener(CommandList.WEAK_NETWORK, this);
        TcpUtil.unRegistListener(CommandList.GET_USER_SIG, this);
        TcpUtil.unRegistListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this);
        TcpUtil.unRegistListener(CommandList.TEACHER_CLICK_BEGIN_TUTOR, this);
        //学生选取图片，教师端加载图片
        TcpUtil.unRegistListener(CommandList.STUDENT_SELECT_QUESTION_PICTURE, this);
        TcpUtil.unRegistListener(CommandList.AGAIN_LOGIN, this);
        TcpUtil.unRegistListener(CommandList.LOGIN, this);
    }

    /**
     * Chooses the entry action from the intent, taking a photo when none is given; the load action
     * redraws pictures passed in as StuPic parcelables, and any other value does nothing.
     */
    private void init() {
        int enterAction = getIntent().getIntExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION,
                EnterWhiteBoardAction.ENTER_AND_TAKEPHOTO);
        if (enterAction == EnterWhiteBoardAction.ENTER_AND_TAKEPHOTO) {
            takePhoto();
        } else if (enterAction == EnterWhiteBoardAction.ENTER_AND_LOADPHOTO) {
            ArrayList<StuPic> stuPicList = getIntent().getParcelableArrayListExtra("com.qualatia.dayi.StuPics");
            // A null or empty list loads nothing and shows no toast.
            if (stuPicList != null && !stuPicList.isEmpty()) {
                loadStuPics(stuPicList);
                // The toast reports how many question pictures were loaded.
                Toast.makeText(context, stuPicList.size() +"道问题图片已加载成功",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server for the voice signature of uid; the answer arrives as GET_USER_SIG in
     * cmdHandler, which stores it and starts the voice login. Called only when
     * TEACHER_ACCEPT_CONNECT finds no voice context yet.
     */
    private void sendSigRequest() {
        RequestDataPacket getSigRequest = new RequestDataPacket();
        getSigRequest.setCommandNo(CommandList.GET_USER_SIG);
        JsonObject json = new JsonObject();
        json.addProperty("uid", uid);
        getSigRequest.setJson(json);
        TcpUtil.sendDataPacket(getSigRequest);
    }

    /**
     * 老师连线
     */
    public void connectTeacher() {
        // The non-cancelable loading dialog stays up until the PUSH_STUDENT_TO_TEACHER response
        // arrives; that handler dismisses it on every path.
        try {
            LoadingDialog.showLoadingDialogNoCancel(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("点连线没反应","2 ==== 开始发送 请求连线命令 107");
        RequestDataPacket connectTeaRequest = new RequestDataPacket();
        connectTeaRequest.setCommandNo(CommandList.PUSH_STUDENT_TO_TEACHER);
        JsonObject json = new JsonObject();
        json.addProperty("studentId", uid);
        json.addProperty("teacherId", teacherId);
        // The board size lets the other side scale coordinates to this screen; it is 0 if sent
        // before layout, which is why onCreate posts this call.
        json.addProperty("screen_width", view.whiteboard.getWidth());
        json.addProperty("screen_height", view.whiteboard.getHeight());
        // The boolean is sent as 1 or 0 because the request is built as JSON properties.
        json.addProperty("privateTeacherFlag", isFromPrivateTutor ? 1 : 0);
        json.addProperty("deviceId", UserInfoObject.getInstance(instance).getDeviceId());
        connectTeaRequest.setJson(json);
        TcpUtil.sendDataPacket(connectTeaRequest);

        Log.i("点连线没反应","3 ==== 发送 请求连线命令107 函数调用结束");
    }

    public void cancelConnect() {
        // Only asks for confirmation; the cancel request is sent from stuCancelTutorDialogHandler
        // when the student confirms.
        try {
            ChooseDialog.showChooseDialog(instance, stuCancelTutorDialogHandler);
            ChooseDialog.SetContent("您确定取消此次连线吗？");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void takePhoto() {
        // Without mounted external storage the camera is started with no output path.
        Intent in = new Intent(instance, CameraActivity.class);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String imgSaveDir = Environment.getExternalStorageDirectory() + "/dayi/";
            File dir = new File(imgSaveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random UUID name avoids reusing an earlier capture's file; the file is kept in
            // cropedImgFile so the upload handler can delete it afterwards.
            UUID uuid = UUID.randomUUID();
            String fileName = uuid.toString() + ".jpg";
            cropedImgFile = new File(imgSaveDir,fileName);
            // The old file is removed and an empty one created so the camera writes into a fresh
            // file.
            cropedImgFile.delete();
            if(!cropedImgFile.exists()) {
                try {
                    cropedImgFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the empty file cannot be created, the camera is not started at all.
                    return;
                }
            }

            // The full path travels as an extra and comes back in the result data, where
            // onActivityResult reads it.
            in.putExtra(MediaStore.EXTRA_OUTPUT, imgSaveDir+fileName);
        }
        // Request code 1001 is the one onActivityResult checks.
        startActivityForResult(in, 1001);
    }

    /**
     * 拍照返回后，压缩图片并上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 1001 result is handled; a cancelled capture changes nothing.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra(MediaStore.EXTRA_OUTPUT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves both sides, so a 4000x3000 photo decodes as 2000x1500, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            options.inJustDecodeBounds = false;
            Bitmap photo = BitmapFactory.decodeFile(path, options);
            // The decoded bitmap is held until the server confirms the picture; the
            // STUDENT_SELECT_QUESTION_PICTURE_RETURN case draws this same bitmap.
            willAppearBitmap = photo;
            UUID uuid = UUID.randomUUID();
            // Dashes are removed from the UUID so the upload file name is plain hex plus the
            // extension.
            String fileName = uuid.toString().replace("-", "") + ".jpg";
            // The downsized bitmap is written to its own JPEG file, which is what gets uploaded;
            // the camera's file stays separate.
            sampleSizedImgFile = savePhoto(photo, fileName);
            if(sampleSizedImgFile != null) {
                try {
                    LoadingDialog.showLoadingDialog(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The upload result arrives in handler with arg1 set to the upload request code;
                // the loading dialog shown above is dismissed there on failure and by the
                // confirmation command on success.
                UploadImage mUploadImage = new UploadImage(handler, instance);
                mUploadImage.StartRequest(sampleSizedImgFile, "tutor_image");
            }
        }
    }

    private void loadStuPics(List<StuPic> stuPics) {
        // Pages are numbered from 0, so the page count is one more than the highest page found;
        // pictures on pages 0 and 2 give a count of 3.
        int maxPageCount = 0;
        for (int i = 0; i < stuPics.size(); i++) {
            if (stuPics.get(i).getPage() > maxPageCount) {
                maxPageCount = stuPics.get(i).getPage();
            }
        }
        instance.view.whiteboard.mPageCount = maxPageCount + 1;
        // Refreshes the page indicator and arrow icons for the new page count.
        dealPage();

        // The first picture is drawn on page 0 at its stored position and size; the others are
        // only cached for their own pages below.
        final StuPic firstPic = stuPics.get(0);
        // The loader may hand back a drawable at once or deliver it later through the callback;
        // both paths draw the bitmap when it is a BitmapDrawable.
        Drawable imgDrawable = AsyncImageLoader.getInstance().loadDrawable(firstPic.getUrl(),
                new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl, Object imageView) {
                        if (imageDrawable != null && imageDrawable instanceof BitmapDrawable) {
                            Bitmap bm = ((BitmapDrawable) imageDrawable).getBitmap();
                            instance.view.whiteboard.drawImg(bm, 0, firstPic.getX(), firstPic.getY(), firstPic.getWidth(), firstPic.getHeight(), firstPic.getUrl());
                        }
                    }
                }, null);
        if (imgDrawable != null && imgDrawable instanceof BitmapDrawable) {
            Bitmap bm = ((BitmapDrawable) imgDrawable).getBitmap();
            instance.view.whiteboard.drawImg(bm, 0, firstPic.getX(), firstPic.getY(), firstPic.getWidth(), firstPic.getHeight(), firstPic.getUrl());
        }

        if (stuPics.size() > 1) {
            // Pictures after the first are not drawn now; each is added to its page's image cache,
            // from which the page view can draw it when that page is shown.
            for (int i = 1; i < stuPics.size(); i++) {
                StuPic sp = stuPics.get(i);
                int pageNum = sp.getPage();
                // The page cache is created before it is read, so getPageImageInfoCache returns a
                // list to add to.
                instance.view.whiteboard.getmPageView().createPageImageCache(pageNum);
                List<ImageInfo> imageCache = instance.view.whiteboard.getmPageView().getPageImageInfoCache(pageNum);

                ImageInfo imageInfo = new ImageInfo();

                DrawImagePacket drawImagePacket = new DrawImagePacket();
                drawImagePacket.setPageNum(pageNum);
                // The packet records the local whiteboard size as the screen size, so the
                // picture's coordinates need no scaling for this board.
                drawImagePacket.setScreenWidth(instance.view.whiteboard.getWidth());
                drawImagePacket.setScreenHeight(instance.view.whiteboard.getHeight());
                drawImagePacket.setImageWidth(sp.getWidth());
                drawImagePacket.setImageHeight(sp.getHeight());
                drawImagePacket.setLeft(sp.getX());
                drawImagePacket.setTop(sp.getY());
                drawImagePacket.setAngle(0);
                // No session exists yet when pictures are loaded, so the packet carries qid 0.
                drawImagePacket.setQid(0L);
                // The URL is set only when present; it also becomes the cache path and is what the
                // full-size icon opens.
                if (sp.getUrl() != null && !"".equals(sp.getUrl())) {
                    drawImagePacket.setUrl(sp.getUrl());
                }
                imageInfo.setDrawImagePacket(drawImagePacket);
                imageInfo.setCachePath(drawImagePacket.getUrl());
                imageCache.add(imageInfo);

                // Wrapping the packet in an event of type 3 lets onFixCurrentImage place the
                // full-size icon; it adds an icon only when the board's drawing page has none, and
                // stores it under the packet's own page.
                BaseEvent e = new BaseEvent(3, drawImagePacket);
                onFixCurrentImage(e, false);
            }
        }
    }

    /**
     * Returns from the eraser to the last chosen colour kept in currentColor.
     */
    public void selectPen() {
        view.whiteboard.setPenOrEraser(0);
        view.whiteboard.setPenColor(currentColor);
    }

    /**
     * The colour is left as it was, so selectPen can bring it back.
     */
    public void selectEraser() {
        view.whiteboard.setPenOrEraser(1);
    }

    public void finishTutor() {
        // Only asks for confirmation; the session ends in stuEndTutorDialogHandler when the
        // student confirms.
        try {
            ChooseDialog.showChooseDialog(instance, stuEndTutorDialogHandler);
            ChooseDialog.SetContent("您确定结束此次辅导吗？");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last colour chosen by the colour selectors, used by selectPen after the eraser.
     */
    private int currentColor;

    /**
     * Each colour selector switches to pen mode and updates the whiteboard colour and currentColor
     * together.
     */
    public void selectBluePen() {
        view.whiteboard.setPenOrEraser(0);
        view.whiteboard.setPenColor(-6553345);
        currentColor = -6553345;
    }

    public void selectGreenPen() {
        view.whiteboard.setPenOrEraser(0);
        view.whiteboard.setPenColor(-16713985);
        currentColor = -16713985;
    }

    public void selectYellowPen() {
        view.whiteboard.setPenOrEraser(0);
        view.whiteboard.setPenColor(-1024);
        currentColor = -1024;
    }

    public void selectRedPen() {
        view.whiteboard.setPenOrEraser(0);
        view.whiteboard.setPenColor(-65506);
        currentColor = -65506;
    }

    private void showQavConnectedFailDialog() {
        // Shown when voice login or room entry fails; it cannot be cancelled, and its only button
        // ends the session through doEndTutor.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("语音服务连接失败，请稍候再试")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doEndTutor();
                    }
                }).show();
    }

    private void showQavRoomDisconnectDialog() {
        // Built like the voice failure dialog; its only button ends the session through
        // doEndTutor.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("语音服务断开，请结束辅导重新进入")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doEndTutor();
                    }
                }).show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // 状态3：辅导中
        if(stateMachine.getCurrentState() == 3
                && mQavsdkControl != null && mQavsdkControl.getAVContext() != null){
            QavsdkControl.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true);
            QavsdkControl.getInstance().onResume();
        }
        // Rebuilds the drawing layer from the cached pen packets of the current page, so strokes
        // show again after the activity returns.
        PageView mPageView = instance.view.whiteboard.getmPageView();
        if (mPageView != null) {
            TuyaView tuyaView = mPageView.getTuyaView();
            if (tuyaView != null) {
                List<PenPacket> penPackets = mPageView.getPagePacketsCache(instance.view.whiteboard.currentPageNum);
                tuyaView.setmPackets(penPackets);
                tuyaView.reBuild();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the four values initVars reads back from the bundle under the same keys.
        super.onSaveInstanceState(outState);

        outState.putString("uid", uid);
        outState.putString("whiteboard_teacherId", teacherId);
        outState.putString("teacherAvatarUrl", teacherAvatarUrl);
        outState.putBoolean("isFromPrivateTutor", isFromPrivateTutor);
        Log.i(TAG, "whiteboardAct - onSaveInstanceState...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirror of onResume: speaker off and voice SDK paused, under the same state and context
        // checks.
        if(stateMachine.getCurrentState() == 3
                && mQavsdkControl != null && mQavsdkControl.getAVContext() != null
                && QavsdkControl.getInstance().getAVContext() != null){
            QavsdkControl.getInstance().getAVContext().getAudioCtrl().enableSpeaker(false);
            QavsdkControl.getInstance().onPause();
        }
    }

    /**
     * Fits an image into a box while keeping its aspect ratio: first scales to the box height,
     * then, if too wide, to the box width. Board 800x600 with a 2000x1000 image: height 600 gives
     * width 1200, over 800, so the width is set to 800 and the height becomes round(600/1.5) =
     * 400.
     */
    private int[] caculateImageViewSize1(int imageBoardWidth, int imageBoardHeight,
                                         int imageWidth, int imageHeight) {
        int resultWidth = 0;
        int resultHeight = 0;
        //ImageView的全屏参考值
        float imageBoardScale = (float) imageHeight / (float) imageBoardHeight;
        resultHeight = imageBoardHeight;
        resultWidth = Math.round((float) imageWidth / imageBoardScale);
        // Only when fitting by height overflows the width is the result scaled down again, by the
        // overflow ratio, keeping the aspect ratio.
        if (resultWidth > imageBoardWidth) {
            float imageBoardScale1 = (float) resultWidth / (float) imageBoardWidth;
            resultWidth = imageBoardWidth;
            resultHeight = Math.round((float) resultHeight / imageBoardScale1);
        }
        return new int[]{resultWidth, resultHeight};
    }

    /**
     * Writes the bitmap as a JPEG into a folder under external storage with the given name,
     * replacing any file of that name, and returns the file.
     */
    private File savePhoto(Bitmap bitmap, String fileName) {
        File imgFile = null;
        FileOutputStream out = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "/dayi");
            if (!file.exists() && !file.isDirectory()) {
                file.mkdir();
            }
            // An existing file is deleted and recreated so no bytes of an earlier file remain
            // after the new data.
            imgFile = new File(Environment.getExternalStorageDirectory(), "/dayi/" + fileName);
            if (!imgFile.exists()) {
                imgFile.createNewFile();
            }else{
                imgFile.delete();
                imgFile.createNewFile();
            }
            out = new FileOutputStream(imgFile);
            // 格式为 JPEG
            if (bitmap
                    .compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                out.flush();
            }
        } catch (Exception e) {
            Log.e("Image", e.getMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return imgFile;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted while the state is 1, 2 or 3, so it never closes the screen
        // directly in these states.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 状态：1 未连接，2 连接中，3 辅导中
            switch (stateMachine.getCurrentState()) {
                case 1: {
                    // Before connecting, the student must confirm leaving; the confirm button
                    // finishes the activity and the other only closes the dialog.
                    final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(instance, "积压问题会影响学习成绩哦~\n你要放弃提问吗？");
                    dialog.showDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            instance.finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    return true;
                }
                case 2:
                    // While waiting, back asks to cancel the connection instead of leaving.
                    cancelConnect();
                    return true;
                case 3:
                    // While tutoring, back asks to end the session, which goes through doEndTutor.
                    finishTutor();
                    return true;
                default:
                    break;
            }
        }
        // Other keys and states keep the default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Syncs the page controls with the whiteboard: shows only the current page's full-size icon,
     * sets the next and previous arrow icons and writes the "current/total" indicator.
     */
    private void dealPage() {
        // Every icon is hidden first, so at most the current page's icon is left visible.
        Iterator<Map.Entry<Integer, ImageView>> entryKeyIterator = magnifiers.entrySet().iterator();
        while (entryKeyIterator.hasNext()) {
            Map.Entry<Integer, ImageView> value = entryKeyIterator.next();
            value.getValue().setVisibility(View.GONE);
        }

        if (magnifiers.containsKey(instance.view.whiteboard.currentPageNum)) {
            ImageView iv = magnifiers.get(instance.view.whiteboard.currentPageNum);
            iv.setVisibility(View.VISIBLE);
        }

        // The page number shown is 1-based; with currentPageNum 2 and mPageCount 3 the indicator
        // reads "3/3".
        int currentPage = instance.view.whiteboard.currentPageNum + 1;
        int totalPage = instance.view.whiteboard.mPageCount;
        ImageView iv = (ImageView) instance.view.nextpage_btn.getChildAt(0);
        ImageView ivprev = (ImageView) instance.view.prevpage_btn.getChildAt(0);
        // On the last page the next button shows the plus icon instead of the down arrow.
        if (currentPage == totalPage) {
            iv.setImageResource(R.drawable.plus);
        } else {
            iv.setImageResource(R.drawable.white_down_arrow);
        }

        // On the first page the previous arrow is shown grey.
        if (currentPage == 1) {
            ivprev.setImageResource(R.drawable.grey_up_arrow);
        } else {
            ivprev.setImageResource(R.drawable.white_up_arrow);
        }

        instance.view.pageIndicator.setText(currentPage + "/" + totalPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextpage_btn:
                instance.view.whiteboard.nextPage();
                break;
            case R.id.prevpage_btn:
                instance.view.whiteboard.prePage();
                break;
            case R.id.btn_delete_sure:
                // Confirmed delete removes the current picture, closes the confirmation popup and
                // removes the edit overlay from the container.
                instance.view.whiteboard.deleteCurrentImage();
                instance.view.confirmDel.dismiss();
                view.whiteboardContainer.removeView(view.imageEdit);
                break;
            case R.id.btn_lift_xuanzhuan:
                // The two rotate buttons turn the current picture by 90 degrees in opposite
                // directions.
                instance.view.whiteboard.rotationImg(90f);
                break;
            case R.id.btn_right_xuanzhuan:
                instance.view.whiteboard.rotationImg(-90f);
                break;
            case R.id.btn_xuanzhuan_delete:
                // The delete confirmation is shown only while the edit overlay is visible, and is
                // placed relative to the overlay.
                if (instance.view.imageEdit.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.imageEdit.getLayoutParams();
                    // x is two thirds into the overlay using integer steps, e.g. width 300 gives
                    // 300/6*4 = 200 plus its left margin; y sits 95dp above its top margin.
                    instance.view.confirmDel.showAtLocation(instance.view.whiteboardContainer, Gravity.TOP | Gravity.LEFT,
                            lp.leftMargin + lp.width / 6 * 4,
                            lp.topMargin - DpAndPx.dip2px(context, 95));
                }
                break;
            case R.id.btn_delete_cancel:
                instance.view.confirmDel.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFixCurrentImage(BaseEvent e, boolean invokeEvent) {
        view.whiteboardContainer.removeView(view.imageEdit);
        int currentDrawingPageIndex = view.whiteboard.getDrawingPageIndex();
        Iterator<Integer> pageIndexIterator = magnifiers.keySet().iterator();
        while (pageIndexIterator.hasNext()) {
            int tmpPageIndex = pageIndexIterator.next();
            ImageView tmpMaginifierIv = magnifiers.get(tmpPageIndex);
            if (tmpPageIndex != currentDrawingPageIndex) {
                tmpMaginifierIv.setVisibility(View.GONE);
            } else {
                tmpMaginifierIv.setVisibility(View.VISIBLE);
            }
        }
        final DrawImagePacket drawImagePacket = (DrawImagePacket) e.getObject();
        // A picture without a URL has nothing to open, so it gets no icon.
        if (magnifiers.get(currentDrawingPageIndex) == null && !TextUtils.isEmpty(drawImagePacket.getUrl())) {
            RelativeLayout.LayoutParams lp;

            // The icon sits near the picture's bottom-right corner: at density 2, a picture at
            // left 100 and width 400 gives x = 100 + 400 - 80 = 420.
            int offsetX =
                    drawImagePacket.getLeft() + drawImagePacket.getImageWidth() - DpAndPx.dip2px(context, 40);
            int offsetY =
                    drawImagePacket.getTop() + drawImagePacket.getImageHeight() - DpAndPx.dip2px(context, 35);

            ImageView iv = new ImageView(context);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = offsetX;
            lp.topMargin = offsetY;
            iv.setLayoutParams(lp);
            iv.setImageResource(R.drawable.view_full_size_img);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(instance, WebViewActivity.class);
                    intent.putExtra("url", drawImagePacket.getUrl());
                    context.startActivity(intent);
                }
            });
            view.whiteboardContainer.addView(iv);
            // Stored under the packet's page number, which marks that page as holding a picture
            // for the upload handler and dealPage.
            magnifiers.put(drawImagePacket.getPageNum(), iv);
        }
    }

    @Override
    public void onImageInfo(BaseEvent e) {
        final DrawImagePacket drawImagePacket = (DrawImagePacket) e.getObject();
        if (drawImagePacket != null) {
            if (!magnifiers.containsKey(view.whiteboard.getCurrentPageNum())) {
                view.whiteboardContainer.removeView(view.imageEdit);

                int offsetX =
                        drawImagePacket.getLeft() + drawImagePacket.getImageWidth() - DpAndPx.dip2px(context, 40);
                int offsetY =
                        drawImagePacket.getTop() + drawImagePacket.getImageHeight() - DpAndPx.dip2px(context, 35);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = offsetX;
                lp.topMargin = offsetY;

                ImageView iv = new ImageView(context);
                iv.setLayoutParams(lp);
                iv.setImageResource(R.drawable.view_full_size_img);
                // If adding the icon throws, the icon is removed again; it is still recorded in
                // magnifiers below.
                try {
                    view.whiteboardContainer.addView(iv);
                } catch (Exception ex) {
                    view.whiteboardContainer.removeView(iv);
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(instance, WebViewActivity.class);
                        intent.putExtra("url", drawImagePacket.getUrl());
                        context.startActivity(intent);
                    }
                });
                // Keyed by the current page here, unlike onFixCurrentImage, which uses the
                // packet's page.
                magnifiers.put(view.whiteboard.getCurrentPageNum(), iv);
            }
        }
    }

    @Override
    public void onMultiTouch(BaseEvent e) {
    }

    @Override
    public void onPageChange(BaseEvent e) {
        dealPage();
    }

    /**
     * Appends the given bytes to drawRecordFile, opening and closing the file on every call;
     * synchronized so concurrent calls do not interleave their writes.
     */
    private synchronized void recordDraw(byte[] datas) {
        if (drawRecordFile != null && drawRecordFile.length() > 0) {
            try {
                FileOutputStream fos = new FileOutputStream(drawRecordFile, true);
                fos.write(datas);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPenDraw(BaseEvent e) {
        if (e.getEvent() == 2) {
            PenPacket penPacket = (PenPacket) e.getObject();
            RequestDataPacket rdp = new RequestDataPacket();
            // Requires qid to hold the numeric id stored when the teacher accepted.
            rdp.setQid(Integer.parseInt(qid));
            rdp.setCommandNo(CommandList.ANSWERING_DATA_TRANSMISSION);
            rdp.setData(penPacket.getDataBytes());
            TcpUtil.sendDataPacket(rdp);
        }
    }

    @Override
    public void onZoomOrMove(BaseEvent e) {
        ZoomOrMovePacket zoomOrMovePacket = (ZoomOrMovePacket) e.getObject();

        // At density 2, a picture at left 100 and width 400 gives x = 100 + 200 - 140 = 160; y is
        // 20 px below its bottom edge.
        int offsetX =
                zoomOrMovePacket.getLeft() + zoomOrMovePacket.getWidth() / 2 - DpAndPx.dip2px(instance.context, 70);
        int offsetY =
                zoomOrMovePacket.getTop() + DpAndPx.dip2px(context, 10) + zoomOrMovePacket.getHeight();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.imageEdit.getLayoutParams();
        lp.leftMargin = offsetX;
        lp.topMargin = offsetY;
        view.imageEdit.setLayoutParams(lp);
    }

    // student handlers
    Handler stuCancelTutorDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ChooseDialog.OK: {
                    try {
                        LoadingDialog.showLoadingDialogNoCancel(instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cancelFlag = CANCEL_FLAG_NORMAL;
                    // 开始取消连线（108）
                    if(autoCancelConnectTimer != null) {
                        autoCancelConnectTimer.cancel();
                    }
                    // The response arrives as STUDENT_CANCEL_CONNECT in cmdHandler, which resets
                    // the state and dismisses the loading dialog shown here.
                    doStudentCancelConnect(cancelFlag);
                    MobclickAgent.onEvent(WhiteBoardActivity.this, "24", uMentStatisticsMap);
                    break;
                }
            }
        }
    };

    /**
     * Sends STUDENT_CANCEL_CONNECT with the student id and the reason flag; it is called from the
     * confirm dialog with the normal flag and from the teacher-side error dialog with the timeout
     * flag.
     */
    private void doStudentCancelConnect(int cancelFlag) {
        Log.i(TAG, "发出取消连线命令（108） " +
                "cancelFlag=" + cancelFlag + "  \n" +
                " 1 学生正常点击“取消连线”按钮取消 " +
                "2 教师点击接受按钮后，学生超过1分钟没有收到教师接受命令");
        RequestDataPacket cancelConnectRequest = new RequestDataPacket();
        cancelConnectRequest.setCommandNo(CommandList.STUDENT_CANCEL_CONNECT);
        JsonObject json = new JsonObject();
        json.addProperty("studentId", uid);
        json.addProperty("cancelFlag", cancelFlag);
        cancelConnectRequest.setJson(json);
        TcpUtil.sendDataPacket(cancelConnectRequest);
    }

    /**
     * Confirming the end marks that no new login is needed, which the score page later receives as
     * needLogin.
     */
    Handler stuEndTutorDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ChooseDialog.OK: {
                    needLogin = false;
                    doEndTutor();
                    break;
                }
            }
        }
    };
    int exitSecond = 0;

    /**
     * Ends the session from the student's side. With a network it uploads a board snapshot and
     * sends ANSWERING_DATA_END, and the activity finishes when that command's response opens the
     * score page; without a network it sends the end command and finishes at once.
     */
    private void doEndTutor() {
        try {
            // The loading dialog stays until the ANSWERING_DATA_END response dismisses it or the
            // activity finishes.
            LoadingDialog.showLoadingDialogNoCancel(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Voice resources are released before anything is sent, so voice stops whichever branch
        // runs.
        destroyConnectionResource();
        if (Connectivities.isConnected(instance)) {
            MobclickAgent.onEvent(instance, "19", uMentStatisticsMap);
            uploadBoradPic();

            RequestDataPacket endTutorRequestDp = new RequestDataPacket();
            // Without a qid no session was accepted, so no end command is sent.
            if(!TextUtils.isEmpty(qid)) {
                endTutorRequestDp.setQid(Integer.parseInt(qid));
                endTutorRequestDp.setCommandNo(CommandList.ANSWERING_DATA_END);
                JsonObject json = new JsonObject();
                json.addProperty("studentId", uid);
                endTutorRequestDp.setJson(json);
                TcpUtil.sendDataPacket(endTutorRequestDp);
            }
        } else {
            RequestDataPacket endTutorRequestDp = new RequestDataPacket();
            if(!TextUtils.isEmpty(qid)) {
                endTutorRequestDp.setQid(Integer.parseInt(qid));
                endTutorRequestDp.setCommandNo(CommandList.ANSWERING_DATA_END);
                JsonObject json = new JsonObject();
                json.addProperty("studentId", uid);
                endTutorRequestDp.setJson(json);
                TcpUtil.sendDataPacket(endTutorRequestDp);
            }
            // Offline, no response is awaited, so the activity closes here without opening the
            // score page.
            finish();
        }
    }

    private void destroyQavSdk() {
        // The room helper is torn down first; the connectivity receiver for the voice room is
        // removed only if room entry had registered it.
        mEnterRoomHelper.onDestory();
        if(isRegistedQavConnectionReceiver) {
            unregisterReceiver(connectionReceiver);
            isRegistedQavConnectionReceiver = false;
        }
    }
    /**
     * Opens the score page for this qid; unlike the ANSWERING_DATA_END path, no needLogin extra is
     * added.
     */
    private void jumpToServiceScorePage() {
        Intent intent = new Intent(instance, ServiceScoreActivity.class);
        intent.putExtra("qid", qid);
        instance.startActivity(intent);
    }

    /**
     * Shared teardown for every ending path: releases voice resources and resets exitSecond.
     */
    private void destroyConnectionResource() {
        destroyQavSdk();
        exitSecond = 0;
    }

    /**
     * Captures the whiteboard's drawing cache as a bitmap, saves it as a JPEG and uploads it
     * tagged with the qid; the upload result arrives in handler.
     */
    private void uploadBoradPic() {
        instance.view.whiteboard.setDrawingCacheEnabled(true);
        Bitmap bitmap = instance.view.whiteboard.getDrawingCache();
        UUID uuid = UUID.randomUUID();
        String fileName = uuid.toString().replace("-", "") + ".jpg";
        File file = savePhoto(bitmap, fileName);
        UploadImage uploadImage = new UploadImage(handler, instance);
        uploadImage.StartRequest2(file, "tutor_purview", qid);
    }

    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl, Object imageView) {

    }

    @Override
    public void onReceiveCmd(ResponseDataPacket responseDataPacket) {
        Message msg = cmdHandler.obtainMessage();
        msg.obj = responseDataPacket;
        msg.sendToTarget();
    }

    /**
     * Camera output file made in takePhoto; deleted after the upload result.
     */
    private File cropedImgFile;
    /**
     * Downsized JPEG made in onActivityResult and uploaded; deleted with the camera file.
     */
    private File sampleSizedImgFile;

    /**
     * URL of the last uploaded picture, sent to the server and stored with the picture when it is
     * drawn.
     */
    private String imageUrl;
    /**
     * Page chosen for the uploaded picture; set before the select command is sent and read when
     * its confirmation arrives.
     */
    private int currentPageToDrawImg;
    private static AudioManager am;

    /**
     * Receives upload results, told apart by arg1, with arg2 below 0 for failure and obj holding
     * either an error message or the result object.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.arg1) {
                case Vars.UPLOADIMAGEREQUEST:
                    if (message.arg2 < 0) {// failed request
                        LoadingDialog.cancelLoadingDialog();
                        String m = (String) message.obj;
                        // An upload failure with no message is treated as being logged out and
                        // leads to the login screen; a failure with a message only drops the
                        // loading dialog.
                        if (TextUtils.isEmpty(m)) {
                            new AlertDialog.Builder(instance)
                                    .setTitle("提示")
                                    .setMessage("你已离线，请重新登录")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(instance, LoginActivity.class);
                                            instance.startActivity(intent);
                                        }
                                    }).show();
                            Log.i("lixian","http上传图片 -- 你已离线");
                        }
                    } else {// successful request
                        RemoteResDataObject mRemoteImageDataObject = (RemoteResDataObject) message.obj;
                        imageUrl = mRemoteImageDataObject.getUrl();
                        // The picture is placed only when a URL came back and the decoded photo
                        // still exists.
                        if (imageUrl != null && imageUrl.length() > 0 && willAppearBitmap != null) {
                            int whiteboardWidth = instance.view.whiteboard.getWidth();
                            int whiteboardHeight = instance.view.whiteboard.getHeight();
                            // The picture may use at most 80% of the board's width and 60% of its
                            // height; a 1000x1000 board gives an 800x600 box.
                            int imageBoardHeight = (int) (whiteboardHeight * 0.6f);
                            int imageBoardWidth = (int) (whiteboardWidth * 0.8f);
                            int imageWidth = willAppearBitmap.getWidth();
                            int imageHeight = willAppearBitmap.getHeight();
                            int[] re = caculateImageViewSize1(imageBoardWidth, imageBoardHeight, imageWidth, imageHeight);
                            resultWidth = re[0];
                            resultHeight = re[1];
                            // Calls nextPage until the current page has no full-size icon, so the
                            // new picture goes to a page without a picture.
                            currentPageToDrawImg = instance.view.whiteboard.getCurrentPageNum();
                            while (instance.magnifiers.containsKey(currentPageToDrawImg)) {
                                instance.view.whiteboard.nextPage();
                                currentPageToDrawImg = instance.view.whiteboard.getCurrentPageNum();
                            }
                            // A zero result means the board had not been laid out or the image was
                            // empty; nothing is sent and a failure toast is shown. A zero box
                            // height makes caculateImageViewSize1 return width 0.
                            if (resultWidth != 0 && resultHeight != 0 && whiteboardWidth != 0 && whiteboardHeight != 0) {
                                RequestDataPacket uploadPicRequest = new RequestDataPacket();
                                uploadPicRequest.setCommandNo(CommandList.STUDENT_SELECT_QUESTION_PICTURE);
                                JsonObject json = new JsonObject();
                                json.addProperty("uid", uid);
                                json.addProperty("url", imageUrl);
                                json.addProperty("width", resultWidth);
                                json.addProperty("height", resultHeight);
                                // The 20dp offset sent here is the same position the confirmation
                                // case draws the picture at.
                                json.addProperty("x", DpAndPx.dip2px(context, 20));
                                json.addProperty("y", DpAndPx.dip2px(context, 20));
                                json.addProperty("screenWidth", whiteboardWidth);
                                json.addProperty("screenHeight", whiteboardHeight);
                                json.addProperty("page", currentPageToDrawImg);
                                uploadPicRequest.setJson(json);
                                TcpUtil.sendDataPacket(uploadPicRequest);
                            } else {
                                Toast.makeText(instance, "图片上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Both temporary files are removed after every successful upload response,
                        // whether or not the select command was sent.
                        if (cropedImgFile != null && cropedImgFile.exists()) {
                            cropedImgFile.delete();
                        }
                        if (sampleSizedImgFile != null && sampleSizedImgFile.exists()) {
                            sampleSizedImgFile.delete();
                        }
                    }
                    break;
                case 9437206: {
                    // For this request code a failure shows the returned message as a toast;
                    // success does nothing here.
                    if (message.arg2 < 0) {// failed request
                        String m = (String) message.obj;
                        if (m != null && m.length() > 0) {
                            Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Ends a session whose time has run out: uploads the snapshot, logs the event, releases voice,
     * opens the score page and finishes.
     */
    private void doTimeOutEndTutor() {
        // Set first so the countdown and both dialog buttons see the end as already under way and
        // do not run it twice.
        inDoTimeOutEndTutor = true;
        uploadBoradPic();
        MobclickAgent.onEvent(instance, "21", uMentStatisticsMap);
        destroyConnectionResource();
        jumpToServiceScorePage();
        finish();
    }

    /**
     * Brings the countdown's result from the timer thread to the main thread, where the activity
     * can be finished.
     */
    Handler timeOutEndTutorHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            doTimeOutEndTutor();
        }
    };
    /**
     * Drives TimeOutEndTutorTimerTask once a second; cancelled by the task itself or by either
     * dialog button.
     */
    private Timer timeEmptyEndTutorTimer;
    private boolean inDoTimeOutEndTutor = false;

    /**
     * Countdown started when the time card runs out; if no dialog button is pressed first, it ends
     * the session through timeOutEndTutorHandler.
     */
    private class TimeOutEndTutorTimerTask extends TimerTask {

        private Handler _timeOutEndTutorHandler;

        public TimeOutEndTutorTimerTask(Handler handler) {
            _timeOutEndTutorHandler = handler;
        }

        /**
         * Scheduled at delay 0 with period 1000 ms: runs at 0, 1, ... 9 s bring sec from 9 down to
         * 0, so the session ends about 9 seconds after the dialog appears.
         */
        int sec = 10;

        @Override
        public void run() {
            sec--;
            if (sec == 0) {
                // No message is sent if an end is already in progress.
                if(!inDoTimeOutEndTutor) {
                    _timeOutEndTutorHandler.sendEmptyMessage(0);
                }
                // Both the task and its timer are cancelled once the count reaches 0, so it fires
                // at most once.
                cancel();
                if(timeEmptyEndTutorTimer != null) {
                    timeEmptyEndTutorTimer.cancel();
                }
            }

        }
    }

    /**
     * Passed to the score page on the ANSWERING_DATA_END path; true only when the student's info
     * was lost during tutoring and a fresh login is needed.
     */
    private boolean needLogin = false;

    /**
     * 业务登录
     */
    private void login() {
        RequestDataPacket login0Request = new RequestDataPacket();
        login0Request.setCommandNo(CommandList.LOGIN);
        JsonObject json = new JsonObject();
        json.addProperty("username", UserInfoObject.getInstance(instance).getUsername());
        json.addProperty("password", UserInfoObject.getInstance(instance).getPassword());
        login0Request.setJson(json);
        TcpUtil.sendDataPacket(login0Request);
    }

    /**
     * Carries the two 60-second timer results from timer threads to the main thread.
     */
    private Handler bHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 513:
                    // Sent when nobody was waiting ahead and no acceptance came within 60 seconds;
                    // it only shows a notice while the network is up and leaves the connection
                    // request in place.
                    if (NetWorkUtils.checkNetWork(instance)) {
                        Toast.makeText(instance,
                                "教师可能不在电脑旁边",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 514:
                    // Sent when the teacher pressed connect but no acceptance followed within 60
                    // seconds; the dialog is skipped if the activity is already finishing.
                    if (instance != null) {
                        if (!instance.isFinishing()) {
                            new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("教师端异常，请退出重试")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The timeout flag tells the server the cancel came
                                            // from the missing acceptance rather than from the
                                            // student.
                                            cancelFlag = CANCEL_FLAG_TIMEOUT;
                                            // 开始取消连线（108）
                                            if(autoCancelConnectTimer != null) {
                                                autoCancelConnectTimer.cancel();
                                            }
                                            doStudentCancelConnect(cancelFlag);
                                        }
                                    }).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Registered only after the voice room is entered; on each connectivity broadcast it passes
     * the current network type to the voice room.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int netType = Util.getNetWorkType(context);
            Log.e("WhiteBoardActivity.java", "WL_DEBUG connectionReceiver getNetWorkType = " + netType);
            QavsdkControl.getInstance().getAvRoomMulti().setNetType(netType);
        }
    };

    @Override
    public void loginSucc() {
        mEnterRoomHelper.joinLive(qavRoomId);
    }

    @Override
    public void loginFail() {
        showQavConnectedFailDialog();
    }

    @Override
    public void enterRoomComplete(boolean isSucc) {
        if (isSucc) {
            Log.i("WhiteBoardActivity.java", "进入房间成功！=========================" + qavRoomId);
            IntentFilter netIntentFilter = new IntentFilter();
            netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionReceiver, netIntentFilter);
            isRegistedQavConnectionReceiver = true;
            int netType = Util.getNetWorkType(context);
            Log.e("WhiteBoardActivity.java", "WL_DEBUG connectionReceiver onCreate = " + netType);
            // A type of 0 is not passed to the room at entry; connectionReceiver passes every
            // value it reads.
            if (netType != 0) {
                QavsdkControl.getInstance().getAvRoomMulti().setNetType(netType);
            }
        } else {
            Log.e("qavErrorCodeLog", "语音房间进入失败");
            if(mQavsdkControl != null && mQavsdkControl.getAVContext() != null
                    && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
                mQavsdkControl.getAVContext().getAudioCtrl().stopTRAEService();
            }
            showQavConnectedFailDialog();
        }
    }

    @Override
    public void quiteRoomComplete(boolean isSucc, boolean isNormal) {
        if (isSucc) {
            if(isNormal) {
                Log.i("WhiteBoardActivity.java", "退出房间成功！");
            } else {
                Log.i("WhiteBoardActivity.java", "sdk内部问题导致退出房间，退出房间成功！");
                Toast.makeText(instance, "语音服务内部出现异常，退出语音房间！", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Log.i("WhiteBoardActivity.java", "退出房间失败！");
        }
    }

    @Override
    public void memberQuiteLive(String[] list) {

    }

    @Override
    public void memberJoinLive(String[] list) {

    }

    @Override
    public void alreadyInLive(String[] list) {

    }

    // TCP命令处理
    private Handler cmdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ResponseDataPacket responseDataPacket = (ResponseDataPacket) msg.obj;
            short cmdNo = responseDataPacket.getCommandNo();
            switch (cmdNo) {
                case CommandList.STUDENT_SELECT_QUESTION_PICTURE: {
                    // The teacher chose a picture: a receipt is returned at once, then the first
                    // picture in the list is fetched and drawn.
                    RequestDataPacket selectPicReturnRequest = new RequestDataPacket(responseDataPacket.getSerialNo());
                    selectPicReturnRequest.setQid(responseDataPacket.getQid());
                    selectPicReturnRequest.setReturn(true);
                    selectPicReturnRequest.setCommandNo(CommandList.STUDENT_IS_GET_IMG);
                    TcpUtil.sendDataPacket(selectPicReturnRequest);

                    // 使用协议类型接受数据
                    ResponseList<TchImage> responseList = null;
                    try {
                        responseList = ResponseList.parseFrom(responseDataPacket, TchImage.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    }

                    // A parse failure has already shown its toast; nothing more happens.
                    if (null == responseList) {
                        break;
                    }
                    // 处理接收到的数据
                    if (responseList.isStatus()) {
                        final LinkedList<TchImage> tchImgList = (LinkedList<TchImage>) responseList.getData();
                        if (tchImgList != null && !tchImgList.isEmpty()) {
                            final TchImage tchImage = tchImgList.get(0);
                            // 通过网络加载图片
                            AsyncTask<String, Integer, Bitmap> loadImgTask = new AsyncTask<String, Integer, Bitmap>() {
                                private String url;

                                @Override
                                protected void onPreExecute() {
                                    try {
                                        LoadingDialog.showLoadingDialog(instance);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected Bitmap doInBackground(String... params) {
                                    url = params[0];
                                    return BitmapUtil.loadBitmapFromUrl(url);
                                }

                                @Override
                                protected void onPostExecute(Bitmap result) {
                                    LoadingDialog.cancelLoadingDialog();
                                    if (result != null) {
                                        // Positions and sizes are scaled from the teacher's screen
                                        // to this whiteboard before drawing.
                                        float widthScale = instance.view.whiteboard.getWidth() / tchImage.getScreenWidth();
                                        float heightScale = instance.view.whiteboard.getHeight() / tchImage.getScreenHeight();
                                        int resultX = (int) (tchImage.getX() * widthScale);
                                        int resultY = (int) (tchImage.getY() * heightScale);
                                        int resultWidth = (int) (tchImage.getWidth() * widthScale);
                                        int resultHeight = (int) (tchImage.getHeight() * heightScale);
                                        // The board switches to the picture's page before drawing,
                                        // so the student sees it placed.
                                        instance.view.whiteboard.toPage(tchImage.getPage());
                                        instance.view.whiteboard.drawImg(result, tchImage.getPage(), resultX, resultY, resultWidth, resultHeight, url);
                                    } else {
                                        Toast.makeText(instance, "图片加载失败！", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            };
                            loadImgTask.execute(tchImage.getUrl());

                        }
                    }
                    break;
                }
                case CommandList.TEACHER_ACCEPT_CONNECT: {
                    Log.i(TAG, "收到教师接受请求的命令");
                    // The session id from this packet is kept before anything is parsed; the
                    // receipt and later packets use it.
                    qid = String.valueOf(responseDataPacket.getQid());
                    // 给老师端发送接受命令回执协议
                    RequestDataPacket teacherAcceptReturnRequest = new RequestDataPacket(responseDataPacket.getSerialNo());
                    teacherAcceptReturnRequest.setQid(Integer.parseInt(qid));
                    teacherAcceptReturnRequest.setReturn(true);
                    teacherAcceptReturnRequest.setCommandNo(CommandList.STUDENT_IS_GET_CONNECT);
                    TcpUtil.sendDataPacket(teacherAcceptReturnRequest);

                    ResponseObj<TeacherAcceptDp> selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, TeacherAcceptDp.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                        // A body that cannot be parsed stops here, before the state change and the
                        // voice steps.
                        break;
                    }

                    if (selfInfoResponse != null) {
                        if (selfInfoResponse.isStatus()) {
                            TeacherAcceptDp teacherAcceptDp = selfInfoResponse.getData();
                            // The room id is stored before any path that joins the voice room.
                            qavRoomId = teacherAcceptDp.getAvRoomId();
                            Log.i(TAG, "房间号=========================" + qavRoomId);
                        } else {
                            new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage(selfInfoResponse.getMsg())
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelFlag = CANCEL_FLAG_NORMAL;
                                            // 开始取消连线（108）
                                            if(autoCancelConnectTimer != null) {
                                                autoCancelConnectTimer.cancel();
                                            }
                                            // A refused acceptance is answered with a normal
                                            // cancel once the student closes the message.
                                            doStudentCancelConnect(cancelFlag);
                                        }
                                    }).show();
                            break;
                        }
                    }
                    // The state machine is told of the acceptance; update() reacts to its
                    // notification.
                    stateMachine.receiveTchAccept();

                    // An existing voice context joins the room directly; otherwise the signature
                    // request starts the GET_USER_SIG, voice login and loginSucc chain, which
                    // joins the same room.
                    if (mQavsdkControl.hasAVContext()) {
                        mEnterRoomHelper.joinLive(qavRoomId);
                    } else {
                        Log.i(TAG, "请求腾讯语音签名开始");
                        sendSigRequest();
                    }
                    break;
                }
                case CommandList.AGAIN_LOGIN: {
                    // Result of a re-login sent after a TCP reconnect, either by the reconnect
                    // receiver or by the retry timer.
                    ResponseObj<AgainLoginDp> selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, AgainLoginDp.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    }

                    if (null == selfInfoResponse) {
                        break;
                    }
                    // 处理接收到的数据
                    if (selfInfoResponse.isStatus()) {
                        // Success resets the attempt count and stops the retry timer.
                        againLoginedTimes = 0;
                        Log.i(TAG, "业务登录成功 againLoginTime = " + againLoginedTimes);
                        if (againLoginTimer != null) {
                            againLoginTimer.cancel();
                        }
                        if (stateMachine.getCurrentState() == 1
                                || stateMachine.getCurrentState() == 2) { // 老师端未连接成功之前断网了，等待老师连接
                            hideTip();
                            Toast.makeText(instance, "网络已恢复！", Toast.LENGTH_LONG).show();
                        } else {
                            // While tutoring, the server can report that the teacher has already
                            // ended; the student then ends the session too, without a new login.
                            if(selfInfoResponse.getData().isOut()) {
                                hideTip();
                                if (!instance.isFinishing()) {
                                    new AlertDialog.Builder(context)
                                        .setTitle("提示")
                                        .setMessage("教师已结束辅导")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                needLogin = false;
                                                doEndTutor();
                                            }
                                        }).show();
                                }
                            } else {
                                hideTip();
                                Toast.makeText(instance, "网络已恢复！", Toast.LENGTH_LONG).show();
                            }

                        }
                        // Returning leaves handleMessage directly, with the same effect as break
                        // here.
                        return;
                    } else {
                        // Only the failure of the first attempt starts the retry timer; later
                        // failures either wait or give up below.
                        if (againLoginedTimes == 1) {
                            againLoginTimer = new Timer();
                            againLoginTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    // Every 3000 ms the timer sends another AGAIN_LOGIN while the
                                    // count is at most 2: attempt 2 at about 3 s, attempt 3 at
                                    // about 6 s, then no more. Three attempts in total counting
                                    // the first.
                                    if (againLoginedTimes <= AGAIN_LOGIN_TIME - 1) {//最大3次业务登录请求重试
                                        againLogin();
                                        againLoginedTimes++;
                                        Log.i(TAG, "业务登录失败，再来一次againLoginTime = " + againLoginedTimes);
                                    }

                                }

                            };
                            againLoginTimer.schedule(againLoginTimerTask, AGAIN_LOGIN_DURATION, AGAIN_LOGIN_DURATION);

                        } else if (againLoginedTimes >= AGAIN_LOGIN_TIME) {
                            // With all attempts used, the timer stops and the student must
                            // confirm; the action then depends on the state: log in again before
                            // or while connecting, or end a running session with needLogin set.
                            if (againLoginTimer != null) {
                                againLoginTimer.cancel();
                            }
                            new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("服务器连接恢复，用户信息丢失")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            hideTip();
                                            dialog.dismiss();
                                            if (stateMachine.getCurrentState() == 1) {
                                                login();
                                            } else if (stateMachine.getCurrentState() == 2) {
                                                // A pending connection request is reset before
                                                // logging in again.
                                                stateMachine.cancelConnect();
                                                login();
                                            } else if (stateMachine.getCurrentState() == 3) {
                                                needLogin = true;
                                                doEndTutor();
                                            }
                                        }
                                    }).show();
                        }
                    }
                    break;
                }
                case CommandList.LOGIN: {
                    // Result of a full LOGIN sent by login(): success clears the pending TCP
                    // packets and reports the network as back; failure ends the session and opens
                    // the login screen.
                    ResponseObj<LoginResDp> selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, LoginResDp.class);
                    } catch (Exception e) {
                        Log.e("LoginActivity", e.getMessage());
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    }

                    if (null == selfInfoResponse) {
                        break;
                    }
                    // 处理接收到的数据
                    if (selfInfoResponse.isStatus()) {
                        TcpUtil.clearDataPacketPool();
                        Toast.makeText(instance, "网络已连接！", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        Toast.makeText(instance, "网络断开！", Toast.LENGTH_LONG).show();
                        doEndTutor();
                        Intent intent = new Intent();
                        intent.setClass(instance, LoginActivity.class);
                        instance.startActivity(intent);
                    }
                    break;
                }
                case CommandList.TEACHER_CLICK_CONNECT_BTN: {
                    // The teacher pressed connect, so the wait-based auto-cancel timer is replaced
                    // by a 60-second timer waiting for the acceptance.
                    if (autoCancelConnectTimer != null) {
                        autoCancelConnectTimer.cancel();
                    }
                    teacherClickConnectBtnTimer = new Timer();
                    teacherClickConnectBtnTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // qid is still empty only if no TEACHER_ACCEPT_CONNECT arrived; the
                            // timer thread then posts 514 to bHandler and stops itself.
                            if (qid.equals("")) {
                                bHandler.sendEmptyMessage(514);
                                cancel();
                                teacherClickConnectBtnTimer.cancel();
                            }
                        }
                    }, 60000);
                    break;
                }
                case CommandList.TEACHER_CLICK_BEGIN_TUTOR: {
                    Toast.makeText(instance,"现在正式开始计费辅导！",Toast.LENGTH_SHORT).show();
                    break;
                }
                case CommandList.WEAK_NETWORK: {
                    Toast.makeText(instance, "教师网络不稳定", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 127: {
                    // 排队学生减一
                    stateMachine.waitPeopleDecrement();

                    break;
                }
                case CommandList.ANSWERING_DATA_END: {

                    // The server confirmed the end, so the score page opens with the needLogin
                    // choice made earlier, and this screen closes.
                    LoadingDialog.cancelLoadingDialog();
                    Intent intent = new Intent(instance, ServiceScoreActivity.class);
                    intent.putExtra("needLogin", needLogin);
                    intent.putExtra("qid", qid);
                    instance.startActivity(intent);
                    finish();
                    break;
                }
                case CommandList.ANSWERING_DATA_END_PASSIVE: {
                    // The server ended the session; a receipt is sent first, and the stop reason
                    // is acted on only if the packet's qid matches this session.
                    RequestDataPacket answerEndReturnRequest = new RequestDataPacket(responseDataPacket.getSerialNo());
                    answerEndReturnRequest.setQid(responseDataPacket.getQid());
                    answerEndReturnRequest.setReturn(true);
                    answerEndReturnRequest.setCommandNo(CommandList.STUDENT_IS_GET_END);
                    TcpUtil.sendDataPacket(answerEndReturnRequest);
                    // 如果qid为空
                    if (TextUtils.isEmpty(qid)) {
                        Toast.makeText(instance, "用户会话id为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (responseDataPacket.getQid() == Integer.parseInt(qid)) {

                            ResponseObj<StopStatusDp> selfInfoResponse = null;
                            try {
                                selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, StopStatusDp.class);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                                Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                            }

                            if (null == selfInfoResponse) {
                                break;
                            }
                            // 处理接收到的数据
                            if (selfInfoResponse.isStatus()) {
                                StopStatusDp stopStatusDp = selfInfoResponse.getData();
                                switch (stopStatusDp.getStopStatus()) {
                                    // Stop reason 1: the teacher ended the session; the dialog's
                                    // button uploads the snapshot, releases voice and opens the
                                    // score page. It is not shown if the activity is finishing.
                                    case 1: {// 教师结束辅导
                                        MobclickAgent.onEvent(WhiteBoardActivity.this, "20", uMentStatisticsMap);
                                        AlertDialog teaEndDialog = new AlertDialog.Builder(context)
                                                .setTitle("消息提示")
                                                .setMessage("老师已结束辅导")
                                                .setCancelable(false)
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        uploadBoradPic();
                                                        destroyConnectionResource();
                                                        dialog.dismiss();
                                                        jumpToServiceScorePage();
                                                        // 需要回到之前页面
                                                        finish();
                                                    }
                                                }).create();
                                        if (!instance.isFinishing()) {
                                            teaEndDialog.show();
                                        }
                                        break;
                                    }case 5:// 时长卡已用尽
                                        if(!teacherId.equalsIgnoreCase("3127458") &&
                                                !teacherId.equalsIgnoreCase("3127460") &&
                                                !teacherId.equalsIgnoreCase("3127468") &&
                                                !teacherId.equalsIgnoreCase("3127485")) {
                                            // For teacher ids other than the four listed, a
                                            // time-card exhaustion starts the 9-second countdown
                                            // and a dialog; for the listed ids nothing happens
                                            // here.
                                            final TimeOutEndTutorTimerTask ttt = new TimeOutEndTutorTimerTask(timeOutEndTutorHandler);
                                            timeEmptyEndTutorTimer = new Timer();
                                            timeEmptyEndTutorTimer.schedule(ttt, 0, 1000);
                                            new AlertDialog.Builder(context)
                                                    .setTitle("消息提示")
                                                    .setMessage("您的时长卡已用尽，本次辅导结束。\n为了继续连线老师，请充值。")
                                                    .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Either button stops the countdown first, so the
                                                            // automatic end cannot run as well.
                                                            ttt.cancel();
                                                            timeEmptyEndTutorTimer.cancel();
                                                            dialog.dismiss();
                                                            // Going to recharge ends the session like
                                                            // doTimeOutEndTutor but opens the payment page
                                                            // instead of the score page.
                                                            if (!inDoTimeOutEndTutor) {
                                                                inDoTimeOutEndTutor = true;
                                                                uploadBoradPic();
                                                                MobclickAgent.onEvent(WhiteBoardActivity.this, "21", uMentStatisticsMap);
                                                                destroyConnectionResource();
                                                                // 进入充值界面
                                                                Intent intent = new Intent(instance, PayActivity.class);
                                                                instance.startActivity(intent);
                                                                finish();
                                                            } else {
                                                                Toast.makeText(instance, "结束中……", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }).setNegativeButton("暂不充值", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ttt.cancel();
                                                    timeEmptyEndTutorTimer.cancel();
                                                    dialog.dismiss();
                                                    if (!inDoTimeOutEndTutor) {
                                                        doTimeOutEndTutor();
                                                    } else {
                                                        Toast.makeText(instance, "结束中……", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }).show();
                                        }
                                        break;
                                    // Stop reason 3: the teacher went offline; handled like reason
                                    // 1, without the isFinishing check.
                                    case 3: {// 教师掉线
                                        new AlertDialog.Builder(context)
                                                .setTitle("消息提示")
                                                .setMessage("老师已掉线")
                                                .setCancelable(false)
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        uploadBoradPic();
                                                        destroyConnectionResource();
                                                        dialog.dismiss();
                                                        jumpToServiceScorePage();
                                                        // 需要回到之前页面
                                                        finish();
                                                    }
                                                }).show();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case CommandList.TRANS_PAGE: {
                    // The other side switched pages: the board draws that page and the controls
                    // are refreshed; an error while drawing is logged and the controls are still
                    // refreshed.
                    ResponseObj<TransPageDp> selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, TransPageDp.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    }

                    if (null == selfInfoResponse) {
                        break;
                    }
                    // 处理接收到的数据
                    if (selfInfoResponse.isStatus()) {
                        TransPageDp transPageDp = selfInfoResponse.getData();
                        try {
                            view.whiteboard.drawPage(transPageDp.getPage());
                        } catch (Exception e1) {
                            Log.e(TAG, Log.getStackTraceString(e1));
                        }
                        dealPage();
                    }
                    break;
                }
                case CommandList.ANSWERING_DATA_TRANSMISSION_RETURN: {
                    // Receipt for a pen packet this activity sent; nothing is done with its
                    // status.
                    ResponseObj selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, ResponseObj.EmptyClass.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    }

                    if (null == selfInfoResponse) {
                        break;
                    }
                    // 处理接收到的数据
                    if (selfInfoResponse.isStatus()) {
                    }
                    break;
                }
                case CommandList.ANSWERING_DATA_TRANSMISSION: {
                    // Strokes are applied only once a session exists; each is acknowledged,
                    // decoded from its raw bytes and drawn on the board.
                    if (!TextUtils.isEmpty(qid)) {
                        RequestDataPacket answerDataReturnRequest = new RequestDataPacket(responseDataPacket.getSerialNo());
                        answerDataReturnRequest.setQid(Integer.parseInt(qid));
                        answerDataReturnRequest.setReturn(true);
                        answerDataReturnRequest.setCommandNo(CommandList.STUDENT_IS_GET_TABULA);
                        TcpUtil.sendDataPacket(answerDataReturnRequest);
                        byte[] whiteboardDataBytes = responseDataPacket.getByteData();
                        // 转换数据
                        PenPacket penPacket = new PenPacket(whiteboardDataBytes);
                        penPacket.parse();
                        instance.view.whiteboard.remotePenDraw(penPacket);
                    }
                    break;
                }
                case CommandList.STUDENT_SELECT_QUESTION_PICTURE_RETURN: {
                    // The server's answer to STUDENT_SELECT_QUESTION_PICTURE sent by the upload
                    // handler.
                    ResponseObj selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, ResponseObj.EmptyClass.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        LoadingDialog.cancelLoadingDialog();
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    }

                    if (null == selfInfoResponse) {
                        break;
                    }
                    // 处理接收到的数据
                    if (selfInfoResponse.isStatus()) {
                        // On success the held photo is drawn at the page, position and size the
                        // request carried.
                        instance.view.whiteboard.drawImg(willAppearBitmap, currentPageToDrawImg, DpAndPx.dip2px(context, 20), DpAndPx.dip2px(context, 20), resultWidth, resultHeight, imageUrl);
                        LoadingDialog.cancelLoadingDialog();
                        break;
                    } else {
                        LoadingDialog.cancelLoadingDialog();
                        String code = selfInfoResponse.getCode();
                        if (!TextUtils.isEmpty(code)) {
                            // Code 3401 reports too many pictures; code 2000 shows the offline
                            // dialog leading to login.
                            if (code.equals("3401")) {
                                Toast.makeText(instance,
                                        "图片个数超出限制了",
                                        Toast.LENGTH_SHORT).show();
                            }else if(code.equals("2000")) {
                                new AlertDialog.Builder(instance)
                                        .setTitle("提示")
                                        .setMessage("你已离线，请重新登录")
                                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent();
                                                intent.setClass(instance, LoginActivity.class);
                                                instance.startActivity(intent);
                                            }
                                        }).show();
                                Log.i("lixian", "上传图片tcp回执 -- 你已离线");
                            }
                        }
                    }
                    // After a failure, any server message is also shown as a toast; success has
                    // already left the switch.
                    String m = selfInfoResponse.getMsg();
                    if (!TextUtils.isEmpty(m)) {
                        Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case CommandList.ADD_PAGE: {
                    // The other side added a page; it is drawn only if its number is past the last
                    // local page.
                    ResponseObj<TransPageDp> selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, TransPageDp.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(instance, "收到添加页数据，格式错误！", Toast.LENGTH_SHORT).show();
                    }

                    if (null == selfInfoResponse) {
                        break;
                    }
                    // 处理接收到的数据
                    if (selfInfoResponse.isStatus()) {
                        TransPageDp transPageDp = selfInfoResponse.getData();
                        // With mPageCount 3 the last index is 2, so page 3 or higher draws page 3;
                        // a single new page is drawn whatever the incoming number.
                        if (transPageDp.getPage() > instance.view.whiteboard.mPageCount - 1) {
                            try {
                                view.whiteboard.drawPage(instance.view.whiteboard.mPageCount);
                            } catch (Exception e1) {
                                Log.e(TAG, Log.getStackTraceString(e1));
                            }
                            dealPage();
                        }
                    }
                    break;
                }
                case CommandList.PUSH_STUDENT_TO_TEACHER: {
                    // 处理请求连线老师的回执
                    Log.i("点连线没反应","4 收到请求连线老师回执命令，开始处理回执");
                    ResponseObj<TeacherOnlineInfoDp> selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, TeacherOnlineInfoDp.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                        LoadingDialog.cancelLoadingDialog();
                        break;
                    }

                    if (selfInfoResponse != null) {
                        // 处理接收到的数据
                        Log.i("点连线没反应","5  107命令返回status状态" + selfInfoResponse.isStatus());
                        if (selfInfoResponse.isStatus()) {
                            TeacherOnlineInfoDp teacherOnlineInfoDp = selfInfoResponse.getData();
                            // The queue length arrives as a string and is parsed here; update()
                            // starts the auto-cancel timer only when it is 0.
                            int waitPeopleNum = Integer.parseInt(teacherOnlineInfoDp.getLength());

                            Log.i("点连线没反应","6  需要等待人数：" + waitPeopleNum);
                            stateMachine.connectTeacher(waitPeopleNum);
                        } else {
                            // A missing code is treated as empty, so it falls to the generic
                            // failure toast.
                            String code = selfInfoResponse.getCode() == null ? "" : selfInfoResponse.getCode();
                            Log.i("点连线没反应","107命令返回status状态false,code值是：" + code);
                            // These codes show the offline dialog that leads to the login screen.
                            if (code.equals("2006")
                                    || code.equals("2008")
                                    || code.equals("2009")
                                    || code.equals("2010") || code.equals("2011")) {
                                new AlertDialog.Builder(instance)
                                        .setTitle("提示")
                                        .setMessage("你已离线，请重新登录")
                                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent();
                                                intent.setClass(instance, LoginActivity.class);
                                                instance.startActivity(intent);
                                            }
                                        }).show();
                                Log.i("lixian","107命令回执 -- 你已离线");
                            }else if(code.equals("2005")|| code.equals("2007")|| code.equals("5000")) {
                                // These codes mean the chosen teacher is offline; closing the
                                // dialog leaves the screen.
                                new AlertDialog.Builder(instance)
                                        .setTitle("提示")
                                        .setMessage("该老师已离线，请连线其他老师")
                                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                instance.finish();
                                            }
                                        }).show();
                            }else if (code.equals("6000")) {
                                // This code offers the customer service screen and closes this one
                                // if accepted.
                                final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(instance, "您的年级信息有误，请联系客服");
                                dialog.showDialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent consultIntent = new Intent(instance, ConsultCustomActivity.class);
                                        startActivity(consultIntent);
                                        finish();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                            else if (code.equals("1014")) {
                                // This code asks the student to recharge; the second button opens
                                // the payment page.
                                final CustomConfirmAlertDialog timeNotEnoughDialog = new CustomConfirmAlertDialog(instance, "您的帐户时长不足3分钟，请充值", "取消", "去充值");
                                timeNotEnoughDialog.showDialog(new View.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       timeNotEnoughDialog.dismiss();
                                                                   }
                                                               }, new View.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       // 进入充值界面
                                                                       Intent intent = new Intent(instance, PayActivity.class);
                                                                       instance.startActivity(intent);
                                                                       timeNotEnoughDialog.dismiss();
                                                                   }
                                                               }
                                );
                                timeNotEnoughDialog.setCancelBtnTxtColor("#f76405");

                            } else {
                                Toast.makeText(instance,
                                        "连线教师请求失败："+code,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    LoadingDialog.cancelLoadingDialog();
                    break;
                }
                case CommandList.STUDENT_CANCEL_CONNECT: {
                    // The cancel has been answered, so the auto-cancel timer is no longer needed.
                    if(autoCancelConnectTimer != null){
                        autoCancelConnectTimer.cancel();
                    }
                    ResponseObj selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, ResponseObj.EmptyClass.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                        LoadingDialog.cancelLoadingDialog();
                        break;
                    }

                    if (selfInfoResponse != null) {
                        // 处理接收到的数据
                        if (selfInfoResponse.isStatus()) {
                            // On success the state machine goes back out of the waiting state;
                            // update() then swaps the toolbar.
                            stateMachine.cancelConnect();
                            String tip = "";
                            switch (cancelFlag) {
                                case 1: {
                                    tip = "已取消连线";
                                    break;
                                }
                                default:
                                    tip = "已取消连线";
                                    break;
                            }
                            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
                        } else {
                            String m = selfInfoResponse.getMsg();
                            if (!TextUtils.isEmpty(m)) {
                                Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    LoadingDialog.cancelLoadingDialog();
                    break;
                }
                case CommandList.GET_USER_SIG: {
                    // Signature for the voice login; it is stored for the voice layer and used to
                    // log in when no voice context exists yet.
                    Log.i(TAG, "收到腾讯语音签名");
                    ResponseObj<String> selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, String.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (null == selfInfoResponse) {
                        break;
                    }

                    // 处理接收到的数据
                    if (selfInfoResponse.isStatus()) {
                        String userSig = selfInfoResponse.getData();
                        MySelfInfo.getInstance().setUserSig(userSig);
                        // 拿到腾讯语音签名，登录腾讯语音
                        if (!mQavsdkControl.hasAVContext()) {
                            Log.i(TAG, "开始登录腾讯");
                            // The voice login reports to loginSucc, which joins the stored room.
                            loginHelper.imLogin(UserInfoObject.getInstance(instance).getUid(), userSig);
                        }
                    } else {
                        String m = selfInfoResponse.getMsg();
                        if (!TextUtils.isEmpty(m)) {
                            Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case CommandList.TEACHER_OUT_LOGIN_TO_STATUS: {
                    // Some teacher logged out; only the teacher this session targets triggers any
                    // action.
                    ResponseObj<TeacherLoginOut> selfInfoResponse = null;
                    try {
                        selfInfoResponse = ResponseObj.parseFrom(responseDataPacket, TeacherLoginOut.class);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (null == selfInfoResponse) {
                        break;
                    }

                    // 处理接收到的数据
                    if (selfInfoResponse.isStatus()) {
                        TeacherLoginOut teacherLogout = selfInfoResponse.getData();
                        if (teacherId.equals(teacherLogout.getUid())) {
                            // Before connecting the connect button is disabled; while waiting the
                            // auto-cancel timer stops; in either case a dialog then closes the
                            // screen unless it is already finishing.
                            if (stateMachine.getCurrentState() == 1) {
                                Button connectBtn = (Button) instance.findViewById(R.id.btn_connect);
                                if (connectBtn != null) {
                                    connectBtn.setEnabled(false);
                                }
                            } else if (stateMachine.getCurrentState() == 2) {
                                if (autoCancelConnectTimer != null) {
                                    autoCancelConnectTimer.cancel();
                                }
                            }

                            if (instance != null) {
                                if (!instance.isFinishing()) {
                                    new AlertDialog.Builder(instance)
                                            .setTitle("提示")
                                            .setMessage("该老师已离线，请连线其他老师")
                                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    instance.finish();
                                                }
                                            }).show();
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

    // 耳机插拔监听
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        /**
         * Handles wired headset plug broadcasts: an unplugged headset turns the speaker on and
         * sets the voice output mode to 1, a plugged one turns it off and sets mode 0.
         */
        private final static String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            //如果有获取到数据
            if (intent.hasExtra("state")) {
                //如果数据的值为0，那么为拔出
                if (intent.getIntExtra("state", 0) == 0) {
                    am.setSpeakerphoneOn(true);
                    // The voice output mode can only be set once a voice context with an audio
                    // controller exists; the speakerphone switch applies either way.
                    if (mQavsdkControl.getAVContext() != null
                            && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
                        mQavsdkControl.getAVContext().getAudioCtrl().setAudioOutputMode(1);
                    }
                } else {
                    //否则为插入
                    am.setSpeakerphoneOn(false);
                    if (mQavsdkControl.getAVContext() != null
                            && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
                        mQavsdkControl.getAVContext().getAudioCtrl().setAudioOutputMode(0);
                    }
                }
            }
        }
    }

    /**
     * Rejoins the stored voice room whenever the re-enter broadcast arrives.
     */
    class AlreadyInRoomQuitReEnter extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mEnterRoomHelper.joinLive(qavRoomId);
        }
    }

    /**
     * Waits 60 seconds after the teacher pressed connect; see the TEACHER_CLICK_CONNECT_BTN case.
     */
    private Timer teacherClickConnectBtnTimer;
    /**
     * Waits 60 seconds when nobody is ahead in the queue; cancelled when the teacher presses
     * connect, on cancel, on a refused acceptance or when the teacher logs out.
     */
    private Timer autoCancelConnectTimer;

    /**
     * Starts the 60-second wait only when the queue length is 0; with anyone ahead no timer is
     * started.
     */
    private void scheduleAutoCancelConnect(int waitPeopleNum) {
        if (waitPeopleNum == 0) {
            autoCancelConnectTimer = new Timer("60sNotConnectTea");
            autoCancelConnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // If still no session id after 60 seconds, 513 is posted to bHandler and both
                    // the task and the timer stop.
                    if (qid.equals("")) {
                        bHandler.sendEmptyMessage(513);
                        cancel();
                        autoCancelConnectTimer.cancel();
                    }
                }
            }, 60000);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        WhiteboardStateMachine sMachine = (WhiteboardStateMachine) observable;
        int currentState = sMachine.getCurrentState();
        if (currentState == 1) {
            Log.i("点连线没反应", "upate== 白板当前状态：未连接");
            if (beforeConnectBarView == null) {
                Log.i("点连线没反应", "upate== 创建未连接时的工具栏");
                beforeConnectBarView = new BeforeConnectBarView(instance);
            }

            toolContainer.removeAllViews();
            toolContainer.addView(beforeConnectBarView.getContentView());
        } else if (currentState == 2) {
            // In state 2 the notification data must be an Integer; a value of 0 or more is a fresh
            // queue length, a negative one decrements the shown count.
            int waitPeopleNum = (Integer) data;
            Log.i("点连线没反应", "8  update== 白板当前状态：连接中   等待人数：" + waitPeopleNum);
            scheduleAutoCancelConnect(waitPeopleNum);
            if (waitPeopleNum >= 0) {
                if (connectingBarView == null) {
                    connectingBarView = new ConnectingBarView(instance, waitPeopleNum, teacherAvatarUrl);
                    Log.i("点连线没反应", "创建连接中 工具栏");
                } else {
                    connectingBarView.updateWaitPeopleNum(waitPeopleNum);
                    Log.i("点连线没反应", "更新连接中工具栏的等待 人数");
                }
                toolContainer.removeAllViews();
                Log.i("点连线没反应", "9 清空toolContainer的view");
                toolContainer.addView(connectingBarView.getContentView());
                Log.i("点连线没反应", "10 加入连接中的view");
                Log.i("点连线没反应", "============ 点击连线老师 日志结束=============================");
            } else {// 排队人数-1
                // A connecting toolbar that was never created has nothing to decrement.
                Log.i("点连线没反应", "排队人数减一");
                if (connectingBarView != null) {
                    connectingBarView.waitPeopleNumDecrement();
                }
            }
        } else if (currentState == 3) {
            // The draw record path is set only when external storage is mounted; otherwise
            // recordDraw has no path and writes nothing.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory() + "/" + Configs.homeDir + "/" + Configs.recordDir + "/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                drawRecordFile = path + "/" + qid + "/" + qid + ".draw";
            }
            if (connectedBarView == null) {
                connectedBarView = new ConnectedBarView(instance);
            }
            toolContainer.removeAllViews();
            toolContainer.addView(connectedBarView.getContentView());
            // Drawing is enabled, the board jumps to page 0 and recording starts as tutoring
            // begins.
            instance.view.whiteboard.setTuyaViewDrawable(true);
            instance.view.whiteboard.toPage(0);

            instance.view.whiteboard.startRecording();
            MobclickAgent.onEvent(instance, "10", uMentStatisticsMap);
            Toast.makeText(context, "连线成功", Toast.LENGTH_LONG).show();

            try {
                // The speakerphone starts off when a wired headset is connected and on otherwise;
                // later changes come from HeadsetPlugReceiver.
                AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (localAudioManager.isWiredHeadsetOn()) {
                    am.setSpeakerphoneOn(false);
                    HQLog.write(instance, "[白板-学生]已插入耳机,qid:" + qid);
                } else {
                    am.setSpeakerphoneOn(true);
                    HQLog.write(instance, "[白板-学生]未插入耳机,qid:" + qid);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends AGAIN_LOGIN with the stored username and password and the return flag set; the
     * response is handled in the AGAIN_LOGIN case.
     */
    private void againLogin() {
        RequestDataPacket againLoginRequest = new RequestDataPacket();
        againLoginRequest.setCommandNo(CommandList.AGAIN_LOGIN);
        againLoginRequest.setReturn(true);
        JsonObject json = new JsonObject();

        json.addProperty("username", UserInfoObject.getInstance(instance).getUsername());
        json.addProperty("password", UserInfoObject.getInstance(instance).getPassword());

        againLoginRequest.setJson(json);

        TcpUtil.sendDataPacket(againLoginRequest);
    }

    /**
     * Attempt limit and interval in milliseconds for the AGAIN_LOGIN retries.
     */
    private static int AGAIN_LOGIN_TIME = 3;
    private static int AGAIN_LOGIN_DURATION = 3000;

    /**
     * Shows a message in the board's tip label; hideTip hides it again.
     */
    private void showTip(String msg) {
        view.tvTip.setText(msg);
        view.tvTip.setVisibility(View.VISIBLE);
    }

    private void hideTip() {
        view.tvTip.setVisibility(View.GONE);
    }

    /**
     * Reacts to the three local TCP reconnect broadcasts registered in onCreate.
     */
    private class ReconnectTcpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_reconnect_status")) {
                intent.getIntExtra("reconnect_time", 0);
                // While a reconnect is in progress the tip label shows a connecting message.
                showTip("正在连接服务器... ");
            } else if (intent.getAction().equals("action_reconnect_success")) {
                // After a reconnect the session is re-established with AGAIN_LOGIN, only if a
                // username and password are stored; the count is set to 1 for the retry logic.
                if (!TextUtils.isEmpty(UserInfoObject.getInstance(instance).getUsername())
                        && !TextUtils.isEmpty(UserInfoObject.getInstance(instance).getPassword())) {
                    againLogin();
                    againLoginedTimes = 1;
                    Log.i(TAG, "againLoginTime = " + againLoginedTimes);
                }
            } else if (intent.getAction().equals("action_reconnect_fail")) {
                // A failed reconnect closes the screen after uploading the snapshot and releasing
                // voice; during tutoring it also opens the score page.
                hideTip();
                Toast.makeText(instance, "重连失败！", Toast.LENGTH_LONG).show();
                if (stateMachine.getCurrentState() != 3) {
                    uploadBoradPic();
                    destroyConnectionResource();
                    finish();
                } else {
                    uploadBoradPic();
                    jumpToServiceScorePage();
                    destroyConnectionResource();
                    finish();
                }
            }
        }
    }

    /**
     * Shows a disconnect dialog when the network goes down, at most once per burst of disconnect
     * notices.
     */
    private class DayiConnectivityChangeReceiver extends Connectivities.ConnectivityChangeReceiver {
        private long lastReceivedDisconnectedTime = 0;

        @Override
        protected void onDisconnected() {
            // The first notice always shows the dialog and records its time.
            if (lastReceivedDisconnectedTime == 0) {
                popDisconnectedTip();
                lastReceivedDisconnectedTime = System.currentTimeMillis();
                Log.e(TAG, "" + lastReceivedDisconnectedTime);
            } else {
                long currentTime = System.currentTimeMillis();
                // A notice within 3000 ms of the previous one is silent, and the time is updated
                // each time: notices at 0, 2000 and 4500 ms show one dialog, and one at 8000 ms
                // shows another.
                if (currentTime - lastReceivedDisconnectedTime > 3000) {
                    popDisconnectedTip();
                }
                lastReceivedDisconnectedTime = currentTime;
                Log.e(TAG, "" + lastReceivedDisconnectedTime);
            }
        }

        @Override
        protected void onConnected() {
        }

        /**
         * The dialog appears only while the user counts as logged in; its button just closes it.
         */
        private void popDisconnectedTip() {
            if (UserInfoObject.isLogin()) {
                HQLog.write(instance, "[白板-学生]收到已经掉线的广播");
                new AlertDialog.Builder(context)
                        .setTitle("消息提示")
                        .setMessage("您的网络已断开，请检查自己的网络设置并尽快恢复网络")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }).show();
            }
        }
    }
}

/*
 * Shows the student's teachers, or a grid of recommended teachers when there are none, and leads
 * from a teacher cell into a whiteboard session. loadData sends request 145, and every reply
 * arrives through onReceiveCmd, which hands the packet to uHandler so one switch on the command
 * number updates the list, the grid or the screen. Tapping a cell's select button stores the
 * teacher in currentTeacher and then runs a microphone check. A passing check leads to checks on
 * the teacher's status and the tutoring balance, then a request for draft images, whose reply
 * opens the whiteboard or first asks whether to load or clear the drafts. Pushed login, logout and
 * status packets change the online status of matching rows in the shared adapter list.
 */
package net.ralrivel.dayi.im.phone.student.myteacher.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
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
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.myteacher.dataobject.MyTeacher;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.GetRecommendTeacherListDataObject;
import net.ralrivel.dayi.im.phone.student.bookdayi.controller.BookDayiActivity;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherInfoActivity;
import net.ralrivel.dayi.im.phone.student.fudao.data.StuPic;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherInfo;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherLoginOut;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherUpdata;
import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;
import net.ralrivel.dayi.im.phone.student.global.SubjectEnum;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity;
import net.ralrivel.dayi.im.phone.student.myteacher.controller.MyTeacherActivity;
import net.ralrivel.dayi.im.phone.student.myteacher.data.MyteacherDataObject;
import net.ralrivel.dayi.im.phone.student.myteacher.data.MyteacherDetail;
import net.ralrivel.dayi.im.phone.student.myteacher.model.MyTeacherListAdapter;
import net.ralrivel.dayi.im.phone.student.myteacher.model.RecommendTeacherGridAdapter;
import net.ralrivel.dayi.im.phone.student.utils.CheckMicphone;
import net.ralrivel.dayi.im.phone.student.whiteboard.constant.EnterWhiteBoardAction;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

/**
 * 我的老师列表的视图控制类
 */
public class MyTeacherView extends AbstractBaseActivityView implements OnReceiveCmdListener,MyTeacherListAdapter.OnClickMyTeacher,CheckMicphone.IHandleMicphoneChecked {
    private String TAG = MyTeacherView.class.getSimpleName();
    /**
     * Holders for the two states of the screen: the 145 reply makes exactly one of these blocks
     * visible, the teacher list or the no-data block with its recommendation grid.
     */
    public ViewGroup myteacherHavedataBlock;
    public ViewGroup myteacherNodataBlock;
    public ListView myteacherListView;
    /**
     * Its list is the shared teacher state: loadData clears it, the 145 reply appends to it, and
     * the status push branches change items in place before calling notifyDataSetChanged.
     */
    private MyTeacherListAdapter myTeacherListAdapter;
    private GridView myteacherRecommendGrid;
    public MyTeacherActivity controller;
    public View view;
    private String userId;
    private Button btn400Phone;
    /**
     * Set by onClickView before the microphone check and read by onMicHaveVoice and by the
     * draft-image replies to fill the whiteboard intent. It stays null until a cell has been
     * clicked.
     */
    private MyTeacher currentTeacher;

    /**
     * Field initializers, uHandler among them, run before this body, so the handler is created on
     * the thread that constructs this view. The root view is tagged with the activity before the
     * controls are wired.
     */
    public MyTeacherView(MyTeacherActivity controller) {
        this.controller = controller;
        view = View.inflate(controller, R.layout.activity_myteacher, null);
        view.setTag(controller);
        initControls();
    }

    private void initControls() {
        this.myteacherHavedataBlock = (ViewGroup) this.view.findViewById(R.id.myteacher_havedata_block);
        this.myteacherNodataBlock = (ViewGroup) this.view.findViewById(R.id.myteacher_nodata_block);

        this.myteacherListView = (ListView) this.view.findViewById(R.id.myteacher_listview);
        myTeacherListAdapter = new MyTeacherListAdapter(this.controller, this, this, this.myteacherListView);
        myteacherListView.setAdapter(myTeacherListAdapter);

        this.myteacherRecommendGrid = (GridView) this.view.findViewById(R.id.myteacher_recommend_grid);
        this.myteacherRecommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 调转到老师个人页面
                MyTeacher t = (MyTeacher) parent.getItemAtPosition(position);
                Intent i = new Intent(controller, TeacherInfoActivity.class);
                i.putExtra("teacher_id", t.getTid());
                controller.startActivity(i);
            }
        });

        this.btn400Phone = (Button) this.view.findViewById(R.id.myteacher_400_phone);
        this.btn400Phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call. A device with no activity for it throws ActivityNotFoundException,
                    // which the catch turns into a toast.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + controller.getString(R.string.phone_num_400)));
                    controller.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    String msg = "设备不支持打电话";
                    Log.i("DialNotSupport", msg);
                    Toast.makeText(controller, msg, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Starts a fresh load: the list is emptied, the loading dialog is shown, and request 145 is
     * sent. The screen updates only when the reply reaches the 145 branch of uHandler.
     */
    public void loadData() {
        // Cleared before sending because the reply appends with addAll; without this a reload
        // would show each teacher twice.
        myTeacherListAdapter.getMyTeacherList().clear();
        try {
            // A failure to show the loading dialog is only printed, so the request still goes out.
            LoadingDialog.showLoadingDialog(this.controller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestDataPacket teacherRequest = new RequestDataPacket();
        teacherRequest.setCommandNo((short) 145);
        JsonObject json = new JsonObject();
        json.addProperty("uid", UserInfoObject.getInstance(this.controller).getUid());
        json.addProperty("grade", UserInfoObject.getInstance(this.controller).getGrade());
        // The subject is always sent as the fixed value 0, and the grade comes from the stored
        // user info.
        json.addProperty("subject", 0);
        teacherRequest.setJson(json);
        TcpUtil.sendDataPacket(teacherRequest);

    }

    @Override
    public BaseActivity getController() {
        return this.controller;
    }

    @Override
    public String GetTitle() {
        return "我的老师";
    }

    @Override
    public View GetViewInstance() {
        return this.view;
    }

    @Override
    public void onReceiveCmd(ResponseDataPacket responseDataPacket) {
        // Runs for every incoming packet, pushed status updates included, so any packet closes a
        // loading dialog left open by an earlier request.
        LoadingDialog.cancelLoadingDialog();
        // obtainMessage makes uHandler the target, and sendToTarget queues the packet, so
        // handleMessage runs on the handler's looper thread and not on the thread that delivered
        // the command.
        Message msg = this.uHandler.obtainMessage();
        msg.obj = responseDataPacket;
        msg.sendToTarget();
    }

    private Handler uHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A single dispatch on the command number. A number that matches no branch below is
            // dropped without any effect.
            ResponseDataPacket responseDataPacket = (ResponseDataPacket) msg.obj;
            short cmdNo = responseDataPacket.getCommandNo();

            // 处理获取草稿箱图片的回复
            if (cmdNo == CommandList.GET_STUDENT_IMG) {
                ResponseList<StuPic> responseList;
                try {
                    // A reply that fails to parse ends with a toast, and no whiteboard is opened.
                    responseList = ResponseList.parseFrom(responseDataPacket, StuPic.class);
                } catch (Exception e1) {
                    Toast.makeText(controller, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (responseList.isStatus()) {
                    // The intent needs currentTeacher to be set, so this reply only works after
                    // onClickView has stored a teacher.
                    final Intent intent = new Intent(controller, WhiteBoardActivity.class);
                    intent.putExtra("uid", UserInfoObject.getInstance(controller).getUid());
                    intent.putExtra("whiteboard_teacherId", currentTeacher.getTid());
                    intent.putExtra("teacherAvatarUrl", currentTeacher.getAvatar());
                    final LinkedList<StuPic> stuPicList = (LinkedList<StuPic>) responseList.getData();
                    // Drafts exist only when the list is non-null and non-empty. For example,
                    // three pictures give a prompt saying three questions have images in the draft
                    // box.
                    if (stuPicList != null && !stuPicList.isEmpty()) {
                        String tip = "有" + stuPicList.size() + "道题的图片在草稿箱中，您要加载这些图片吗？";
                        final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(controller, tip);
                        // If the activity is finishing, no dialog is shown and nothing more
                        // happens for this reply; the loading dialog was already cancelled in
                        // onReceiveCmd.
                        if (!controller.isFinishing()) {
                            dialog.showDialog(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The listener is installed just before dismiss, so the
                                    // whiteboard starts only once the dialog has actually gone
                                    // away.
                                    dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_LOADPHOTO);
                                            // The pictures are copied into an ArrayList because
                                            // putParcelableArrayListExtra accepts only an
                                            // ArrayList of Parcelable items.
                                            ArrayList<StuPic> stuPicArrayList = new ArrayList<StuPic>();
                                            for(int i=0;i<stuPicList.size();i++){
                                                stuPicArrayList.add(stuPicList.get(i));
                                            }
                                            intent.putParcelableArrayListExtra("com.qualatia.dayi.StuPics", stuPicArrayList);
                                            controller.startActivity(intent);
                                        }
                                    });
                                    dialog.dismiss();
                                }

                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Declining the drafts shows the loading dialog again and
                                    // sends the clear request. The whiteboard is opened later, in
                                    // take-photo mode, by the DEL_STUDENT_IMG branch once the
                                    // server confirms.
                                    dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            try {
                                                LoadingDialog.showLoadingDialog(controller);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            clearStuPic();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // With no drafts the whiteboard opens at once in take-photo mode, and no
                        // dialog is shown.
                        intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_TAKEPHOTO);
                        controller.startActivity(intent);
                    }
                } else {
                    // A failed status shows the server message only when it is non-empty;
                    // otherwise the failure passes silently.
                    String m = responseList.getMsg();
                    if (m != null && m.length() > 0) {
                        Toast.makeText(controller, m, 1000).show();
                    }
                }
            }
            // 处理清空草稿箱图片的回复
            else if (cmdNo == CommandList.DEL_STUDENT_IMG) {
                ResponseObj<ResponseObj.EmptyClass> responseObj;
                try {
                    responseObj = ResponseObj.parseFrom(responseDataPacket, ResponseObj.EmptyClass.class);
                    // A null parse result ends handling quietly, with no toast.
                    if (responseObj == null)
                        return;
                } catch (Exception e1) {
                    Log.e(TAG, e1.getMessage());
                    Toast.makeText(controller, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (responseObj.isStatus()) {
                    // The same take-photo intent as the no-draft path of GET_STUDENT_IMG, built
                    // again here because the earlier intent lived inside that branch.
                    Intent intent = new Intent(controller, WhiteBoardActivity.class);
                    intent.putExtra("uid", UserInfoObject.getInstance(controller).getUid());
                    intent.putExtra("whiteboard_teacherId", currentTeacher.getTid());
                    intent.putExtra("teacherAvatarUrl", currentTeacher.getAvatar());
                    intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_TAKEPHOTO);
                    controller.startActivity(intent);
                } else {
                    // A failure is only logged, so the user sees the loading dialog close and
                    // nothing opens.
                    String m = responseObj.getMsg();
                    if (!TextUtils.isEmpty(m)) {
                        Log.e(TAG, m);
                    }
                }
            } else if (cmdNo == CommandList.TEACHER_LOGIN_TO_STATUS) {
                // A teacher login push. Unlike the draft branches this parse has no try, so a
                // parse exception is not caught here.
                ResponseObj<TeacherInfo> responseObj = ResponseObj.parseFrom(responseDataPacket, TeacherInfo.class);
                if (responseObj.isStatus()) {
                    TeacherInfo tio = responseObj.getData();
                    // The subject is reduced to its first character, for example "12" becomes "1",
                    // and an empty subject becomes the HX code. parseFrom repeats the same step on
                    // the value that is already short.
                    if (tio.getSubject().length() > 1) {
                        tio.setSubject(tio.getSubject().substring(0, 1));
                    } else if (tio.getSubject().length() == 0) {
                        tio.setSubject(SubjectEnum.HX.getCode());

                    }
                    GetRecommendTeacherListDataObject data = parseFrom(tio);
                    for (int i = 0; i < myTeacherListAdapter.getMyTeacherList().size(); i++) {
                        // Every row whose tid equals the pushed id becomes leisure, which covers
                        // duplicates, and the list is refreshed once after the loop.
                        if (myTeacherListAdapter.getMyTeacherList().get(i).getTid().equals(data.getID())) {
                            myTeacherListAdapter.getMyTeacherList().get(i).setOnlineStatus(TeacherStatusEnum.leisure.getValue());
                        }
                    }

                    myTeacherListAdapter.notifyDataSetChanged();
                }
            } else if (cmdNo == CommandList.TEACHER_OUT_LOGIN_TO_STATUS) {
                // A teacher logout push sets every matching row to leave1.
                ResponseObj<TeacherLoginOut> responseObj = ResponseObj.parseFrom(responseDataPacket, TeacherLoginOut.class);
                if (responseObj.isStatus()) {
                    TeacherLoginOut tio = responseObj.getData();

                    for (int i = 0; i < myTeacherListAdapter.getMyTeacherList().size(); i++) {
                        if (myTeacherListAdapter.getMyTeacherList().get(i).getTid().equals(tio.getUid())) {
                            myTeacherListAdapter.getMyTeacherList().get(i).setOnlineStatus(TeacherStatusEnum.leave1.getValue());
                        }
                    }
                    myTeacherListAdapter.notifyDataSetChanged();
                }
            } else if (cmdNo == CommandList.TEACHER_STATUS_UPDATE) {
                ResponseObj<TeacherUpdata> responseObj = ResponseObj.parseFrom(responseDataPacket, TeacherUpdata.class);
                if (responseObj.isStatus()) {
                    TeacherUpdata datat = responseObj.getData();
                    GetRecommendTeacherListDataObject data = parseFroma(datat);
                    // Only the busy value is kept as busy; any other pushed status shows as
                    // leisure. Here notifyDataSetChanged runs once for each matching row rather
                    // than once at the end.
                    if (data.getServiceStatus() == TeacherStatusEnum.busy.getValue()) {
                        for (int i = 0; i < myTeacherListAdapter.getMyTeacherList().size(); i++) {
                            if (myTeacherListAdapter.getMyTeacherList().get(i).getTid().equals(data.getID())) {
                                myTeacherListAdapter.getMyTeacherList().get(i).setOnlineStatus(TeacherStatusEnum.busy.getValue());
                                myTeacherListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        for (int i = 0; i < myTeacherListAdapter.getMyTeacherList().size(); i++) {
                            if (myTeacherListAdapter.getMyTeacherList().get(i).getTid().equals(data.getID())) {
                                myTeacherListAdapter.getMyTeacherList().get(i).setOnlineStatus(TeacherStatusEnum.leisure.getValue());
                                myTeacherListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else if (cmdNo == (short) 145) {
                // Reply to loadData's request 145. Both branches turn each MyteacherDetail into a
                // MyTeacher with pase; the flag decides whether they are the student's own
                // teachers or recommendations.
                ResponseObj<MyteacherDataObject> responseObj = ResponseObj.parseFrom(responseDataPacket, MyteacherDataObject.class);
                if (responseObj.isStatus()) {
                    MyteacherDataObject data = responseObj.getData();
                    if (data.isMyTeacher()) {
                        List<MyTeacher> teacher = new ArrayList<MyTeacher>();
                        for (int i = 0; i < data.getTeacherList().size(); i++) {
                            MyteacherDetail tl = data.getTeacherList().get(i);
                            teacher.add(pase(tl));
                        }
                        // Appends to the adapter list, which relies on loadData having cleared it
                        // first.
                        myTeacherListAdapter.getMyTeacherList().addAll(teacher);
                        myTeacherListAdapter.notifyDataSetChanged();
                        myteacherHavedataBlock.setVisibility(View.VISIBLE);
                        myteacherNodataBlock.setVisibility(View.GONE);
                    } else {
                        myteacherHavedataBlock.setVisibility(View.GONE);
                        myteacherNodataBlock.setVisibility(View.VISIBLE);
                        List<MyTeacher> teacher = new ArrayList<MyTeacher>();
                        for (int i = 0; i < data.getTeacherList().size(); i++) {
                            MyteacherDetail tl =data.getTeacherList().get(i) ;
                            teacher.add(pase(tl));
                        }
                           // A new grid adapter is built on every such reply, so the grid shows
                           // only the latest recommendations.
                           RecommendTeacherGridAdapter recommendTeacherGridAdapter = new RecommendTeacherGridAdapter(controller, myteacherRecommendGrid);
                        recommendTeacherGridAdapter.setMyTeacherList(teacher);
                        myteacherRecommendGrid.setAdapter(recommendTeacherGridAdapter);
                    }
                }

            }

        }

        // Sends command 130 with the user's uid. The reply is handled by the 130 branch above.
        private void clearStuPic() {
            RequestDataPacket clearStuPicRequest = new RequestDataPacket();
            clearStuPicRequest.setCommandNo(CommandList.DEL_STUDENT_IMG);
            JsonObject json = new JsonObject();
            json.addProperty("uid", UserInfoObject.getInstance(controller).getUid());
            clearStuPicRequest.setJson(json);
            TcpUtil.sendDataPacket(clearStuPicRequest);
        }

        // Copies the detail fields into a MyTeacher, with the teacher's uid used as the tid. The
        // subject is normalized as in the login branch and written back into the detail object
        // itself, so the input is changed too.
        private MyTeacher pase(MyteacherDetail data) {
            MyTeacher uio = new MyTeacher();
            uio.setAvatar(data.getImgurl());
            uio.setDescription(data.getWord());
            uio.setName(data.getNickname());
            uio.setOnlineStatus(data.getStatus());
            if (data.getSubject().length() > 1) {
                data.setSubject(data.getSubject().substring(0, 1));
            } else if (data.getSubject().length() == 0) {
                data.setSubject(SubjectEnum.HX.getCode());

            }
            uio.setSubject(data.getSubject());
            uio.setTid(data.getUid());
            uio.setWorkedYear(data.getStart_work());
            uio.setTutorCount(data.getAnswerCount());
            return uio;
        }

        // Keeps only the id and the status. The status string is parsed with Integer.parseInt, so
        // a non-numeric status throws NumberFormatException.
        private GetRecommendTeacherListDataObject parseFroma(TeacherUpdata data) {
            GetRecommendTeacherListDataObject uio = new GetRecommendTeacherListDataObject();
            uio.setID(data.getUid());
            uio.setServiceStatus(Integer.parseInt(data.getStatus()));
            return uio;
        }

        // Builds a full recommendation object, although the login branch reads only its id from
        // it.
        private GetRecommendTeacherListDataObject parseFrom(TeacherInfo teacherlistDp) {
            GetRecommendTeacherListDataObject uio = new GetRecommendTeacherListDataObject();
            uio.setID(teacherlistDp.getUid());
            uio.setAvatar(teacherlistDp.getImgurl());
            uio.setNickName(teacherlistDp.getNickname());
            uio.setGoodEvaluateRating(teacherlistDp.getGoodEvaluateRating());
            if (teacherlistDp.getSubject().length() > 1) {
                teacherlistDp.setSubject(teacherlistDp.getSubject().substring(0, 1));
            } else if (teacherlistDp.getSubject().length() == 0) {
                teacherlistDp.setSubject(SubjectEnum.HX.getCode());

            }
            // After normalization the subject is a single character, so a non-digit code throws
            // NumberFormatException here.
            uio.setSubject(Integer.parseInt(teacherlistDp.getSubject()));
            uio.setIntroduction(teacherlistDp.getWord());
            uio.setPositionName(teacherlistDp.getTitlepost());
            uio.setTeachTime(teacherlistDp.getStart_work());
            // The status string must also be numeric, or parseInt throws.
            uio.setServiceStatus(Integer.parseInt(teacherlistDp.getStatus()));
            uio.setGrade(teacherlistDp.getGrade());
            return uio;
        }
    };

    @Override
    public void onClickView(View view, MyTeacher currentTeacher) {
        this.currentTeacher = currentTeacher;
        if(view.getId()==R.id.myteacher_cell_main){
            Intent intent = new Intent(controller, TeacherInfoActivity.class);
            intent.putExtra("teacher_id", currentTeacher.getTid());

            controller.startActivity(intent);
        }else if(view.getId() == R.id.myteacher_cell_selectTeacherBtn ){
          // Logged-out users go to the login screen, and no microphone check runs.
          if(UserInfoObject.isLogin()){
              try {
                  LoadingDialog.showLoadingDialog(this.controller);
              } catch (Exception e) {
                  e.printStackTrace();
              }
              // The check reports back through onMicHaveVoice or onMicNoVoice, which this class
              // implements for CheckMicphone.IHandleMicphoneChecked. The loading dialog shown
              // above stays open until one of those paths closes it.
              CheckMicphone checkMic = new CheckMicphone(this);
              checkMic.check();
          }else{
              Intent intent = new Intent(controller, LoginActivity.class);
              controller.startActivity(intent);
          }
        }else if(view.getId() == R.id.myteacher_cell_bookTeacherBtn){

            Intent intent = new Intent(controller, BookDayiActivity.class);
            intent.putExtra("tid", currentTeacher.getTid());
            intent.putExtra("tName", currentTeacher.getName());
            intent.putExtra("subjectCode", currentTeacher.getSubject());
            // The subject label comes from parsing the stored subject code through SubjectEnum, so
            // the booking screen gets both the code and its label.
            intent.putExtra("subjectName", SubjectEnum.parse(currentTeacher.getSubject()).getLabel());
            intent.putExtra("judge", "judge");
            this.controller.startActivity(intent);

        }
    }

    /**
     * 处理到麦克风是否打开
     */
    @Override
    public void onMicHaveVoice() {
        // A teacher whose status is neither leisure nor busy counts as offline. The leave dialog
        // closes the loading dialog, and no request is sent.
        if(currentTeacher.getOnlineStatus() != TeacherStatusEnum.leisure.getValue() && currentTeacher.getOnlineStatus() != TeacherStatusEnum.busy.getValue()){
            leaveDialog();
            return;
        }
           // A tutoring length below 180 opens the recharge dialog, whose text tells the student
           // the balance is under three minutes.
           if (controller.getTutorLen() < 180) {

            rechargeDialog();
            return;
        }
        if(currentTeacher.getOnlineStatus() != TeacherStatusEnum.leisure.getValue() && currentTeacher.getOnlineStatus() != TeacherStatusEnum.busy.getValue()){
            leaveDialog();
            return;
        }
        // The loading dialog stays open until the GET_STUDENT_IMG reply reaches onReceiveCmd,
        // which then opens the whiteboard or asks about the drafts.
        RequestDataPacket getStuImgRequest = new RequestDataPacket();
        getStuImgRequest.setCommandNo(CommandList.GET_STUDENT_IMG);
        JsonObject json = new JsonObject();
        json.addProperty("uid", UserInfoObject.getInstance(controller).getUid());
        getStuImgRequest.setJson(json);
        TcpUtil.sendDataPacket(getStuImgRequest);
    }

    /**
     * 处理到麦克风没有打开
     */
    @Override
    public void onMicNoVoice() {
        // The loading dialog is closed first so the warning dialog is not hidden behind it.
        LoadingDialog.cancelLoadingDialog();
        final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(controller,
                "无法接收您的语音，如果手机音量正常，请在设置或安全软件中，允许101学问宝使用手机录音功能；如果现在继续连线很可能连线后会无声音，是否继续连线？",
                "继续连线", "暂不连线");
        dialog.showDialog(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Continuing takes the same path as a passing check, with the status and balance
                // checks included, although the loading dialog is no longer shown at that point.
                onMicHaveVoice();
                dialog.dismiss();
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // An analytics event is logged for each time the no-voice warning is shown, whatever the
        // user chooses.
        MobclickAgent.onEvent(controller,"28");
    }

    /**
     * 充值弹窗
     */
    private void rechargeDialog() {
    
        // onMicHaveVoice left the loading dialog open, so both buttons close it as well as this
        // dialog. Only the first button opens the payment screen.
        final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(controller, "您的账户时长不足3分钟，请先充值", "去充值",
                "知道了");
        dialog.showDialog(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(controller, PayActivity.class);
                controller.startActivity(intent);
                dialog.dismiss();
                LoadingDialog.cancelLoadingDialog();
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoadingDialog.cancelLoadingDialog();
            }
        });
    }

    /**
     * 老师离线弹窗
     */
    private void leaveDialog() {
        // Closes the loading dialog shown before the microphone check, since no request will
        // follow.
        LoadingDialog.cancelLoadingDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(this.controller);
        builder.setMessage("该老师已离线");
        builder.setTitle("提示");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

}

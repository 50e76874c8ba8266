/*
 * Handles taps on one teacher row, opening the teacher's profile, the booking screen, or starting
 * a live whiteboard session. The session path runs login check, loading dialog, microphone check,
 * teacher-status and remaining-time checks, then a TCP request for the student's saved drafts. The
 * response arrives in onReceiveCmd and is posted to uiHandler, which opens WhiteBoardActivity in
 * load, clear or take-photo mode. The loading dialog shown before the microphone check is
 * cancelled on each way out: offline notice, recharge buttons, no-voice notice, or the TCP
 * response.
 */
package net.ralrivel.dayi.im.phone.student.myteacher.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseList;
import com.google.gson.JsonObject;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.myteacher.dataobject.MyTeacher;
import net.ralrivel.dayi.im.phone.student.bookdayi.controller.BookDayiActivity;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherInfoActivity;
import net.ralrivel.dayi.im.phone.student.fudao.data.StuPic;
import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;
import net.ralrivel.dayi.im.phone.student.global.SubjectEnum;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity;
import net.ralrivel.dayi.im.phone.student.utils.CheckMicphone;
import net.ralrivel.dayi.im.phone.student.utils.CheckMicphone.IHandleMicphoneChecked;
import net.ralrivel.dayi.im.phone.student.whiteboard.constant.EnterWhiteBoardAction;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

public class MyTeacherItemHandler implements OnClickListener, IHandleMicphoneChecked  ,OnReceiveCmdListener {
	private MyTeacherActivity myTeacherActivity;
	private MyTeacher teacher;
	private String uid;
	/**
	 * Remaining tutoring time from the activity; compared with 180, which the code's own comment
	 * reads as three minutes, so 179 leads to the recharge dialog and 180 goes on.
	 */
	private long tutorLen;
	/**
	 * 用于接收索取学生草稿返回的结果
	 */
	private Handler uiHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResponseDataPacket responseDataPacket = (ResponseDataPacket) msg.obj;
			// Only GET_STUDENT_IMG responses are acted on; other command numbers are ignored.
			if (responseDataPacket.getCommandNo() == CommandList.GET_STUDENT_IMG) { // 索要学生草稿的响应
				ResponseList<StuPic> responseList;
				
				// If parsing fails, a toast is shown and no whiteboard is opened.
				try{
					 responseList = ResponseList.parseFrom(
							responseDataPacket, StuPic.class);
				}
				catch(Exception e){
					Toast.makeText(myTeacherActivity, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (responseList.isStatus()) {
					
					final Intent intent = new Intent(myTeacherActivity,
							WhiteBoardActivity.class);
					intent.putExtra("uid", UserInfoObject.getInstance(myTeacherActivity).getUid());
					intent.putExtra("whiteboard_teacherId", teacher.getTid());
					intent.putExtra("teacherAvatarUrl", teacher.getAvatar());
					// The cast expects getData to return a LinkedList.
					final LinkedList<StuPic> stuPicList = (LinkedList<StuPic>) responseList.getData();
					// With drafts, the user chooses whether to load them; without drafts, the
					// whiteboard opens straight in take-photo mode.
					if(stuPicList!=null && !stuPicList.isEmpty())
					{//如果确实有学生草稿
						String tip = "有"+stuPicList.size()+"道题的图片在草稿箱中，您要加载这些图片吗？";
						final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(myTeacherActivity, tip);
						// If the activity is finishing, no dialog is shown and nothing opens.
						if(!myTeacherActivity.isFinishing())
						{
							dialog.showDialog(new OnClickListener(){
			
								@Override
								public void onClick(View v) {
			
									intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_LOADPHOTO);
									// putParcelableArrayListExtra takes an ArrayList, so the
									// drafts are copied into one.
									ArrayList<StuPic> stuPicArrayList = new ArrayList<StuPic>();
									for(int i=0;i<stuPicList.size();i++)
									{
										stuPicArrayList.add(stuPicList.get(i));
									}
									intent.putParcelableArrayListExtra("com.qualatia.dayi.StuPics", stuPicArrayList);
									myTeacherActivity.startActivity(intent);
									dialog.dismiss();
								}
								
							},new OnClickListener(){
			
								@Override
								public void onClick(View v) {
									// Declining the drafts opens the whiteboard in
									// clear-and-take-photo mode instead.
									intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_CLEAR_TAKEPHOTO);
									myTeacherActivity.startActivity(intent);
									dialog.dismiss();
								}
							});
						}
					}
					else
					{//云端没有学生草稿
						intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_TAKEPHOTO);
						myTeacherActivity.startActivity(intent);
					}
				}
				else
				{
					
					// On a failed status, the server's message is shown only when it is non-empty.
					String m = responseList.getMsg();
					if(m != null && m.length()>0)
						Toast.makeText(myTeacherActivity, m,
								1000).show();
				}
			}
		}
		
	};
	
	public MyTeacherItemHandler(MyTeacherActivity context, MyTeacher teacher) {
		this.myTeacherActivity = context;
		this.teacher = teacher;
		this.uid = UserInfoObject.getInstance(context).getUid();
		// Each instance registers itself for GET_STUDENT_IMG responses as soon as it is built.
		TcpUtil.registListener(CommandList.GET_STUDENT_IMG, this);
	}

	@Override
	public void onClick(View v) {
		// Acts by view id; clicks from any other view do nothing.
		if(v.getId() == R.id.myteacher_cell_main) { 
			Intent intent = new Intent(myTeacherActivity, TeacherInfoActivity.class);
			intent.putExtra("teacher_id", teacher.getTid());
			myTeacherActivity.startActivity(intent);
		}else if(v.getId() == R.id.myteacher_cell_selectTeacherBtn) { 
			if(UserInfoObject.isLogin()){
				// A failure to show the loading dialog is only printed, so the microphone check
				// still runs.
				try{
					LoadingDialog.showLoadingDialog(myTeacherActivity);
				}catch(Exception e){
					e.printStackTrace();
				}
				CheckMicphone checkMic = new CheckMicphone(this);
				// The result comes back through onMicHaveVoice or onMicNoVoice.
				checkMic.check();
			}
			else{
				Intent intent = new Intent(myTeacherActivity, LoginActivity.class);
				myTeacherActivity.startActivity(intent);
			}
		} else if (v.getId() == R.id.myteacher_cell_bookTeacherBtn) {
			Intent intent = new Intent(myTeacherActivity, BookDayiActivity.class);
			intent.putExtra("tid", teacher.getTid());
			intent.putExtra("tName", teacher.getName());
			intent.putExtra("subjectCode", teacher.getSubject());
			intent.putExtra("subjectName", SubjectEnum.parse(teacher.getSubject()).getLabel());
			intent.putExtra("judge", "judge");
			myTeacherActivity.startActivity(intent);
		}
	}


	/**
	 * 麦克风检测有声音
	 */
	@Override
	public void onMicHaveVoice() {
		//如果老师不可答疑
		if(!(teacher.getOnlineStatus()==TeacherStatusEnum.leisure.getValue() || teacher.getOnlineStatus()==TeacherStatusEnum.busy.getValue()) )
		{
			//老師离开
			leaveDialog();
		}
		else//如果老师在线
		{
				// Reached only when the teacher's status is leisure or busy.
				tutorLen = myTeacherActivity.getTutorLen();
				if(tutorLen<180)//检查余额是否小于3分钟
				{
					//充值
					rechargeDialog();
				}
				else
				{	
					//如果老师不可答疑
					if(!(teacher.getOnlineStatus()==TeacherStatusEnum.leisure.getValue() || teacher.getOnlineStatus()==TeacherStatusEnum.busy.getValue()) )
					{
						//老師离开
						leaveDialog();
					}
					else//如果老师在线
					{
						//索取学生草稿
						RequestDataPacket getStuImgRequest = new RequestDataPacket();
						// The request carries only the current user's uid.
						getStuImgRequest.setCommandNo(CommandList.GET_STUDENT_IMG);
						JsonObject json = new JsonObject();
						json.addProperty("uid", UserInfoObject.getInstance(myTeacherActivity).getUid());
						getStuImgRequest.setJson(json);
						// The loading dialog stays up until the reply reaches onReceiveCmd.
						TcpUtil.sendDataPacket(getStuImgRequest);
					}
				}
		}
	}
	
	private void leaveDialog(){
		// The session flow ends here, so the loading dialog from onClick is closed first.
		LoadingDialog.cancelLoadingDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(myTeacherActivity);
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

	@Override
	public void onReceiveCmd(ResponseDataPacket responseDataPacket) {
		// Closes the loading dialog, then hands the packet to uiHandler through a Message, so
		// parsing, dialogs and activity starts run on the handler's thread.
		LoadingDialog.cancelLoadingDialog();
		Message msg = uiHandler.obtainMessage();
		msg.obj = responseDataPacket;
		msg.sendToTarget();
	}
	private void rechargeDialog(){
		// "去充值" opens PayActivity and "知道了" only closes; both also close the loading dialog.
		final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(myTeacherActivity,"您的账户时长不足3分钟，请先充值","去充值","知道了");
		dialog.showDialog(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(myTeacherActivity,PayActivity.class);
				myTeacherActivity.startActivity(intent);
				dialog.dismiss();
				LoadingDialog.cancelLoadingDialog();
			}			
		},new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				LoadingDialog.cancelLoadingDialog();
			}
		});
	}

	/**
	 * 麦克风检测无声音，询问是否继续连线
	 */
	@Override
	public void onMicNoVoice() {
		// The check has finished, so the loading dialog goes before the prompt appears.
		LoadingDialog.cancelLoadingDialog();
		String msg1 = "无法接收您的语音，如果手机音量正常，请在设置或安全软件中，允许101学问宝使用手机录音功能；如果现在继续连线很可能连线后会无声音，是否继续连线？";
		final CustomConfirmAlertDialog	dialog = new CustomConfirmAlertDialog(myTeacherActivity,msg1
				,"继续连线","暂不连线");		
		dialog.showDialog(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Continuing skips the failed microphone result and runs the same status, time and
				// draft-request path.
				onMicHaveVoice();
				dialog.dismiss();
			}
		}, new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// The analytics event is sent whenever this prompt is shown, whatever the user then picks.
		MobclickAgent.onEvent(myTeacherActivity, "28");
	}

}

/*
 * Shows one question's details to a student and handles actions on it: asking a new question
 * through the camera, cancelling an unanswered question, rating the teacher, and posting text or
 * recorded voice comments. The question id from the launching Intent drives a detail request, and
 * its handler fills the AnswerView. Successful cancel-failure, comment and rating responses re-run
 * the same request to refresh the screen. Voice comments go through a dialog: record PCM to a
 * fixed external path, convert it to WAV, preview it with a MediaPlayer driven by one shared
 * Timer, upload the file, then add a comment that carries the returned vid. Each network response
 * arrives on a Handler that first cancels the shared loading dialog.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.camera.CameraActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.widget.PullToRefreshView;
import com.wellevio.lib.widget.dialog.ConfirmDialog;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.uploadres.dataobject.RemoteResDataObject;
import net.ralrivel.dayi.im.httplayer.both.uploadres.webservice.UploadAudio;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.AddCommentRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailAsk;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailMark;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.SimpleQuestionInfo;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentQuestionDetailDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.AddCommentToQuestion;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.CancelQuestion;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GiveEvaluateRequest;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.QuestionDetailWebService;
import net.ralrivel.dayi.im.phone.student.asknew.AskActivityNew;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherInfoActivity;
import net.ralrivel.dayi.im.phone.student.question.model.dictionary.StatusEnum;
import net.ralrivel.dayi.im.phone.student.question.view.AnswerView;
import net.ralrivel.dayi.im.phone.student.umeng.LogUtil;
import net.ralrivel.dayi.im.webrtc.PcmToWav;
import net.ralrivel.dayi.im.webrtc.Recoder;
import net.ralrivel.dayi.im.webrtc.RecoderPlayer;

/**
 * 界面的逻辑方面
 */
public class AnswerActivity extends SubFragmentActivity implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, PullToRefreshView.OnHeaderRefreshListener {
	
	private String qid; // 问题ID
	/**
	 * Only the value "myQuestionEvaluate" changes behaviour: studentQuestionHandler then opens the
	 * rating dialog automatically on the first successful load.
	 */
	private String from; // 判断跳转到本界面是否来自“待评价的问题列表”
	
	private AddCommentRequestDataObject addcommentrequestdataobj;
	
	/**
	 * Set only by a successful detail response; cancelQuestion reads its status, so it stays null
	 * until the first load succeeds.
	 */
	private StudentQuestionDetailDataObject mStudentQuestionDetailDataObject; // 问题详情
	
	AnswerActivity instance; // 自身
	
	AnswerView view;
	
	String ask_voice_name = "";
	
	private QuestionDetailWebService mQuestionDetailWebService; // 问题详情服务
	
	private RecoderPlayer mRecoderPlayer;
	
	private Recoder mRecoder; // 录制类
	private MediaPlayer mMediaPlayer; // 媒体播放器
	
	/**
	 * One Timer serves both the 60-second auto-stop task and the 500 ms playback ticks; its tasks
	 * run on a background thread and only post to Handlers, which touch the views on the main
	 * thread. It is cancelled for good in onDestroy.
	 */
	private Timer mTimer = new Timer(); // 计数器
	
	/**
	 * The WAV copy lives beside this file with the extension swapped, e.g.
	 * ".../dayi/taolun_test.pcm" becomes ".../dayi/taolun_test.wav"; every recording overwrites
	 * the same pair of files.
	 */
	private static String localSavePath = Environment.getExternalStorageDirectory() + "/dayi/taolun_test.pcm"; // 录到本地的路径
	
	/**
	 * Playback position in milliseconds, kept across pause and resume; playDiscussVoice seeks here
	 * before starting, and the completion listener resets it to 0.
	 */
	private int mCurrentPosition = 0; // 播放语言的当前位置
	private boolean mIsFirstPlay = true; // 是否是第一次点击播放语音的按钮
	private boolean mIsAutoFinish = false; // 录制60秒后自动结束录制
	private int mEachProgress = 1; // 设置每次播放语音时SeekBar前进的大小
	
	/**
	 * Recording dialog; its views are bound into the m* fields below by studentDiscussVoiceDialog,
	 * so those fields stay null until the dialog has been opened once.
	 */
	private AlertDialog mVoicedialog; // 语音讨论对话框
	private RelativeLayout mRecordParent; // 录制部分的父布局
	private RelativeLayout mRecordImgParent; // 录制语音图标的父布局
	private ImageView mRecordRotationImg; // 录制语音的旋转底部灯
	private ImageView mRecordImg; // 录制语音的图标
	private Button mRecordStartBtn; // 开始录制按钮
	private Button mRecordEndBtn; // 结束录制按钮
	private RelativeLayout mRecordPlayParent; // 录制完之后播放部分的父布局
	private ImageButton mVoicePlayBtn; // 播放按钮
	private ImageButton mVoicePauseBtn; // 暂停按钮
	private TextView mVoiceCurrentTime; // 当前时间
	private TextView mVoiceTotalTime; // 全部时间
	private SeekBar mVoiceSeekBar; // 进度条
	private ImageButton mVoiceDeleteBtn; // 删除录音
	private Button mRecordSendBtn; // 发送录音

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// qid may be null; initData and onHeaderRefresh then skip the detail request.
		qid = getIntent().getStringExtra("qid");
		LogUtil.d("qid=" + qid);
		// Configures the shared loading dialog's layout and ids before initView first shows it.
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle, R.id.loadingRefreshImageView, R.id.loadingCloseImageView);
		initView();
		initData();
	}

	/**
	 * 初始化ui
	 */
	private void initView() {
		instance = this;
		view = new AnswerView(instance);

		setContentView(view.GetViewInstance());
		setControlVisible(0, 0, 0);
		setTitle("问题详情");
		setRightBtnTxt("提问");
		getRightBtn().setOnClickListener(this);
		from = getIntent().getStringExtra("from");
		
		
		// Stays up until a response handler calls LoadingDialog.cancelLoadingDialog.
		LoadingDialog.showLoadingDialog(instance);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the auto-stop and playback tasks so no timer thread posts to the handlers after
		// the activity is gone; pending messages are then removed as well.
		mTimer.cancel();
		handlerSeekBarProgress.removeCallbacksAndMessages(null);
		handlerAutoFinishRecord.removeCallbacksAndMessages(null);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 在http上拉取数据
	 */
	private void initData() {
		//远程服务：问题详情
		mQuestionDetailWebService = new QuestionDetailWebService(studentQuestionHandler, instance);
		// The Handler passed to the service receives the result on the main thread; the same
		// service instance is rebuilt on every refresh.
		if(qid != null)
		mQuestionDetailWebService.StartRequest(qid);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		// Only a back event whose repeat count is exactly 1, the first auto-repeat while the key
		// is held, finishes directly; a normal press has count 0 and goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 1) {
			instance.finish();
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}
	
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output bytes.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	@Override
	public void onClick(View view) {
		// The superclass gets the click first, so its own navigation buttons keep working before
		// this switch handles this screen's views.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.subfragment_right_btn:
			takePhoto(); // 提问
			break;
		case R.id.answer_goto_know:
			Intent teacherIntent = new Intent(instance, TeacherInfoActivity.class); // 教师信息
			teacherIntent.putExtra("teacher_id", instance.view.getAnswerTeacherId());
			startActivity(teacherIntent);
			break;
		case R.id.answer_student_discuss_voice_btn: // 语音讨论
			studentDiscussVoiceDialog();
			break;
		case R.id.answer_student_question_img: // 本人提问的图片大图预览
			previewPicture(instance.view.getStudentAskQuestionImg());
			break;
		case R.id.answer_teacher_answer_img: // 老师回答问题的图片大图预览
			previewPicture(instance.view.getTeacherAnswerQuestionImg());
			break;
		case R.id.answer_evaluate_edit_btn: // 编辑评价
			// Prefills the rating dialog with the scores and text the view currently shows, so
			// editing starts from the existing rating; the tip link below passes null instead.
			QuestionDetailMark questionDetailMark = new QuestionDetailMark();
			questionDetailMark.setQid(qid);
			questionDetailMark.setText_mark(instance.view.evaluateContent.getText().toString());
			questionDetailMark.setAnswer_score("" + instance.view.answerQualityRatingbar.getProgress());
			questionDetailMark.setServer_score("" + instance.view.serviceAttitudeRatingbar.getProgress());
			studentEvaluateDialog(questionDetailMark);
			break;
		case R.id.answer_question_cancel_btn: // 取消问题
			cancelQuestion();
			break;
		case R.id.answer_student_discuss_txt_send_btn: // 文字讨论发送按钮
            //文字讨论内容
		    String commentContent = instance.view.studentDiscussContentTxt.getText().toString().trim();
            // Whitespace-only input is trimmed to empty and rejected here before any request is
            // built.
            if(StringUtil.isEmpty(commentContent)){
                Toast.makeText(instance, "请输入讨论内容", Toast.LENGTH_SHORT).show();
                return;
            }
			//添加文字讨论请求实体
            AddCommentRequestDataObject addcommentrequestdataobj = new AddCommentRequestDataObject();
            addcommentrequestdataobj.setUid(UserInfoObject.getInstance(instance).getUid());
            addcommentrequestdataobj.setContent(commentContent);
            addcommentrequestdataobj.setQid(qid);
			//添加文字讨论远程服务调用
            AddCommentToQuestion addCommentToQuestion = new AddCommentToQuestion(handlerSubmitDiscussTxtContent, instance);
            addCommentToQuestion.StartRequest(addcommentrequestdataobj);
            try {
                LoadingDialog.showLoadingDialog(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
			break;
			// 本地的录音部分
		case R.id.student_record_start_btn: // 开始录制语音
			// A new Recoder is built for each take and writes raw PCM to localSavePath, replacing
			// any earlier recording.
			mRecoder = new Recoder(instance);
			mRecoder.startRecord(localSavePath, null);
			// 旋转录音指示灯
			// 加载动画
			Animation recordRotateAnim = AnimationUtils.loadAnimation(this, R.anim.answer_record_rotate_anim);
			// 使用ImageView显示动画
			// 添加匀速效果
			LinearInterpolator linearInterpolator = new LinearInterpolator();
			recordRotateAnim.setInterpolator(linearInterpolator);
			mRecordRotationImg.startAnimation(recordRotateAnim);
			mRecordStartBtn.setVisibility(View.GONE);
			mRecordEndBtn.setVisibility(View.VISIBLE);
			mVoiceCurrentTime.setText(getResources().getString(R.string.answer_discuss_voice_current_time_init));
			mIsAutoFinish = false;
			// A fresh TimerTask is needed for each recording because a cancelled or already run
			// TimerTask cannot be scheduled again.
			mRecordTimerTask = new TimerTask() {
				@Override
				public void run() {
					handlerAutoFinishRecord.sendEmptyMessage(0);
				}
			};
			// After 60 * 1000 = 60000 ms the task posts to handlerAutoFinishRecord, which clicks
			// the end button on the main thread; pressing end earlier cancels the task first.
			mTimer.schedule(mRecordTimerTask, 60 * 1000); // 开启录制，并且设置60秒之后自动关闭，即使用户忘记关闭
			break;
		case R.id.student_record_end_btn: // 结束语音录制
			mRecordRotationImg.clearAnimation();
			if (mRecordTimerTask != null) {
				mRecordTimerTask.cancel();
			}
			mRecoder.stopRecord();

			// The player is fed the converted WAV, not the raw PCM, and the existence check below
			// catches a failed conversion.
			PcmToWav.pcmToWave(localSavePath, localSavePath.replace(".pcm", ".wav"));
			
			File file = new File(localSavePath.replace(".pcm", ".wav"));
			if (!file.exists()) {
				Toast.makeText(instance, "语音加载失败!", Toast.LENGTH_SHORT).show();
				return;
			}
			// 如果存在的话，就初始化播放器对象
			mMediaPlayer = new MediaPlayer();
			// Routes preview audio to the voice-call stream rather than the music stream.
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			try {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(file.getAbsolutePath()); // 设置文件路径
				mMediaPlayer.prepare(); // 播放之前的准备工作
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 播放完成监听
					@Override
					public void onCompletion(MediaPlayer mp) {
						Toast.makeText(instance, "语音播放完毕!", Toast.LENGTH_SHORT).show();
						mVoicePauseBtn.setVisibility(View.GONE);
						mVoicePlayBtn.setVisibility(View.VISIBLE);
						// 当前时间和seekBar的当前位置重置为0
						mVoiceCurrentTime.setText(getResources().getString(R.string.answer_discuss_voice_current_time_init));
						mCurrentPosition = 0;
						mIsFirstPlay = true;
						//　关闭计数器
						if (mVoiceTimerTask != null) {
							mVoiceTimerTask.cancel();
						}
						// seekBar重置为起点
						mVoiceSeekBar.setProgress(0);
					}
				});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			System.out.println("mMediaPlayer.getDuration()=" + mMediaPlayer.getDuration());
			System.out.println("mMediaPlayer.getDuration() / 1000=" + mMediaPlayer.getDuration() / 1000);
			
			// Integer division in milliseconds sets the lower limit: a 900 ms take gives 0 and is
			// rejected as too short, while 1000 ms gives 1 and is accepted. The files stay on disk
			// and are overwritten by the next take.
			if (mMediaPlayer.getDuration() / 1000 < 1) {
				mRecordStartBtn.setVisibility(View.VISIBLE);
				mRecordEndBtn.setVisibility(View.GONE);
				Toast.makeText(instance, "说话时间太短", Toast.LENGTH_LONG).show();
				return;
			}

			mRecordParent.setVisibility(View.GONE);
			mRecordPlayParent.setVisibility(View.VISIBLE);
			// The seek bar works in milliseconds, matching getCurrentPosition in
			// handlerSeekBarProgress, while the total-time label shows whole seconds.
			mVoiceSeekBar.setMax(mMediaPlayer.getDuration());
			mVoiceCurrentTime.setText(getResources().getString(R.string.answer_discuss_voice_current_time_init));
			mVoiceTotalTime.setText(getVoiceTime(mMediaPlayer.getDuration() / 1000, 2));

			break;
		case R.id.student_record_voice_play_btn: // 播放已经录制好的语音
			mVoicePauseBtn.setVisibility(View.VISIBLE);
			mVoicePlayBtn.setVisibility(View.GONE);
			playDiscussVoice();
			break;
		case R.id.student_record_voice_pause_btn: // 暂停播放
			mVoicePauseBtn.setVisibility(View.GONE);
			mVoicePlayBtn.setVisibility(View.VISIBLE);
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				// The saved position lets playDiscussVoice resume here; cancelling the tick task
				// stops seek bar updates while paused.
				mCurrentPosition = mMediaPlayer.getCurrentPosition();
				mVoiceTimerTask.cancel();
			}
			break;
		case R.id.student_record_voice_delete_btn: // 删除之前播放的语音
			deleteDiscussVoice();
			break;
		case R.id.student_record_send_btn: // 发送讨论语音
			// 如果在播放就停止播放
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			File f = new File(localSavePath.replace(".pcm",".wav"));
			
			// Uploads the WAV with its length in whole seconds, the "voice_taolun" tag and the
			// question id; handlerSubmitDiscussVoice then turns the result into a comment.
			UploadAudio mUploadAudio = new UploadAudio(handlerSubmitDiscussVoice,instance);
			mUploadAudio.StartRequest(f, mMediaPlayer.getDuration() / 1000, "voice_taolun", qid);

			try {
				LoadingDialog.showLoadingDialog(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.answer_student_evaluate_tip_txt: // 评价老师操作提示
			studentEvaluateDialog(null);
			break;
		default:
			break;
		}
	}
	

	/**
	 * 取消问题
	 */
	private void cancelQuestion(){
		// Confirming sends the cancel request only when the loaded question's status equals
		// StatusEnum.UnAnswered; in every case the dialog is simply dismissed.
		CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(instance, "确定取消吗","确定","取消");
		dialog.showDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mStudentQuestionDetailDataObject is filled only after a successful detail load.
				QuestionDetailAsk questionDetailAsk = mStudentQuestionDetailDataObject.getQuestion();
				if(questionDetailAsk != null && questionDetailAsk.getStatus() == StatusEnum.UnAnswered.getValue()){
					try {
						LoadingDialog.showLoadingDialog(AnswerActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					CancelQuestion mCancelQuestion = new CancelQuestion(handlerCancelQuestion, instance);
					SimpleQuestionInfo mSimpleQuestionInfo = new SimpleQuestionInfo();
					mSimpleQuestionInfo.setQid(qid);
					mCancelQuestion.StartRequest(mSimpleQuestionInfo);
				}
				
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 播放讨论语音
	 */
	private void playDiscussVoice() {
		// 如果播放的位置位于中断点则进行替换，否则就直接开始播放
		if (mCurrentPosition != mMediaPlayer.getCurrentPosition()) {
			mMediaPlayer.seekTo(mCurrentPosition);
			mVoiceSeekBar.setProgress(mCurrentPosition);
		}
		// 发送进度条
		mVoiceTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (mMediaPlayer != null) {
					handlerSeekBarProgress.sendEmptyMessage(0);
				}
			}
		};
		// Ticks start at once and repeat every 500 ms, so the label and seek bar lag the audio by
		// at most half a second; pause, completion and delete cancel this task.
		mTimer.scheduleAtFixedRate(mVoiceTimerTask, 0, 500);
		mMediaPlayer.start();
	}

	/**
	 * 删除讨论的语音
	 */
	private void deleteDiscussVoice() {
		ConfirmDialog.Builder confirmBuilder = new ConfirmDialog.Builder(this);
		confirmBuilder.setMessage("确定语音删除吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 删除语音文件
				File file = new File(localSavePath);
				if (file.exists()) {
					file.delete();
				}
				// 设置界面的初始状态
				mRecordParent.setVisibility(View.VISIBLE);
				mRecordStartBtn.setVisibility(View.VISIBLE);
				mRecordEndBtn.setVisibility(View.GONE);
				mRecordPlayParent.setVisibility(View.GONE);
				mVoiceCurrentTime.setText("0");
				// 重置所有状态
				mVoiceSeekBar.setProgress(0);
				mIsAutoFinish = false;
				if (mVoiceTimerTask != null) {
					mVoiceTimerTask.cancel();
				}
				// 停止播放
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		ConfirmDialog confirmDialog = confirmBuilder.create();
		confirmDialog.show();
	}

	/**
	 * 学生的评价对话框
	 */
	private void studentEvaluateDialog(QuestionDetailMark questionDetailMark) {
		StudentEvaluatePopupDialog studentEvaluatePopupDialog = new StudentEvaluatePopupDialog(instance);
		// A null mark opens the dialog without prefilled values. The listener always builds a new
		// mark carrying the user id, so the prefilled object is never sent.
		studentEvaluatePopupDialog.setData(questionDetailMark, new StudentEvaluatePopupDialog.OnItemClickListener() {
			@Override
			public void onClick(View view, int answerQuality, int serviceAttitude, String evaluateContent) {
				// 提交评价
				QuestionDetailMark questionDetailMark = new QuestionDetailMark();
				questionDetailMark.setAnswer_score(""+answerQuality);
				questionDetailMark.setServer_score(""+serviceAttitude);
				questionDetailMark.setText_mark(evaluateContent);
				questionDetailMark.setQid(qid);
				questionDetailMark.setUid(UserInfoObject.getInstance(instance).getUid());
				
				GiveEvaluateRequest giveEvaluateRequest = new GiveEvaluateRequest(handlerStudentEvaluate, instance);
				// handlerStudentEvaluate refreshes the details on success, which also shows the
				// new rating.
				giveEvaluateRequest.StartRequest(questionDetailMark);
				
				studentEvaluatePopupDialog.dismiss();
			}
		});

		studentEvaluatePopupDialog.showAtLocation(instance.view.GetViewInstance(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 讨论的语音部分
	 */
	private void studentDiscussVoiceDialog() {
		// Each call inflates a new layout and rebinds every recording field to its views, so the
		// activity's click handlers always act on the dialog that is currently open.
		View root = LayoutInflater.from(this).inflate(R.layout.dialog_student_record, null);
		// 控件的初始化
		mRecordParent = (RelativeLayout) root.findViewById(R.id.student_record_parent);
		mRecordImgParent = (RelativeLayout) root.findViewById(R.id.student_record_img_parent);
		mRecordRotationImg = (ImageView) root.findViewById(R.id.student_record_rotation_img);
		mRecordImg = (ImageView) root.findViewById(R.id.student_record_img);
		mRecordStartBtn = (Button) root.findViewById(R.id.student_record_start_btn);
		mRecordStartBtn.setOnClickListener(this);
		mRecordEndBtn = (Button) root.findViewById(R.id.student_record_end_btn);
		mRecordEndBtn.setOnClickListener(this);
		mRecordPlayParent = (RelativeLayout) root.findViewById(R.id.student_record_play_parent);
		mVoicePlayBtn = (ImageButton) root.findViewById(R.id.student_record_voice_play_btn);
		mVoicePlayBtn.setOnClickListener(this);
		mVoicePauseBtn = (ImageButton) root.findViewById(R.id.student_record_voice_pause_btn);
		mVoicePauseBtn.setOnClickListener(this);
		mVoiceCurrentTime = (TextView) root.findViewById(R.id.student_record_voice_current_time);
		mVoiceTotalTime = (TextView) root.findViewById(R.id.student_record_voice_total_time);
		mVoiceSeekBar = (SeekBar) root.findViewById(R.id.student_record_voice_seekBar);
		// The seek bar only shows progress; the user cannot drag it, so its change listener can
		// stay empty.
		mVoiceSeekBar.setEnabled(false);
		mVoiceDeleteBtn = (ImageButton) root.findViewById(R.id.student_record_voice_delete_btn);
		mVoiceDeleteBtn.setOnClickListener(this);
		mRecordSendBtn = (Button) root.findViewById(R.id.student_record_send_btn);
		mRecordSendBtn.setOnClickListener(this);
		mVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mVoicedialog = builder.create();
		mVoicedialog.setCancelable(true);
		// The window is sized and its content set only after show(), once the dialog's window has
		// been created.
		mVoicedialog.show();
		mVoicedialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mVoicedialog.setContentView(root);

		// 关闭窗口
		mVoicedialog.getWindow().findViewById(R.id.student_record_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecordRotationImg.clearAnimation();
				if (mRecordTimerTask != null) {
					mRecordTimerTask.cancel();
				}
				mRecoder = new Recoder(instance);
				mRecoder.stopRecord();
				mVoicedialog.dismiss();
			}
		});
	}

	/**
	 * 预览图片
	 */
	private void previewPicture(String imgPath) {
		// An empty path means the image URL is not available yet, so a toast is shown instead of
		// opening the preview screen.
		if (StringUtil.isEmpty(imgPath)) {
			Toast.makeText(instance, "获取图片失败，请稍候重试！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(instance, PreviewNetWorkPictureActivity.class);
			intent.putExtra("imgPath",imgPath);
			startActivity(intent);
		}
	}

	/**
	 * 计数器
	 */
	private TimerTask mVoiceTimerTask;
	
	/**
	 * 录音计时器，当录音大于60秒时自动进行关闭录制
	 */
	private TimerTask mRecordTimerTask;

	/**
	 * 语音时间进程
	 */
	private final Handler handlerSeekBarProgress = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread for each 500 ms tick and also keeps mCurrentPosition
			// current, so a later pause or resume starts from the latest position.
			mCurrentPosition = mMediaPlayer.getCurrentPosition();
			mVoiceSeekBar.setProgress(mCurrentPosition);
			// mCurrentPosition / 1000 is integer division before Math.round, so 2999 ms shows as 2
			// seconds.
			mVoiceCurrentTime.setText(getVoiceTime(Math.round(mCurrentPosition / 1000), 2));
		};
	};

	/**
	 * 格式化时间
	 */
	private String getVoiceTime(int total, int szieNeed) {
		// Passes the seconds and the required width to StringUtil.frontCompWithZore, then places
		// that text into the answer_discuss_voice_time_init format string.
		return String.format(getResources().getString(R.string.answer_discuss_voice_time_init), StringUtil.frontCompWithZore(total, szieNeed));
	}

	/**
	 * 监听录音时间长度，进行自动关闭，不能超过60秒
	 */
	private final Handler handlerAutoFinishRecord = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Toast.makeText(instance, "录音不能超过60秒", Toast.LENGTH_LONG).show();
			// Flags an automatic stop, then reuses the end button's click path so a timed-out take
			// is converted and previewed exactly like a manual stop.
			mIsAutoFinish = true;
			mRecordEndBtn.performClick();
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 forwards the returned qid and service time to the tutoring evaluation
		// screen.
		if (resultCode == RESULT_OK && requestCode == 100) {
			// 获得该问题的id和服务开始的时候
			String qid = data.getStringExtra("qid");
			String serviceTime = data.getStringExtra("serviceTime");

			Intent in = new Intent(instance, MyFudaoEvaluateActivity.class);
			in.putExtra("qid", qid);
			in.putExtra("serviceTime", serviceTime);

			startActivity(in);
		}

		// Request code 1002 comes from takePhoto; the camera returns the saved image path under
		// "output", which then starts a new question.
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			String mImgPath = data.getStringExtra("output");
			Intent in = new Intent(this, AskActivityNew.class);
			in.putExtra("imgPath", mImgPath);
			startActivity(in);
		}

	}

	class MyDialog extends Dialog {

		Context context;

		public MyDialog(Context context) {
			super(context);
			this.context = context;

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, because window features cannot be requested after
			// content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.soundsdialog);

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup view, int checkedId) {

		// Compares checkedId with the literal ids 1 and 0 rather than resource ids. On 1 the
		// activity finishes before starting EvaluateActivity.
		if (checkedId == 1) {

			// 点击后Activity跳转

			Intent in1 = new Intent();
			in1.setClass(instance, EvaluateActivity.class);

			instance.finish();

			startActivity(in1);
			// 点击对选择的评论文字的隐藏
			instance.view.answer_rl_bottom.setVisibility(View.GONE);

		}

		if (checkedId == 0) {

			instance.view.taolun_text_relativelayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh indicator is cleared after a fixed 1000 ms, whether or not the re-fetch has
		// returned by then.
		if (qid != null){
			initData();
		}
		// 刷新结束之后取消刷新动部分的黑屏
		instance.view.pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				instance.view.pullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	/**
	 * 拍照功能
	 */
	private void takePhoto(){
		try {
			Intent intent = new Intent(instance, CameraActivity.class);
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断存储卡是否可以用，可用进行存储 
				String imgSaveDir = Environment.getExternalStorageDirectory() + "/dayi/";
				File dir = new File(imgSaveDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// A random UUID file name keeps each photo from overwriting an earlier one in the
				// shared /dayi/ folder.
				String fileName = UUID.randomUUID().toString() + ".jpg"; // 避免重名
				File file = new File(imgSaveDir, fileName);
				// Removing and recreating the file leaves an empty target at the path handed to
				// the camera. If it cannot be created the camera is not launched.
				file.delete();
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
				intent.putExtra("output", imgSaveDir + fileName);
			}
			// When external storage is not mounted the camera still starts, but without an
			// "output" path.
			startActivityForResult(intent, 1002);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 取消问题远程服务调用响应处理
	 */
	private final Handler handlerCancelQuestion = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LoadingDialog.cancelLoadingDialog();
            switch (message.arg1) {
                case Vars.CANCELQUESTIONREQUEST:
                    // A negative arg2 marks failure. -1 shows a fixed tip, other codes show the
                    // server message in obj, and the details are reloaded so the screen shows the
                    // question's current status.
                    if (message.arg2 < 0) {
                        if (message.arg2 == -1) {
                            Toast.makeText(instance, getResources().getString(R.string.answer_cancel_question_tip), Toast.LENGTH_SHORT).show();
                        } else {
                            String m = (String) message.obj;
                            Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        }
                        // 在http上拉取数据
                        initData();
                    } else {
                        //取消成功后返回问题列表
                        ResultObject ro = (ResultObject) message.obj;
                        // On success obj is a ResultObject whose message is shown before returning
                        // to the question list and closing this screen.
                        Toast.makeText(instance, ro.getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(instance, QuestionListActivity.class);
                        startActivity(intent);
                        instance.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
	
	//添加文字讨论远程服务调用响应处理
	private final Handler handlerSubmitDiscussTxtContent = new Handler() {
		
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LoadingDialog.cancelLoadingDialog();
            switch (message.arg1) {
                //评论成功
                case 589828:
                    if (message.arg2 < 0) {
                        String m = (String) message.obj;
                        Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                    } else {
                        //刷新评论列表，清空文字讨论内容
                        Toast.makeText(instance, "添加成功", Toast.LENGTH_SHORT).show();
                        instance.view.studentDiscussContentTxt.setText("");
                        // The voice dialog is dismissed here because voice uploads end with a
                        // comment request that is answered by this same handler.
                        if (mVoicedialog!= null){
                            mVoicedialog.dismiss();
                        }
                        // 在http上拉取数据
                        initData();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 上传音频的远程服务调用
     */
    private final Handler handlerSubmitDiscussVoice = new Handler() {
		
		@Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LoadingDialog.cancelLoadingDialog();
            switch (message.arg1) {
            //录音成功
            case Vars.UPLOADAUDIOREQUEST:
                if (message.arg2 < 0) {
                    String m = (String) message.obj;
                    Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                } else {
                	//删除本地音频
                	File file = new File(localSavePath);
        			if (file.exists()) {
        				file.delete();
        			}
                	
                	RemoteResDataObject  remoteResDataObject = (RemoteResDataObject)message.obj;
                	
                	//添加语音讨论请求实体
					AddCommentRequestDataObject addcommentrequestdataobj = new AddCommentRequestDataObject();
					addcommentrequestdataobj.setUid(UserInfoObject.getInstance(instance).getUid());
					addcommentrequestdataobj.setVid(remoteResDataObject.getVid());
					addcommentrequestdataobj.setQid(qid);
					//添加语音讨论远程服务调用
					AddCommentToQuestion addCommentToQuestion = new AddCommentToQuestion(handlerSubmitDiscussTxtContent, instance);
					addCommentToQuestion.StartRequest(addcommentrequestdataobj);
					try {
						LoadingDialog.showLoadingDialog(instance);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
                break;
            default:
                break;
        }
		}
	};
	
//	添加评价远程服务调用相应处理
	private final Handler handlerStudentEvaluate = new Handler(){
		public void handleMessage(Message message) {
			super.handleMessage(message);
                LoadingDialog.cancelLoadingDialog();
                switch (message.arg1) {
                case Vars.GIVEEVALUATEREQUEST:
                    // On failure obj holds the server's message string; on success the details are
                    // reloaded to show the submitted rating.
                    if (message.arg2 < 0) {
                        String m = (String) message.obj;
                        Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                    } else {
						Toast.makeText(instance, "评价成功", Toast.LENGTH_SHORT).show();
						// 在http上拉取数据
						initData();
					}
					break;
                default:
                	break;
                }
		}
	};
	
	/**
	 * Keeps the automatic rating prompt to the first successful load; later refreshes from rating
	 * or comments do not open it again.
	 */
	private boolean mIsFirstFromQuestionList = true; // 是否是第一次由“待评价的问题列表”页面跳转过来
	
	/**
	 * 问题详情远程服务调用
	 */
	private final Handler studentQuestionHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LoadingDialog.cancelLoadingDialog();
            switch (message.arg1) {
                case 589828:
                    // On failure the toast is shown whether or not the message is empty.
                    if (message.arg2 < 0) {
                        String m = (String) message.obj;
                        if(m != null && m.length()>0){
                        	Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        }
                        else{
                        	Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Stored for cancelQuestion's status check before the view is filled with
                        // it.
                        mStudentQuestionDetailDataObject = (StudentQuestionDetailDataObject) message.obj;
                        //初始化信息
                        instance.view.initData(mStudentQuestionDetailDataObject,UserInfoObject.getInstance(instance).getNickname(),UserInfoObject.getInstance(instance).getUid(),qid,from);
                		//输出用户的前一个界面，如果是来自我的问题列表页面跳转过来的，则直接进行评价弹窗提示解决后进行评价
                		if (StringUtil.isNotEmpty(from) && "myQuestionEvaluate".equals(from) && mIsFirstFromQuestionList){
                			// Clicks the view's rating tip, which runs the same path as a manual
                			// tap on answer_student_evaluate_tip_txt and opens an empty rating
                			// dialog.
                			instance.view.studentEvaluateTip.performClick();
                			mIsFirstFromQuestionList = false; // 设置成非第一次
                		}
                    }
                    break;
            }
        }
    };
}

/*
 * Drives the booking form: the user picks a subject, an optional teacher and a time slot from
 * dialogs, types a phone number, and submits. Subject and teacher choices are stored as edit-field
 * text plus a tag holding the subject code or teacher id, and submit reads those tags back.
 * Teacher, time and submit requests go to web services that answer on three Handlers. Each handler
 * treats msg.arg2 >= 0 as success with the payload in msg.obj, and otherwise toasts msg.obj as an
 * error string. The time dialog is built once, and its tabs are filled only after the first
 * successful time query.
 */
package net.ralrivel.dayi.im.phone.student.bookdayi.controller;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.BookDayiSubmitForm;
import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.BookDayiTeacher;
import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.BookdayiTime;
import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.QueryTeacherParams;
import net.ralrivel.dayi.im.httplayer.both.bookdayi.webservice.BookDayiQueryTeacherService;
import net.ralrivel.dayi.im.httplayer.both.bookdayi.webservice.BookDayiQueryTimeService;
import net.ralrivel.dayi.im.httplayer.both.bookdayi.webservice.BookDayiSubmitService;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.bookdayi.model.BookTeacherListAdapter;
import net.ralrivel.dayi.im.phone.student.bookdayi.model.BookTimeGridAdapter;
import net.ralrivel.dayi.im.phone.student.bookdayi.view.BookDayiView;
import net.ralrivel.dayi.im.phone.student.bookdayi.widget.tabindicator.TabIndicatorView;
import net.ralrivel.dayi.im.phone.student.bookdayi.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.dayi.im.phone.student.global.SubjectEnum;

public class BookDayiActivity extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener {

	public BookDayiView view;
	/**
	 * Holds this activity so the anonymous listeners and handlers can refer to it.
	 */
	public BookDayiActivity instance;

	/**
	 * Read from the launching intent in onCreate; when it is non-null, taps on the subject and
	 * teacher fields open no picker.
	 */
	private String judge;

	private ListView subjectListView;
	private ListView teacherListView;

	private View subjectDialogView;
	private View teacherDialogView;
	private View timeDialogView;
	private AlertDialog subjectDialog;
	private AlertDialog teacherDialog;
	private AlertDialog timeDialog;
	/**
	 * Set only by a successful time query; while it is false, every tap on the time field starts a
	 * new query.
	 */
	private boolean timesLoaded;
	private ViewPagerIndicatorView mViewPagerIndicatorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		// 设置右侧预约大易按钮不可见
		setControlVisible(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		// 设置标题
		setTitle(R.string.title_activity_book_dayi);
		view = new BookDayiView(instance);
		setContentView(view.GetViewInstance());

		// 取得页面跳转的扩展类别:judge
		judge = instance.getIntent().getStringExtra("judge");
	}

	@Override
	protected void onStart() {
		super.onStart();
		UserInfoObject.getInstance(instance);
		// getInstance is called with this context before the static isLogin check, and the phone
		// field is prefilled only for a logged-in user.
		if (UserInfoObject.isLogin()) {
			view.loadPhoneNo();
		}
	}

	@Override
	public void ListenerNavReceiver(Intent data) {
	}

	/**
	 * 显示科目选择框
	 */
	public void alertSubjectSelectDialog() {
		//需要登陆
		if (isLoginAndStartLogin()) {
			
			// The dialog, its list and its listeners are built once, so the subject list reflects
			// the grade at first opening and later taps only re-show it.
			if (subjectDialog == null) {
				subjectDialog = new AlertDialog.Builder(this).create();
				//初始化View
				subjectDialogView = View.inflate(this,
						R.layout.bookdayi_dialog_subject, null);
				//listview
				subjectListView = (ListView) subjectDialogView
						.findViewById(R.id.bookdayi_dialog_subject_list);

				UserInfoObject userInfoObj = UserInfoObject.getInstance(instance);
				int grade = userInfoObj.getGrade();
				List<SubjectEnum> subjects = new ArrayList<SubjectEnum>();
				//语文、数学、英语
				subjects.add(SubjectEnum.YW);
				subjects.add(SubjectEnum.SX);
				subjects.add(SubjectEnum.YY);
				// Below grade 7 only the three core subjects appear, so grade 6 gives 3 rows;
				// grade 7 or higher adds six more, for 9 rows.
				if(grade >= 7){
					subjects.add(SubjectEnum.WL);
					subjects.add(SubjectEnum.HX);
					subjects.add(SubjectEnum.LS);
					subjects.add(SubjectEnum.DL);
					subjects.add(SubjectEnum.SW);
					subjects.add(SubjectEnum.ZZ);
				}
				
				//ListAdapter
				ArrayAdapter<SubjectEnum> subjectListAdapter = new ArrayAdapter<SubjectEnum>(
						this, R.layout.bookdayi_cell_dialog_subject,
						R.id.bookdayi_cell_subject_txt, subjects);
				//设置Listadapter
				subjectListView.setAdapter(subjectListAdapter);
				
				//图标设置监听
				ImageView closeImage = (ImageView) subjectDialogView.findViewById(R.id.bookdayi_dialog_subject_close);
				// The close icon is handled in onClick by its id, which dismisses subjectDialog.
				closeImage.setOnClickListener(this);
				
				//listview 设置监听
				subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The label goes into the text and the code into the tag; the teacher
						// query and submit both parse that tag as an integer.
						SubjectEnum subjectEnum = (SubjectEnum) subjectListView.getItemAtPosition(position);
						instance.view.bookDayiSubjectEditTxt.setText(subjectEnum.getLabel());
						//设置Tag（编码EnumCode）
						instance.view.bookDayiSubjectEditTxt.setTag(subjectEnum.getCode());
						// A teacher picked for an earlier subject no longer applies.
						instance.view.bookDayiTeacherEditTxt.setText("");
						instance.view.bookDayiTeacherEditTxt.setTag(null);
						subjectDialog.dismiss();
					}
				});
			}
			//展示并初始化subjectview
			subjectDialog.show();
			// The custom layout is set on the window after show(), replacing the dialog's default
			// content.
			subjectDialog.getWindow().setContentView(subjectDialogView);
		}
	}

	/**
	 * 显示时段选择框
	 */
	public void alertTimeSelectDialog() {
		// The first call builds the dialog. Until times have arrived each call starts the query and
		// bookDayiQueryTimeHandler shows the dialog; later calls just re-show it.
		if (timeDialog == null) {
			//构建dialog对象
			timeDialog = new AlertDialog.Builder(this).create();
			//初始化view
			timeDialogView = View.inflate(this, R.layout.bookdayi_dialog_time,
					null);
			//indicatorviewpager
			mViewPagerIndicatorView = (ViewPagerIndicatorView) timeDialogView
					.findViewById(R.id.bookdayi_time_viewpager_indicator);
		}
		// A failed query leaves timesLoaded false, so the next tap retries while reusing the same
		// dialog object.
		if (!timesLoaded) {
			try {
				// An error from showing the loading indicator is only printed, so the query still
				// starts.
				LoadingDialog.showLoadingDialog(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//查询时间
			BookDayiQueryTimeService bookDayiService = new BookDayiQueryTimeService(
					bookDayiQueryTimeHandler, instance);
			//动态加载时间
			bookDayiService.queryDayiTime();
		} else {
			timeDialog.show();
		}
	}

	/**
	 * 初始化某一天的时间段tab，timeItems为tab中的数据
	 * 由bookDayiQueryTimeHandler调用
	 * 
	 * @param tabview
	 * @param timeItems
	 */
	private void initTabView(View tabview, List<BookdayiTime> timeItems) {
		//初始化tabview 
		GridView gridView = (GridView) tabview
				.findViewById(R.id.bookdayi_time_tab_gridview);
		//时间adapter
		BookTimeGridAdapter bookTimeGridAdapter = new BookTimeGridAdapter(
				instance, timeItems);
		gridView.setAdapter(bookTimeGridAdapter);
		//添加item监听
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//编辑框赋值
				BookdayiTime bkTime = (BookdayiTime) parent
						.getItemAtPosition(position);
				// Invalid slots stay listed but only produce a toast; a valid one writes its
				// display text into the time field and closes the dialog.
				if (bkTime.isValid()) {
					String timeTxt = bkTime.getDisplayString();
					instance.view.bookDayiTimeEditTxt.setText(timeTxt);
					timeDialog.dismiss();
				} else {
					Toast.makeText(instance, "灰掉的时间段不能选择",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 显示老师选择框
	 */
	public void alertTeacherSelectDialog() {
		//需要登陆
		if (isLoginAndStartLogin()) {
			//查询老师时 需要拿科目作为参数
			String subjectCode = (String) instance.view.bookDayiSubjectEditTxt
					.getTag();
			//科目未选择时，直接显示toast
			if (subjectCode == null || subjectCode.length() == 0) {
				// This toast shows when no subject was picked, so the parseInt below only runs on
				// a tag set from the subject list.
				Toast.makeText(instance, "请先选择科目", Toast.LENGTH_SHORT).show();
			} else {
				//dialog
				if (teacherDialog == null) {
					// Built once, but the list is refilled on every call because a new teacher
					// query runs each time.
					teacherDialog = new AlertDialog.Builder(this).create();
					//初始化view
					teacherDialogView = View.inflate(this,
							R.layout.bookdayi_dialog_teacher, null);
					//layout
					teacherListView = (ListView) teacherDialogView
							.findViewById(R.id.bookdayi_dialog_teacher_list);
				}
				//取出grade参数 年级
				UserInfoObject userInfoObj = UserInfoObject.getInstance(instance);
				QueryTeacherParams queryTeacherParams = new QueryTeacherParams();
				queryTeacherParams.setGrade(userInfoObj.getGrade());
				// The subject code comes from the tag as text, so a tag "2" becomes 2; the grade
				// comes from the stored user info.
				queryTeacherParams.setSubjectCode(Integer.parseInt(subjectCode));
				//老师查询
				BookDayiQueryTeacherService bookDayiQueryTeacherService = new BookDayiQueryTeacherService(
						bookDayiQueryTeacherHandler, instance,
						queryTeacherParams);
				//查询接口
				bookDayiQueryTeacherService.queryTeacher();
				// Shown right away, before results arrive; bookDayiQueryTeacherHandler shows it
				// again and installs the teacher layout once teachers are listed.
				teacherDialog.show();

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.book_dayi_400phone:
				try {
					// 启动拔打电话界面
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + getString(R.string.phone_num_400)));
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call; if no dialer exists, ActivityNotFoundException is caught below.
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 设备不支持拔打电话，退出（弹出提示环境）
					String msg = "设备不支持打电话";
					Log.i("DialNotSupport", msg);
					Toast tip = Toast.makeText(instance, msg,
							Toast.LENGTH_LONG);
					tip.setGravity(Gravity.CENTER, 0, 100);
					tip.show();
				}
				break;
			// 科目
			case R.id.book_dayi_subject_edittxt:
				// With a judge extra present this check always passes, so the subject picker stays
				// closed.
				if (judge != null) {
					if (judge.equals(judge)) {
						break;
					}
				}
				alertSubjectSelectDialog();
				break;
			case R.id.book_dayi_submit_btn:
				//参数验证和登陆
				if (!isLoginAndStartLogin()) {
					// Submission stops when isLoginAndStartLogin returns false; validation runs
					// only after login.
					break;
				}
				//页面验证
				if (!validateForm()) {
					break;
				}
				//提交数据
				BookDayiSubmitForm submitForm = new BookDayiSubmitForm();
				
				//设置subject时，使用code编码
				submitForm.setSubjectCode(Integer
						.parseInt((String) view.bookDayiSubjectEditTxt.getTag()));
				submitForm.setBookTime(view.bookDayiTimeEditTxt.getText()
						.toString());
				Object teacherObj = view.bookDayiTeacherEditTxt.getTag();
				// The teacher is optional, so no teacher id is sent when none was picked or a
				// subject change cleared it.
				if (teacherObj != null) {
					submitForm.setBookTeacherId((String) teacherObj);
				}
				//手机号码
				UserInfoObject userInfoObj = UserInfoObject.getInstance(instance);
				submitForm
						.setPhoneNo(view.bookDayiPhoneEditTxt.getText().toString());
				submitForm.setUserId(userInfoObj.getUid());
				//grade
				submitForm.setGradeCode(userInfoObj.getGrade());
				try {
					LoadingDialog.showLoadingDialog(instance);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//报名服务
				BookDayiSubmitService BookDayiSubmitService = new BookDayiSubmitService(
						submitHandler, instance, submitForm);
				//提交
				BookDayiSubmitService.submit();
				break;

			// 老师
			case R.id.book_dayi_teacher_edittext:
				// As with the subject field, a judge extra keeps the teacher picker closed.
				if (judge != null) {
					if (judge.equals(judge)) {
						break;
					}
				}
				//显示老师框
				alertTeacherSelectDialog();
				break;
			// 时间
			case R.id.book_dayi_time_edittxt:
				//时间
				alertTimeSelectDialog();
				break;
			case R.id.bookdayi_dialog_subject_close:
				subjectDialog.dismiss();
				break;
			case R.id.bookdayi_dialog_teacher_close:
				teacherDialog.dismiss();
				break;
			default:
				break;
		}
		// Every click, including ones handled above, is also passed to the superclass.
		super.onClick(v);
	}

	/**
	 * 表单验证 验证必要的数据
	 * 
	 * @return
	 */
	private boolean validateForm() {
		// Checks stop at the first failure, so only one toast shows, in this order: subject, time,
		// phone presence, phone format.
		boolean valid = true;
		if (view.bookDayiSubjectEditTxt.getText().length() == 0
				|| view.bookDayiSubjectEditTxt.getTag() == null) {
			Toast.makeText(instance, "请选择科目", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (view.bookDayiTimeEditTxt.getText().length() == 0) {
			Toast.makeText(instance, "请选择时间", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (view.bookDayiPhoneEditTxt.getText().length() == 0) {
			Toast.makeText(instance, "请输入手机号", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (!Pattern
				.matches(
						"^[1]([3][0-9]{1}|[4][57]{1}|[5][0-9]{1}|[7][0678]{1}|[8][0-9]{1})[0-9]{8}$",
						view.bookDayiPhoneEditTxt.getText().toString())) {
			// The pattern needs exactly 11 digits: a leading 1, then 3, 4, 5, 7 or 8 with a
			// limited third digit after 4 and 7, then eight digits. So 13812345678 passes, while
			// 12812345678 fails and lands here.
			Toast.makeText(instance, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			valid = false;
		}

		return valid;

	}

	/**
	 * 查询时间 handler
	 */
	private final Handler bookDayiQueryTimeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The loading indicator is cancelled on both success and failure.
			LoadingDialog.cancelLoadingDialog();
			if (msg.arg2 >= 0) {
				timesLoaded = true;
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, List<BookdayiTime>> timeMap = (LinkedHashMap<String, List<BookdayiTime>>) msg.obj;
				Map<String, View> map = new LinkedHashMap<String, View>();
				Iterator<Map.Entry<String, List<BookdayiTime>>> iter = timeMap
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, List<BookdayiTime>> entry = iter.next();
					// Each key must contain '@' for strArr[1] to exist; key "A@B" becomes the tab
					// label "A<br/><small>B</small>".
					String[] strArr = entry.getKey().split("@");
					String dayOfWeekStr = strArr[0];
					String dateStr = "<small>" + strArr[1] + "</small>";
					List<BookdayiTime> dateTimeList = entry.getValue();
					View tabview = View.inflate(instance,
							R.layout.bookdayi_dialog_time_tab, null);
					//init tab view
					initTabView(tabview, dateTimeList);
					//存入map
					map.put(dayOfWeekStr + "<br/>" + dateStr, tabview);
				}
				//indicator view 布局
				mViewPagerIndicatorView.setupLayout(map);
				//设置监听
				mViewPagerIndicatorView.setIndicateChangeListener(instance);
				// The dialog is shown first, then its window is made full width and content height
				// (-1 is MATCH_PARENT and -2 is WRAP_CONTENT), given the custom view and pinned to
				// the bottom.
				timeDialog.show();
				//设置boundle位置 以及size
				Window timeWin = timeDialog.getWindow();
				timeWin.setLayout(-1, -2); // 控制大小
				timeWin.setContentView(timeDialogView);
				timeWin.setGravity(Gravity.BOTTOM); // 位置

			} else {
				Toast.makeText(instance, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		};
	};
	/**
	 * 查询老师handler
	 */
	private final Handler bookDayiQueryTeacherHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			if (msg.arg2 >= 0) {
				@SuppressWarnings("unchecked")
				List<BookDayiTeacher> teachers = (List<BookDayiTeacher>) msg.obj;
				// An empty result only produces a toast, and no adapter is set.
				if (teachers.isEmpty()) {
					Toast.makeText(instance, "没有可以选择的老师",
							Toast.LENGTH_SHORT).show();
				} else {
					//老师adapter
					BookTeacherListAdapter teacherListAdapter = new BookTeacherListAdapter(
							instance, teachers, teacherListView);
					teacherListView.setAdapter(teacherListAdapter);
					//设置监听
					ImageView closeImage = (ImageView) teacherDialogView.findViewById(R.id.bookdayi_dialog_teacher_close);
					// The close icon's click reaches onClick, which dismisses teacherDialog.
					closeImage.setOnClickListener(instance);
					
					//item 监听
					teacherListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									BookDayiTeacher teacher = (BookDayiTeacher) teacherListView
											.getItemAtPosition(position);
									instance.view.bookDayiTeacherEditTxt
											.setText(teacher.getName());
									//tid 为老师的id
									instance.view.bookDayiTeacherEditTxt
											.setTag(teacher.getTid());
									// The tid stored in the tag is what submit sends as the
									// teacher id.
									teacherDialog.dismiss();
								}
							});

					teacherDialog.show();
					// Setting the content after show replaces the default dialog content with the
					// teacher layout.
					teacherDialog.getWindow().setContentView(teacherDialogView);

				}
			} else {
				Toast.makeText(instance, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	/**
	 * submit handler
	 */
	private final Handler submitHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			if (msg.arg2 >= 0) {
				// Success opens the confirmation screen without finishing this form.
				Intent i = new Intent(instance, BookDayiSuccessActivity.class);
				instance.startActivity(i);
			} else {
				// On failure the form keeps its values, so the user can submit again.
				Toast.makeText(instance, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	/**
	 * Registered with the indicator in bookDayiQueryTimeHandler; switching tabs changes nothing on
	 * the form.
	 */
	@Override
	public void onTabChanged(int position) {

	}
}

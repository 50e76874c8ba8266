/*
 * Shows the signed-in student's questions as a paged list of ten rows per page and loads further
 * pages as the user scrolls to the end. onResume resets to page 1 and sends the first
 * GetQuestionList request. The scroll listener raises mPage and sends the next request with the
 * same request object. Both replies reach handler, which clears the rows on page 1, creates or
 * extends the adapter, and switches between the list and the empty view. The right navigation
 * button opens a camera screen whose returned image path goes to AskActivityNew, and tapping a row
 * opens AnswerActivity for that question.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.camera.CameraActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PagedRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionListDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetQuestionList;
import net.ralrivel.dayi.im.phone.student.ask.controller.AskActivity;
import net.ralrivel.dayi.im.phone.student.asknew.AskActivityNew;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;
import net.ralrivel.dayi.im.phone.student.question.model.adapter.QuestionAdapter;
import net.ralrivel.dayi.im.phone.student.question.view.QuestionListView;

/***
* class name：QuestionListActivity
* class description：我的问题列表界面
*/
public class QuestionListActivity extends SubFragmentActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * 控制器实例
	 */
	QuestionListActivity instance;

	/**
	 * QuestionListView
	 */
	QuestionListView questionListView;

	/**
	 * Only builds the view here; loading is left to onResume so the list is fetched again each
	 * time the screen comes back to the foreground.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		InitVars();
	}

	/**
	 * 初始化变量
	 */
	private void InitVars() {
		// 获取当前控制器的实例
		instance = this;

		// 初始化视图实例
		questionListView = new QuestionListView(instance);

		// 设置控制器视图
		setContentView(questionListView.GetViewInstance());

		// 设置当前界面的导航标题
		setTitle(R.string.myquestion);
		
		// 设置导航栏控件的显示状态
		setControlVisible(0, 0, 0);
		
		// 设置按钮文本
		setRightBtnTxt(R.string.ask_text);
		 // 设置按钮监听
		getRightBtn().setOnClickListener(this);

	}

    @Override
    protected void onResume() {
        super.onResume();
        // A failure to show the loading dialog is caught and printed, so the request below is
        // still sent; the handler cancels the dialog when any reply arrives.
        try {
            LoadingDialog.showLoadingDialog(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resetting to page 1 makes the handler clear the old rows before adding the reply, so
        // returning to this screen shows a fresh first page instead of a duplicate.
        mPage = 1;
        // The scroll listener reuses this same object and changes only its page, so it must exist
        // before the listener can fire.
        mQuestionListRequestDataObject = new PagedRequestDataObject();
        mQuestionListRequestDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
        mQuestionListRequestDataObject.setCurPage(mPage);
        mQuestionListRequestDataObject.setPageCount(10);
        // 请求第一页问题列表
        GetQuestionList mGetQuestionList = new GetQuestionList(handler, instance);
        mGetQuestionList.StartRequest(mQuestionListRequestDataObject);

        // The listener is set again on every resume and replaces the previous one; the page
        // counter and request object it uses are activity fields, so paging state carries over.
        instance.questionListView.questionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItem;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem is one past the last visible row: with first visible 5 and 6 rows on
                // screen it is 11, which equals the list size when 11 rows are loaded and the last
                // one is showing.
                lastItem = firstVisibleItem + visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only once scrolling has stopped with the last loaded row on screen;
                // with no adapter yet, before the first non-empty reply, no paging happens.
                if (adapter != null && lastItem == adapter.getDataList().size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The page is advanced before sending, so the handler sees a page above 1 and
                    // appends the reply instead of clearing the list.
                    mPage++;

                    try {
                        LoadingDialog.showLoadingDialog(instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mQuestionListRequestDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
                    mQuestionListRequestDataObject.setCurPage(mPage);
                    mQuestionListRequestDataObject.setPageCount(10);
                    GetQuestionList mGetQuestionList = new GetQuestionList(handler, instance);
                    mGetQuestionList.StartRequest(mQuestionListRequestDataObject);
                }
            }
        });
    }

    /**
	 * 响应导航栏左侧按钮的广播
	 */
	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	/**
	 * The right navigation button starts photo capture, while the try button opens AskActivity
	 * directly without a photo.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
        if (v.getId() == getRightBtn().getId()) {
        		takePhoto();
        	} else if (v.getId() == R.id.my_question_trybtn) {
	        	Intent in = new Intent();
	        	in.setClass(instance, AskActivity.class);
	        	startActivity(in);
     }
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent();
        // position indexes the adapter's data list directly; a row whose qid is empty is ignored
        // and opens nothing.
        String qid = adapter.getDataList().get(position).getQid();
        if (!StringUtil.isEmpty(qid)) {
            in.putExtra("qid", qid);
            in.putExtra("from", "questionList");
            in.setClass(instance, AnswerActivity.class);
            startActivity(in);
        }
    }

    /**
     * One-based page number shared by onResume, the scroll listener and the handler.
     */
    private int mPage = 1;
    /**
     * Stays null until the first non-empty reply; its data list is the list every later page is
     * appended to.
     */
    private QuestionAdapter adapter;
    private PagedRequestDataObject mQuestionListRequestDataObject;
    /**
     * Created on the main thread, so replies are handled there and can touch the views; each
     * message first cancels the loading dialog.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.cancelLoadingDialog();
            switch (msg.arg1) {

                // 问题列表请求结果
                case 589828:
                    // 判断请求是否成功
                    if (msg.arg2 < 0) {
                        // A negative arg2 marks a failed request, and obj then holds the error
                        // text rather than a list.
                        String message = (String) msg.obj;
                        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<QuestionListDataObject> questionListDataObjectList = (List<QuestionListDataObject>) msg.obj;

                    // On page 1 the existing rows are dropped so the reply replaces them.
                    if (mPage == 1 && adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
                        adapter.getDataList().clear();
                    }

                    // 试题列表展示到界面
                    if (questionListDataObjectList != null && !questionListDataObjectList.isEmpty()) {
                        if (adapter == null) {
                            // The first non-empty reply's list becomes the adapter's backing list,
                            // and later pages are added to it.
                            adapter = new QuestionAdapter(instance, questionListDataObjectList);
                            adapter.setOnItemClickListener(instance);
                            instance.questionListView.questionListView.setAdapter(adapter);
                        } else {
                            adapter.getDataList().addAll(questionListDataObjectList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // The no-more-data toast appears only when rows already exist; an empty first
                    // page shows the empty view instead.
                    if (questionListDataObjectList == null || questionListDataObjectList.isEmpty()) {
                        if(adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
                            Toast.makeText(instance, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The empty view and the list are shown one at a time, based on whether the
                    // adapter holds any rows.
                    if (adapter == null || adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
                        instance.questionListView.whenEmpty.setVisibility(View.VISIBLE);
                        instance.questionListView.questionListView.setVisibility(View.GONE);
                    } else {
                        instance.questionListView.whenEmpty.setVisibility(View.GONE);
                        instance.questionListView.questionListView.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * When external storage is mounted, creates an empty, uniquely named jpg under the dayi folder
     * and passes its path as EXTRA_OUTPUT; otherwise the camera starts with no output path. If the
     * file cannot be created, the camera is not started.
     */
    private void takePhoto() {
        try {
            Intent intent = new Intent(instance, CameraActivity.class);

            String status = Environment.getExternalStorageState();// 判断是否有SD卡
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                // SD卡
                String dirPath = Environment.getExternalStorageDirectory() + "/dayi/";
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // A random UUID name keeps captures apart; deleting and then recreating leaves an
                // empty file at that path.
                String fileName = UUID.randomUUID().toString() + ".jpg";
                File file = new File(dirPath, fileName);
                file.delete();
                if (!file.exists())
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, dirPath + fileName);
            }

            // Request code 1003 must match the check in onActivityResult for the result to be
            // handled.
            startActivityForResult(intent, 1003);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // The path is read back from the result intent's EXTRA_OUTPUT extra, not from the path
            // sent out, and is forwarded as imgPath.
            String mImgPath = data.getStringExtra(MediaStore.EXTRA_OUTPUT);
            Intent in = new Intent(this, AskActivityNew.class);
            in.putExtra("imgPath", mImgPath);
            startActivity(in);
        }
    }
	

}

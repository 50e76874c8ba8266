/*
 * Lists a teacher's service evaluations ten at a time, filtered by a rating level chosen in a
 * radio group. Changing the radio choice, pulling down and pulling up each fill the shared
 * teacherInfoRequestDataObject and start GetServiceEvaluate. Replies arrive in
 * handlerServiceEvaluate, which ends the pull animation and writes the per-level counts onto the
 * radio buttons. It then replaces or extends the adapter's rows, depending on the pull state. The
 * page field holds the last page asked for, and it is stepped back when a footer load fails or
 * returns nothing.
 */
package net.ralrivel.dayi.im.phone.student.fudao.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.widget.PullToRefreshView;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.ServiceEvaluateEntity;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.ServiceEvaluateListEntity;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherInfoRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetServiceEvaluate;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.fudao.model.adapter.ServiceEvaluationAdapter;
import net.ralrivel.dayi.im.phone.student.fudao.view.ServiceEvaluationView;

public class ServiceEvaluationActivity extends SubFragmentActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Same object as this; used inside the listener and the handler to reach the activity's view
     * and context.
     */
    private ServiceEvaluationActivity instance;
    private ServiceEvaluationView view;
    private ServiceEvaluateListEntity mServiceEvaluateListEntity;
    private ServiceEvaluationAdapter adapter;
    /**
     * Last page requested, starting at 1; onFooterRefresh raises it before asking, and the handler
     * lowers it when that page fails or comes back empty.
     */
    private int page = 1;
    /**
     * Teacher id read from the "tid" intent extra and sent with every request.
     */
    private String teacher_id;
    private int mCheckedId;//根据单选按钮的不同来显示不同的内容
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniaView();
    }

    /**
     * Shared request object: the radio listener sets teacher, level and page, while the pull
     * handlers change only the page, so they reuse the level chosen last.
     */
    TeacherInfoRequestDataObject teacherInfoRequestDataObject=new TeacherInfoRequestDataObject();
    private void iniaView() {
        instance = this;
        view = new ServiceEvaluationView(instance);
        setContentView(view.GetViewInstance());
        setTitle(R.string.service_evaluation);
        setControlVisible(0, 0, View.GONE);
        // Gives LoadingDialog this screen's layout, style and image ids before the radio listener
        // first shows it.
        LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle, R.id.loadingRefreshImageView, R.id.loadingCloseImageView);
        teacher_id = getIntent().getStringExtra("tid");

        //切换评价类别时重新加载第一页
        instance.view.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new level starts again from page 1, and the old rows are cleared at once so
                // the previous level's list does not stay on screen while the reply is awaited.
                page=1;
                try {
                    LoadingDialog.showLoadingDialog(instance);
                } catch (Exception e){
                    e.printStackTrace();
                }
                if(adapter!=null) {
                    adapter.getEntityList().clear();
                    adapter.notifyDataSetChanged();
                }
                mCheckedId=checkedId;
                // Each of the four radio ids maps to a level string; any other id sends an empty
                // level.
                String level="";
                if(checkedId==R.id.radio_all){
                    level="all";
                }else if(checkedId==R.id.radio_greate){
                    level="good";
                }else if(checkedId==R.id.radio_general){
                    level="medium";
                }else if(checkedId==R.id.radio_bad){
                    level="bad";
                }
                teacherInfoRequestDataObject.setTeacherID(teacher_id);
                teacherInfoRequestDataObject.setCurPage(page);
                teacherInfoRequestDataObject.setPageCount(10);
                teacherInfoRequestDataObject.setLevel(level);
                GetServiceEvaluate mGetServiceEvaluate = new GetServiceEvaluate(handlerServiceEvaluate, instance);
                mGetServiceEvaluate.StartRequest(teacherInfoRequestDataObject);
            }
        });//end listener

        // Checking the first button fires the listener above, and that listener sends the screen's
        // first request.
        RadioButton defaultbtn= (RadioButton) instance.view.radiogroup.getChildAt(0);
        defaultbtn.setChecked(true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads page 1 of the current level; on success the handler clears the old rows, because
        // the pull state is then 2.
        page = 1;
        GetServiceEvaluate getServiceEvaluate = new GetServiceEvaluate(handlerServiceEvaluate, instance);
        teacherInfoRequestDataObject.setCurPage(1);
        teacherInfoRequestDataObject.setPageCount(10);
        getServiceEvaluate.StartRequest(teacherInfoRequestDataObject);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Page is raised before the request, and the handler moves it back if the page fails or is
        // empty; for example, an empty page 3 returns page to 2.
        page++;
        GetServiceEvaluate getServiceEvaluate = new GetServiceEvaluate(handlerServiceEvaluate, instance);
        teacherInfoRequestDataObject.setCurPage(page);
        teacherInfoRequestDataObject.setPageCount(10);
        getServiceEvaluate.StartRequest(teacherInfoRequestDataObject);
    }

    @Override
    public void onClick(View v) {

    }

    
    //服务评价信息
    private final Handler handlerServiceEvaluate = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is cancelled for every reply, whether it succeeded or failed.
            LoadingDialog.cancelLoadingDialog();
            // Pull state 2 completes the header refresh. Its old rows are dropped on success, so the
            // fresh page replaces the list instead of being appended to it.
            int pullState = view.pullToRefreshView.getPullState();
            if(pullState==2) {
                instance.view.pullToRefreshView.onHeaderRefreshComplete();
            }else if(pullState==1){
                instance.view.pullToRefreshView.onFooterRefreshComplete();
            }
            // arg1 tells which request replied; only GET_SERVICE_EVALUATE is handled, and any
            // other value only ends the dialog and the pull.
            switch (msg.arg1) {
                case Vars.GET_SERVICE_EVALUATE:

                    // A negative arg2 marks a failure, with the message text in obj; a failed
                    // footer load undoes its page increase, so the next pull asks for the same
                    // page again.
                    if (msg.arg2 < 0) {
                        if (pullState == 1 && page > 1) {
                            page--;
                        }
                        String error = (String) msg.obj;
                        Toast.makeText(instance, error, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (pullState == 2 && adapter != null) {
                            adapter.getEntityList().clear();
                            adapter.notifyDataSetChanged();
                        }
                        mServiceEvaluateListEntity = (ServiceEvaluateListEntity) msg.obj;
                        List<ServiceEvaluateEntity> dataList = mServiceEvaluateListEntity.getEvaluation();
                        int goodnum = mServiceEvaluateListEntity.getGoodNum();
                        int mediumnum = mServiceEvaluateListEntity.getMediumNum();
                        int badnum = mServiceEvaluateListEntity.getBadNum();
                        // The all-count is the sum of the three level counts, e.g. 5 good, 2
                        // medium and 1 bad show 8.
                        int total = goodnum+mediumnum+badnum;
                        instance.view.mAllEvaluationRb.setText("全部评价\n"+total);
                        instance.view.mGreateEvaluationRb.setText("好评\n"+goodnum);
                        instance.view.mGeneralEvaluationRb.setText("中评\n"+mediumnum);
                        instance.view.mBadEvaluationRb.setText("差评\n"+badnum);

                        //加载当前页面
                        if (mServiceEvaluateListEntity == null || dataList == null || dataList.isEmpty()) {
                            // An empty page steps back one page but never below 1, so the next
                            // footer pull asks for that page again.
                            page = (page > 1 ? page - 1 : 1);
                        } else if (adapter == null) {
                            adapter = new ServiceEvaluationAdapter(instance, dataList, instance.view.mServiceList);
                            instance.view.mServiceList.setAdapter(adapter);
                        } else {// 追加新数据
                            adapter.getEntityList().addAll(dataList);
                            adapter.notifyDataSetChanged();
                        }
                        // The no-more toast shows only when the reply was empty but earlier rows
                        // are still on screen.
                        if ((dataList == null || dataList.isEmpty()) && adapter != null && adapter.getEntityList() != null && !adapter.getEntityList().isEmpty()) {
                            Toast.makeText(instance, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                        }

                        //没有数据时显示空界面
                        if (adapter==null || adapter.getEntityList()==null || adapter.getEntityList().isEmpty()){
                            instance.view.when_empty1.setVisibility(View.VISIBLE);
                            instance.view.pullToRefreshView.setVisibility(View.GONE);
                        }else {
                            instance.view.when_empty1.setVisibility(View.GONE);
                            instance.view.pullToRefreshView.setVisibility(View.VISIBLE);
                        }
                    }

                    }
                }
    };



}

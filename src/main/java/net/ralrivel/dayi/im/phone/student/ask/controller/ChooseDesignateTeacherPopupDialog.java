/*
 * Shows a full-screen popup listing teachers a student can direct a question to, for one subject,
 * split into an already-answered tab and a recommended tab. Each load goes through
 * loadDesignateTeacher, which builds a paged request and hands it to a web service along with
 * designateTeacherHandler. The handler's reply either replaces the list adapter or appends to it,
 * depending on the shared fields mCurPage, mGroup and isFirst. Switching tab restarts at page 1,
 * scrolling to the bottom fetches the next page, and tapping a row reports its position to the
 * listener from setOnClickListener and closes the popup.
 */
package net.ralrivel.dayi.im.phone.student.ask.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.DesignateTeacherDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.DesignateTeacherRequestObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.DesignateTeacherListWebService;
import net.ralrivel.dayi.im.phone.student.ask.model.adapter.ChooseDesignateTeacherAdapter;

/**
 * 选择指定老师的popupwindow
 */
@SuppressLint("ViewConstructor")
public class ChooseDesignateTeacherPopupDialog extends PopupWindow implements View.OnClickListener {

    /**
     * Root view inflated in init; the constructor installs it as the popup content, so init must
     * run before setContentView.
     */
    private View mConentView;
    private RadioGroup mRadioGroup;
    private RadioButton alreadyAnsweredBtn;//已解答
    private RadioButton recommendBtn;//推荐老师
    private ImageButton mCancelBtn; 
    
    private ListView mListView;
    private ChooseDesignateTeacherAdapter mAdapter;
    private List<DesignateTeacherDataObject> mDataObjList;
    /**
     * Receives the tapped row's position as its second argument, with a null dialog; it must be
     * set before any row is tapped, because onItemClick calls it without a check.
     */
    private DialogInterface.OnClickListener mOnClickListener;
    
    private TextView noData;
    
    private AskActivity mActivity;
    private int mSubject;
    
    private int mCurPage = 1;//当前页
    private int mGroup = 2;//homeWorkGrpDesigTea. 1、推荐老师 2、已解答 
    /**
     * True when the next reply should replace the list (page 1 of a tab), false when it should be
     * appended after a scroll-triggered page.
     */
    private boolean isFirst = true;

    /**
     * Views and listeners are set up first, then the popup is sized to the whole display and page
     * 1 of group 2 is requested. designateTeacherHandler is a field initializer, so it already
     * exists when loadDesignateTeacher runs at the end of this constructor.
     */
    public ChooseDesignateTeacherPopupDialog(AskActivity context, int subject) {
        mActivity = context;
        mSubject = subject;
        init();
        
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(mConentView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(h);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        loadDesignateTeacher();
    }
    
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = inflater.inflate(R.layout.dialog_choose_designate_teacher, null);
        
        mRadioGroup = (RadioGroup) mConentView.findViewById(R.id.choose_designate_teacher_btn_parent);
        alreadyAnsweredBtn = (RadioButton) mConentView.findViewById(R.id.choose_designate_teacher_already_answered_btn);
        recommendBtn = (RadioButton) mConentView.findViewById(R.id.choose_designate_teacher_recommend_btn);
        mCancelBtn = (ImageButton) mConentView.findViewById(R.id.choose_designate_teacher_cancel_btn);
        
        mCancelBtn.setOnClickListener(this);
        
        noData = (TextView) mConentView.findViewById(R.id.choose_designate_teacher_nodata);
        mListView = (ListView) mConentView.findViewById(R.id.choose_designate_teacher_lv);
        
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab change restarts the chosen group at page 1 and marks the reply as a
                // replacement, so rows from the other tab are dropped. Any checked id other than
                // the already-answered button maps to group 1.
                mCurPage = 1;
                isFirst = true;
                mGroup= (checkedId == R.id.choose_designate_teacher_already_answered_btn ? 2 : 1);
                loadDesignateTeacher();
            }
        });
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog argument is null and only the position matters; it indexes the
                // adapter's list, which getDataObjectList exposes.
                mOnClickListener.onClick(null, position);
                dismiss();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Number of rows up to and including the last visible one, refreshed on every scroll
            // callback.
            int lastItem;
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount;
            }

            // Loads the next page when the list comes to rest with its last row in view. For
            // example, with 10 rows loaded, firstVisibleItem 3 and 7 visible rows give lastItem
            // 10, which equals the count, so page 2 is requested and appended.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底部且停止时加载下一页
                if (lastItem == mAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mCurPage += 1;
                    isFirst = false;
                    loadDesignateTeacher();
                }
            }
        });
    }
    
    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while the popup is showing dismisses it. Otherwise the popup
        // hangs below parent, shifted right by half of parent's layout-params width and down by 18
        // pixels.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
        } else {
            this.dismiss();
        }
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
    
    public void setOnClickListener(DialogInterface.OnClickListener clickListener){
        mOnClickListener = clickListener;
    }
    private void loadDesignateTeacher(){
		// A failure to show the loading indicator is printed and ignored, so the request is still
		// sent.
		try {
			LoadingDialog.showLoadingDialog(mActivity);//显示正在加载页面
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	DesignateTeacherRequestObject reqObject = new DesignateTeacherRequestObject();
    	reqObject.setCurPage(mCurPage);
    	// Pages hold 10 rows. mCurPage and mGroup pick the page and the tab, type is fixed at 1,
    	// and uid and grade come from the stored user info.
    	reqObject.setEachRows(10);
    	reqObject.setGroup(mGroup);
    	reqObject.setType(1);
    	reqObject.setSubject(mSubject);
    	reqObject.setUid(UserInfoObject.getInstance(mActivity).getUid());
    	reqObject.setGrade(UserInfoObject.getInstance(mActivity).getGrade());
    	
    	// The service reports back through designateTeacherHandler, so the reply is handled on the
    	// looper thread that the handler was created on.
    	DesignateTeacherListWebService teacherList = new DesignateTeacherListWebService(designateTeacherHandler, mActivity);
    	teacherList.startRequest(reqObject);
    }
    
    private final Handler designateTeacherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading indicator is cancelled before any branch, so it also closes on errors
            // and empty replies.
            LoadingDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.DESIGNATE_TEACHER_LIST :
                    // A negative arg2 marks a failure and msg.obj then holds the message text,
                    // which is shown as a toast; the list is left unchanged.
                    if (msg.arg2 < 0) {
                        String errorMsg = (String) msg.obj;
                        
                        System.out.println(errorMsg);
                    	Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<DesignateTeacherDataObject> teacherDataObjectList = (List<DesignateTeacherDataObject>) msg.obj;
                    
                    if (teacherDataObjectList != null && !teacherDataObjectList.isEmpty()) {
                        //列表有数值
                    	mListView.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                    	// A first page builds a new adapter over the returned list; later pages
                    	// are added to that adapter's own list in place and the adapter is
                    	// refreshed.
                    	if (isFirst) {
                            mAdapter = new ChooseDesignateTeacherAdapter(mActivity, teacherDataObjectList);
                            mListView.setAdapter(mAdapter);
                        } else {
                        	mAdapter.getObjList().addAll(teacherDataObjectList);
                        	mAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    if (teacherDataObjectList != null && !teacherDataObjectList.isEmpty()) {
                        break;
                    }
                    // A null or empty reply hides the list only for a first page; an empty later
                    // page keeps the rows already shown.
                    if (isFirst) {
                        //列表无数据
                    	mListView.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
            }
        }
    };
    
    /**
     * Returns the adapter's live list. mAdapter is only created once a non-empty first page
     * arrives, so this needs that to have happened.
     */
    public List<DesignateTeacherDataObject> getDataObjectList(){
    	return mAdapter.getObjList();
    }

	@Override
	public void onClick(View v) {
		// Only the cancel button is registered with this listener; it closes the popup without
		// calling mOnClickListener.
		switch (v.getId()) {
		case R.id.choose_designate_teacher_cancel_btn:
			dismiss();
			break;
		default:
			break;
		}
	}
}

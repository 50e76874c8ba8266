/*
 * Builds the teacher-selection screen as a view object owned by its activity. The constructor
 * inflates the layout, tags the root with the activity and then looks up the child widgets. The
 * list's item clicks and the pull-to-refresh header and footer callbacks are all sent to the
 * activity, so that activity has to implement each of those listener interfaces. The activity
 * reads and drives the public widgets directly, while the base class gets the root and controller
 * through the overridden getters.
 */
package net.ralrivel.dayi.im.phone.student.selectteacher.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.widget.PullToRefreshView;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.SelectTeacherEntity;
import net.ralrivel.dayi.im.phone.student.fudao.model.util.HorizontalScrollMenu;
import net.ralrivel.dayi.im.phone.student.selectteacher.controller.SelectTeacherActivity;
import net.ralrivel.dayi.im.phone.student.selectteacher.model.adapter.SelectTeacherAdapter;

/**
 *         说明：选择导师
 */

public class SelectTeacherView extends AbstractBaseActivityView implements View.OnClickListener{
	
	/**
	 * The controller field has to be assigned before initControls runs, because initControls
	 * passes it as the listener for the refresh view and the list; calling it earlier would
	 * register null listeners.
	 */
	public SelectTeacherView(SelectTeacherActivity controller) {
		this.controller=controller;
		instance = View.inflate(controller, R.layout.activity_selectteacher, null);
		// Tagging the root with the activity lets code that holds only the inflated view get back
		// to its controller.
		instance.setTag(controller);
		initControls();
	}

	
	public SelectTeacherActivity controller;
	
	private View instance;
	
	private net.ralrivel.dayi.im.phone.student.fudao.model.util.HorizontalScrollMenu hsmContainer;//多学科标题
	
	public LinearLayout mAttachment;//挂单导师
	
	public PullToRefreshView pullToRefreshView;
	public ListView mListView;//显示选择的老师列表
	private Button mCancel;//取消
	private Button mImmediately;//立即挂单
	private LinearLayout mJumpLinearLayout;//立即跳转的layout
	public RelativeLayout when_empty;//导师列表为空时显示
	public HorizontalScrollMenu hsm_container;//多学科标题
	public LinearLayout mCall;//呼叫导师click
	public TextView GoodPlv;//你可能喜欢的教师数
	private SelectTeacherAdapter mAdapter;//导师适配器
	private SelectTeacherEntity mSelectTeacherEntity;
	public void onClick(View v) {

	}
	private void initControls(){
		// Every lookup relies on the ids existing in activity_selectteacher; a missing id gives
		// null, and the casts or listener calls below then fail.
		hsm_container = (HorizontalScrollMenu)instance.findViewById(R.id.hsm_container);
		when_empty=(RelativeLayout) instance.findViewById(R.id.when_empty);
		mAttachment=(LinearLayout) instance.findViewById(R.id.attachment_experience_linearlayout);
		mCall=(LinearLayout) instance.findViewById(R.id.select_teacher_call_linearlayout);
		// Taps on the call layout go to this view's own onClick rather than to the activity.
		mCall.setOnClickListener(this);
		mImmediately=(Button) instance.findViewById(R.id.immediately_the_attachment_bt);
		mCancel=(Button) instance.findViewById(R.id.selectteacher_cancel_bt);
		when_empty=(RelativeLayout) instance.findViewById(R.id.when_empty);
		mListView=(ListView) instance.findViewById(R.id.selectteacher_lv);
		pullToRefreshView= (PullToRefreshView) instance.findViewById(R.id.PullRefreshViewSelectTeacher);
		// Pulling down calls the activity's header refresh and pulling up calls its footer
		// refresh, so reloading and paging are handled there.
		pullToRefreshView.setOnHeaderRefreshListener(controller);
		pullToRefreshView.setOnFooterRefreshListener(controller);
		mListView.setOnItemClickListener(controller);
	}

	
	
	
	
	@Override
	public BaseActivity getController() {
		return this.controller;
	}

	@Override
	public String GetTitle() {
		// Returns an empty title, so no title text comes from this view.
		return "";
	}

	@Override
	public View GetViewInstance() {
		// Returns the single root inflated in the constructor, so repeated calls return the same
		// view and never re-inflate it.
		return instance;
	}


	
	
	

}

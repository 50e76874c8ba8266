/*
 * Drives the paginated bookings list. loadData resets to page one and starts a MyBookListService
 * query, pull-down re-requests page one, and pull-up requests the next page. Every reply arrives
 * in myBookListHandler, which closes the loading dialog and the refresh animation, appends the
 * page, and rolls curPage back when a page is empty or the request fails. The shared state is
 * curPage plus the reused myBookListParams. The user id and page size are set only in loadData, so
 * loadData must run before any pull refresh.
 */
package net.ralrivel.dayi.im.phone.student.mybook.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.widget.PullToRefreshView;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.mybook.dataobject.MyBook;
import net.ralrivel.dayi.im.httplayer.both.mybook.dataobject.MyBookListParams;
import net.ralrivel.dayi.im.httplayer.both.mybook.webservice.MyBookListService;
import net.ralrivel.dayi.im.phone.student.mybook.controller.MyBookActivity;
import net.ralrivel.dayi.im.phone.student.mybook.model.MyBookListAdapter;

//我的预约
public class MyBookView extends AbstractBaseActivityView implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener  {

	//上下文对象
	public MyBookActivity controller;
	
	//当前view对象
	public View instance;

	//有数据时显示的区域
	public ViewGroup mybookHavedataBlock;
	
	//无数据时显示的区域
	public ViewGroup mybookNodataBlock;
	
	//跳转到预约页面的按钮
	public Button mybookBookdayiBtn;

	//下拉刷新view
	public PullToRefreshView mybookListviewPullRefreshView;
	
	//我的预约列表
	public ListView mybookListView;
	
	//我的预约适配器
	private MyBookListAdapter myBookListAdapter;
	
	//我的预约查询请求参数对象
	private MyBookListParams myBookListParams = new MyBookListParams();
	
	//当前请求的页码
	private int curPage = 1;
	
	//每页显示数目
	private final int pageCount = 13;
	
	//当前用户的ID
	private String userId;
	
	/**
	 * 构造函数 
	 * @param controller
	 */
	public MyBookView(MyBookActivity controller){
		this.controller = controller;
		
		//使用下面的方法把布局文件填充到view
		instance = View.inflate(controller, R.layout.activity_mybook, null);
		
		//设置view里面的某个值（标记什么的），下面的代码的意思是设置tag为当前的controller对象
		instance.setTag(this.controller);
		
		//初始化控件控件
		initControls();
	}
	
	
	private void initControls(){

		mybookListviewPullRefreshView = (PullToRefreshView) instance.findViewById(R.id.mybook_listview_pullRefreshView);
		mybookListviewPullRefreshView.setOnHeaderRefreshListener(this);
		mybookListviewPullRefreshView.setOnFooterRefreshListener(this);
		
		mybookListView = (ListView) instance.findViewById(R.id.mybook_listview);
		// The adapter gets the ListView so its avatar callbacks can find rows by URL tag.
		myBookListAdapter = new MyBookListAdapter(controller, mybookListView);
		mybookListView.setAdapter(myBookListAdapter);
		mybookListView.setOnItemClickListener(controller);
		
		mybookHavedataBlock = (ViewGroup) instance.findViewById(R.id.mybook_havedata_block);
		mybookNodataBlock = (ViewGroup) instance.findViewById(R.id.mybook_nodata_block);
		mybookBookdayiBtn = (Button) instance.findViewById(R.id.mybook_bookdayi_btn);
		mybookBookdayiBtn.setOnClickListener(controller);
		
	}
	
	//加载数据
	public void loadData(){
		
		// Old rows are cleared and redrawn before the request, so they are gone even if the
		// request fails.
		myBookListAdapter.getMyBookList().clear();
		myBookListAdapter.notifyDataSetChanged();
		curPage = 1;
		
		// The dialog call is guarded so that an exception from it cannot stop the query from being
		// sent.
		try{
			LoadingDialog.showLoadingDialog(controller);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		UserInfoObject userInfoObject = UserInfoObject.getInstance(controller);
		userId = userInfoObject.getUid();
		
		myBookListParams.setUserId(userId);
		myBookListParams.setCurPage(curPage);
		myBookListParams.setPageCount(pageCount);
		
		// A new service is made for each request. Its reply goes to myBookListHandler, which runs
		// on the thread that created it.
		MyBookListService myBookListService = new MyBookListService(myBookListHandler, controller, myBookListParams);
		myBookListService.queryMyBookList();
	}
	
	/**
	 * 查询我的预约列表处理，包括请求失败以及负载数据为空的情况
	 */
	private Handler myBookListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			//关掉对话框
			LoadingDialog.cancelLoadingDialog();
						
			//关闭下拉刷新动画（2为下拉刷新，1为上拉加载）
			if(mybookListviewPullRefreshView.getPullState()==2){
				mybookListviewPullRefreshView.onHeaderRefreshComplete();
				// On pull-down, rows are cleared only when the reply arrives, so the old list
				// stays visible during the refresh and page one then replaces it.
				myBookListAdapter.getMyBookList().clear();
				myBookListAdapter.notifyDataSetChanged();
			}else if(mybookListviewPullRefreshView.getPullState()==1){
				mybookListviewPullRefreshView.onFooterRefreshComplete();
				// A failed pull-up undoes the increment from onFooterRefresh; for example, curPage
				// goes from 3 back to 2, so the next pull asks for page 3 again.
				if(msg.arg2 < 0){
					curPage = curPage - 1;
				}
			}
			
			// A non-negative arg2 means obj holds the page list; a negative arg2 means obj holds
			// an error message shown as a toast.
			if(msg.arg2 >= 0){
				List<MyBook> list = (List<MyBook>) msg.obj;
				if(list.size() > 0){
					myBookListAdapter.getMyBookList().addAll(list);
					myBookListAdapter.notifyDataSetChanged();
				} else {
					// An empty page also undoes the increment. After an empty first load, curPage
					// drops from 1 to 0, so the next pull-up requests page 1.
					curPage = curPage - 1;
				}
				
				//判断是否有数据
				if(myBookListAdapter.getMyBookList().size() > 0){
					mybookHavedataBlock.setVisibility(View.VISIBLE);
					mybookNodataBlock.setVisibility(View.GONE);
				} else {
					mybookHavedataBlock.setVisibility(View.GONE);
					mybookNodataBlock.setVisibility(View.VISIBLE);
				}
			}else {
				Toast.makeText(controller, (String)msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};
	

	@Override
	public BaseActivity getController() {
		
		return this.controller;
	}

	@Override
	public String GetTitle() {
		
		return "我的预约";
	}

	@Override
	public View GetViewInstance() {
		
		return this.instance;
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only the page is reset; the user id and page size already stored in myBookListParams by
		// loadData are reused.
		curPage = 1;
		myBookListParams.setCurPage(curPage);		
		MyBookListService myBookListService = new MyBookListService(myBookListHandler, controller, myBookListParams);
		myBookListService.queryMyBookList();
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number advances before the reply arrives; the handler moves it back if that
		// page comes back empty or fails.
		curPage = curPage + 1;
		myBookListParams.setCurPage(curPage);		
		MyBookListService myBookListService = new MyBookListService(myBookListHandler, controller, myBookListParams);
		myBookListService.queryMyBookList();	
	}

}

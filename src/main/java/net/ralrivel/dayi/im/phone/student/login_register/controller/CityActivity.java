/*
 * Shows a list of provinces fetched from the server and passes the chosen one to CitysunActivity.
 * onCreate runs InitVars, then onResume either starts a GetProvinceList request or rebinds a list
 * it already holds. The request's reply comes back through the handler, which fills the shared
 * list. onItemClick then reads from that same list. The "from" extra received here is passed on
 * unchanged to the next screen.
 */
package net.ralrivel.dayi.im.phone.student.login_register.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;
import net.ralrivel.dayi.im.httplayer.both.area.webservice.GetProvinceList;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.login_register.model.CityAdapter;
import net.ralrivel.dayi.im.phone.student.login_register.view.CityView;

public class CityActivity extends SubFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	CityActivity instance;
	private CityView view;
	private UserInfoObject userInfoObject;
	private String from;
	Province p=new Province();
	private List<Province> list =new ArrayList<Province>();
	/**
	 * Every reply first closes the loading dialog, whatever the outcome. arg1 picks the request. A
	 * negative arg2 means failure, with a message string in obj. Otherwise obj holds the province
	 * list.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			
			switch(msg.arg1)
			{
				//获取省份
				case 589827:
					if(msg.arg2 < 0)
					{
						String str = (String)msg.obj;
						if(str != null && str.length() > 0){
							Toast.makeText(context, str, 1000).show();
						}else{
							Toast.makeText(context, str, 1000).show();
						}
						
					}
					else
					{
						// Replacing the field keeps onResume and onItemClick working on the same
						// list the adapter shows, so a clicked position lines up with this list.
						list=(List<Province>)msg.obj;
						instance.view.gradeListview.setAdapter(new CityAdapter(instance,list));
					}
					break;
			}
		}
	};
	/**
	 * Sets instance first, because the handler and onResume reach the view through it. It
	 * therefore has to run in onCreate, before the first onResume.
	 */
	private void InitVars() {
		instance = this;
		userInfoObject = UserInfoObject.getInstance(instance);
		view = new CityView(instance);
		setContentView(view.GetViewInstance());
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
		setTitle(R.string.check_city);
		setControlVisible(0,0,View.GONE);
		// Not read here, only forwarded to CitysunActivity.
		from = getIntent().getStringExtra("from");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The list starts as an empty ArrayList, so the first resume always fetches. After a
		// non-empty result, later resumes only rebind without a network call. An empty server
		// result leaves the list empty, so the next resume fetches again.
		if(list.size()<=0){
			// If showing the dialog throws, the error is printed and the request is still sent.
			try
			{
				LoadingDialog.showLoadingDialog(instance);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			GetProvinceList mGetProvinceList = new GetProvinceList(handler, instance);
			mGetProvinceList.StartRequest();
		}else{
			instance.view.gradeListview.setAdapter(new CityAdapter(instance,list));
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitVars();
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Intent in1=new Intent();
		// A province whose id is null or empty only gets an error toast, and the screen stays
		// open.
		String pro_id=list.get(position).getPro();
		if(pro_id!=null && !pro_id.equals("")){
			Bundle bundle = new Bundle();
			// The whole Province is serialized under "pro_list", which CitysunActivity reads back
			// with getSerializableExtra.
			bundle.putSerializable("pro_list", list.get(position));
			in1.putExtras(bundle);
			in1.setClass(this, CitysunActivity.class);
			in1.putExtra("from", from);
			startActivity(in1);
			// Closes itself after starting the next screen; CitysunActivity's back() creates a new
			// CityActivity rather than returning to this one.
			instance.finish();
		}else{
			Toast.makeText(instance, "错误", 1).show();
		}
		
	}
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)    
	    {    
	        if (keyCode == KeyEvent.KEYCODE_BACK)   
	        {    
	            finish();    
	        }    
	        return super.onKeyDown(keyCode, event);     
	    }    
}

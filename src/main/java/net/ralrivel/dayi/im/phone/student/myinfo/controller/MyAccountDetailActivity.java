/*
 * Shows account detail lists built from a MyAccountDetailList passed in the intent extra "data".
 * onCreate builds the view from it, and InitVars then uses the optional "type" extra to choose the
 * starting tab. On every resume, loadTabListData binds the duration and times-card lists to their
 * ListViews. The adapters are created on first use and reused after that.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetail;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetailList;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetailSub;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.model.MyAccountDetailAdapter;
import net.ralrivel.dayi.im.phone.student.myinfo.pay.widget.TabIndicatorView;
import net.ralrivel.dayi.im.phone.student.myinfo.view.MyAccountDetailView;

/**
 * 我的账户
 *
 */
public class MyAccountDetailActivity extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener
{
	
	
	MyAccountDetailActivity instance;
	
	
	MyAccountDetailView view;
	
	private MyAccountDetailAdapter durationAdapter;
	private MyAccountDetailAdapter timesCardAdapter;
	private MyAccountDetailList data;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// loadTabListData calls methods on this object with no null check, so the "data" extra is
		// required.
		data = (MyAccountDetailList) getIntent().getSerializableExtra("data");
		view = new MyAccountDetailView(instance,data);
		setContentView(view.GetViewInstance());
		InitVars();
		setTitle(R.string.my_account);
	}
	
	private void InitVars()
	{
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
		// "time" selects page 0, "dayi" page 1 and "beans" page 2; a missing, empty or other value
		// leaves the indicator as the view set it.
		String type = getIntent().getStringExtra("type");
		if(type != null && !type.equals(""))
		{
			if(type.equals("time"))
			{
				instance.view.viewPagerIndicatorView.onPageSelected(0);
			}
			else if(type.equals("dayi"))
			{
				instance.view.viewPagerIndicatorView.onPageSelected(1);
			}
			else if(type.equals("beans"))
			{
				instance.view.viewPagerIndicatorView.onPageSelected(2);
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		// The lists are rebound from the same intent data on each resume; the onlyLoadLocal
		// argument is not read inside loadTabListData.
		super.onResume();
		// 加载账户明细列表
		loadTabListData(true);
	}
	
	
	
	@Override
	public void ListenerNavReceiver(Intent controlIntent)
	{
		
	}
	
	/**
	 * Relies on the LoadingDialog configuration done in InitVars; an exception while showing the
	 * dialog is only printed.
	 */
	void openDialog()
	{
		try
		{
			LoadingDialog.showLoadingDialog(MyAccountDetailActivity.this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTabChanged(int index)
	{
		
	}
	
	/**
	 * 加载列表数据
	 */
	void loadTabListData(boolean onlyLoadLocal)
	{
		// Created once and reused on later resumes, so only its list is replaced each time.
		if (durationAdapter == null)
		{
			durationAdapter = new MyAccountDetailAdapter(instance, instance.view.durationListView);
		}
		MyAccountDetailSub durationcard = data.getDurationCard();
		List<MyAccountDetail> durationlist = durationcard.getList();
		// A null list becomes an empty one, so the adapter always gets a list and the tab shows no
		// rows.
		if(durationlist == null){
			durationlist = new ArrayList<MyAccountDetail>();
		}
		durationAdapter.setDetailList(durationlist);
		// The adapter is set again on each call, so the ListView redraws from the list just
		// supplied.
		instance.view.durationListView.setAdapter(durationAdapter);

		if (timesCardAdapter == null)
		{
			timesCardAdapter = new MyAccountDetailAdapter(instance, instance.view.timesCardListView);
		}
		MyAccountDetailSub timescard = data.getTimesCard();
		// Same null-to-empty rule as for the duration list.
		List<MyAccountDetail> timescardlist = timescard.getList();
		if(timescardlist == null){
			timescardlist = new ArrayList<MyAccountDetail>();
		}
		timesCardAdapter.setDetailList(timescardlist);
		instance.view.timesCardListView.setAdapter(timesCardAdapter);
	}
	
}

/*
 * Builds the settings screen for SettingActivity from the activity_setting layout. Its five
 * entries are for checking updates, about, message settings, clearing the cache and logging out.
 * They are looked up after inflation, kept as public fields, and all report clicks to the same
 * activity.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.myinfo.controller.SettingActivity;

public class SettingView extends AbstractBaseActivityView {
	
	private SettingActivity controller;
	public View instance;
	
	public LinearLayout goto_update;
	public LinearLayout goto_about;
	public LinearLayout goto_message_setting;
	public LinearLayout goto_clean_cache;
	public Button setting_exit;
	
	public SettingView(SettingActivity controller){
		this.controller  = controller;
		// Inflation must come before initControls, because each lookup there searches inside
		// instance.
		instance = View.inflate(controller, R.layout.activity_setting, null);
		instance.setTag(controller);
		
		initControls();
	}
	
	private void initControls(){
		
		//检查更新
        goto_update = (LinearLayout) instance.findViewById(R.id.goto_update);
        // All five entries share one listener, so SettingActivity has to tell them apart by the
        // View it receives in onClick.
        goto_update.setOnClickListener(controller);
        //关于大医
        goto_about = (LinearLayout) instance.findViewById(R.id.goto_about);
        goto_about.setOnClickListener(controller);
        //消息设置
        goto_message_setting = (LinearLayout) instance.findViewById(R.id.goto_message_setting);
        goto_message_setting.setOnClickListener(controller);
        //清除缓存
        goto_clean_cache = (LinearLayout) instance.findViewById(R.id.goto_clean_cache);
        goto_clean_cache.setOnClickListener(controller);
        //退出登录
        setting_exit = (Button) instance.findViewById(R.id.setting_exit);
        setting_exit.setOnClickListener(controller);
        
	}

	@Override
	public BaseActivity getController() {
		return controller ;
	}

	@Override
	public String GetTitle() {
		return "";
	}

	@Override
	public View GetViewInstance() {
		return instance;
	}

}

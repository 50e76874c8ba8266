/*
 * Builds the top-up screen for TopupActivity from the activity_chongzhi layout. The screen holds a
 * back button, a radio group, two labels, and two lists, one for time and one for dou. After the
 * lookups, list item clicks, back clicks and radio changes all go to the same activity, so it must
 * implement the three matching listener interfaces.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.myinfo.controller.TopupActivity;

public class TopupView extends AbstractBaseActivityView {
	public TopupActivity controller;
	public View instance;
	
	private ImageButton chongzhilist_back;
	private RadioGroup chongzhi_RadioGroup;
	
	private TextView chongzhi_time;
	private TextView chongzhi_dou;
	
	
	private ListView chongzhi_time_listview;
	private ListView chongzhi_dou_listview;

	public TopupView(TopupActivity controller) {
		this.controller = controller;
		instance = View.inflate(controller, R.layout.activity_chongzhi, null);
		instance.setTag(controller);
		// initControls runs after inflation since every lookup reads from instance.
		initControls();
	}
	
	private void initControls(){
		
		//返回键
		chongzhilist_back = (ImageButton) instance.findViewById(R.id.chongzhilist_back);
		//radioGroup
        chongzhi_RadioGroup = (RadioGroup) instance.findViewById(R.id.chongzhi_RadioGroup); 
        //充积分
        chongzhi_time = (TextView) instance.findViewById(R.id.chongzhi_time);
        //充秀豆
        chongzhi_dou = (TextView) instance.findViewById(R.id.chongzhi_dou);
        
		//积分
        chongzhi_time_listview = (ListView) instance.findViewById(R.id.chongzhi_time_listview);
		//秀豆
        chongzhi_dou_listview = (ListView) instance.findViewById(R.id.chongzhi_dou_listview);
        
        // Both lists share one item listener, so TopupActivity has to use the AdapterView passed
        // to onItemClick to know which list was tapped.
        chongzhi_time_listview.setOnItemClickListener(controller);
        chongzhi_dou_listview.setOnItemClickListener(controller);
        chongzhilist_back.setOnClickListener(controller);
		chongzhi_RadioGroup.setOnCheckedChangeListener(controller);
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

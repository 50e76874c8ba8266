/*
 * Confirmation screen after a card activation: it shows the text passed in the "taocan" extra and
 * offers two actions. One closes this screen; the other returns to the main tab screen.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;

public class CardActivitonFinshedActivity extends SubFragmentActivity {
	private TextView pay,home,finshtx;
	private String text;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activitionfinished);
		// Read before InitVars so the text view can be filled from it; a missing extra yields
		// null.
		text=getIntent().getStringExtra("taocan");
		InitVars();
		
	}

	private void InitVars() {
		
		pay=(TextView) findViewById(R.id.txt1);
		pay.setOnClickListener(this);
		home=(TextView) findViewById(R.id.txt2);
		home.setOnClickListener(this);
		finshtx=(TextView)findViewById(R.id.finshtext);
		finshtx.setText(text);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
		
		case R.id.txt1:
			finish();
			break;
		case R.id.txt2:
			Intent i=new Intent(this,MainTabActivity.class);
			// CLEAR_TOP finishes the activities above an existing main tab instance so the user
			// lands back on it.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭已经打开的
			startActivity(i);
			break;
		}
		
	}

}

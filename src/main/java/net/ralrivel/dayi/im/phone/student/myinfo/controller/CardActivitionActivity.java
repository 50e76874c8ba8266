/*
 * Recharges the account with a card: the button reads the card number and password from the view,
 * wraps them with the user's uid in a CardDetail and sends it through GetCardActivition. The
 * shared handler gets the reply, closes the loading dialog, and either toasts the error text or
 * opens the finished screen. The inputs are cleared on every resume, so coming back from the
 * finished screen shows empty fields.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.CardDetail;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetCardActivition;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.view.CardActivitionView;

public class CardActivitionActivity extends SubFragmentActivity {
	public CardActivitionView view;
	public CardActivitionActivity instance;
	private String cardnumber;
	private String cardpassword;
	private CardDetail mcards;
	/**
	 * Only replies whose arg1 matches the case value are handled; a negative arg2 means failure,
	 * with the message text in obj. Any other reply only closes the loading dialog.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case 9437282:

				if (msg.arg2 < 0) {
					String m = (String) msg.obj;
					if (m != null && m.length() > 0) {
						Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
					}
					return;
				} else {
					Intent i = new Intent(CardActivitionActivity.this,
							CardActivitonFinshedActivity.class);
					startActivity(i);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setTitle("卡充值");
		view = new CardActivitionView(instance);
		setContentView(view.GetViewInstance());
		setControlVisible(0, 0, 4);
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.cardnumble.setText(null);
		view.cardpassword.setText(null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_activition:
			cardnumber = view.cardnumble.getEditableText().toString();
			cardpassword = view.cardpassword.getEditableText().toString();
			mcards = new CardDetail();
			mcards.setUid(UserInfoObject.getInstance(context).getUid());
			mcards.setCardNumber(cardnumber);
			mcards.setCardPassword(cardpassword);
			// The CardDetail is built before this check, but it is sent only when both fields are
			// non-empty.
			if (!cardnumber.isEmpty() && !cardpassword.isEmpty()) {
				GetCardActivition cards = new GetCardActivition(handler,
						instance);
				cards.StartRequest(mcards);
			} else {
				Toast.makeText(instance, "请输入卡号或卡密", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}
}

/*
 * Collects a student's name, mobile number and chosen subjects and submits them as a
 * private-teacher application. A nine-cell grid toggles each subject's flag in checkArray, which
 * the grid adapter shares by reference and reads to style each cell. On submit the fields are
 * checked in order, the selected subjects are joined as one-based indices, and the request is sent
 * with an optional teacher id. handler then shows a confirmation dialog on success or a toast on
 * failure, and tapping a service-phone text opens the dialer.
 */
package net.ralrivel.dayi.im.phone.student.privateteacher;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice.RequestPrivateTeacherWebService;

/**
 * @describe 申请私人导师
 *
 */
public class RequestPrivateTeacherActivity extends BaseActivity {

	private GridView grid;
	private Button btn;
	private EditText nameEd, phoneEd;
	/**
	 * Grid labels; their order fixes the one-based codes sent to the server, so 数学 is sent as 2.
	 */
	private String[] specialName = { "语文", "数学", "生物", "化学", "物理", "历史", "地理",
			"英语", "政治" };
	/**
	 * One flag per subject, where 0 is unselected and 1 is selected; its length of nine must match
	 * specialName.
	 */
	private int[] checkArray;
	private SimpleAdapter simpleAdapter;
	/**
	 * Optional intent extra; an empty value is sent as null.
	 */
	private String teacherId;

	@Override
	public void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_private_teacher);
		ImageView backImg = (ImageView)findViewById(R.id.activity_request_private_teacher_back);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		checkArray = new int[9];
		nameEd = (EditText) findViewById(R.id.request_private_teacher_name_edit);
		phoneEd = (EditText) findViewById(R.id.request_private_teacher_phone_edit);
		teacherId = this.getIntent().getStringExtra("teacherId");
		String phoneNoString = this.getIntent().getStringExtra("phoneNo");
		// Pre-fills the phone field only when the caller passed a non-empty number.
		if (!TextUtils.isEmpty(phoneNoString)) {
			phoneEd.setText(phoneNoString);
		}

		btn = (Button) findViewById(R.id.request_private_teacher_save_btn);
		grid = (GridView) findViewById(R.id.activity_request_private_teacher_grid);
		// The adapter holds this same array instance, so toggles made in the item click listener
		// appear after notifyDataSetChanged.
		final MyGridAdapter adapter = new MyGridAdapter(checkArray);
		grid.setAdapter(adapter);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(nameEd.getText())) {
					Toast.makeText(RequestPrivateTeacherActivity.this, "姓名不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(phoneEd.getText())) {
					Toast.makeText(RequestPrivateTeacherActivity.this,
							"电话号码不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					// Accepts exactly eleven digits starting with 13, 14, 15, 17 or 18, such as
					// 13812345678; spaces or a country prefix fail.
					Pattern p = Pattern
							.compile("^((13)|(15)|(17)|(14)|(18))\\d{9}$");
					Matcher m = p.matcher(phoneEd.getText());
					if (!m.matches()) {
						Toast.makeText(RequestPrivateTeacherActivity.this,
								"请输入正确的手机号", Toast.LENGTH_SHORT).show();
					} else {
						int count = 0;

						String requestStr = null;
						// Joins the one-based indices of selected subjects with commas; selecting
						// 数学 and 英语 (positions 1 and 7) gives "2,8".
						for (int i = 0; i < checkArray.length; i++) {
							if (checkArray[i] == 1) {
								count++;
								if (TextUtils.isEmpty(requestStr)) {
									requestStr = "" + (i + 1);
								} else {
									requestStr = requestStr + "," + (i + 1);
								}
							}
						}
						// A count of zero would leave requestStr null, so no request is sent in
						// that case.
						if (count < 1) {
							Toast.makeText(RequestPrivateTeacherActivity.this,
									"请先选择学科！", Toast.LENGTH_SHORT).show();
						} else {
							RequestPrivateTeacherWebService requestPT = new RequestPrivateTeacherWebService(
									handler,RequestPrivateTeacherActivity.this);
							requestPT.StartRequest(UserInfoObject.getInstance(
									context).getUid(), nameEd.getText()
									.toString(), phoneEd.getText().toString(),
									requestStr,
									TextUtils.isEmpty(teacherId) ? null
											: teacherId);
						}
					}
				}
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips 0 to 1 and 1 to 0.
				checkArray[position] = Math.abs(checkArray[position] - 1);
				adapter.notifyDataSetChanged();
			}

		});

		findViewById(R.id.act_request_private_teacher_servicePhone_tv)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialServicePhone();
					}
				});
	}

	class MyGridAdapter extends BaseAdapter {

		int[] array;

		public MyGridAdapter(int[] checkArray) {
			array = checkArray;
		}

		@Override
		public int getCount() {
			// The cell count comes from specialName, so adding a subject also needs a larger
			// checkArray.
			return specialName.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			ViewHolder holder = null;

			if (view == null) {
				view = LayoutInflater.from(RequestPrivateTeacherActivity.this)
						.inflate(
								R.layout.item_request_private_teacher_special,
								null);
				holder = new ViewHolder();
				holder.specialTv = (TextView) view
						.findViewById(R.id.item_requset_private_teacher_special_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.specialTv.setText(specialName[position]);
			// Unselected cells get grey text on the plain shape, and selected cells get white text
			// on the checked shape.
			if (array[position] == 0) {
				holder.specialTv
						.setBackgroundResource(R.drawable.request_private_teacher_special_shape);
				holder.specialTv.setTextColor(Color.rgb(150, 150, 150));
			} else {
				holder.specialTv
						.setBackgroundResource(R.drawable.request_private_teacher_special_cheched_shape);
				holder.specialTv.setTextColor(Color.rgb(255, 255, 255));
			}

			return view;
		}

		class ViewHolder {
			TextView specialTv;
		}
	}

	// =================申请教师dialog=========================
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only replies tagged 819 are handled; an arg2 of 0 means the application succeeded.
			if (819 == msg.arg1) {// 申请私人教师
				if (msg.arg2 == 0) {
					final Dialog dialog = new Dialog(
							RequestPrivateTeacherActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The dialog stays open until its button is pressed, and that press also
					// closes this activity.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setContentView(R.layout.request_private_teacher_dialog);
					Window window = dialog.getWindow();
					TextView servicePhoneTvTextView = (TextView)window.findViewById(R.id.request_private_teacher_servicePhone_tv);
					// The service number from resources is shown in red through an HTML font tag.
					servicePhoneTvTextView.setText(Html.fromHtml("如有疑问，也可拨打电话<font color='#fe0707'>"+

							getString(R.string.private_teacher_400phone)

							+ "</font>咨询。"));


					servicePhoneTvTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialServicePhone();
						}
					});
					Button sureBtn = (Button) window
							.findViewById(R.id.request_private_teacher_dialog_btn);
					sureBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					});
					dialog.show();
				} else {
					Toast.makeText(RequestPrivateTeacherActivity.this, "申请失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	private void dialServicePhone() {
		try{
			// ACTION_DIAL only opens the dialer with the number filled in; a device with no dialer
			// reaches the catch and shows a toast.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + getString(R.string.private_teacher_400phone)));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			String msg = "设备不支持打电话";
			Log.i("DialNotSupport", msg);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}

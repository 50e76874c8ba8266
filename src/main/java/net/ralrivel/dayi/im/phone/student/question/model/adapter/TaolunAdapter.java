/*
 * Binds each comment of one question detail into a row of the talk layout. A row shows the comment
 * text, its time, the speaker name and badge, an optional voice clip and an optional image. A tap
 * on a row's sound area reaches playvoice, which hands the download to UploadUtils together with
 * this adapter's handler. When the handler's message arrives, it plays the downloaded file from
 * the dayi folder on external storage. The file name passes between these steps through the shared
 * ask_voice_name field, so the clip played is the one whose name the latest tap stored.
 */
package net.ralrivel.dayi.im.phone.student.question.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.network.http.imagefetch.RecyclingImageView;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.CommentDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionImage;
import net.ralrivel.dayi.im.phone.student.PhotoActivity;
import net.ralrivel.dayi.im.phone.student.global.GlobalImageFetcher;
import net.ralrivel.dayi.im.phone.student.utils.UploadUtils;
import net.ralrivel.dayi.im.webrtc.RecoderPlayer;

public class TaolunAdapter extends BaseAdapter {
	/**
	 * Last voice file name stored by playvoice; the voice branch of handler reads it to build the
	 * local playback path.
	 */
	String ask_voice_name = "";
	QuestionDetailDataObject mQuestionDetailDataObject;
	/**
	 * Rows shown, taken once from getTaolun in the constructor; getCount needs it to be non-null.
	 */
	List<CommentDataObject> arrayList;
	private LayoutInflater mInflater;
	/**
	 * Id of the asking student; rows whose uid equals it are drawn as the asker, and all others as
	 * the answerer.
	 */
	String uid;
	String stu_nickname;
	Context context;

	public TaolunAdapter(Context context,
			QuestionDetailDataObject mQuestionDetailDataObject, String stu_nickname,
			String uid) {
		this.uid = uid;
		this.stu_nickname = stu_nickname;

		this.mQuestionDetailDataObject = mQuestionDetailDataObject;
		mInflater = LayoutInflater.from(context);
		arrayList = mQuestionDetailDataObject.getTaolun();
		this.context = context;

	}

	@Override
	public int getCount() {
		return arrayList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.talk, null);
		}

		final ViewHolder holder = new ViewHolder();
		holder.talk_context = (TextView) convertView
				.findViewById(R.id.talk_context);
		holder.talk_context_sound_layout = (LinearLayout) convertView
				.findViewById(R.id.talk_context_sound_layout);

		holder.taoun_voice_img = (ImageView) convertView
				.findViewById(R.id.taoun_voice_img);
		holder.talk_context_set_photo_sounds = (LinearLayout) convertView
				.findViewById(R.id.talk_context_set_photo_sounds);

		holder.myquestion_taolun_time_long = (TextView) convertView
				.findViewById(R.id.myquestion_taolun_time_long);

		holder.talk_context.setText(arrayList.get(position).getNei());

		holder.talk_ask_logo = (TextView) convertView
				.findViewById(R.id.talk_ask_logo);
		holder.talk_answer_logo = (TextView) convertView
				.findViewById(R.id.talk_answer_logo);
		holder.talk_time = (TextView) convertView.findViewById(R.id.talk_time);
		// Reset before the voice check, because a recycled row may still carry the duration text
		// and click listener of an earlier row, and rows without voice must not keep them.
		holder.talk_context_sound_layout.setVisibility(View.VISIBLE);
		holder.talk_context_set_photo_sounds.setVisibility(View.VISIBLE);
		holder.myquestion_taolun_time_long.setText("");
		holder.talk_context_sound_layout.setOnClickListener(null);
		if (arrayList.get(position).getTaolun_voice() != null) {
			if (arrayList.get(position).getTaolun_voice().getVoicelength() != null
					&& arrayList.get(position).getTaolun_voice()
							.getVoicelength().length() > 0) {
				// The duration is the raw length string plus "s", so "12" becomes "12s"; a null or
				// empty length leaves the text blank.
				holder.myquestion_taolun_time_long
						.setText(
								arrayList.get(position).getTaolun_voice()
										.getVoicelength() + "s");
			}

			// The stored content is appended to a fixed server prefix to form the download path;
			// playvoice later uses its last "/" segment as the local file name.
			final String path = "http://app.example/"
					+ arrayList.get(position).getTaolun_voice().getContent();
			MyplayListener listener = new MyplayListener(path,
					holder.taoun_voice_img);

			holder.talk_context_sound_layout.setOnClickListener(listener);

		}

		holder.talk_time.setText(arrayList.get(position).getCtime());
		holder.talk_username = (TextView) convertView
				.findViewById(R.id.talk_username);

		holder.talk_time.setText(arrayList.get(position).getCtime());
		TextView talk_username = (TextView) convertView
				.findViewById(R.id.talk_username);
		// getUid must be non-null here. With uid "42", a row whose uid is "42" shows stu_nickname
		// and the ask badge, while any other uid shows the question's answer name and the answer
		// badge.
		if (!arrayList.get(position).getUid().equals(uid)) {
			talk_username.setText(mQuestionDetailDataObject.getAnswername());
			holder.talk_ask_logo.setVisibility(View.GONE);
			holder.talk_answer_logo.setVisibility(View.VISIBLE);

		} else {
			holder.talk_username.setText(stu_nickname);
			holder.talk_ask_logo.setVisibility(View.VISIBLE);
			holder.talk_answer_logo.setVisibility(View.GONE);
		}

		QuestionImage questionImage = arrayList.get(position)
				.getTaolun_image();
		if (questionImage != null) {
			RelativeLayout message_header = (RelativeLayout) convertView
					.findViewById(R.id.talk_contextn_item_img_layout);
			ImageView message_header_iv;
			String image_url = questionImage.getFilepath();

			// An image object with a null or empty filepath hides the image area, just as a
			// missing image does.
			if (image_url != null && image_url.length() > 0) {
				message_header.setVisibility(View.VISIBLE);
				// The image view is created once per row layout and reused on later binds; it
				// fills the RelativeLayout.
				if (message_header.getChildAt(0) == null) {
					message_header_iv = new RecyclingImageView(
							context);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					message_header_iv.setLayoutParams(lp);
					message_header.addView(message_header_iv);
				} else {
					message_header_iv = (ImageView) message_header
							.getChildAt(0);
				}
				// The context must be a BaseActivity, or this cast throws; the shared fetcher does
				// the loading.
				GlobalImageFetcher.getInstance((BaseActivity) context)
						.loadImage(image_url, message_header_iv);

			} else {
				message_header.setVisibility(View.GONE);
			}
		} else {
			convertView.findViewById(R.id.talk_contextn_item_img_layout)
					.setVisibility(View.GONE);
		}

		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Carries one row's voice path and icon from the click into playvoice.
	 */
	class MyplayListener implements View.OnClickListener {
		public ImageView iv;
		public String path;
		int time;

		public MyplayListener(String path, ImageView iv) {

			this.path = path;
			this.iv = iv;
		}

		@Override
		public void onClick(View arg0) {

			playvoice(path, iv);

		}

	}

	/**
	 * Takes the last "/" segment as the local file name, so "voice/7/a1.amr" gives "a1.amr". It
	 * stores that name in ask_voice_name and asks UploadUtils to fetch and play the clip; a null
	 * or empty path does nothing.
	 */
	public void playvoice(String voice_path, ImageView iv) {
		UploadUtils up = new UploadUtils(handler, context);

		if (voice_path != null && !voice_path.equals("")) {
			String[] aa = voice_path.split("/");

			ask_voice_name = aa[aa.length - 1];
			up.playVoice(voice_path, ask_voice_name, iv);

		}

	}

	/**
	 * Passes its path and that path's last "/" segment to UploadUtils.uploadimg, with this
	 * adapter's handler for the reply; the constructor needs a non-null path, since it splits it
	 * before any check.
	 */
	class MyphotoListener implements View.OnClickListener {
		String filename;
		public String path;

		public MyphotoListener(String path) {

			this.filename = filename;
			this.path = path;
			String[] aa = path.split("/");

			filename = aa[aa.length - 1];
		}

		@Override
		public void onClick(View arg0) {

			UploadUtils up = new UploadUtils(handler, context);

			if (path != null && !path.equals("")) {
				String[] aa = path.split("/");

				filename = aa[aa.length - 1];

				up.uploadimg(path, filename);

			}

		}

	}

	/**
	 * Runs on the thread whose Looper was current when the adapter was built. arg1 picks the
	 * branch, a negative arg2 means failure with obj as the text to show, and a Bundle int
	 * "result" of -1 means the download failed.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the loading dialog on every message, before any branch is chosen.
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {

			// image download finished
			case 8888:
				if (msg.arg2 < 0) {
					String message = (String) msg.obj;
					if (message != null && message.length() > 0) {
						Toast.makeText(context,
								message, 1000).show();
					} else {
						Toast.makeText(context,
								message, 1000).show();
					}
					break;
				}

				// On success, obj is the downloaded file name, which is passed to PhotoActivity
				// with type 3.
				String filename = (String) msg.obj;
				int result1 = msg.getData().getInt("result");

				if (result1 != -1) {

					Intent intent = new Intent(context, PhotoActivity.class);
					intent.putExtra("type", 3);
					intent.putExtra("filename", filename);
					context.startActivity(intent);

				} else {
					Toast.makeText(context, "下载失败", 1).show();
				}
				break;
			// voice download finished
			case 9999:
				if (msg.arg2 < 0) {
					String message = (String) msg.obj;
					if (message != null && message.length() > 0) {
						Toast.makeText(context,
								message, 1000).show();
					} else {
						Toast.makeText(context,
								message, 1000).show();
					}
					break;
				}

				// Here obj is the row's icon; the clip is played from external storage under dayi/
				// with the name that the last playvoice call stored.
				ImageView obj = (ImageView) msg.obj;
				int result = msg.getData().getInt("result");
				if (result != -1) {
					String path = Environment.getExternalStorageDirectory()
							+ "/dayi/" + ask_voice_name;
					RecoderPlayer recoderPlayer = new RecoderPlayer(context);
					recoderPlayer.startPlayBack(path);

				} else {
					Toast.makeText(context, "下载失败", 1).show();
				}
				break;
			default:
				break;

			}

		}
	};

	/**
	 * Holds one row's views; a new holder is filled on each getView call.
	 */
	static class ViewHolder {
		TextView talk_context;
		TextView talk_time;
		LinearLayout talk_context_sound_layout;
		ImageView taoun_voice_img;
		TextView myquestion_taolun_time_long;
		TextView talk_username;
		TextView talk_ask_logo;
		TextView talk_answer_logo;
		LinearLayout talk_context_set_photo_sounds;

	}
}

/*
 * Binds each discussion entry of a question to a list row that shows avatar, name and time, plus
 * either text or HTML with an optional picture, or a voice clip. Each inflated row keeps its
 * looked-up views in a ViewHolder stored as the row's tag, so a recycled row skips inflation.
 * Avatars and pictures load through AsyncImageLoader. A picture delivered later by its callback is
 * sized by resetDrawable, and the list height is then recomputed. Tapping a voice row runs
 * MyplayListener, then playvoice, which either plays the file already under the external "dayi"
 * folder or starts a download whose reply reaches downloadVoiceHandler and then play. play hands
 * the clip to DiscussMediaPlayer.
 */
package net.ralrivel.dayi.im.phone.student.question.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.converter.DpAndPx;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.AsyncImageLoader.ImageCallback;
import com.wellevio.lib.widget.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailDiscuss;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;
import net.ralrivel.dayi.im.phone.student.question.controller.AnswerActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.PreviewNetWorkPictureActivity;
import net.ralrivel.dayi.im.phone.student.question.view.HtmlTextView;
import net.ralrivel.dayi.im.phone.student.question.view.ImagegetterShow;
import net.ralrivel.dayi.im.phone.student.question.view.ImagegetterShow.MessageSpan;
import net.ralrivel.dayi.im.phone.student.utils.AndroidUtils;
import net.ralrivel.dayi.im.phone.student.utils.UploadUtils;

/**
 * Acts as the avatar load callback through imageLoaded and as the click listener for the picture;
 * voice taps use MyplayListener instead.
 */
public class AnswerDiscussListDetailAdapter extends BaseAdapter
        implements ImageCallback, OnClickListener {

    private Context mContext;
    /**
     * Used only to start the picture preview screen from onClick.
     */
    private AnswerActivity mAnswerActivity;
    private List<QuestionDetailDiscuss> mObjList;
    /**
     * Kept so that a late-loading picture can trigger a recomputation of this list's height.
     */
    private ListView listView;

    public AnswerDiscussListDetailAdapter(AnswerActivity answerActivity,
                                          Context context, List<QuestionDetailDiscuss> mDataObjList,
                                          ListView listView) {
        mAnswerActivity = answerActivity;
        mContext = context;
        // The list is held by reference, so getCount, getItem and onClick always read the caller's
        // current contents.
        mObjList = mDataObjList;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return mObjList.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final QuestionDetailDiscuss obj = mObjList.get(position);

        // A recycled row already carries its ViewHolder tag; only a new row is inflated and has
        // its views looked up.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cell_answer_discuss_detail, null);

            holder.itemHeaderImg = (RoundedImageView) convertView
                    .findViewById(R.id.cell_answer_discuss_detail_header_img);
            holder.itemRealName = (TextView) convertView
                    .findViewById(R.id.cell_answer_discuss_detail_realname);
            holder.itemTime = (TextView) convertView
                    .findViewById(R.id.cell_answer_discuss_detail_time);
            holder.itemContentTxt = (HtmlTextView) convertView
                    .findViewById(R.id.cell_answer_discuss_detail_content_txt);
            holder.itemContentVoiceParent = (LinearLayout) convertView
                    .findViewById(R.id.cell_answer_discuss_detail_content_voice_parent);
            holder.itemContentVoiceLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.cell_answer_discuss_detail_content_voice_ll);
            holder.itemContentVoiceImg = (ImageView) convertView
                    .findViewById(R.id.cell_answer_discuss_detail_content_voice);
            holder.itemContentVoiceTime = (TextView) convertView
                    .findViewById(R.id.cell_answer_discuss_detail_content_voice_time);
            holder.itemDiscussImgParent = (LinearLayout) convertView
                    .findViewById(R.id.cell_answer_discuss_detail_discuss_img_parent);
            holder.itemDiscussImg = (ImageView) convertView
                    .findViewById(R.id.cell_answer_discuss_detail_discuss_img);
            convertView.setTag(holder);
        }

        // A cached avatar comes back at once; otherwise null is returned and imageLoaded later
        // receives the drawable with holder.itemHeaderImg as its view argument.
        Drawable headDrawable = AsyncImageLoader.getInstance().loadDrawable(
                obj.getAvatar(), this, holder.itemHeaderImg);
        if (headDrawable != null) {
            holder.itemHeaderImg.setImageDrawable(headDrawable);
        }
        holder.itemRealName.setText(obj.getUsername());
        holder.itemTime.setText(obj.getTime());

        // Text and picture take priority: the voice branch is reached only when both content and
        // image are empty and both the voice URL and the voice length are non-empty.
        if (StringUtil.isNotEmpty(obj.getContent())
                || StringUtil.isNotEmpty(obj.getImage())) {
            // -------------------------------内容文字
            if (StringUtil.isEmpty(obj.getContent())) {
                // INVISIBLE keeps the text area's space, so a picture-only row keeps the same
                // layout as a text row.
                holder.itemContentTxt.setVisibility(View.INVISIBLE);
            } else {
                // Content counts as HTML when it starts with "<" or ends with ">". For example
                // "<p>hi</p>" and "x>" go through setHtmlFromString, while "hello" is set as plain
                // text.
                if (obj.getContent().startsWith("<")
                        || obj.getContent().endsWith(">")) {
                    holder.itemContentTxt.setVisibility(View.VISIBLE);
                    String htmlAnswer = obj.getContent();
                    holder.itemContentTxt.setHtmlFromString(htmlAnswer.trim(), false);
                    // ImagegetterShow is given handlerMy and ImageSpan.class; handlerMy is where
                    // it sends its messages.
                    holder.itemContentTxt.setMovementMethod(ImagegetterShow
                            .getInstance(handlerMy, ImageSpan.class));
                } else {
                    holder.itemContentTxt.setVisibility(View.VISIBLE);
                    holder.itemContentTxt.setText(obj.getContent());
                }
            }
            // A recycled row may have been a voice row, so its voice area is hidden explicitly.
            holder.itemContentVoiceParent.setVisibility(View.GONE);
            // ----------------------------图片------------
            String image = obj.getImage();
            if (StringUtil.isNotEmpty(image)) {
                // The position is stored on the view so onClick can find the entry whose image URL
                // to preview.
                holder.itemDiscussImg.setTag(position);
                holder.itemDiscussImg.setOnClickListener(this);
                holder.itemDiscussImg.setVisibility(View.VISIBLE);
                Drawable drawable = AsyncImageLoader
                        .getInstance()
                        .loadDrawable(obj.getImage(),
                                new ImageCallback() {
                                    @Override
                                    public void imageLoaded(
                                            Drawable imageDrawable,
                                            String imageUrl, Object obj) {
                                        if (imageDrawable != null) {
                                            resetDrawable((ImageView) obj,
                                                    imageDrawable);
                                            // The 500 ms delay lets the new layout params take
                                            // effect before AndroidUtils.adapterListViewHeight
                                            // measures the list again.
                                            listView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AndroidUtils.adapterListViewHeight(listView);
                                                }
                                            }, 500);
                                        }
                                    }
                                }, holder.itemDiscussImg);
                // A non-null result means the picture was already cached, so it is sized and shown
                // at once and the callback path is not needed.
                if (drawable != null) {
                    resetDrawable(holder.itemDiscussImg, drawable);
                }
            } else {
                holder.itemDiscussImg.setVisibility(View.GONE);
            }

        } else if (StringUtil.isNotEmpty(obj.getVoiceUrl())
                && StringUtil.isNotEmpty(obj.getVoiceLength())) {
            // -----------------------语音
            holder.itemContentTxt.setVisibility(View.GONE);
            holder.itemDiscussImg.setVisibility(View.GONE);
            // The text and picture are hidden here because a recycled row may have shown them.
            holder.itemContentVoiceParent.setVisibility(View.VISIBLE);
            // 语音时间
            holder.itemContentVoiceTime.setText(obj.getVoiceLength() + "\"");
            // The label shows the length followed by a double-quote mark, for example 12".
            // parseInt needs a whole number: "12" gives 12, while "1.5" throws
            // NumberFormatException.
            int i = Integer.parseInt(obj.getVoiceLength());
            // A new listener replaces the previous one on each bind, so a recycled row plays this
            // entry's clip.
            MyplayListener listener = new MyplayListener(obj.getVoiceUrl(),
                    i, holder.itemContentVoiceImg);
            holder.itemContentVoiceLinearLayout.setOnClickListener(listener);
        }

        return convertView;
    }

    /**
     * Only messages with what == 200 are inspected. The span scan returns on the first ImageSpan
     * it finds, and no other action is taken in either case.
     */
    Handler handlerMy = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                MessageSpan ms = (MessageSpan) msg.obj;
                Object[] spans = (Object[]) ms.getObj();
                if (spans.length != 0) {
                    for (Object span : spans) {
                        if (span instanceof ImageSpan) {
                            return;
                        }
                    }
                }
            }
        }
    };

    // 按200dp上限缩放图片并调整布局
    private void resetDrawable(ImageView view, Drawable drawable) {
        if (drawable != null) {
            LayoutParams params;
            // Example with a density of 2, where 200dp is 400 px. An 800x600 picture is wide and
            // over the cap, so the ratio is 2 and it becomes 400x300. A 300x900 picture is tall,
            // the ratio is 2.25 and it becomes 133x400. A 300x200 picture stays at 300x200. The
            // params are LinearLayout.LayoutParams, as imported.
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            float wParam = DpAndPx.dip2px(mContext, 200);
            if (w >= h) {
                if (w < wParam) {
                    params = new LayoutParams(w, h);
                } else {
                    params = new LayoutParams((int) wParam, (int) (h / (w / wParam)));
                }
                view.setLayoutParams(params);
                view.setImageDrawable(drawable);
            } else {
                if (h < wParam) {
                    params = new LayoutParams(w, h);
                } else {
                    params = new LayoutParams((int) (w / (h / wParam)), (int) wParam);
                }
                view.setLayoutParams(params);
                view.setImageDrawable(drawable);
            }
        }
    }

    public void playvoice(String data, int time, ImageView iv) {
        String str = data;
        // The local name is the text after the last "/", so ".../voice/a1.amr" is stored and
        // looked up as "/dayi/a1.amr" under external storage.
        String voiceNamePath = str.substring(str.lastIndexOf("/") + 1);
        String voiceNameLocalPath = Environment.getExternalStorageDirectory() + "/dayi/" + voiceNamePath;
        File file = new File(voiceNameLocalPath);
        if (file.exists()) {
            // 播放本地
            play(time, voiceNamePath, iv);
        } else {
            // The download reports back through downloadVoiceHandler, and the clip length travels
            // with it so play can receive it after the download.
            UploadUtils up = new UploadUtils(downloadVoiceHandler, mContext, time);
            if (str != null && !str.equals("")) {
                up.playVoice(str, voiceNamePath, iv);
            }
        }
    }

    // 本地文件存在时播放或暂停
    private void play(final int time, String voiceNamePath, ImageView iv) {
        // The existence check is repeated because this method is also reached from the download
        // handler; if the file is missing, nothing happens.
        String video = Environment.getExternalStorageDirectory() + "/dayi/"
                + voiceNamePath;
        File file = new File(video);
        if (file.exists()) {
            // A fresh resource is built on each tap. DiscussMediaPlayer decides whether to play
            // it, or to release it and resume a paused one with the same file name.
            DiscussMediaResource discussMediaResource = new DiscussMediaResource(voiceNamePath, iv);
            try {
                DiscussMediaPlayer.playOrPause(discussMediaResource);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The loading dialog is cancelled for every message. Only arg1 == 9999 is handled. A negative
     * arg2 means obj is error text to toast. Otherwise obj is the voice icon, and the data bundle
     * carries "result", "time" and "voiceName". A result of -1 shows a download-failed toast.
     */
    private final Handler downloadVoiceHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LoadingDialog.cancelLoadingDialog();
            switch (message.arg1) {
                case 9999:
                    if (message.arg2 < 0) {
                        String msg = (String) message.obj;
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        ImageView imageView = (ImageView) message.obj;
                        if (message.getData().getInt("result") != -1) {
                            int i = message.getData().getInt("time");
                            final String voiceName = message.getData().getString("voiceName");
                            play(i, voiceName, imageView);
                        } else {
                            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Receives only avatar loads, so the view argument is the RoundedImageView passed at the
     * avatar load; pictures use their own anonymous callback.
     */
    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
        if (imageDrawable != null) {
            RoundedImageView img = (RoundedImageView) obj;
            img.setImageDrawable(imageDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position set when the picture was bound; only the picture view
        // registers this listener.
        int pos = (Integer) v.getTag();

        switch (v.getId()) {
            case R.id.cell_answer_discuss_detail_discuss_img:
                Intent intent = new Intent(mAnswerActivity,
                        PreviewNetWorkPictureActivity.class);
                intent.putExtra("imgPath", mObjList.get(pos).getImage());
                mAnswerActivity.startActivity(intent);
                break;
        }
    }

    /**
     * Holds the views looked up once per inflated row so rebinding avoids findViewById.
     */
    class ViewHolder {
        RoundedImageView itemHeaderImg;
        TextView itemRealName;
        TextView itemTime;
        HtmlTextView itemContentTxt;
        LinearLayout itemContentVoiceParent;
        LinearLayout itemContentVoiceLinearLayout;
        ImageView itemContentVoiceImg;
        TextView itemContentVoiceTime;
        LinearLayout itemDiscussImgParent;
        ImageView itemDiscussImg;
    }

    /**
     * Carries the voice URL, its length and the icon into playvoice. The two-argument constructor
     * leaves length at 0.
     */
    class MyplayListener implements OnClickListener {
        public String path;
        public ImageView iv;
        int length;

        public MyplayListener(String path, ImageView iv) {
            this.path = path;
            this.iv = iv;
        }

        public MyplayListener(String path, int length, ImageView iv) {
            this.path = path;
            this.iv = iv;
            this.length = length;
        }

        @Override
        public void onClick(View view) {
            playvoice(path, length, iv);
        }

    }

}

/*
 * Builds the toolbar shown during a connected whiteboard session, inflating its layout and passing
 * button presses on to the owning WhiteBoardActivity. A tap on the pen, eraser, camera, finish or
 * info button calls the matching activity method or opens a help dialog. A long press on the pen
 * opens a popup of four colour buttons. Picking a colour tells the activity, stores that colour's
 * drawable in lastPenColorImgRes and closes the popup, so the pen button can get its coloured icon
 * back after the eraser replaced it. The constructor must look up the bar buttons before it calls
 * initView, because initView marks bar_pen as selected.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.qualatia.dayi.R;
import com.wellevio.lib.converter.DpAndPx;

import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

/**
 * Acts as the click and long-click listener for both the bar buttons and the popup's colour
 * buttons, so one switch on view id handles both layouts.
 */
public class ConnectedBarView implements View.OnClickListener, View.OnLongClickListener {
    public static final String KEY_TEACHER_AVATAR_URL = "key_teacher_avatar_url";
    public static final String KEY_STU_AVATAR_URL = "key_stu_avatar_url";

    public ImageButton bar_info;
    public ImageButton bar_camera;
    public ImageButton bar_pen;
    public ImageButton bar_eraser;
    public ImageButton bar_flinsh;

    public ImageButton pen_green;
    public ImageButton pen_blue;
    public ImageButton pen_yellow;
    public ImageButton pen_red;
    public PopupWindow penChoose;

    /**
     * Drawable of the most recently chosen pen colour, yellow until the user picks another. The
     * pen button shows it as its background whenever pen mode is re-entered.
     */
    private int lastPenColorImgRes = R.drawable.pen_yellow;
    private Context context;
    private WhiteBoardActivity whiteBoardActivity;
    private RelativeLayout contentView;


    public ConnectedBarView(WhiteBoardActivity whiteBoardActivity) {
        this.whiteBoardActivity = whiteBoardActivity;
        context = whiteBoardActivity;
        // Inflated with no parent; the caller gets this root through getContentView and attaches
        // it itself.
        contentView = (RelativeLayout) View.inflate(whiteBoardActivity, R.layout.whiteboard_fragment_connected, null);
        bar_info = (ImageButton) contentView.findViewById(R.id.bar_info);
        bar_info.setOnClickListener(this);

        bar_camera = (ImageButton) contentView.findViewById(R.id.bar_camera);
        bar_camera.setOnClickListener(this);

        bar_pen = (ImageButton) contentView.findViewById(R.id.bar_pen);
        bar_pen.setOnClickListener(this);
        bar_pen.setOnLongClickListener(this);

        bar_eraser = (ImageButton) contentView.findViewById(R.id.bar_eraser);
        bar_eraser.setOnClickListener(this);

        bar_flinsh = (ImageButton) contentView.findViewById(R.id.bar_flinsh);
        bar_flinsh.setOnClickListener(this);

        // Must run last, because initView calls setSelected on bar_pen, which is null until it is
        // found above.
        initView();
    }

    /**
     * Creates a new popup and new colour buttons on every call. The bar buttons must already
     * exist.
     */
    public void initView() {
        View penChooseView = View.inflate(context, R.layout.popwindow_pen, null);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is shown.
        penChoose = new PopupWindow(penChooseView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        penChoose.setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key dismiss the popup on older
        // platform versions. Without it, setOutsideTouchable has no effect there.
        penChoose.setBackgroundDrawable(new BitmapDrawable());

        pen_green = (ImageButton) penChooseView.findViewById(R.id.pen_green);
        pen_green.setOnClickListener(this);

        pen_blue = (ImageButton) penChooseView.findViewById(R.id.pen_blue);
        pen_blue.setOnClickListener(this);

        pen_yellow = (ImageButton) penChooseView.findViewById(R.id.pen_yellow);
        pen_yellow.setOnClickListener(this);

        pen_red = (ImageButton) penChooseView.findViewById(R.id.pen_red);
        pen_red.setOnClickListener(this);

        //默认选中画笔
        bar_pen.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pen_green://绿色
                whiteBoardActivity.selectGreenPen();
                lastPenColorImgRes = R.drawable.pen_green;
                // Example: choosing green switches the activity to green, sets lastPenColorImgRes
                // to pen_green, shows the green icon on the pen button and closes the popup.
                bar_pen.setBackgroundResource(lastPenColorImgRes);
                penChoose.dismiss();
                break;
            case R.id.pen_blue://蓝色
                whiteBoardActivity.selectBluePen();
                lastPenColorImgRes = R.drawable.pen_blue;
                bar_pen.setBackgroundResource(lastPenColorImgRes);
                penChoose.dismiss();
                break;
            case R.id.pen_yellow://黄色
                whiteBoardActivity.selectYellowPen();
                lastPenColorImgRes = R.drawable.pen_yellow;
                bar_pen.setBackgroundResource(lastPenColorImgRes);
                penChoose.dismiss();
                break;
            case R.id.pen_red://红色
                whiteBoardActivity.selectRedPen();
                lastPenColorImgRes = R.drawable.pen_red;
                bar_pen.setBackgroundResource(lastPenColorImgRes);
                penChoose.dismiss();
                break;
            case R.id.bar_info:
                showBarHelp();
                break;
            case R.id.bar_camera:
                whiteBoardActivity.takePhoto();
                break;
            // Restores the remembered colour icon. For example, after picking green and then
            // tapping the eraser, tapping the pen shows the green icon again.
            case R.id.bar_pen:
                whiteBoardActivity.selectPen();
                bar_pen.setSelected(true);
                bar_eraser.setSelected(false);
                bar_pen.setBackgroundResource(lastPenColorImgRes);
                break;
            case R.id.bar_eraser:
                whiteBoardActivity.selectEraser();
                bar_eraser.setSelected(true);
                // Swaps in the neutral pen_s icon while erasing; the chosen colour is still kept
                // in lastPenColorImgRes for the pen case.
                bar_pen.setBackgroundResource(R.drawable.pen_s);
                break;
            case R.id.bar_flinsh:
                whiteBoardActivity.finishTutor();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.bar_pen:
                // Offsets are converted from dp to px, so at any screen density the popup is
                // shifted 150dp left and 100dp up from the pen button's lower-left corner.
                penChoose.showAsDropDown(bar_pen, DpAndPx.dip2px(context, -150f), DpAndPx.dip2px(context, -100f));
                break;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * 显示帮助文档
     */
    private void showBarHelp() {
        // Fixed help text of eleven question-and-answer entries, with each line separated by \r\n.
        String dialog_message = "1、手机在哪里调大话筒声音？\r\n手机里“设置”——“声音设定”——“音量”，调大“媒体”“通知”项的音量。（各手机可能叫法不完全一样，调整类似项目即可）\r\n" +
                "2、辅导过程中，如何换画笔颜色？\r\n长按操作栏中的画笔图标，可更换画笔颜色。\r\n" +
                "3、辅导过程中，想插入图片怎么办？\r\n点击x栏上面的照相图标，可通过拍照及上传相册图片的形式在黑板中插入图片。\r\n" +
                "4、辅导过程中，我插入的图片看不到怎么办？\r\n首先确认上传图片后，是否忘记点击图片外绿色区域以确认图片；如果确认了，请检查网络，如果网络情况良好还看不到，可能是对方网络的问题。\r\n" +
                "5、辅导过程中，对方的声音很小听不清怎么办？\r\n首先请检查你的网络情况是否良好，手机音量是否调得合适；如果都没问题，建议你询问对方的话筒音量是否开得足够大，并且自己戴上耳机再试试。\r\n" +
                "6、辅导过程中，突然没有声音了也看不到对方的板书了怎么办？\r\n首先请检查自己的网络情况，如果网络不稳定掉线了，请尽快恢复网络；如果自己的网络情况良好，那可能是对方的网络不稳定，请稍候，如果对方的网络很快恢复了，你们就能继续辅导，如果一段时间内仍然没有恢复（大概1分钟），此次辅导将自动结束。\r\n" +
                "7、辅导过程中，能看到彼此的板书，但是对方却听不到我的声音怎么办？\r\n首先请检查一下话筒音量是否静音了；如果有音量，请确认是否是手机中安装的360安全卫士，腾讯管家，手机自带的安全中心等手机安全软件对学问宝进行了阻止，可到相关软件的“安全防护”项中将学问宝添加信任的开关打开。\r\n" +
                "8、辅导过程中，不小心退出了黑板怎么办（点击home键按钮退出）\r\n在辅导过程中，点击home键退出黑板后，会收到一条系统通知，点击该通知就能回到辅导黑板了。\r\n" +
                "9、辅导过程中，声音延时严重或听到自己的回声或完全听不见，该怎么办？\r\n这种情况可能是瞬时的网络不佳导致的，稍等一下后可恢复；若短时间内未恢复，则建议向老师说明后退出此次辅导，同时检查网络，若网络不佳，则暂时不要申请服务；若网络恢复，建议重新申请该老师\r\n" +
                "10、辅导过程中，如果出现画面不同步怎么办？\r\n这种情况可能是瞬时的网络不佳导致的，稍等一下后可恢复；若短时间内未恢复，则建议向老师说明后退出此次辅导，同时检查网络，若网络不佳，则暂时不要申请服务；若网络恢复，建议重新申请该老师\r\n" +
                "11、即时辅导有一次只能讲一道题的限制吗？\r\n即时辅导服务是按时长计费的，故没有一次只能解决一道问题的限制，学生可以在一次连线中提问多个问题。";

        // The positive button's listener is empty because tapping the button already dismisses the
        // dialog.
        new AlertDialog.Builder(whiteBoardActivity).setTitle("帮助说明")
                .setMessage(dialog_message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Root view built in the constructor, ready for the caller to attach.
     */
    public RelativeLayout getContentView() {
        return contentView;
    }

}

/*
 * Builds the bottom bar shown before the student connects to a teacher and routes its three
 * buttons to the owning whiteboard activity. The constructor inflates the layout, looks up the
 * back, connect and photo buttons and registers this object as the one click listener for all
 * three. Back asks for confirmation before finishing the activity, while connect and photo hand
 * off directly to the activity's connectTeacher and takePhoto. The layout is inflated with no
 * parent, so the caller has to attach getContentView() itself.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;

import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

/*
 * 功能   ：   初始连接之前的底部导航条  
 */

public class BeforeConnectBarView implements View.OnClickListener {
    
    private RelativeLayout contentView;
    private ImageButton backBtn = null;
    private Button connectBtn = null;
    private Button takephotoBtn = null;
    private WhiteBoardActivity whiteBoardActivity = null;

    public BeforeConnectBarView(
            WhiteBoardActivity whiteBoardActivity) {
        this.whiteBoardActivity = whiteBoardActivity;
        contentView = (RelativeLayout) View.inflate(whiteBoardActivity,
                R.layout.whiteboard_fragment_before_connect, null);
        backBtn = (ImageButton) contentView.findViewById(R.id.btn_back);
        connectBtn = (Button) contentView.findViewById(R.id.btn_connect);
        takephotoBtn = (Button) contentView.findViewById(R.id.btn_takephoto);
        backBtn.setOnClickListener(this);
        connectBtn.setOnClickListener(this);
        takephotoBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids other than the three registered buttons reach default and do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_back: {
                final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
                        whiteBoardActivity, "积压问题会影响学习成绩哦~\n你要放弃提问吗？");
                // The first listener dismisses and finishes the activity; the second only
                // dismisses, leaving the student on the bar.
                dialog.showDialog(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        whiteBoardActivity.finish();
                    }

                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            }
            case R.id.btn_connect: {
                // These two log lines trace a connect tap under one tag before delegating to the
                // activity.
                Log.i("点连线没反应",
                        "============ 注意 点击连线老师 日志开始=============================");
                Log.i("点连线没反应", "1 ====用户点击了  “连线教师” 按钮！");
                whiteBoardActivity.connectTeacher();
                break;
            }
            case R.id.btn_takephoto: {
                whiteBoardActivity.takePhoto();
                break;
            }
            default:
                break;
        }
    }

    /**
     * @return the contentView
     */

    public RelativeLayout getContentView() {
        return contentView;
    }
}

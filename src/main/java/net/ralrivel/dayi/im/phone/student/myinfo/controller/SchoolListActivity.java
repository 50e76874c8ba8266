/*
 * Shows the schools for the user's stored province, city and grade, and saves the one the user
 * taps into the user profile. onCreate builds the view, and onResume asks GetSchool for the list
 * only while the cached list is empty; otherwise it rebinds the cached list. One handler receives
 * both the list result and the ModifyPersonalInfo result, which is sent only when the screen was
 * opened with "from" equal to "info_change". Tapping an item saves the school locally before any
 * server call, and records oldSchool so that a failed update can roll the profile back.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.School;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.SchoolRequestDataObject;
import net.ralrivel.dayi.im.httplayer.both.area.webservice.GetSchool;
import net.ralrivel.dayi.im.httplayer.both.area.webservice.TotalShcool;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.personinfo.webservice.ModifyPersonalInfo;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.model.SchoolAdapter;
import net.ralrivel.dayi.im.phone.student.myinfo.view.SchoolView;

public class SchoolListActivity extends SubFragmentActivity implements
        android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set in InitVars during onCreate, so it is ready before onResume sends a request; the handler
     * and click code use it as the Context.
     */
    SchoolListActivity instance;
    Province p = new Province();
    /**
     * Holds the last loaded school list. onItemClick indexes it by list position, so it must be
     * the same list the adapter shows. While it is empty, onResume fetches again.
     */
    private List<School> tmpSchoolList = new ArrayList<School>();

    private TotalShcool totalShcool = new TotalShcool();
    private SchoolView view;
    private SchoolRequestDataObject mSchoolRequestDataObject;

    /**
     * Read from the "from" intent extra; only the value "info_change" makes a tap also send the
     * profile change to the server.
     */
    private String tag;

    /**
     * The school stored before the latest tap, kept so the handler can restore it when the server
     * update fails.
     */
    private String oldSchool;

    /**
     * arg1 tells which request is answering and arg2 tells success (zero or more) or failure. The
     * loading dialog is dismissed first for every message, whatever its outcome.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case 589827: {// 学校列表
                    if (msg.arg2 >= 0) {// 消息处理成功
                        // Replaces both the cached list and the adapter, so positions passed to
                        // onItemClick refer to the new data.
                        totalShcool = (TotalShcool) msg.obj;
                        tmpSchoolList = totalShcool.getList();
                        instance.view.gradeListview.setAdapter(new SchoolAdapter(
                                instance, tmpSchoolList));

                    } else {
                        // 消息失败
                        String error = (String) msg.obj;
                        if (error != null && error.length() > 0) {
                            Toast.makeText(context, error,
                                    1000).show();
                        } else {
                            Toast.makeText(context, error,
                                    1000).show();
                        }
                    }
                }
                    break;

                case 589828: {// 修改学校结果
                    if (msg.arg2 >= 0) {// 消息处理成功

                        // On success, msg.obj is shown as text and the screen closes.
                        Toast.makeText(context,msg.obj.toString(), 0).show();
                        instance.finish();

                    } else {
                        // Undo the local change: put back the previous school, or clear it if
                        // there was none, then persist so the stored login info matches the
                        // unchanged server profile.
                        if(!TextUtils.isEmpty(oldSchool)) {
                            UserInfoObject.getInstance(instance)
                                    .setSchool(oldSchool);
                        } else {
                            UserInfoObject.getInstance(instance)
                                    .setSchool(null);
                        }
                        UserInfoObject.getInstance(instance);
                        UserInfoObject.saveLoginInfo(instance);
                    }
                }
                    break;
                default:
                    break;
            }

        }
    };

    // 初始化成员变量
    private void InitVars() {
        instance = this;
        view = new SchoolView(instance);
        // The layout comes from SchoolView; gradeListview, used by the handler and onResume,
        // belongs to it.
        setContentView(view.GetViewInstance());
        LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle, R.id.loadingRefreshImageView, R.id.loadingCloseImageView);
        setTitle(R.string.select_school);
        setControlVisible(View.VISIBLE, View.VISIBLE, View.GONE);
        this.getBackBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Decides in onItemClick whether a choice is only saved locally or also sent to the
        // server.
        tag = getIntent().getStringExtra("from");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched only once per activity instance. Coming back to the screen reuses
        // tmpSchoolList and sends no new request.
        if (tmpSchoolList.size() <= 0) {
            try {
                // If the loading dialog cannot be shown, the error is printed and the request is
                // still sent.
                LoadingDialog.showLoadingDialog(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSchoolRequestDataObject = new SchoolRequestDataObject();
            UserInfoObject mUserInfoObject = UserInfoObject.getInstance(instance);
            mSchoolRequestDataObject.setCid(mUserInfoObject.getCity());
            mSchoolRequestDataObject.setPid(mUserInfoObject.getProvince());
            // Grade is stored as a number and is turned into a string for the request, for example
            // 7 becomes "7".
            mSchoolRequestDataObject.setGid(mUserInfoObject.getGrade() + "");

            GetSchool mGetSchool = new GetSchool(handler, instance);
            // The answer arrives later through handler, which fills tmpSchoolList.
            mGetSchool.StartRequest(mSchoolRequestDataObject);
        } else {
            instance.view.gradeListview.setAdapter(new SchoolAdapter(instance,
                    tmpSchoolList));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitVars();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
                            long arg3) {
        Intent intent = new Intent();
        // A null or empty school name shows an error toast and leaves the profile untouched.
        String pro_id = tmpSchoolList.get(position).getSchoolname();
        if (pro_id == null || pro_id.equals("")) {
            Toast.makeText(instance, "错误", 1).show();
        } else {
            // Must be read before setSchool overwrites it, or the handler's failure branch would
            // have nothing to restore.
            oldSchool = UserInfoObject.getInstance(instance).getSchool();
            UserInfoObject.getInstance(instance).setSchool(
                    tmpSchoolList.get(position).getSchoolname());
            UserInfoObject.getInstance(instance);
            UserInfoObject.saveLoginInfo(instance);

            // With "info_change" the screen stays open until the handler sees the server result.
            // Any other origin closes it at once with only the local change.
            if ("info_change".equals(tag)){
                UserInfoObject.saveLoginInfo(instance);
                ModifyPersonalInfo mModifyPersonalInfo = new ModifyPersonalInfo(handler, instance);
                mModifyPersonalInfo.StartRequest();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.re_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void ListenerNavReceiver(Intent intent) {

    }

}

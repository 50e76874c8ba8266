/*
 * Inflates the feedback screen, exposes its text input for the controller activity to read, and
 * wires the submit button and the upload-log text to that activity's click handler.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.myinfo.controller.FeedbackActivity;

public class FeedBackView extends AbstractBaseActivityView {

    private View instance;
    private FeedbackActivity controller;

    public ImageButton back;
    public LinearLayout feedback_btn_submit;

    public EditText edit_text_feedback;

    /**
     * Every lookup happens here in the constructor, so edit_text_feedback is set as soon as the
     * object exists. The submit button and log link are locals because only their listeners matter
     * afterwards.
     */
    public FeedBackView(FeedbackActivity control) {
        this.controller = control;

        instance = View.inflate(controller,
                R.layout.activity_feedback, null);
        instance.setTag(controller);

        edit_text_feedback = (EditText) instance
                .findViewById(R.id.edit_text_feedback);

        Button feedbackSubmitBtn = (Button) instance
                .findViewById(R.id.feedback_submit_btn);
        feedbackSubmitBtn
                .setOnClickListener(controller);

        // The upload-log control is a TextView that becomes clickable by receiving the same
        // listener as the submit button.
        TextView uploadLogBtn = (TextView) instance
                .findViewById(R.id.feedback_upload_log_btn);
        uploadLogBtn.setOnClickListener(controller);
    }

    @Override
    public BaseActivity getController() {
        return controller;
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

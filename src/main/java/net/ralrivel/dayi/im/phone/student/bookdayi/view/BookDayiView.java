/*
 * Builds the booking form's views and links them to BookDayiActivity, which handles clicks on the
 * subject, time, teacher, phone-number area and submit controls. On creation it inflates the
 * layout, binds the controls, asks BookPreHoursService for the minimum lead time and fills teacher
 * and subject from intent extras. The lead time comes back through a Handler and updates the time
 * field's hint. loadPhoneNo fills in the user's mobile number when that field is empty.
 */
package net.ralrivel.dayi.im.phone.student.bookdayi.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.httplayer.both.bookdayi.webservice.BookPreHoursService;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.bookdayi.controller.BookDayiActivity;

public class BookDayiView extends AbstractBaseActivityView {
    public EditText bookDayiSubjectEditTxt;
    public EditText bookDayiTimeEditTxt;
    public EditText bookDayiTeacherEditTxt;
    public ViewGroup bookDayi400Phone;
    public Button submitBtn;
    public EditText bookDayiPhoneEditTxt;

    public BookDayiActivity controller;
    public View instance;

    /**
     * A no-argument Handler is bound to the looper of the thread that builds this view, so the
     * service's reply updates the hint on that thread.
     */
    private final Handler bookHoursHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            //不成功,弹出提示信息
            if(msg.arg2!=0)
            {
                Toast.makeText(controller, (String)msg.obj,Toast.LENGTH_SHORT).show();
                return;
            }

            // On success, obj is an Integer hour count, which goes into the hint text.
            Integer hour = (Integer)msg.obj;
            bookDayiTimeEditTxt.setHint("您希望答疑的时间（可预约" + hour + "小时后的时间）");

        }
    };

    public BookDayiView(BookDayiActivity controller) {
        this.controller = controller;
        instance = View.inflate(controller, R.layout.activity_book_dayi, null);
        // The root view carries the activity as its tag.
        instance.setTag(this.controller);
        // initControls needs instance, so it must run after the inflate.
        initControls();
    }

    private void initControls() {
        bookDayiSubjectEditTxt = (EditText)instance.findViewById(R.id.book_dayi_subject_edittxt);
        bookDayiSubjectEditTxt.setOnClickListener(controller);

        bookDayiTimeEditTxt = (EditText)instance.findViewById(R.id.book_dayi_time_edittxt);
        bookDayiTimeEditTxt.setOnClickListener(controller);

        // The request goes out during setup, and its result comes back later through
        // bookHoursHandler. The time field has already been bound, because the handler writes to
        // it.
        BookPreHoursService hourService = new BookPreHoursService(bookHoursHandler, this.controller);
        hourService.queryPreHour();

        bookDayiTeacherEditTxt = (EditText)instance.findViewById(R.id.book_dayi_teacher_edittext);
        bookDayiTeacherEditTxt.setOnClickListener(controller);

        bookDayi400Phone = (ViewGroup)instance.findViewById(R.id.book_dayi_400phone);
        bookDayi400Phone.setOnClickListener(controller);

        submitBtn = (Button)instance.findViewById(R.id.book_dayi_submit_btn);
        submitBtn.setOnClickListener(controller);

        // Extras prefill the teacher and subject. Ids and codes go into the fields' tags, and
        // display names go into their text. Each value is used only when it is non-null and
        // non-empty, so missing extras leave the fields blank.
        String tid = this.controller.getIntent().getStringExtra("tid");
        String tName = this.controller.getIntent().getStringExtra("tName");
        String subjectCode = this.controller.getIntent().getStringExtra("subjectCode");
        String subjectName = this.controller.getIntent().getStringExtra("subjectName");

        if (tid != null && tid.length() > 0) {
            bookDayiTeacherEditTxt.setTag(tid);
        }
        if (tName != null && tName.length() > 0) {
            bookDayiTeacherEditTxt.setText(tName);
        }
        if (subjectCode != null && subjectCode.length() > 0) {
            bookDayiSubjectEditTxt.setTag(subjectCode);
        }
        if (subjectName != null && subjectName.length() > 0) {
            bookDayiSubjectEditTxt.setText(subjectName);
        }
    }

    /**
     * Reads instance, so it is called only after the constructor. The field is looked up on each
     * call and filled only when empty, which keeps any number the user has typed.
     */
    public void loadPhoneNo()
    {
        bookDayiPhoneEditTxt = (EditText)this.instance.findViewById(R.id.book_dayi_phone_edittxt);
        if (bookDayiPhoneEditTxt.getText().toString().length() == 0) {
            String mobilePhoneNum = UserInfoObject.getInstance(controller).getMobile();
            bookDayiPhoneEditTxt.setText(mobilePhoneNum);
        }
    }

    @Override
    public BaseActivity getController() {
        return this.controller;
    }

    @Override
    public String GetTitle() {
        return "预约答疑";
    }

    @Override
    public View GetViewInstance() {
        return this.instance;
    }
}

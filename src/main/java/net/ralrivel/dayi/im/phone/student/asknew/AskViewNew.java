/*
 * Builds the view for the new-question screen. The constructor inflates activity_new_ask with no
 * parent and looks up the no-photo container, take-photo button, photo image and delete button
 * into public fields that the activity reads directly. The three clickable controls all report to
 * the same activity, which must implement View.OnClickListener and tell them apart by the clicked
 * view. GetViewInstance returns the inflated root, and the title is empty.
 */
package net.ralrivel.dayi.im.phone.student.asknew;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

public class AskViewNew extends AbstractBaseActivityView {
    private AskActivityNew controller;

    private View instance;

    public RelativeLayout noPhotoParent;
    public ImageButton takePhotoBtn;
    public ImageView photoImg;
    public ImageButton deletePhotoBtn;

    public AskViewNew(AskActivityNew controller){
        this.controller = controller;
        instance = View.inflate(this.controller, R.layout.activity_new_ask, null);
        // Tagging the root with the activity lets code that holds only this view reach its
        // controller through getTag.
        instance.setTag(this.controller);
        initControls();
    }

    private void initControls(){
        noPhotoParent = (RelativeLayout)instance.findViewById(R.id.ask_no_photo_parent_new);

        takePhotoBtn = (ImageButton)instance.findViewById(R.id.ask_take_photo_btn_new);
        takePhotoBtn.setOnClickListener(controller);

        photoImg = (ImageView)instance.findViewById(R.id.ask_photo_img_new);
        photoImg.setOnClickListener(controller);

        deletePhotoBtn = (ImageButton)instance.findViewById(R.id.ask_delete_photo_btn_new);
        deletePhotoBtn.setOnClickListener(controller);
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

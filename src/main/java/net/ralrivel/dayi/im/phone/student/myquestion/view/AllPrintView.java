/*
 * Builds the full-image screen for AllPrintActivity. The constructor inflates the layout, tags the
 * root view with the controller and looks up the zoomable PhotoView, which the activity reaches
 * through the public photo field. The base-class hooks return the controller, the root view and an
 * empty title.
 */
package net.ralrivel.dayi.im.phone.student.myquestion.view;

import android.view.View;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.myquestion.controller.AllPrintActivity;

import uk.co.senab.photoview.PhotoView;

/*****************************************************************
 * 查看大图视图
 ****************************************************************/
public class AllPrintView extends AbstractBaseActivityView {
	AllPrintActivity controller;
	private View instance;
	public PhotoView photo;

	public AllPrintView(AllPrintActivity controller) {
		this.controller = controller;
		this.instance = View.inflate(controller, R.layout.activity_all_print, null);
		this.instance.setTag(controller);
		// Must run after instance is inflated, because initControls searches that view.
		initControls();
	}

	private void initControls() {
		
		photo = (PhotoView)instance.findViewById(R.id.allprint_picture_photo);
	}

	@Override
	public BaseActivity getController() {
		return controller;
	}

	@Override
	public View GetViewInstance() {
		return instance;
	}

	@Override
	public String GetTitle() {
		return "";
	}

}

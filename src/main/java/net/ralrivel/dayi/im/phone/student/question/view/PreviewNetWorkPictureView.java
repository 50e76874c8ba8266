/*
 * Inflates the activity_preview_picture layout and tags its root with the controlling activity. It
 * exposes the layout's TouchImageView as photo for the activity to fill. The title is empty, and
 * GetViewInstance returns the inflated root.
 */
package net.ralrivel.dayi.im.phone.student.question.view;

import android.view.View;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.discovery.TouchImageView;
import net.ralrivel.dayi.im.phone.student.question.controller.PreviewNetWorkPictureActivity;

public class PreviewNetWorkPictureView extends AbstractBaseActivityView
{
	private PreviewNetWorkPictureActivity controller;
	private View instance;
	public TouchImageView photo;
	
	public PreviewNetWorkPictureView(PreviewNetWorkPictureActivity controller)
	{
		this.controller = controller;
		instance = View.inflate(controller, R.layout.activity_preview_picture,
				null);
		instance.setTag(controller);
		
		photo = (TouchImageView)instance.findViewById(R.id.preview_picture_photo);
	}
	
	@Override
	public BaseActivity getController()
	{
		return controller;
	}

	@Override
	public String GetTitle()
	{
		return "";
	}

	@Override
	public View GetViewInstance()
	{
		return instance;
	}
}

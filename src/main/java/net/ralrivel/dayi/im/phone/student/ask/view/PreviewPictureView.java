/*
 * Inflates the picture preview layout for PreviewPictureActivity and exposes its PhotoView as the
 * public photo field, the only widget it looks up. GetViewInstance returns the root view, tagged
 * with the controller, and the title is empty.
 */
package net.ralrivel.dayi.im.phone.student.ask.view;

import android.view.View;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.ask.controller.PreviewPictureActivity;

import uk.co.senab.photoview.PhotoView;

public class PreviewPictureView extends AbstractBaseActivityView
{
    private PreviewPictureActivity controller;
    
    private View instance;
    
    public PhotoView photo;
    
    public PreviewPictureView(PreviewPictureActivity controller)
    {
        this.controller = controller;
        
        this.instance = View.inflate(controller, R.layout.activity_preview_picture, null);
        // The tag lets code that holds only the view reach the controller.
        this.instance.setTag(controller);
        
        this.photo = (PhotoView) instance.findViewById(R.id.preview_picture_photo);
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

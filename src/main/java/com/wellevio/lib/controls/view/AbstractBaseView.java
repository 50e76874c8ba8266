/*
 * Base for views driven by an AbstractBaseController: subclasses supply the controller, the
 * Android View and the load and unload hooks, while the title is a settable field kept here.
 */
package com.wellevio.lib.controls.view;

import android.view.View;

import com.wellevio.lib.controls.controller.AbstractBaseController;

/**
 * @Description: 控制器Activity对应View的基类
 * 
 */
public abstract class AbstractBaseView {
	public abstract AbstractBaseController getController();
	public abstract void ViewDidLoad();
	public abstract void ViewDidUnLoad();
	public  String GetTitle(){return title;};
	public abstract View GetViewInstance();
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stays null until setTitle is called, so GetTitle returns null before then.
	 */
	private String title;
}

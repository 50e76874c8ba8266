/*
 * Contract tying an Android View and a title to the BaseActivity that controls it; subclasses
 * supply all three getters.
 */
package com.wellevio.lib.controls.view;

import android.view.View;

import com.wellevio.lib.controls.controller.BaseActivity;

/**
 * @Description: 控制器Activity对应View的基类
 * 
 */
public abstract class AbstractBaseActivityView {
	public abstract BaseActivity getController();
	public abstract View GetViewInstance();
	public abstract  String GetTitle();
}

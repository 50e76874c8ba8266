/*
 * Base for controllers that supply a view and answer load, unload and resume; the left and right
 * buttons default to none, and extras are held as given.
 */
package com.wellevio.lib.controls.controller;

import android.content.Context;
import android.view.View;

import com.wellevio.lib.controls.view.AbstractBaseView;

import java.util.HashMap;

public abstract class AbstractBaseController {

	protected HashMap<String, Object> hashExtras;

	// 显示视图
	public abstract AbstractBaseView getView();

	public Context context = null;
	
	// 当前视图释放
	public abstract void ViewDidUnLoad();

	// 当前视图加载
	public abstract void ViewDidLoad();

	public void OnResume() {
	}

	// 返回左侧Button
	public View GetLeftBtn() {
		return null;
	}

	// 返回右侧Button
	public View GetRightBtn() {
		return null;
	}

	// 设置参数
	public void SetExtras(HashMap<String, Object> hashMap) {
		// Keeps the caller's map itself, not a copy, so later changes to it show here.
		hashExtras = hashMap;
	}
	
}

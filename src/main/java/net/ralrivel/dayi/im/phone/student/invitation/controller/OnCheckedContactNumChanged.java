/*
 * Callback that reports the current number of checked contacts whenever that count changes.
 */
package net.ralrivel.dayi.im.phone.student.invitation.controller;

/**
 *
 * @ClassName: OnCheckedContactNumChanged
 * @Description: 选择联系人接口回调
 *
 */
public interface OnCheckedContactNumChanged {
    public void onCheckedContactNumChanged(int num);
}

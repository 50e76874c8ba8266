/*
 * Intent key and action codes telling the whiteboard how to start: take a photo or load one.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.constant;

/*
 * 功能：   进入白板的动作     
 */

public class EnterWhiteBoardAction {
    public static String KEY_ENTER_ACTION = "key_enter_action";
    public static int ENTER_AND_TAKEPHOTO = 1;
    public static int ENTER_AND_LOADPHOTO = 2;
    /** 不加载已清掉的草稿，直接拍照 */
    public static int ENTER_AND_CLEAR_TAKEPHOTO = ENTER_AND_TAKEPHOTO;
}

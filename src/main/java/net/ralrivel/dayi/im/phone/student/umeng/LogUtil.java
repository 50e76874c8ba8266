/*
 * Static debug logging wrapper over android.util.Log. The v, d and e methods write only while the
 * shared debugEnabled flag is true, and they append a "[file,.Class,method,line]" suffix taken
 * from the caller's stack frame. The one-argument variants use the shared tag, which setTag can
 * change. The two-argument variants take an explicit tag. printStackTrace dumps the whole current
 * stack at debug level whether or not the flag is set.
 */
package net.ralrivel.dayi.im.phone.student.umeng;

import android.util.Log;

/**
 * Log工具类
 */
public class LogUtil {
	/**
	 * Starts false, so every v, d and e call is silent until setDebugEnabled(true) runs;
	 * printStackTrace ignores this flag.
	 */
	private static boolean debugEnabled = false;
    private static String defaultTag = "DPFrame";

    public static boolean isDebugEnabled()
    {
    	return debugEnabled;
    }
    public static void setDebugEnabled(boolean enabled)
    {
    	debugEnabled = enabled;
    }
    public static String getTag()
    {
    	return defaultTag;
    }
    public static void setTag(String tag)
    {
    	defaultTag = tag;
    }
    public static void v(String msg)
    {
    	if(isDebugEnabled())
    	{
	    	// Index 3 skips the stack-query frames and this method's own frame, landing on the
	    	// code that called LogUtil; calling this through another helper method would report
	    	// that helper instead.
	    	StackTraceElement element = Thread.currentThread().getStackTrace()[3] ;
	    	// Cutting at the last dot keeps the dot itself, so a class "a.b.Foo" appears as ".Foo"
	    	// in the suffix.
	    	String temp = "["+element.getFileName()+","+element.getClassName().substring(element.getClassName().lastIndexOf("."))+","+element.getMethodName()+","+element.getLineNumber()+"]" ;
	    	Log.v(getTag(), msg+temp);
    	}
    }
    
    public static void d(String msg)
    {
    	if(isDebugEnabled())
    	{
	    	StackTraceElement element = Thread.currentThread().getStackTrace()[3] ;
	    	String temp = "["+element.getFileName()+","+element.getClassName().substring(element.getClassName().lastIndexOf("."))+","+element.getMethodName()+","+element.getLineNumber()+"]" ;
	    	Log.d(getTag(), msg+temp);
    	}
    }
    
    public static void e(String msg)
    {
    	if(isDebugEnabled())
    	{
	    	StackTraceElement element = Thread.currentThread().getStackTrace()[3] ;
	    	String temp = "["+element.getFileName()+","+element.getClassName().substring(element.getClassName().lastIndexOf("."))+","+element.getMethodName()+","+element.getLineNumber()+"]" ;
	    	Log.e(getTag(), msg+temp);
    	}
    }
    
    public static void v(String tag, String msg)
    {
    	if(isDebugEnabled())
    	{
	    	StackTraceElement element = Thread.currentThread().getStackTrace()[3] ;
	    	String temp = "["+element.getFileName()+","+element.getClassName().substring(element.getClassName().lastIndexOf("."))+","+element.getMethodName()+","+element.getLineNumber()+"]" ;
	    	Log.v(tag, msg+temp);
    	}
    }
    
    public static void d(String tag, String msg)
    {
    	if(isDebugEnabled())
    	{
	    	StackTraceElement element = Thread.currentThread().getStackTrace()[3] ;
	    	String temp = "["+element.getFileName()+","+element.getClassName().substring(element.getClassName().lastIndexOf("."))+","+element.getMethodName()+","+element.getLineNumber()+"]" ;
	    	Log.d(tag, msg+temp);
    	}
    }
    
    public static void e(String tag, String msg)
    {
    	if(isDebugEnabled())
    	{
	    	StackTraceElement element = Thread.currentThread().getStackTrace()[3] ;
	    	String temp = "["+element.getFileName()+","+element.getClassName().substring(element.getClassName().lastIndexOf("."))+","+element.getMethodName()+","+element.getLineNumber()+"]" ;
	    	Log.e(tag, msg+temp);
    	}
    }
    
    /**
     * The tag is flag[0] only when exactly one non-null argument is passed; no argument, a null
     * argument or two or more arguments all fall back to defaultTag.
     */
    public static void printStackTrace(String... flag){
    	String flg = defaultTag;
    	if(null != flag && 1 == flag.length && null != flag[0] ){
    		flg =flag[0];
    	}
    	StackTraceElement[] elements = Thread.currentThread().getStackTrace();
    	// The dump starts with the stack-query frames and this method itself, then lists each
    	// caller outward.
    	for (int i = 0; i < elements.length; i++) {
			Log.d(flg," FILE:"+elements[i].getFileName()+", CLASS:"+elements[i].getClassName()+", METHOD:"+elements[i].getMethodName()+", LINE"+elements[i].getLineNumber());
		}
    }
}

/*
 * Pairs an ICommandExecutor with a Class object so both can be stored and passed around as one
 * unit. Both start null until their setters are called.
 */
package net.ralrivel.dayi.im.tcplayer.cmdmanager;

/**
 * 命令执行器及其数据包解析类
 */
public class CommandExecutorExtend {
	private ICommandExecutor iCommandExecutor;
	private Class<?> classType;

	public ICommandExecutor getiCommandExecutor() {
		return iCommandExecutor;
	}

	public void setiCommandExecutor(ICommandExecutor iCommandExecutor) {
		this.iCommandExecutor = iCommandExecutor;
	}

	public Class<?> getClassType() {
		return classType;
	}

	public void setClassType(Class<?> classType) {
		this.classType = classType;
	}
}

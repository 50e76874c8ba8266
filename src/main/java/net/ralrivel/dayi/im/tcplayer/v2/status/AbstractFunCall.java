/*
 * One step in a status chain; returning false stops later steps.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status;

public abstract class AbstractFunCall {
	public AbstractBaseStatusClass host;
	public abstract boolean excute();
	public abstract boolean excute(Object object);
}

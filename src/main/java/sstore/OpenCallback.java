/*
 * A callback with a single onOpen hook, called when something opens.
 */
package sstore;

/** 
 * 打开时的回调接口
 */
public interface OpenCallback {

	public void onOpen();
}

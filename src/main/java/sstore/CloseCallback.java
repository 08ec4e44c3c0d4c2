/*
 * A callback with a single onClose hook; MenuPageListener calls it when a page is selected.
 */
package sstore;

/** 
 * 关闭时的回调接口
 */
public interface CloseCallback {

	public void onClose();
}

/*
 * A callback with a single onReload hook, called to reload data.
 */
package sstore;

/** 
 * 重新加载时的接口
 */
public interface ReloadCallback {

	public void onReload();
}

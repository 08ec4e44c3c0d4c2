/*
 * A callback with a single onLoad hook, called to load data.
 */
package sstore;

/** 
 * 加载数据的回调接口
 */
public interface LoadCallback {

	public void onLoad();
}

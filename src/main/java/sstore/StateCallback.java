/*
 * A callback with a single onState hook, called on a change of state.
 */
package sstore;

/** 
 * 状态改变时的回调接口
 */
public interface StateCallback {

	public void onState();
}

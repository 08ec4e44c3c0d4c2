/*
 * Outcome hooks for a Weixin share, driven by WeixinShareAgent.onResponse.
 */
package sstore;

public interface WeixinShareCallback{
	public void onSuccess();

	public void onFailure();
	
	public void onCancel();
}

package sstore;

/**
 * The result of one share, whatever the platform: reported to the share sheet that started it.
 */
public interface ShareCallback {
	/**
	 * @param to  the target scene (ShareData.SCENE_*)
	 * @param vid the shared video's id
	 */
	public void onShareSuccess(int to, int vid);

	/**
	 * Called for a failed share; no reason is passed.
	 */
	public void onShareFailure();

	/**
	 * The user backed out of the share.
	 */
	public void onShareCancel();
}

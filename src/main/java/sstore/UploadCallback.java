/*
 * Receives upload progress and error codes, both passed as one int.
 */
package sstore;

public interface UploadCallback {
	public void onProgress(int progress);
}

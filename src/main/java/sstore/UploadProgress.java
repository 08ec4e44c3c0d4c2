/*
 * Holds the cover and video shares of an upload, and its synchronized methods let both progress
 * listeners write their share and read the sum consistently.
 */
package sstore;

/*
 * 多文件上传进度汇总管理
 */
class UploadProgress {
	UploadProgress(VideoUploadTask task) {
		this.task = task;
	}

	final VideoUploadTask task;
	int coverProgress;
	int videoProgress;

	synchronized void setCoverProgress(int hasUpload) {
		this.coverProgress = hasUpload;
	}

	synchronized void setVideoProgress(int hasUpload) {
		this.videoProgress = hasUpload;
	}

	synchronized int getProgress() {
		return coverProgress + videoProgress;
	}
}

package sstore;

import java.io.File;
import java.util.HashMap;

/*
 * 构造video上传参数
 */
class VideoParams extends HashMap<String, String> {
	final VideoUploadTask task;
	final File file;

	VideoParams(VideoUploadTask task, File file) {
		this.task = task;
		this.file = file;
		// x:aid carries the audio id as a decimal string.
		put("x:aid", String.format("%d", task.aid));
		put("x:title", task.title);
		put("x:size", String.format("%d", file.length()));
	}
}

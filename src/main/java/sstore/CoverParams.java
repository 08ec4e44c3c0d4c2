/*
 * Upload parameters for the cover file: a string map holding the file length in bytes under
 * x:size.
 */
package sstore;

import java.io.File;
import java.util.HashMap;

/*
 * 构造cover上传参数
 */
class CoverParams extends HashMap<String, String> {
	final VideoUploadTask task;
	final File file;

	CoverParams(VideoUploadTask task, File file) {
		this.task = task;
		this.file = file;
		put("x:size", String.format("%d", file.length()));
	}
}

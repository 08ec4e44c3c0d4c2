/*
 * Fixed storage locations for audio under DCIM/Camera/ActionShow/audio, with separate mp3 and pcm
 * folders, plus file names derived from an audio ID; for example, 42 gives 42.mp3 and 42.pcm.
 */
package sstore;

import android.os.Environment;

import java.io.File;

public class MediaPaths {
	public static final File AUDIO_MP3_DIR = new File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
			String.format("%s%s/mp3/", "/Camera/ActionShow/", "audio"));

	public static final File AUDIO_PCM_DIR = new File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
			String.format("%s%s/pcm/", "/Camera/ActionShow/", "audio"));

	public static String mp3FileName(final int audio_id) {
		return String.format("%d.mp3", audio_id);
	}

	public static String pcmFileName(final int audio_id) {
		return String.format("%d.pcm", audio_id);
	}
}

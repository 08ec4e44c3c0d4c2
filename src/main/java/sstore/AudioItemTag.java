/*
 * Tag stored on an audio row's layout view so a click can find the row's list position; two tags
 * are equal when their positions match, whatever the activity.
 */
package sstore;

import com.braratec.action.ui.audiotopic.AudioTopicActivity;

/**
 * 用于存放在音频view中的tag，为了区别不同的音频。
 */
public class AudioItemTag {

	final AudioTopicActivity activity;

	int position;

	AudioItemTag(AudioTopicActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AudioItemTag)) {
			return false;
		}

		AudioItemTag tag = (AudioItemTag) obj;
		return tag.position == this.position;
	}

}

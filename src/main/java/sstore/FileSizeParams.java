/*
 * Builds a map with one entry, "x:size", set to the decimal text of the length of the activity's
 * avatar crop file.
 */
package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

import java.util.HashMap;

public class FileSizeParams extends HashMap {
    final PersonInfoEditActivity activity;

    public FileSizeParams(PersonInfoEditActivity activity) {
        super();
        this.activity = activity;
        put("x:size", String.format("%d", PersonInfoEditActivity.accessAvatarCropFile(activity).length()));
    }
}

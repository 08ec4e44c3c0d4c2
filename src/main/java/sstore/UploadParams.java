/*
 * Extra upload parameters: a map whose one entry, "x:size", holds the crop file's length in bytes
 * as a decimal string, for example "20480".
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

import java.util.HashMap;

public class UploadParams extends HashMap {

    final PersonVideoActivity activity;

    public UploadParams(PersonVideoActivity act) {
        super();
        activity = act;

        put("x:size", String.format("%d", PersonVideoActivity.getCropFile(activity).length()));
    }

}

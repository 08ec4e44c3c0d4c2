/*
 * Receives the category JSON response and starts a new thread running TypesParseTask, so parsing
 * stays off the thread that delivered the response.
 */
package sstore;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

import org.json.JSONObject;

/**
 * <p>音频类别信息请求结果处理</p>
 * 
 */
public class TypesResponseHandler implements JsonCallback<JSONObject> {

    final AudioTypesListActivity activity;

    public TypesResponseHandler(AudioTypesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONObject response) {
        new Thread(new TypesParseTask(this, response)).start();
    }

}

/*
 * Runs on a worker thread for the category list. It parses the response's "class" entry into a
 * list, then posts the display update on the category list view after 300 ms, back on the main
 * thread.
 */
package sstore;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>
 * 音频类别信息解析任务
 * </p>
 * 
 */
class TypesParseTask implements Runnable {

    final TypesResponseHandler owner;
    final JSONObject json;

    TypesParseTask(TypesResponseHandler owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        ArrayList types = (ArrayList) ContentParser.parseClasses(json).get("class");
        AudioTypesListActivity.getTypesList(owner.activity).postDelayed(new TypesUpdateTask(this, types), 300);
    }

}

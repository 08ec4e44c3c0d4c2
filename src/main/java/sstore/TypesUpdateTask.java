/*
 * Runs on the main thread after parsing and passes the category list to the activity for display,
 * unless the activity is finishing, so a closed screen is never updated.
 */
package sstore;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

import java.util.ArrayList;

/**
 * <p>音频类别信息更新任务</p>
 * 
 */
class TypesUpdateTask implements Runnable {

    final TypesParseTask parent;
    final ArrayList list;

    TypesUpdateTask(TypesParseTask parent, ArrayList list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public void run() {
        if (!parent.owner.activity.isFinishing()) {
            AudioTypesListActivity.showTypes(parent.owner.activity, list);
        }
    }

}

/*
 * Builds list rows from TestItem objects kept in the adapter's own list, which setItems replaces
 * as a whole. Each row shows the item's title resource and time string, and the item's TestState
 * picks the icon and text colors. While binding, getView also hands the row's two text views to
 * the activity and styles them through the activity's getters.
 */
package sstore;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.ui.personal.AboutActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

public class TestResultAdapter extends BaseAdapter {

    final AboutActivity activity;

    private Context context;
    private final List items;
    private final LayoutInflater inflater;

    public TestResultAdapter(AboutActivity aboutactivity, Context context) {
        activity = aboutactivity;
        this.context = context;
        items = new ArrayList();
        inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List tests) {
        items.clear();
        // A null list clears the rows.
        if (tests != null) {
            items.addAll(tests);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never used, so no styling from an
        // earlier row carries over.
        View view = inflater.inflate(R.layout.response_test_dialog_listview_item, parent, false);
        View itemLayout = view.findViewById(R.id.response_test_list_item);
        // These setters overwrite the activity's result views on each call, so afterwards they
        // refer to the last row built. The styling below reads them straight back.
        AboutActivity.setFirstResultView(activity, (TextView) view.findViewById(R.id.message_title));
        AboutActivity.setSecondResultView(activity, (TextView) view.findViewById(R.id.message_time));
        ImageView icon = (ImageView) view.findViewById(R.id.result_icon);
        // Items must be TestItem instances; anything else passed to setItems throws
        // ClassCastException here.
        TestItem item = (TestItem) items.get(index);

        AboutActivity.getFirstResultView(activity).setText(item.getTitleRes());
        Log.d(AboutActivity.getTag(activity), "[getView]:mTestTime=" + item.getTestTime());
        AboutActivity.getSecondResultView(activity).setText(item.getTestTime());

        // Testing hides the icon with INVISIBLE, which keeps its space. FAILED and SUCCESS show
        // the matching drawable. Only FAILED switches both texts to the fail color.
        switch (item.getState()) {
        case Testing:
            icon.setVisibility(View.INVISIBLE);
            AboutActivity.getSecondResultView(activity).setTextColor(activity.getResources().getColor(R.color.color_b200));
            AboutActivity.getFirstResultView(activity).setTextColor(activity.getResources().getColor(R.color.color_b200));
            break;

        case FAILED:
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.response_test_failed);
            AboutActivity.getSecondResultView(activity).setTextColor(activity.getResources().getColor(R.color.qiniu_fail_color));
            AboutActivity.getFirstResultView(activity).setTextColor(activity.getResources().getColor(R.color.qiniu_fail_color));
            break;

        case SUCCESS:
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.response_test_pass);
            AboutActivity.getSecondResultView(activity).setTextColor(activity.getResources().getColor(R.color.color_b200));
            AboutActivity.getFirstResultView(activity).setTextColor(activity.getResources().getColor(R.color.color_b200));
            break;
        }
        // Rows 1 and 3 get the color_f8 background; the other rows keep the layout's own
        // background.
        if (index == 1 || index == 3)
            itemLayout.setBackgroundResource(R.color.color_f8);
        return view;
    }
}

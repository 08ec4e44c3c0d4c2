/*
 * Built with the edit step and the current text, the fragment fills its input with that text and
 * focuses it. The done button sends the trimmed input back to the edit step through the activity,
 * cast to ExpressionNavigator.
 */
package sstore;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.encore.actionnow.R;

/**
 * Text step: edits the sticker's text; "done" hands it back to the edit step it came from.
 */
public class ExpressionTextFragment extends Fragment implements ExpressionStep, View.OnClickListener {

    /**
     * Used only to reach the activity, so it must still be attached when done is tapped.
     */
    private final ExpressionEditFragment editFragment;
    private final String text;
    private EditText input;

    public ExpressionTextFragment(ExpressionEditFragment editFragment, String text) {
        this.editFragment = editFragment;
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.expression_text_fragment, container, false);
        input = (EditText) root.findViewById(R.id.expression_text_input);
        input.setText(text);
        input.requestFocus();
        root.findViewById(R.id.expression_text_done).setOnClickListener(this);
        return root;
    }

    /**
     * Leading and trailing spaces are trimmed, so an input of only spaces comes back as an empty
     * string.
     */
    @Override
    public void onClick(View v) {
        ((ExpressionNavigator) editFragment.getActivity()).returnToEditWithText(input.getText().toString().trim());
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }
}

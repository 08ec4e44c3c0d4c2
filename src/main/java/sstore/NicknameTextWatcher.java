package sstore;

import android.text.Editable;
import android.text.TextWatcher;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

/**
 * Watches the profile editor's nickname box. The nickname is read, trimmed and checked only when
 * save is tapped, so typing changes nothing on the screen.
 */
public class NicknameTextWatcher implements TextWatcher {
    final PersonInfoEditActivity activity;

    public NicknameTextWatcher(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Left empty: the nickname is checked on save, so code here would run on every keystroke.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}

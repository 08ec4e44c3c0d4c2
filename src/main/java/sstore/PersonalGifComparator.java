/*
 * Orders ExpressionItems by timestamp so larger values, the later views, sort first.
 */
package sstore;

import com.braratec.action.ui.personal.PersonalGifActivity;

import java.util.Comparator;

/**
 * Sorts viewed expressions by the time they were viewed, latest first.
 */
public class PersonalGifComparator implements Comparator {

    final PersonalGifActivity activity;

    public PersonalGifComparator(PersonalGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        long t1 = ((ExpressionItem) obj1).getTimestamp();
        long t2 = ((ExpressionItem) obj2).getTimestamp();
        // Timestamps 200 and 100 give -1, so 200 comes first; comparing rather than subtracting
        // keeps long differences from being cut to int.
        return t1 == t2 ? 0 : (t1 < t2 ? 1 : -1);
    }
}

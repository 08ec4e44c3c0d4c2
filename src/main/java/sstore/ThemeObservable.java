package sstore;

import com.braratec.action.ui.video.view.ThemeGroupLayout;

import java.util.Observable;

/**
 * Tells the ThemeViews of one ThemeGroupLayout which theme is selected; every notify reaches them.
 */
public class ThemeObservable extends Observable {

    final ThemeGroupLayout layout;

    public ThemeObservable(ThemeGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void notifyObservers(Object arg) {
        // Observable.notifyObservers does nothing unless changed, so the flag is set before every
        // notify.
        setChanged();
        super.notifyObservers(arg);
    }
}

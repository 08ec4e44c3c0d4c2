/*
 * Holds one row of the test result list: a title string resource, a display time string and a
 * TestState.
 */
package sstore;

import android.content.Context;

public class TestItem {

    private String testTime;
    /**
     * New items start as Testing until setState changes them.
     */
    private TestState state = TestState.Testing;
    private int titleRes;

    public TestItem(Context context) {

    }

    public void setState(TestState state) {
        this.state = state;
    }

    public TestState getState() {
        return state;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getTestTime() {
        return testTime;
    }
}

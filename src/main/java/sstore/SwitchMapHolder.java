/*
 * Maps the ordinals of RUNNING and FINISHED to switch case numbers 1 and 2; all other ordinals
 * stay 0.
 */
package sstore;

/**
 * Switch statement map holder
 */
public class SwitchMapHolder {

    public static final int[] $SwitchMap$com$alimama$mobile$csdk$umupdate$a$b$d =
            new int[com.alimama.mobile.csdk.umupdate.a.b.d.values().length];

    static {
        // Each entry sits in its own try, so a constant missing at run time only leaves its slot
        // at 0.
        try {
            $SwitchMap$com$alimama$mobile$csdk$umupdate$a$b$d[com.alimama.mobile.csdk.umupdate.a.b.d.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$alimama$mobile$csdk$umupdate$a$b$d[com.alimama.mobile.csdk.umupdate.a.b.d.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}

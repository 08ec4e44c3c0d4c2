/*
 * Keeps one lazily created ActionSdk in a static field. Whichever start or stop call comes first
 * builds it with its context, and later contexts are ignored. start sets the registry package name
 * before starting.
 */
package sstore;

import android.content.Context;

public class ServiceManager {

    private static ActionSdk service;

    // 延迟创建，全局只保留一个实例
    private static ActionSdk getService(Context ctx) {
    	if (service == null) {
            service = new ActionSdk(ctx);
        }
        return service;
    }

    public static void start(Context context) {
        ActionRegistry.setPackageName("com.braratec.action");
        getService(context).start();
    }

    public static void stop(Context context) {
        getService(context).stop();
    }

}

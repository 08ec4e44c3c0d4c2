// Plain stand-in for the registry of the background SDK that ServiceManager starts (unknown, not served): keeps the package name.
package sstore;

public class ActionRegistry {

    private static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }
}

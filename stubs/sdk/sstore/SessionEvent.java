// Stand-in for the update SDK's update description, under the name ListenerAdapter uses (not served): there is never an update, so it carries nothing.
package sstore;

public class SessionEvent {
}

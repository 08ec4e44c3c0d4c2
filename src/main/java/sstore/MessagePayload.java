/*
 * Pairs a target with call arguments so TaskHandler can act on the target on its own thread.
 */
package sstore;

/**
 * Message payload
 */
public class MessagePayload {

    final com.alimama.mobile.csdk.umupdate.a.b target;
    final Object[] args;

    public MessagePayload(com.alimama.mobile.csdk.umupdate.a.b target, Object... args) {
        this.target = target;
        this.args = args;
    }

}

/*
 * Callable base that carries an untyped argument array for subclasses to read.
 */
package sstore;

import java.util.concurrent.Callable;

/**
 * Parametrized Callable
 */
public abstract class TaskCallable implements Callable {

    public Object[] params;

    TaskCallable() {
    }
}

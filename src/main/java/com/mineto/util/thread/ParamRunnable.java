/*
 * A Runnable that holds one argument of type T; run() passes the current value to run(T), and
 * setArg may replace it first, as backToMain does.
 */
package com.mineto.util.thread;

public abstract class ParamRunnable<T> implements Runnable {
    private T object;

    public ParamRunnable() {
    }

    public ParamRunnable(T obj) {
        object = obj;
    }

    public void setArg(T obj) {
        object = obj;
    }

    public T getArg() {
        return object;
    }

    @Override
    public void run() {
        run(object);
    }

    public abstract void run(T arg);
}

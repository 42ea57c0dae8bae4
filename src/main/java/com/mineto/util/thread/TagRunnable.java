/*
 * Wraps a task with a tag and volatile cancel and running flags that ExecutorUtils reads from
 * other threads. run executes the task only when it is not cancelled and is non-null, and in every
 * case unregisters itself through ExecutorUtils.removeTagRunnable. The finally block means a task
 * that throws is still unregistered.
 */
package com.mineto.util.thread;

public class TagRunnable implements Runnable {

    private String tag;
    private Runnable excRunnable;

    private volatile boolean isCancel = false;
    private volatile boolean isRunning = false;

    public TagRunnable(String tag, Runnable excRunnable) {
        this.tag = tag;
        this.excRunnable = excRunnable;
    }

    public void cancel() {
        this.isCancel = true;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public String getTag() {
        return tag;
    }

    public Runnable getExcRunnable() {
        return excRunnable;
    }

    @Override
    public void run() {
        if (!isCancel && excRunnable != null) {
            isRunning = true;
            try {
                excRunnable.run();
            } finally {
                ExecutorUtils.removeTagRunnable(this);
            }
        } else {
            ExecutorUtils.removeTagRunnable(this);
        }
    }
}

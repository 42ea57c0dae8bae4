package com.mineto.util.thread;

/**
 * Wraps a runnable under a tag. After running, or after being skipped once cancelled, it
 * unregisters itself from ExecutorUtils.
 */
public class TagRunnable implements Runnable {

    private String tag;
    private Runnable excRunnable;

    private boolean isCancel = false;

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

    public String getTag() {
        return tag;
    }

    public Runnable getExcRunnable() {
        return excRunnable;
    }

    @Override
    public void run() {
        if (!isCancel && excRunnable != null) {
            excRunnable.run();
            ExecutorUtils.removeTagRunnable(this);
        } else {
            ExecutorUtils.removeTagRunnable(this);
        }
    }
}

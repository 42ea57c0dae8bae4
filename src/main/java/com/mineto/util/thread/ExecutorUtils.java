/*
 * Runs tasks on the main thread's Handler, on a cached thread pool, or in order on one background
 * HandlerThread. The tagged variants wrap each task in a TagRunnable and register it in a flat
 * list and in a map from tag to list. removeTag can then cancel the whole group, and each wrapper
 * unregisters itself when it finishes or skips its body. Each collection has its own monitor, and
 * no method holds both at once. The untagged variants post directly and are never registered.
 */
package com.mineto.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorUtils {
    /**
     * 此对象用于操作任务队列
     */
    private static final HashMap<String, List<TagRunnable>> tagHashMap = new HashMap<>();
    /**
     * 此对象用于操作任务队列
     */
    private static final List<TagRunnable> runnables = new ArrayList<>();
    /**
     * 此对象用于后台任务队列
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * 此对象用于主队列
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 此对象用于后台有序队列
     */
    private static final HandlerThread backThread = new HandlerThread("back_queue_thread");
    private static final Handler backHandler;

    static {
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        backThread.start();
        backHandler = new Handler(backThread.getLooper());
    }

    public static ExecutorService executorService() {
        return executor;
    }

    public static Handler mainHandler() {
        return mainHandler;
    }

    public static Handler backHandler() {
        return backHandler;
    }

    public static void backQueueRun(Runnable runnable) {
        backHandler.post(runnable);
    }

    /**
     * TagRunnable does not override equals, so contains compares identity. Example: if tag "a" is
     * absent, a new list [r] is created, and adding r again leaves it at [r]. A null list under an
     * existing key is replaced with a fresh one.
     */
    protected static void addTagRunnable(String tag, TagRunnable runnable) {
        synchronized (runnables) {
            if (!runnables.contains(runnable)) {
                runnables.add(runnable);
            }
        }
        synchronized (tagHashMap) {
            if (tagHashMap.containsKey(tag)) {
                List<TagRunnable> list = tagHashMap.get(tag);
                if (list != null) {
                    if (!list.contains(runnable)) {
                        list.add(runnable);
                    }
                } else {
                    list = new ArrayList<>();
                    list.add(runnable);
                    tagHashMap.put(tag, list);
                }
            } else {
                List<TagRunnable> list = new ArrayList<>();
                list.add(runnable);
                tagHashMap.put(tag, list);
            }
        }
    }

    /**
     * Stops at the first list that holds the wrapper. If that list becomes empty, the tag's key is
     * removed, so [r] under "a" leaves no entry for "a". The immediate return keeps the loop from
     * reading the shrunk list or continuing the map iteration after the map changed.
     */
    protected static void removeTagRunnable(TagRunnable runnable) {
        synchronized (runnables) {
            if (runnables.contains(runnable)) {
                runnables.remove(runnable);
            }
        }
        synchronized (tagHashMap) {
            Iterator<Map.Entry<String, List<TagRunnable>>> iter = tagHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, List<TagRunnable>> next = iter.next();
                List<TagRunnable> list = next.getValue();
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        TagRunnable tagRunnable = list.get(i);
                        if (tagRunnable != null && tagRunnable.equals(runnable)) {
                            list.remove(i);
                            if (list.isEmpty()) {
                                tagHashMap.remove(next.getKey());
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the wrapper whose wrapped task is this same object, and the first match wins. It
     * returns false when no wrapper holds the task, for example once the wrapper has unregistered
     * itself or for untagged tasks.
     */
    public static boolean isCancel(Runnable runnable) {
        synchronized (runnables) {
            int size = runnables.size();
            for (int i = 0; i < size; i++) {
                TagRunnable tagRunnable = runnables.get(i);
                if (tagRunnable != null && tagRunnable.getExcRunnable() == runnable) {
                    return tagRunnable.isCancel();
                }
            }
        }
        return false;
    }

    /**
     * Marks every task of the tag as cancelled and drops those still queued on mainHandler. Tasks
     * already given to the executor still run their wrapper, but they skip the body. Only tasks
     * whose body is running stay registered, so that isCancel tells them they were cancelled.
     */
    public static void removeTag(String tag) {
        List<TagRunnable> list;
        synchronized (tagHashMap) {
            if (!tagHashMap.containsKey(tag)) {
                return;
            }
            // The key is removed first, so later calls with this tag start a new list that this
            // call does not cancel.
            list = tagHashMap.remove(tag);
            if (list == null || list.size() == 0) {
                return;
            }
        }
        synchronized (runnables) {
            int size = list.size();
            for (int index = 0; index < size; index++) {
                TagRunnable runnable = list.get(index);
                // The flag is set before removeCallbacks, so a wrapper that is not removed from
                // the queue in time still skips its body.
                runnable.cancel();
                mainHandler.removeCallbacks(runnable);
                // A running wrapper is removed later by its own finally block.
                if (!runnable.isRunning()) {
                    runnables.remove(runnable);
                }
            }
        }
    }

    public static void mainRun(String tag, Runnable runnable) {
        TagRunnable tagRunnable = new TagRunnable(tag, runnable);
        // Registration comes before posting, so the task can be cancelled before it runs.
        addTagRunnable(tag, tagRunnable);
        mainHandler.post(tagRunnable);
    }

    public static void mainRunDelay(String tag, Runnable runnable, long delayMillis) {
        TagRunnable tagRunnable = new TagRunnable(tag, runnable);
        addTagRunnable(tag, tagRunnable);
        mainHandler.postDelayed(tagRunnable, delayMillis);
    }

    public static void backRun(String tag, Runnable runnable) {
        TagRunnable tagRunnable = new TagRunnable(tag, runnable);
        addTagRunnable(tag, tagRunnable);
        // A wrapper cancelled after execute still gets a thread, but its run only unregisters it.
        executor.execute(tagRunnable);
    }

    public static void backRunDelay(final String tag, final Runnable runnable, long delayMillis) {
        // The wait happens on mainHandler. The wrapper is created and registered only when the
        // delay ends, so removeTag called during the wait does not stop this task.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TagRunnable tagRunnable = new TagRunnable(tag, runnable);
                addTagRunnable(tag, tagRunnable);
                executor.execute(tagRunnable);
            }
        }, delayMillis);
    }

    public static void mainRun(String tag, ParamRunnable runnable) {
        TagRunnable tagR = new TagRunnable(tag, runnable);
        addTagRunnable(tag, tagR);
        mainHandler.post(tagR);
    }

    public static void backRun(String tag, ParamRunnable runnable) {
        TagRunnable tagR = new TagRunnable(tag, runnable);
        addTagRunnable(tag, tagR);
        executor.execute(tagR);
    }

    public static void backToMain(final String tag, Runnable back, Runnable main) {
        final TagRunnable tagRunnable = new TagRunnable(tag, back);
        addTagRunnable(tag, tagRunnable);
        // The outer runnable is untagged and carries main as its arg. tagRunnable.run() is called
        // directly, so back's wrapper has unregistered itself before main's wrapper is registered.
        executor.execute(new ParamRunnable<Runnable>(main) {
            @Override
            public void run(Runnable arg) {
                tagRunnable.run();
                if (tagRunnable.isCancel()) {
                    return;
                }
                // This local shadows the outer one. main gets its own wrapper under the same tag,
                // so removeTag can still take it off the main queue.
                TagRunnable tagRunnable = new TagRunnable(tag, arg);
                addTagRunnable(tag, tagRunnable);
                mainHandler.post(tagRunnable);
            }
        });
    }

    public static <T> void backToMain(final String tag, final ParamRunnable<T> back, ParamRunnable<T> main) {
        final TagRunnable tagRunnable = new TagRunnable(tag, back);
        addTagRunnable(tag, tagRunnable);
        executor.execute(new ParamRunnable<ParamRunnable>(main) {
            @Override
            public void run(ParamRunnable arg) {
                tagRunnable.run();
                // After back runs, its arg (the one it was given or one it set) becomes main's
                // arg. This happens before the cancel check.
                arg.setArg(back.getArg());
                if (tagRunnable.isCancel()) {
                    return;
                }
                TagRunnable tagRunnable = new TagRunnable(tag, arg);
                addTagRunnable(tag, tagRunnable);
                mainHandler.post(tagRunnable);
            }
        });
    }

    /**
     * The untagged variants skip registration, so removeTag and isCancel do not see them.
     */
    public static void mainRun(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void mainRunDelay(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void backRun(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void mainRun(ParamRunnable runnable) {
        mainHandler.post(runnable);
    }

    public static void backRun(ParamRunnable runnable) {
        executor.execute(runnable);
    }

    public static void backToMain(final Runnable back, Runnable main) {
        executor.execute(new ParamRunnable<Runnable>(main) {
            @Override
            public void run(Runnable arg) {
                // back runs on the pool thread, and main is posted only after back returns, never
                // if back throws.
                back.run();
                mainHandler.post(arg);
            }
        });
    }

    public static <T> void backToMain(final ParamRunnable<T> back, ParamRunnable<T> main) {
        executor.execute(new ParamRunnable<ParamRunnable>(main) {
            @Override
            public void run(ParamRunnable arg) {
                back.run();
                arg.setArg(back.getArg());
                mainHandler.post(arg);
            }
        });
    }
}

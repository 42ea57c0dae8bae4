/*
 * Checks ExecutorUtils scheduling with recording tasks. Each task notes its name, its thread and
 * its place in the run order in shared collections, so tests can check which thread ran what, in
 * what order and with which argument. Pool and queue work runs on real threads while main work
 * needs the looper advanced, so waitUntil alternates advancing the looper and sleeping until the
 * expected names appear. Cancellation is checked by removing a tag before, during and after a task
 * runs, and backToMain by timing a slow back step against its main step.
 */
package com.mineto.util.thread;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * ExecutorUtils, TagRunnable and ParamRunnable: where tagged tasks run, cancelling by tag, and
 * backToMain. Under Robolectric the main looper only runs as the test advances it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecutorUtilsTest {

    /**
     * The thread name queued tasks must run on and pool tasks must not.
     */
    private static final String BACK_THREAD = "back_queue_thread";

    /** The thread each task ran on, by task name. */
    private final Map<String, Thread> ranOn = new ConcurrentHashMap<>();
    /** The argument each ParamRunnable got, by task name. */
    private final Map<String, String> args = new ConcurrentHashMap<>();
    /** Task names in the order they ran. */
    private final List<String> order = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void tasksRunOnTheirThread() throws Exception {
        // Tagged and untagged forms of each entry point are used, so every overload is checked for
        // its thread.
        ExecutorUtils.mainRun("run", task("main"));
        ExecutorUtils.mainRun("run", paramTask("mainParam", "m"));
        ExecutorUtils.mainRunDelay("run", task("mainDelay"), 100);
        ExecutorUtils.mainRun(task("mainUntagged"));
        ExecutorUtils.mainRun(paramTask("mainParamUntagged", "mu"));
        ExecutorUtils.mainRunDelay(task("mainDelayUntagged"), 100);
        ExecutorUtils.backRun("run", task("pool"));
        ExecutorUtils.backRun("run", paramTask("poolParam", "p"));
        ExecutorUtils.backRunDelay("run", task("poolDelay"), 100);
        ExecutorUtils.backRun(task("poolUntagged"));
        ExecutorUtils.backRun(paramTask("poolParamUntagged", "pu"));
        // Five queued tasks, so their recorded order shows whether the queue runs them one after
        // another in submission order.
        for (int i = 0; i < 5; i++) {
            ExecutorUtils.backQueueRun(task("queue" + i));
        }

        // The clock has not moved: posted main tasks run, delayed ones wait.
        shadowOf(getMainLooper()).idle();
        assertTrue(ranOn.containsKey("main"));
        assertFalse(ranOn.containsKey("mainDelay"));
        assertFalse(ranOn.containsKey("mainDelayUntagged"));
        assertFalse(ranOn.containsKey("poolDelay"));

        // queue4 stands for the whole queue, whose order is checked below, and the delayed main
        // tasks run as waitUntil moves the clock.
        waitForTasks("mainDelay", "mainDelayUntagged", "poolDelay", "pool", "poolParam",
                "poolUntagged", "poolParamUntagged", "queue4");
        for (String name : Arrays.asList("main", "mainParam", "mainDelay", "mainUntagged",
                "mainParamUntagged", "mainDelayUntagged")) {
            assertSame(name, getMainLooper().getThread(), ranOn.get(name));
        }
        for (String name : Arrays.asList("pool", "poolParam", "poolDelay", "poolUntagged",
                "poolParamUntagged")) {
            assertPoolThread(name);
        }
        List<String> queued = new ArrayList<>();
        // Copied, since walking a synchronized list needs its lock while taking a copy does not.
        for (String name : new ArrayList<>(order)) {
            if (name.startsWith("queue")) {
                queued.add(name);
                assertEquals(BACK_THREAD, ranOn.get(name).getName());
            }
        }
        assertEquals(Arrays.asList("queue0", "queue1", "queue2", "queue3", "queue4"), queued);
        assertEquals("m", args.get("mainParam"));
        assertEquals("mu", args.get("mainParamUntagged"));
        assertEquals("p", args.get("poolParam"));
        assertEquals("pu", args.get("poolParamUntagged"));
    }

    @Test
    public void removeTagCancelsThatTagsPendingTasksOnly() {
        Runnable a = task("a");
        Runnable aDelay = task("aDelay");
        Runnable aQueued = task("aQueued");
        Runnable b = task("b");
        ExecutorUtils.mainRun("A", a);
        // Delayed 50 ms, so it is still pending when the tag is removed.
        ExecutorUtils.mainRunDelay("A", aDelay, 50);
        // Registered as backRun does, but held back from the pool so it has not started yet.
        TagRunnable queued = new TagRunnable("A", aQueued);
        ExecutorUtils.addTagRunnable("A", queued);
        ExecutorUtils.mainRun("B", b);
        assertFalse(ExecutorUtils.isCancel(a));

        // Drops A's posted and delayed tasks and marks the held-back one cancelled, leaving B's
        // task alone.
        ExecutorUtils.removeTag("A");
        // The dropped tasks are unregistered: one posted again is not found cancelled.
        ExecutorUtils.mainRun("A", a);
        assertFalse(ExecutorUtils.isCancel(a));
        assertFalse(ExecutorUtils.isCancel(b));

        // Run by hand after the removal, the wrapper skips its body, so aQueued never records.
        queued.run();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // b runs, then the re-posted a; the first a and aDelay never run.
        assertEquals(Arrays.asList("b", "a"), order);
    }

    @Test
    public void aRunningBodyLearnsItsTagWasRemoved() throws Exception {
        final CountDownLatch running = new CountDownLatch(1);
        final CountDownLatch removed = new CountDownLatch(1);
        final boolean[] cancelled = new boolean[1];
        // The body waits for the removal, showing that cancelling does not stop a running task but
        // is visible to it through isCancel.
        ExecutorUtils.backRun("C", new Runnable() {
            @Override
            public void run() {
                running.countDown();
                try {
                    removed.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                // isCancel is given the inner runnable, so cancellation is looked up by the task
                // the caller passed, not by its wrapper.
                cancelled[0] = ExecutorUtils.isCancel(this);
                ran("c");
            }
        });
        assertTrue(running.await(5, TimeUnit.SECONDS));
        ExecutorUtils.removeTag("C");
        removed.countDown();
        waitForTasks("c");
        assertTrue(cancelled[0]);
    }

    @Test
    public void backToMainRunsBackThenMainAndSkipsMainOnceTagRemoved() throws Exception {
        // Slow back steps sleep 50 ms before recording, so a main step that did not wait for its
        // back step would appear first in the order.
        ExecutorUtils.backToMain("btm", slowTask("back"), task("main"));
        ExecutorUtils.backToMain(slowTask("backUntagged"), task("mainUntagged"));
        // The back step's setArg value reaches the main step as its argument; the main tasks are
        // created with null, so only that hand-over can set it.
        ExecutorUtils.backToMain("btm", settingTask("backParam", "x"), paramTask("mainParam", null));
        ExecutorUtils.backToMain(settingTask("backParamUntagged", "y"),
                paramTask("mainParamUntagged", null));

        waitForTasks("main", "mainUntagged", "mainParam", "mainParamUntagged");
        for (String suffix : Arrays.asList("", "Untagged", "Param", "ParamUntagged")) {
            assertPoolThread("back" + suffix);
            assertSame(getMainLooper().getThread(), ranOn.get("main" + suffix));
            assertTrue(order.indexOf("back" + suffix) < order.indexOf("main" + suffix));
        }
        assertEquals("x", args.get("mainParam"));
        assertEquals("y", args.get("mainParamUntagged"));

        // Checked for both the Runnable and the ParamRunnable form of the back step.
        assertMainSkippedWhenTagRemoved(false);
        assertMainSkippedWhenTagRemoved(true);
    }

    /** Removes the tag while the back step is blocked, then checks the main step never runs. */
    private void assertMainSkippedWhenTagRemoved(boolean param) throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        final Thread[] backThread = new Thread[1];
        ParamRunnable<String> back = new ParamRunnable<String>() {
            @Override
            public void run(String arg) {
                backThread[0] = Thread.currentThread();
                started.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                done.countDown();
            }
        };
        String main = param ? "skippedParam" : "skipped";
        if (param) {
            ExecutorUtils.backToMain("skip", back, paramTask(main, null));
        } else {
            // The cast picks the Runnable overload for the same back step.
            ExecutorUtils.backToMain("skip", (Runnable) back, task(main));
        }
        try {
            assertTrue(started.await(5, TimeUnit.SECONDS));
            // Removed while the back step is still blocked, so the tag is gone before that step
            // finishes.
            ExecutorUtils.removeTag("skip");
        } finally {
            // Released in finally so that a failed wait does not leave the pool thread blocked.
            release.countDown();
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Past the back step, the pool thread waits with a timeout only once its wrapper has ended.
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return backThread[0].getState() == Thread.State.TIMED_WAITING;
            }
        });
        assertEquals(Thread.State.TIMED_WAITING, backThread[0].getState());
        // Gives any main step posted in the meantime time to run; none may.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(main, ranOn.containsKey(main));
    }

    private Runnable task(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                ran(name);
            }
        };
    }

    /** A task that records itself only after 50 ms, so a main step not waiting for it shows. */
    private Runnable slowTask(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
                ran(name);
            }
        };
    }

    private ParamRunnable<String> paramTask(final String name, String arg) {
        return new ParamRunnable<String>(arg) {
            @Override
            public void run(String arg) {
                // A null argument records nothing, so an argument only appears when one was passed
                // in or set.
                if (arg != null) {
                    args.put(name, arg);
                }
                ran(name);
            }
        };
    }

    /** A back step that leaves its result as its argument. */
    private ParamRunnable<String> settingTask(final String name, final String result) {
        return new ParamRunnable<String>() {
            @Override
            public void run(String arg) {
                // Set while running, so the paired main step receives it.
                setArg(result);
                ran(name);
            }
        };
    }

    /**
     * Adds to the order before the thread map, so once a name shows in ranOn it is already in the
     * order.
     */
    private void ran(String name) {
        order.add(name);
        ranOn.put(name, Thread.currentThread());
    }

    private void assertPoolThread(String name) {
        Thread thread = ranOn.get(name);
        // A pool thread is neither the main looper's thread nor the queue thread.
        assertNotSame(name, getMainLooper().getThread(), thread);
        assertNotEquals(name, BACK_THREAD, thread.getName());
    }

    private void waitForTasks(final String... names) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return ranOn.keySet().containsAll(Arrays.asList(names));
            }
        });
        // Repeats the check after a possible timeout so that a failure names the tasks that did
        // run.
        assertTrue(ranOn.keySet().toString(), ranOn.keySet().containsAll(Arrays.asList(names)));
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 5 s, moving the main clock 10 ms and sleeping 10 ms each round so both
     * looper and pool work advance; it returns quietly on timeout and leaves failing to the
     * caller.
     */
    private static void waitUntil(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.holds() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}

/*
 * Runs tasks on a thread pool whose waiting queue is ordered by priority level, then by submission
 * order. execute stamps each PriorityRunnable with a sequence number taken from a shared
 * countdown. The comparator picked in the constructor uses that number to break ties either
 * first-in-first-out or last-in-first-out. Tasks that are not PriorityRunnable compare equal to
 * everything.
 */
package com.ximalaya.ting.android.task.executor;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityExecutor implements Executor {

    /**
     * Shared by all executors. It counts down from Long.MAX_VALUE, so a later submission gets a
     * smaller seq.
     */
    private static final AtomicLong sequence = new AtomicLong(Long.MAX_VALUE);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "xTID#" + counter.getAndIncrement());
        }
    };

    /**
     * Lower ordinal first, so UI_TOP runs before BG_LOW. Among equal levels the smaller seq,
     * meaning the later submission, runs first.
     */
    private static final Comparator<Runnable> ascComparator
            = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable lhs, Runnable rhs) {
            return compareTasks(lhs, rhs);
        }

        public int compareTasks(Runnable lhs, Runnable rhs) {
            int result = 0;
            if (!(lhs instanceof PriorityRunnable) || !(rhs instanceof PriorityRunnable)) {
                return result;
            }
            PriorityRunnable priorityRunnable1 = (PriorityRunnable) lhs;
            PriorityRunnable priorityRunnable2 = (PriorityRunnable) rhs;

            result = priorityRunnable1.priority.ordinal() - priorityRunnable2.priority.ordinal();
            return result == 0 ? (int) (priorityRunnable1.seq - priorityRunnable2.seq) : result;
        }
    };
    private static final Comparator<Runnable> descComparator
            = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable lhs, Runnable rhs) {
            return compareTasks(lhs, rhs);
        }

        public int compareTasks(Runnable lhs, Runnable rhs) {
            int result = 0;
            if (!(lhs instanceof PriorityRunnable) || !(rhs instanceof PriorityRunnable)) {
                return result;
            }
            PriorityRunnable priorityRunnable1 = (PriorityRunnable) lhs;
            PriorityRunnable priorityRunnable2 = (PriorityRunnable) rhs;

            result = priorityRunnable1.priority.ordinal() - priorityRunnable2.priority.ordinal();
            // Reversed tie-break. With A at seq MAX and B at MAX-1, compare(A,B) gives B.seq-A.seq
            // = -1, so the earlier task A runs first.
            return result == 0 ? (int) (priorityRunnable2.seq - priorityRunnable1.seq) : result;
        }
    };

    private final ThreadPoolExecutor executor;

    public PriorityExecutor(int poolSize, boolean FIFO) {
        // FIFO selects descComparator. The ordering applies only to tasks that wait in the queue,
        // not to tasks handed straight to a newly started thread.
        BlockingQueue<Runnable> queue = new PriorityBlockingQueue<Runnable>(50, FIFO ? descComparator : ascComparator);
        this.executor = new ThreadPoolExecutor(poolSize, 500, 1L, TimeUnit.SECONDS, queue, threadFactory);
    }

    @Override
    public void execute(Runnable r) {
        // seq is set here on every submission, which overwrites any earlier value if the same
        // runnable is submitted again.
        if (r instanceof PriorityRunnable) {
            ((PriorityRunnable) r).seq = sequence.getAndDecrement();
        }
        executor.execute(r);
    }

}

package com.ximalaya.ting.android.task.executor;

/**
 * Carries the priority and submission seq that PriorityExecutor's comparators order by.
 */
class PriorityRunnable implements Runnable{

    public  PriorityLevel priority;
    long seq;
    private Runnable runnable;

    @Override
    public final void run() {
        runnable.run();
    }
}

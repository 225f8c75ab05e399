/*
 * Pairs a Runnable with a priority level and a seq number, which PriorityExecutor sets when the
 * task is submitted and compares to order waiting tasks.
 */
package com.ximalaya.ting.android.task.executor;

class PriorityRunnable implements Runnable{

    public  PriorityLevel priority;
    long seq;
    private Runnable runnable;

    PriorityRunnable(PriorityLevel priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        runnable.run();
    }
}

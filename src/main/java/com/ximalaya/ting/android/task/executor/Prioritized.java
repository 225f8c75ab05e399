/*
 * Declares no methods, and PriorityExecutor orders tasks by PriorityRunnable instead.
 */
package com.ximalaya.ting.android.task.executor;

public interface Prioritized {
}

package com.ximalaya.ting.android.task.listener;

// 监听器
public interface TaskListener {
}

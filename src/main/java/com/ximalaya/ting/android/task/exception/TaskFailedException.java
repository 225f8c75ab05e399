package com.ximalaya.ting.android.task.exception;

/**
 * @Description :   任务失败状态的异常
 */
public class TaskFailedException extends TaskException {
}

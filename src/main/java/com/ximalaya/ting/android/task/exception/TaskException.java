package com.ximalaya.ting.android.task.exception;

import java.io.IOException;

/**
 * @Description :  IO 异常
 */
public class TaskException extends IOException {
}

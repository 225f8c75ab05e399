/*
 * Task lifecycle states, each with a fixed integer code 0–5 and a Chinese display label.
 */
package com.ximalaya.ting.android.task.state;

/**
 * @Description : 任务的状态
 */
public enum TaskState {

    /*等待*/
    WAITING(0),
    /*开始*/
    STARTED(1),
    /*结束*/
    FINISHED(2),
    /*停止*/
    STOPPED(3),
    /*错误*/
    ERROR(4),
    /*未添加*/
    NOADD(5);

    private final int code;
    TaskState(int aCode) {
        code = aCode;
    }
    public int getCode() {
        return code;
    }

    /**
     * Returns the Chinese label chosen by code, not the constant name, so code that needs the
     * constant's identifier should use name().
     */
    @Override
    public String toString() {
        String stateStr;
        switch (code) {
            case 0 :
                stateStr = "等待";
                break;
            case 1 :
                stateStr = "开始";
                break;
            case 2 :
                stateStr = "结束";
                break;
            case 3 :
                stateStr = "停止";
                break;
            case 4 :
                stateStr = "错误";
                break;
            case 5 :
                stateStr = "未添加";
                break;
            default :
                stateStr = "未知";
                break;
        }
        return stateStr;
    }
}

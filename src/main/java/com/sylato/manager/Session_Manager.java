/*
 * Relays session events for channel reconnect, channel creation and channel exit to one registered
 * listener, held by a lazily created singleton. Each event logs a line first when isLog is true.
 * If no listener is set, the event and its log line are both dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.LogHelper;

/**
 * sessionManager管理类
 */
public class Session_Manager implements SessionManagerInterface
{
    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static Session_Manager manager = null;
    /**
     * The single listener that events go to; each setmCallback call replaces it, and null makes
     * every event a no-op.
     */
    private SessionManagerInterface mCallback = null;
    /**
     * Public static switch read on every event; clearing it only stops the log lines, and
     * forwarding still happens.
     */
    public static boolean isLog = true;

    /**
     * 单例
     */
    public synchronized static Session_Manager getInstance()
    {
        // The method is synchronized on the class, so this null check and the creation run under
        // one lock, and at most one instance is ever built.
        if (manager == null)
        {
            synchronized (Session_Manager.class)
            {
                manager = new Session_Manager();
            }
        }

        return manager;
    }

    @Override
    public void channelReCon(String uid, boolean isResult)
    {
        // Reading the listener once into a local means the null check and the call below use the
        // same reference, even if setmCallback runs in between.
        SessionManagerInterface mListener = getCallback();
        if (mListener != null)
        {
            if (isLog)
            {
                LogHelper.tipOutPut(this.getClass().getSimpleName(), "Session respon channelReCon uid = " + uid
                        + " , result = " + isResult);

            }
            mListener.channelReCon(uid, isResult);

        }
    }

    @Override
    public void creatSessionChannel(boolean isOpen)
    {
        SessionManagerInterface mListener = getCallback();
        if (mListener != null)
        {
            if (isLog)
            {
                LogHelper.tipOutPut(this.getClass().getSimpleName(), "Session respon creatChannel result = " + isOpen);

            }
            mListener.creatSessionChannel(isOpen);

        }
    }

    @Override
    public void exitSessionChannel(boolean isSuccess)
    {
        SessionManagerInterface mListener = getCallback();
        if (mListener != null)
        {
            if (isLog)
            {
                LogHelper.tipOutPut(this.getClass().getSimpleName(), "Session respon exitChannel result = "
                        + isSuccess);

            }
            mListener.exitSessionChannel(isSuccess);

        }
    }

    /**
     * 获取callback
     */
    public SessionManagerInterface getCallback()
    {
        // Gives back the field as it is, so the result is null when no listener has been
        // registered.
        return mCallback != null ? mCallback : null;
    }

    public void setmCallback(SessionManagerInterface mCallback)
    {
        this.mCallback = mCallback;
    }

}

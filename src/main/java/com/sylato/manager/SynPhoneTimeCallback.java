/*
 * Lazily created singleton that passes the result of a phone-time sync to one registered listener,
 * or drops it when none is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SynPhoneTimeInterface;

public class SynPhoneTimeCallback implements SynPhoneTimeInterface
{
    private static SynPhoneTimeCallback mSynPhoneTimeCallback;
    /**
     * Replaced by setCallback; this is the only state an event reads.
     */
    private SynPhoneTimeInterface mSynPhoneTimeInterface;

    private SynPhoneTimeCallback()
    {

    }

    public static SynPhoneTimeCallback getInstance()
    {
        synchronized (SynPhoneTimeCallback.class)
        {
            if (mSynPhoneTimeCallback == null)
            {
                mSynPhoneTimeCallback = new SynPhoneTimeCallback();
            }

            return mSynPhoneTimeCallback;
        }
    }

    public SynPhoneTimeInterface getCallback()
    {
        return this.mSynPhoneTimeInterface;
    }

    public void setCallback(SynPhoneTimeInterface synPhoneTimeInterface)
    {
        this.mSynPhoneTimeInterface = synPhoneTimeInterface;
    }

    @Override
    public void setSynPhoneTimeCallback(boolean bResult)
    {
        mSynPhoneTimeInterface = getCallback();
        // With no listener registered, the result is dropped without any error.
        if (mSynPhoneTimeInterface != null)
        {
            mSynPhoneTimeInterface.setSynPhoneTimeCallback(bResult);
        }
    }

}

/*
 * Singleton that receives music results from the SDK side and hands each one, unchanged, to one
 * registered listener. It covers tag, list, album, search, history, download, favourite and
 * Bluetooth-playback results. A caller registers the listener with setCallback after getting the
 * instance from getInstance. Every handler reads the listener once, returns silently when none is
 * set, and otherwise calls the method of the same name with the same arguments in the same order.
 * No result is stored, copied or changed here.
 */
package com.sylato.manager;

import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;

/**
 * 从SDK端返回信息
 */
public class XiMaLaYaMusicCallback implements XiMaLaYaMusicInterface
{
    /**
     * Built inside the class lock on the first getInstance call, so only one instance ever exists.
     */
    private static XiMaLaYaMusicCallback mXiMaLaYaMusicCallback;
    /**
     * The single downstream listener; setting it again replaces the old one, and null turns every
     * handler below into a no-op.
     */
    private XiMaLaYaMusicInterface mXiMaLaYaMusicInterface;

    private XiMaLaYaMusicCallback()
    {

    }

    /**
     * The whole check-and-create step runs inside one synchronized block, so two threads calling
     * at once still get the same instance.
     */
    public static XiMaLaYaMusicCallback getInstance()
    {
        synchronized (XiMaLaYaMusicCallback.class)
        {
            if (mXiMaLaYaMusicCallback == null)
            {
                mXiMaLaYaMusicCallback = new XiMaLaYaMusicCallback();
            }

            return mXiMaLaYaMusicCallback;
        }
    }

    public XiMaLaYaMusicInterface getCallback()
    {
        // The conditional yields the field either way, so the result is the listener or null.
        return this.mXiMaLaYaMusicInterface != null ? this.mXiMaLaYaMusicInterface : null;
    }

    public void setCallback(XiMaLaYaMusicInterface ximalayaMusicInterface)
    {
        this.mXiMaLaYaMusicInterface = ximalayaMusicInterface;
    }

    /**
     * Results that come as a byte array pass the same array reference on, together with isSuccess
     * and isEnd. Nothing here reads or parses the bytes, and a null array is forwarded as is.
     */
    @Override
    public void getMusicTagCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        // The listener is read into a local once, so the check and the call below use the same
        // reference even if setCallback runs meanwhile.
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            // Any exception the listener throws is not caught here and reaches whoever delivered
            // the SDK result.
            ximalayaMusicInterface.getMusicTagCallback(isSuccess, isEnd, result);
        }
    }

    @Override
    public void getMusicListCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getMusicListCallback(isSuccess, isEnd, result);
        }
    }

    /**
     * Handlers that carry only isSuccess pass that one flag on and nothing else.
     */
    @Override
    public void playXMLYAlbumCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.playXMLYAlbumCallback(isSuccess);
        }
    }

    @Override
    public void playHistoryMusicCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.playHistoryMusicCallback(isSuccess);
        }
    }

    /**
     * Here the info object comes before isEnd, unlike getLastTimePlayListCallback and
     * getCollectionMusicCallback, where isEnd comes second. Keep each forwarded call in step with
     * its own interface order, or two arguments will be passed to the wrong parameters.
     */
    @Override
    public void getHistoryPlayListCallback(boolean isSuccess, DeviceMusicInfo deviceMusicInfo, boolean isEnd)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getHistoryPlayListCallback(isSuccess, deviceMusicInfo, isEnd);
        }
    }

    @Override
    public void getSongListCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getSongListCallback(isSuccess, isEnd, result);
        }
    }

    /**
     * Overloaded with the DeviceMusicInfo version below. Java picks one by argument type at
     * compile time, and each forwards to the listener method with the same signature.
     */
    @Override
    public void getCurrentMusicPlayStatusCallback(int status)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getCurrentMusicPlayStatusCallback(status);
        }
    }

    /**
     * The object reference is handed on unchanged; a null info object reaches the listener as
     * null.
     */
    @Override
    public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo deviceMusicInfo)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getCurrentMusicPlayStatusCallback(deviceMusicInfo);
        }
    }

    /**
     * The parameter order here is isSuccess, isEnd, then the info object, matching the listener
     * call below.
     */
    @Override
    public void getLastTimePlayListCallback(boolean isSuccess, boolean isEnd, DeviceMusicInfo deviceMusicInfo)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getLastTimePlayListCallback(isSuccess, isEnd, deviceMusicInfo);
        }
    }

    @Override
    public void delLastTimePlayListCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.delLastTimePlayListCallback(isSuccess);
        }
    }

    @Override
    public void downLoadXMLYMusicCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.downLoadXMLYMusicCallback(isSuccess);
        }
    }

    @Override
    public void setMusicPlayModeCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.setMusicPlayModeCallback(isSuccess);
        }
    }

    @Override
    public void delDownLoadMusicCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.delDownLoadMusicCallback(isSuccess);
        }
    }

    /**
     * Category list and category recommendation results use the same three-argument byte-array
     * form as the other list results.
     */
    @Override
    public void getMusicCategoryListCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getMusicCategoryListCallback(isSuccess, isEnd, result);
        }
    }

    @Override
    public void getCategoryRecommendCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getCategoryRecommendCallback(isSuccess, isEnd, result);
        }
    }

    @Override
    public void controlMusicPlayStatusCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.controlMusicPlayStatusCallback(isSuccess);
        }
    }

    /**
     * This is a separate listener method from controlMusicPlayStatusCallback; the two are not
     * merged, so each result reaches only its own handler.
     */
    @Override
    public void controlMusicPlayStatusWithTimeCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.controlMusicPlayStatusWithTimeCallback(isSuccess);
        }
    }

    @Override
    public void delHistoryMusicCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.delHistoryMusicCallback(isSuccess);
        }
    }

    /**
     * Uses the same isSuccess, isEnd, info-object order as getLastTimePlayListCallback.
     */
    @Override
    public void getCollectionMusicCallback(boolean isSuccess, boolean isEnd, DeviceMusicInfo deviceMusicInfo)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getCollectionMusicCallback(isSuccess, isEnd, deviceMusicInfo);
        }
    }

    /**
     * Adding and removing a favourite each report through their own method and flag.
     */
    @Override
    public void addFavoriteTrackCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.addFavoriteTrackCallback(isSuccess);
        }
    }

    @Override
    public void delFavoriteTrackCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.delFavoriteTrackCallback(isSuccess);
        }
    }

    @Override
    public void getMusicAlbumListCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getMusicAlbumListCallback(isSuccess, isEnd, result);
        }
    }

    @Override
    public void getDownLoadMusicListCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getDownLoadMusicListCallback(isSuccess, isEnd, result);
        }
    }

    @Override
    public void getAlbumVoiceFileListCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getAlbumVoiceFileListCallback(isSuccess, isEnd, result);
        }
    }

    @Override
    public void searchMusicCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.searchMusicCallback(isSuccess, isEnd, result);
        }
    }

    /**
     * From here on, the handlers deal with Bluetooth-playback results and forward in the same way
     * as the rest.
     */
    @Override
    public void getBlueToothMusicListCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getBlueToothMusicListCallback(isSuccess, isEnd, result);
        }
    }

    @Override
    public void setBtPlayInputModeCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.setBtPlayInputModeCallback(isSuccess);
        }
    }

    @Override
    public void getDownLoadMusicStatusCallback(boolean isSuccess, boolean isEnd, byte[] result)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getDownLoadMusicStatusCallback(isSuccess, isEnd, result);
        }
    }

    @Override
    public void setBtPlayModeCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.setBtPlayModeCallback(isSuccess);
        }
    }

    @Override
    public void controlBtPlayModeCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.controlBtPlayModeCallback(isSuccess);
        }
    }

    @Override
    public void setBtPlayProgressCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.setBtPlayProgressCallback(isSuccess);
        }
    }

    @Override
    public void selectBtPlayFileCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.selectBtPlayFileCallback(isSuccess);
        }
    }

    /**
     * The Bluetooth music info object is passed by reference, so any change the listener makes to
     * it is seen by the caller that delivered it.
     */
    @Override
    public void getCurBtPlayMusicStatusCallback(boolean isSuccess, DeviceBlueToothMusicInfo deviceBlueToothMusicInfo)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getCurBtPlayMusicStatusCallback(isSuccess, deviceBlueToothMusicInfo);
        }
    }

    @Override
    public void setBtPlayVoiceCallback(boolean isSuccess)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.setBtPlayVoiceCallback(isSuccess);
        }
    }

    /**
     * Carries the Bluetooth system info object with its success flag, forwarded like the other
     * handlers.
     */
    @Override
    public void getBtPlaySystemStatusCallback(boolean isSuccess, DeviceBlueToothSystemInfo deviceBlueToothSystemInfo)
    {
        XiMaLaYaMusicInterface ximalayaMusicInterface = getCallback();
        if (ximalayaMusicInterface != null)
        {
            ximalayaMusicInterface.getBtPlaySystemStatusCallback(isSuccess, deviceBlueToothSystemInfo);
        }
    }

}

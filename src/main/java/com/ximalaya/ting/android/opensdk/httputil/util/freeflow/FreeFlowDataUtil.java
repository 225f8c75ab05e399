/*
 * Stores the settings for the mobile data package (token, partyId, chosen package type, phone
 * number, IMSI, proxy server, order status and the date it was last updated) through
 * SharedPreferencesUtil, keyed by fixed string names. A single lazily created instance holds the
 * application context. Every save and remove method writes to the preferences directly. Every
 * getter reads the preferences directly only in the main process. In any other process it queries
 * FreeFlowReadSPContentProvider with a value type and the same key, and reads back the
 * "cursor_value" column.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.Calendar;

/**
 * @Description : 管理流量包代理和相关信息的工具类
 */
public class FreeFlowDataUtil {
    /**
     * The application context, taken in the constructor, so the long-lived singleton never keeps
     * an Activity alive.
     */
    private Context mContext;
    private static FreeFlowDataUtil instance;

    private FreeFlowDataUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Lazy singleton that is not synchronized. Only the context passed on the first call is used,
     * and contexts passed on later calls are ignored.
     */
    public static FreeFlowDataUtil getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FreeFlowDataUtil(context);
        }
        return instance;
    }

    /**
     * 保存token
     */
    public void saveToken(String token) {
        // A null or empty token is ignored and any stored token stays. Clearing the stored value
        // goes through removeToken instead.
        if (!TextUtils.isEmpty(token)) {
            SharedPreferencesUtil.getInstance(mContext).saveString("token", token);
        }
    }

    public void savePartyId(String partyId) {
        if (!TextUtils.isEmpty(partyId)) {
            SharedPreferencesUtil.getInstance(mContext).saveString("partyId", partyId);
        }
    }

    /**
     * 获取收到的token
     */
    public String getFreeFlowToken() {
        // Outside the main process the value comes from the content provider, which returns null
        // when there is no row or the query throws.
        return  (BaseUtil.isMainProcess(mContext)) ?
                SharedPreferencesUtil.getInstance(mContext).getString("token") : getStringValueByContentProvider("token");
    }

    /**
     * 获取收到的partyId
     */
    public String getFreePartyId() {
        return  (BaseUtil.isMainProcess(mContext)) ?
                SharedPreferencesUtil.getInstance(mContext).getString("partyId") : getStringValueByContentProvider("partyId");
    }

    /**
     * remove token
     */
    public void  removeToken() {
        // partyId is cleared together with the token, so the two are never left half-removed by
        // this call.
        SharedPreferencesUtil.getInstance(mContext).removeByKey("token");
        SharedPreferencesUtil.getInstance(mContext).removeByKey("partyId");
    }

    /**
     * 保存选择流量包的类型
     */
    public void saveChooseMobileType(int choose_mobile_type) {
        SharedPreferencesUtil.getInstance(mContext).saveInt("choose_mobile_type", choose_mobile_type);
    }

    /**
     * 获取保存的流量包类型
     */
    public int getChooseMobileType() {
        // In the main process an unset type reads as 3. Through the provider path, a missing row
        // or an error reads as 0.
        return (BaseUtil.isMainProcess(mContext)) ?
                SharedPreferencesUtil.getInstance(mContext).getInt("choose_mobile_type", 3) : getIntValueByContentProvider("choose_mobile_type");
    }

    /**
     * remove 所选流量包的类型
     */
    public void removeChooseMobileType() {
        SharedPreferencesUtil.getInstance(mContext).removeByKey("choose_mobile_type");
    }

    /**
     * 保存电话号码
     */
    public void savePhoneNumber(String phone_number) {
        if (!TextUtils.isEmpty(phone_number)) {
            SharedPreferencesUtil.getInstance(mContext).saveString("phone_number", phone_number);
        }
    }

    /**
     * 获取电话号码
     */
    public String getSavedPhoneNumber() {
        return  (BaseUtil.isMainProcess(mContext)) ?
                SharedPreferencesUtil.getInstance(mContext).getString("phone_number") : getStringValueByContentProvider("phone_number");
    }

    /**
     * remove 电话号码
     */
    public void removeSavedPhoneNumber() {
        SharedPreferencesUtil.getInstance(mContext).removeByKey("phone_number");
    }

    /**
     * 保存imsi
     */
    public void saveIMSI(String imsi) {
        if (!TextUtils.isEmpty(imsi)) {
            SharedPreferencesUtil.getInstance(mContext).saveString("phone_imsi", imsi);
        }
    }

    /**
     * 获取imsi
     */
    public String getSavedIMSI() {
        return  (BaseUtil.isMainProcess(mContext)) ?
                SharedPreferencesUtil.getInstance(mContext).getString("phone_imsi") : getStringValueByContentProvider("phone_imsi");

    }

    /**
     * remove IMSI
     */
    public void removeSavedIMSI() {
        SharedPreferencesUtil.getInstance(mContext).removeByKey("phone_imsi");
    }

    /**
     * 保存代理地址
     */
    public void saveProxyServer(String proxyServer) {
        // Empty addresses are skipped, and no remove method exists for this key.
        if (!TextUtils.isEmpty(proxyServer)) {
            SharedPreferencesUtil.getInstance(mContext).saveString("proxy_server", proxyServer);
        }
    }

    /**
     * 获取代理地址
     */
    public String getSavedProxyServer() {
        return (BaseUtil.isMainProcess(mContext)) ?
                SharedPreferencesUtil.getInstance(mContext).getString("proxy_server") : getStringValueByContentProvider("proxy_server");
    }

    /**
     * 更新订购状态
     */
    public void updateOrderStatus(int status) {
        SharedPreferencesUtil.getInstance(mContext).saveInt("order_status", status);
    }

    /**
     * 获取订购状态
     */
    public int getOrderStatus() {
        // -1 means no status has been stored, in the main process only.
        return (BaseUtil.isMainProcess(mContext)) ?
                SharedPreferencesUtil.getInstance(mContext).getInt("order_status", -1) : getIntValueByContentProvider("order_status");
    }

    /**
     * remove 订购状态
     */
    public void removeOrderStatus() {
        SharedPreferencesUtil.getInstance(mContext).removeByKey("order_status");
    }

    /**
     *  保存订购状态的更新日期(当天)
     */
    public void saveUpdateOrderStatusDate() {
        Calendar calendar = Calendar.getInstance();
        // Month is made 1-based with +1, and no part is zero-padded, so the digits simply run
        // together. Compare only against strings built this same way.
        String updateDate = calendar.get(Calendar.YEAR) + "" + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH);
        SharedPreferencesUtil.getInstance(mContext).saveString("update_order_status", updateDate);
    }

    /**
     * 获取保存的更新日期
     */
    public String getSavedUpdateOrderStatusDate() {
        return (BaseUtil.isMainProcess(mContext)) ?
                SharedPreferencesUtil.getInstance(mContext).getString("update_order_status") : getStringValueByContentProvider("update_order_status");
    }

    /**
     * remove 更新日期
     */
    public void removeUpdateOrderStatusDate() {
        SharedPreferencesUtil.getInstance(mContext).removeByKey("update_order_status");
    }

    /**
     * Returns null when there is no resolver, the cursor is null or empty, or the query throws.
     */
    @Nullable
    private String getStringValueByContentProvider(String key) {
        ContentResolver resolver = mContext.getContentResolver();
        String result = null;

        Cursor cursor = null;
        if (resolver != null) {
            try {
                // Selection arguments pass the value type "string" and the key, so one provider
                // can serve both string and int reads.
                cursor = resolver.query(FreeFlowReadSPContentProvider.freeFlowUri, null,
                        "type=?&name=?",
                        new String[]{"string", key}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Only the first row is read, and its value comes from the "cursor_value"
                        // column.
                        int valueIndex = cursor.getColumnIndex("cursor_value");
                        result = cursor.getString(valueIndex);
                    }
                }
            } catch (Exception e) {
                // Failures are logged and swallowed, and the caller sees null.
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released even when the read throws.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    @Nullable
    private int getIntValueByContentProvider(String key) {
        ContentResolver resolver = mContext.getContentResolver();
        // 0 is what the caller gets on every failure path, which cannot be told apart from a
        // stored 0.
        int result = 0;

        Cursor cursor = null;
        if (resolver != null) {
            try {
                // Same query as the string variant, but with type "int".
                cursor = resolver.query(FreeFlowReadSPContentProvider.freeFlowUri, null,
                        "type=?&name=?",
                        new String[]{"int", key}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int valueIndex = cursor.getColumnIndex("cursor_value");
                        result = cursor.getInt(valueIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}

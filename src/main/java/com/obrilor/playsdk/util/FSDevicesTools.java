/*
 * Gets the device OAID in two ways. The static getOAID reads it from FSPlayerImp. An instance
 * instead starts MdidSdkHelper with itself as the listener and forwards the OAID it receives in
 * OnSupport to the IdsCallback given at construction.
 */
package com.obrilor.playsdk.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.milavia.xm.FSPlayerImp;
import com.obrilor.video.logger.FSLogcat;

/**
 * OAID获取工具类，移动安全联盟提供的机制
 */
public class FSDevicesTools implements IIdentifierListener
{
    
    public static final String getOAID (Context context) {
        String str = FSPlayerImp.getOAID();
        if (str != null)
            return str;
        // A single space instead of null, so callers never receive null.
        return " ";
    }
    
    public IdsCallback idsCallback;
    
    public FSDevicesTools (IdsCallback idsCallback) {
        this.idsCallback = idsCallback;
    }
    
    public interface IdsCallback
    {
        void OnIdsAvalid(String oaid);
    }
    
    /**
     * 初始化SDK
     *
     * @return 返回值请参考文档中的错误码说明
     */
    public final int initSdk (Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }
    
    /**
     * 请求OAID
     */
    
    public void requestOaid (Context context) {
        int errorCode = initSdk(context);
        // The init result is only logged, and the OAID arrives later through OnSupport.
        FSLogcat.d(FSDevicesTools.class.getSimpleName(), "return value: " + String.valueOf(errorCode));
    }
    
    /**
     * 调用成功后此接口会被回调
     */
    @Override
    public void OnSupport (boolean isSupport, IdSupplier idSupplier) {
        // With no supplier the callback never fires.
        if (idSupplier == null) {
            return;
        }
        // 通知方式获取OAID
        String oaid = idSupplier.getOAID();
        // isSupport is not checked, so the callback may receive whatever the supplier returns.
        if (idsCallback != null) {
            idsCallback.OnIdsAvalid(oaid);
        }
    }
}

/*
 * Fetches an identifier string by binding to another app's service and making one raw Binder
 * transaction. The ServiceConnection callback hands the binder to getId through a one-slot
 * blocking queue.
 */
package com.vivo.mobilead.antifraud.devinfo.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import obfuscation.runtime.text.codec.impl.StringDecoder;
import obfuscation.runtime.text.codec.impl.AltStringDecoder;

/**
 * 基于Binder机制的标识获取器
 * 通过绑定服务并进行Binder调用获取标识字符串
 */
public final class BinderIdClient extends IdFetcher {
    private Context context;
    private ServiceConnection serviceConnection;
    /**
     * Holds at most one binder; put blocks if a previous binder was never taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);

    public BinderIdClient(Context context) {
        this.serviceConnection = new ServiceConnection() {

            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder binder) {
                try {
                    BinderIdClient.this.binderQueue.put(binder);
                } catch (Exception e) {}
                return;
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {}
        };

        this.context = context;
    }

    /**
     * 通过绑定服务获取标识
     * @return 标识字符串，获取失败返回空字符串
     */
    @Override
    public final String getId() {
        // 构建用于绑定服务的Intent
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, 87));
        intent.setComponent(new ComponentName(AltStringDecoder.decode(new byte[]{}, 158), AltStringDecoder.decode(new byte[]{}, 162)));

        // Flag 1 is Context.BIND_AUTO_CREATE, starting the service if needed; a false return skips
        // the wait and returns "".
        if (this.context.bindService(intent, this.serviceConnection, 1)) {
            try {
                // 等待并获取Binder对象
                IBinder binder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String idStr = "";

                try {
                    // 通过Binder进行远程调用
                    data.writeInterfaceToken(AltStringDecoder.decode(new byte[]{}, 159));
                    // Transaction code 3 with the interface token written first; flag 0 makes it a
                    // synchronous call that fills reply.
                    binder.transact(3, data, reply, 0);
                    reply.readException(); // 检查远程调用异常
                    // Any failure in the transaction leaves idStr as "", and both parcels are
                    // still recycled before returning.
                    idStr = reply.readString(); // 读取结果字符串

                    // 解绑服务
                    this.context.unbindService(this.serviceConnection);
                } catch (Throwable t) {
                }
                data.recycle();
                reply.recycle();
                return idStr;
            } catch (Exception e) {}
        }

        return "";
    }
}

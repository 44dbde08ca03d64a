// Stand-in for the vendor client's plugin-service AIDL contract (the calls the game SDK makes).
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExecuteServiceAIDL extends IInterface {

    boolean checkApkAbility(String apkPath, String arg1, String arg2) throws RemoteException;

    void doCommand(String key, String json, String packageName, int sdkVersion) throws RemoteException;

    void registerClient(IClient client, String packageName, String sdkVersion, int level, int apiVersion)
            throws RemoteException;

    /** The service side; a binder from the same process is used as it is. */
    abstract class Stub extends Binder implements ExecuteServiceAIDL {

        public Stub() {
            attachInterface(this, ExecuteServiceAIDL.class.getName());
        }

        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(ExecuteServiceAIDL.class.getName());
            return local instanceof ExecuteServiceAIDL ? (ExecuteServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

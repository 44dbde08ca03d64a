/*
 * Collects a device's OAID and VAID through one shared, lazily created instance, along with a
 * numeric source type. init takes one of two paths, chosen by a check on Build.MANUFACTURER. On a
 * match, loadIds reads the ids and the source type from DeviceIdHelper using the context stored by
 * setContext, so setContext must run first. Otherwise, a reflective listener is registered with
 * MdidSdkHelper that copies ids from an IdSupplier, and then IdentifierRegistry is asked to
 * deliver an OAID to the shared callback. The getters return null until one of these paths stores
 * a value.
 */
package com.vivo.mobilead.identifier.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.util.IdentifierCallback;
import com.vivo.mobilead.util.IdentifierRegistry;
import com.vivo.mobilead.provider.DeviceIdHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

/**
 * Singleton that collects the device identifiers.
 */
public class IdentifierManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile IdentifierManager instance;
    private Context appContext;
    private String oaid;
    private String vaid;
    private boolean initSucceeded;
    /**
     * -1 means unresolved; only loadIds changes it, to 0, 1 or 2.
     */
    private int sourceType = -1;

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static IdentifierManager getInstance() {
        if (instance == null) {
            synchronized (IdentifierManager.class) {
                if (instance == null) {
                    instance = new IdentifierManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses appContext rather than init's argument, so it depends on an earlier setContext call.
     * prepare is called before the two id reads.
     */
    private void loadIds() {
        DeviceIdHelper.prepare(appContext);
        oaid = DeviceIdHelper.getOaid(appContext);
        vaid = DeviceIdHelper.getVaid(appContext);
        sourceType = resolveSourceType(appContext);
    }

    /**
     * Returns false for a null or empty manufacturer; otherwise the lower-cased name matches
     * either by containing one decoded string or by starting with another.
     */
    private static boolean checkManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return manufacturer.toLowerCase().contains(StringDecoder.timer(new byte[]{}, 125))
                || manufacturer.toLowerCase().startsWith(StringDecoder.timer(new byte[]{}, 115));
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    /**
     * Calling equals on the decoded constant keeps a null source from throwing. A null or
     * unmatched source, or an exception from getSource, yields 2.
     */
    private int resolveSourceType(Context context) {
        try {
            String did = DeviceIdHelper.getSource(context);
            if (StringDecoder.timer(new byte[]{}, 232).equals(did)) {
                return 1;
            } else if (StringDecoder2.instanceRegistry(new byte[]{}, 152).equals(did)) {
                return 0;
            }
        } catch (Exception e) {
        }
        return 2;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * onSuccess overwrites oaid but leaves vaid alone; onFailure only clears the flag, keeping any
     * ids already stored.
     */
    private final IdentifierCallback callback = new IdentifierCallback() {

        @Override
        public void onSuccess(String oaid) {
            initSucceeded = true;
            IdentifierManager.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception exception) {
            initSucceeded = false;
        }

    };

    /**
     * Every exception is swallowed, so a failed init leaves the fields as they were.
     */
    public void init(Context context) {
        try {
            if (checkManufacturer()) {
                loadIds();
            } else {
                try {
                    // If any of the three class lookups throws, InitSdk is skipped and the error
                    // is logged, but the registry request below still runs.
                    Class.forName(StringDecoder.timer(new byte[]{}, 124));
                    Class.forName(StringDecoder.timer(new byte[]{}, 183));
                    Class.forName(StringDecoder.timer(new byte[]{}, 227));
                    // The listener is a dynamic proxy, so any interface method is routed to
                    // invoke. The supplier is read from a sole argument or from the second of two.
                    MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {

                        private void handleSupplier(Object obj) {
                            if (obj instanceof IdSupplier) {
                                IdSupplier supplier = (IdSupplier) obj;
                                try {
                                    IdentifierManager.this.oaid = supplier.getOAID();
                                    IdentifierManager.this.vaid = supplier.getVAID();
                                } catch (Throwable ignored) {
                                }
                            }
                        }

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (args != null) {
                                if (args.length == 1) {
                                    handleSupplier(args[0]);
                                } else if (args.length == 2) {
                                    handleSupplier(args[1]);
                                }
                            }
                            // Returns null for every proxied method.
                            return null;
                        }

                    }));
                } catch (Throwable ignored) {
                    com.vivo.mobilead.provider.DebugLog.logError(StringDecoder2.instanceRegistry(new byte[]{}, 9), StringDecoder.timer(new byte[]{}, 64));
                }
                // Runs after the listener path on every non-matching device, so its callback may
                // replace an oaid the listener stored.
                IdentifierRegistry.request(context, callback);
            }
        } catch (Exception e) {
        }
    }

    private IdentifierManager() {
    }

    /**
     * Stores the given context itself, not its application context; a null context, or one without
     * an application context, is ignored.
     */
    public void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            appContext = context;
        }
    }

}

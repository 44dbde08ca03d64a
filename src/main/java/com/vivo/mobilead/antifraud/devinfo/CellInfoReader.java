/*
 * Collects a device identifier and the serving cell's location by calling telephony APIs through
 * reflection, with class, method, permission and service names produced at runtime from encoded
 * strings. The constructor captures the holder's context and a telephony manager object once.
 * getCellInfo then calls getCellLocation, which probes which of three class-name sets is present,
 * fetches a service, tries several location methods in turn and finally builds a location from a
 * list of cell entries; if that fails, it falls back to a reflective call on the stored manager.
 * The location is flattened into a string map of GSM or CDMA fields. Failures are swallowed
 * throughout and come back as null, empty strings or an error entry, never as exceptions.
 */
package com.vivo.mobilead.antifraud.devinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.log.ReflectionHelper;
import com.vivo.mobilead.antifraud.log.StringCodec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.runtime.text.codec.strings.StringDecoder;
import app.runtime.text.codec.strings.StringDecoder2;

/**
 * 通过反射读取设备的基站位置信息
 */
public final class CellInfoReader {
    /**
     * Set only by the constructor and null when the context was missing or the lookup threw;
     * getDeviceId and the fallback in getCellInfo read it.
     */
    private Object telephonyManager = null;
    /**
     * Stored copy of the holder's context, used by getSystemServiceObject and getCellInfo;
     * getDeviceId and hasPermissionGranted read AppContextHolder.context directly instead.
     */
    private Context context = null;

    /**
     * Any exception, including a failed reflective call, leaves both fields null, so later calls
     * must tolerate a null manager and context.
     */
    public CellInfoReader() {
        try {
            Context context = AppContextHolder.context;
            if (context != null) {
                this.context = context;
                // Invokes on the context the method whose name is decoded here, with
                // Context.TELEPHONY_SERVICE as its single String argument, and keeps the returned
                // object untyped.
                Object manager = ReflectionHelper.invoke(context, StringCodec.decrypt(
                    StringDecoder.decode(new byte[]{}, 0xB6)), new Class[]{String.class}, new Object[]{Context.TELEPHONY_SERVICE});

                telephonyManager = manager;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The argument list is passed to invoke but not to the lookup, so the lookup only finds a
     * declared method with no parameters; the result is unboxed from Integer, so a null or
     * non-Integer return throws.
     */
    private static int invokeIntMethod(Object object, String methodName, Object... args)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getDeclaredMethod searches only the runtime class itself, not its superclasses, so a
        // method inherited from a parent class is not found.
        Method method = object.getClass().getDeclaredMethod(methodName);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return (Integer)method.invoke(object, args);
    }

    /**
     * Scans the entries until one yields a location and returns it as a CDMA or GSM location; a
     * null or empty list gives null at once.
     */
    private CellLocation cellLocationFromList(List<?> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        GsmCellLocation gsmCellLocation = null;
        CdmaCellLocation cdmaCellLocation = null;
        // Each of the four classes is loaded on every iteration, and if any one load fails, the
        // catch skips the whole element, so no element can be classified on a runtime where one of
        // them is missing.
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        // Holds the kind of the element examined last: 1 to 3 for the three GSM-like classes, 4
        // for the CDMA one, 0 for none, and it selects the return value after the loop.
        int manager = 0;

        for (int arg = 0; arg < list.size(); arg++) {
            Object obj = list.get(arg);
            if (obj != null) {
                try {
                    Class<?> primaryGsmClass = classLoader.loadClass(
                        StringCodec.decrypt(StringDecoder.decode(new byte[]{
                        }, 0xA2)));
                    Class<?> secondaryGsmClass = classLoader.loadClass(
                        StringCodec.decrypt(StringDecoder2.decode(new byte[]{
                        }, 0xEE)));
                    Class<?> otherGsmClass = classLoader.loadClass(
                        StringCodec.decrypt(StringDecoder.decode(new byte[]{
                        }, 0x96)));
                    Class<?> cdmaClass = classLoader.loadClass(
                        StringCodec.decrypt(StringDecoder2.decode(new byte[]{
                        }, 0xBB)));
                    // The checks run in a fixed order, so an object matching more than one class
                    // takes the first match.
                    if (primaryGsmClass.isInstance(obj)) {
                        manager = 1;
                    } else if (secondaryGsmClass.isInstance(obj)) {
                        manager = 2;
                    } else if (otherGsmClass.isInstance(obj)) {
                        manager = 3;
                    } else if (cdmaClass.isInstance(obj)) {
                        manager = 4;
                    } else {
                        manager = 0;
                    }

                    if (manager > 0) {
                        Object cellWrapper = null;
                        if (manager == 1) {
                            cellWrapper = primaryGsmClass.cast(obj);
                        } else if (manager == 2) {
                            cellWrapper = secondaryGsmClass.cast(obj);
                        } else if (manager == 3) {
                            cellWrapper = otherGsmClass.cast(obj);
                        } else {
                            cellWrapper = cdmaClass.cast(obj);
                        }

                        // Calls a no-argument method on the matched entry to reach the inner
                        // object whose int getters are read below; a null result leaves this
                        // element unused.
                        cellWrapper = invokeMethod(cellWrapper, StringCodec.decrypt(
                            StringDecoder.decode(new byte[]{}, 0x0B)));
                        if (cellWrapper != null) {
                            if (manager == 4) {
                                cdmaCellLocation = new CdmaCellLocation();
                                int lac = invokeIntMethod(cellWrapper, StringCodec.decrypt(
                                    StringDecoder2.decode(new byte[]{}, 0x6F)));
                                int psc = invokeIntMethod(cellWrapper, StringCodec.decrypt(
                                    StringDecoder.decode(new byte[]{}, 0x6F)));
                                int cid = invokeIntMethod(cellWrapper, StringCodec.decrypt(
                                    StringDecoder.decode(new byte[]{}, 0x8F)));
                                int coord = invokeIntMethod(cellWrapper, StringCodec.decrypt(
                                    StringDecoder.decode(new byte[]{}, 0xC5)));
                                int cacheTime = invokeIntMethod(cellWrapper, StringCodec.decrypt(
                                    StringDecoder2.decode(new byte[]{}, 0x1A)));
                                // setCellLocationData takes base station id, latitude, longitude,
                                // system id and network id, so the third, fifth, fourth, first and
                                // second reads above fill those slots in that order.
                                cdmaCellLocation.setCellLocationData(cid, cacheTime, coord, lac, psc);
                                // Stops at the first element that produces a CDMA location; later
                                // entries are not examined.
                                break;
                            }

                            int lac;
                            int psc;
                            // Kind 3 reads its two values through different method names, while
                            // kinds 1 and 2 share the same pair.
                            if (manager == 3) {
                                lac = invokeIntMethod(cellWrapper, StringCodec.decrypt(
                                    StringDecoder.decode(new byte[]{}, 0xC6)));
                                psc = invokeIntMethod(cellWrapper, StringCodec.decrypt(
                                    StringDecoder.decode(new byte[]{}, 0xF2)));
                                gsmCellLocation = new GsmCellLocation();
                            } else {
                                lac = invokeIntMethod(cellWrapper, StringCodec.decrypt(
                                    StringDecoder2.decode(new byte[]{}, 0x33)));
                                psc = invokeIntMethod(cellWrapper, StringCodec.decrypt(
                                    StringDecoder2.decode(new byte[]{}, 0x21)));
                                gsmCellLocation = new GsmCellLocation();
                            }

                            // The first value read becomes the location area code and the second
                            // becomes the cell id.
                            gsmCellLocation.setLacAndCid(lac, psc);
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Example: for a list holding an unmatched entry and then a kind-2 entry that reads
        // successfully, manager ends at 2 and the GSM location is returned; if the last element
        // examined was CDMA but failed, the result is null.
        if (manager == 4) {
            return cdmaCellLocation;
        }

        return gsmCellLocation;
    }

    /**
     * Asks the application context, not the stored one, for the named service via a reflectively
     * named method; returns null when the context is null or the call throws.
     */
    private Object getSystemServiceObject(String serviceName) {
        try {
            Context context = this.context;
            if (context != null) {
                Context applicationContext = context.getApplicationContext();
                return ReflectionHelper.invoke(applicationContext, StringCodec.decrypt(
                    StringDecoder2.decode(new byte[]{}, 0xA9)), new Class[]{String.class},
                    new Object[]{serviceName});
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Returns 1 if the first class resolves and otherwise 2 if the second does. It returns -1001
     * if loading the second class throws SecurityException, and 0 if neither loads.
     */
    private static int probeTelephonyVersion() {
        int secVersion = 0;

        try {
            Class.forName(StringCodec.decrypt(
                StringDecoder2.decode(new byte[]{}, 6)));
            secVersion = 1;
        } catch (Exception ignore) {
            // A SecurityException from the first lookup is caught by the outer handler as an
            // ordinary exception, so only the second lookup can produce -1001.
            try {
                Class.forName(StringCodec.decrypt(
                    StringDecoder2.decode(new byte[]{}, 0xAD)));
                secVersion = 2;
            } catch (SecurityException securityException) {
                secVersion = -1001;
            } catch (Exception ignored) {
            }
        }

        return secVersion;
    }

    /**
     * Picks a service name by the probe result and returns null for -1001, so the service lookup
     * runs only for 0, 1 or 2.
     */
    private Object getTelephonyService() {
        Object svcTelephony = null;
        int secVersion = probeTelephonyVersion();
        String serviceName = null;
        switch (secVersion) {
            case 1:
                serviceName = StringDecoder.decode(new byte[]{}, 0x6F);
                break;
            case 2:
                serviceName = StringDecoder.decode(new byte[]{}, 0x6B);
                break;
            case 0:
                serviceName = StringDecoder2.decode(new byte[]{}, 0x95);
                break;
            default:
                return null;
        }

        serviceName = StringCodec.decrypt(serviceName);
        svcTelephony = getSystemServiceObject(serviceName);
        return svcTelephony;
    }

    /**
     * Builds the parameter types from the runtime classes of the arguments, so a null argument
     * throws NullPointerException while the types are built.
     */
    private static Object invokeMethod(Object object, String methodName, Object... args)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> aClass = object.getClass();
        Class[] argsClass = new Class[args.length];

        for (int i = 0; i < args.length; i++) {
            argsClass[i] = args[i].getClass();
            // Boxed Integer arguments are matched as primitive int, so callers can pass
            // Integer.valueOf(n) to reach a method that takes an int parameter.
            if (argsClass[i] == Integer.class) {
                argsClass[i] = Integer.TYPE;
            }
        }

        Method method = aClass.getDeclaredMethod(methodName, argsClass);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(object, args);
    }

    /**
     * Uses the same probe result as the service lookup to choose which class name to load, so both
     * sides agree on one variant; returns null for -1001 or if loading throws.
     */
    private Class<?> loadTelephonyClass() {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        int secVersion = probeTelephonyVersion();
        Class<?> telephonyCls = null;
        String className = null;
        switch (secVersion) {
            case 0:
                className = StringDecoder.decode(new byte[]{}, 0x47);
                className = StringCodec.decrypt(className);
                break;
            case 1:
                className = StringDecoder.decode(new byte[]{}, 0x46);
                className = StringCodec.decrypt(className);
                break;
            case 2:
                className = StringDecoder2.decode(new byte[]{}, 0xB7);
                className = StringCodec.decrypt(className);
                break;
            default:
                return null;
        }

        try {
            telephonyCls = loader.loadClass(className);
        } catch (Exception e) {
        }

        return telephonyCls;
    }

    /**
     * Below API level 23 there are no runtime permissions, so this returns true whenever a context
     * exists.
     */
    private static boolean hasPermissionGranted() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = context.checkSelfPermission(
                StringDecoder2.decode(new byte[]{}, 0x1B));
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each fallback below runs only if every earlier attempt produced null, and any exception
     * outside the inner handlers, such as a null class from loadTelephonyClass, ends in the outer
     * catch with a null result.
     */
    private CellLocation getCellLocation() {
        CellLocation cellLocation = null;

        try {
            Object service = null;
            int secVersion = probeTelephonyVersion();
            String serviceName = null;
            switch (secVersion) {
                case 1:
                    serviceName = StringDecoder2.decode(new byte[]{}, 0xE6);
                    break;
                case 2:
                    serviceName = StringDecoder.decode(new byte[]{}, 0x5B);
                    break;
                case 0:
                    serviceName = StringDecoder.decode(new byte[]{}, 0x1A);
                    break;
                default:
                    return null;
            }

            serviceName = StringCodec.decrypt(serviceName);
            service = getSystemServiceObject(serviceName);
            // No service means no later attempt can run, so the method returns null here.
            if (service == null) {
                return cellLocation;
            }

            Class<?> telTemplate = loadTelephonyClass();
            Object telInstance = null;
            // The service is used only if it is an instance of the class chosen for the same probe
            // result; otherwise telInstance stays null and the method returns null.
            if (telTemplate.isInstance(service)) {
                telInstance = telTemplate.cast(service);
            }

            if (telInstance != null) {
                String methodName = StringDecoder2.decode(new byte[]{}, 0xCD);
                methodName = StringCodec.decrypt(methodName);

                Object telCellLocation = null;

                try {
                    telCellLocation = invokeMethod(telInstance, methodName);
                } catch (Exception ignored) {
                    telCellLocation = null;
                }

                // 依次尝试带参数的调用方式
                if (telCellLocation == null) {
                    try {
                        // The calls with 0 and with 1 share one try block, so if the call with 0
                        // throws, the call with 1 is skipped and control moves to the next
                        // fallback.
                        telCellLocation = invokeMethod(telInstance, methodName, new Object[]{Integer.valueOf(0)});
                        if (telCellLocation == null) {
                            telCellLocation = invokeMethod(telInstance, methodName, new Object[]{Integer.valueOf(1)});
                        }
                    } catch (Exception ignored) {
                    }
                }

                if (telCellLocation == null) {
                    String fallbackMethodName = StringDecoder.decode(new byte[]{}, 0xD6);
                    fallbackMethodName = StringCodec.decrypt(fallbackMethodName);

                    try {
                        telCellLocation = invokeMethod(telInstance, fallbackMethodName, new Object[]{
                            Integer.valueOf(1)});
                    } catch (Exception ignored) {
                        telCellLocation = null;
                    }
                }

                // 最后从基站信息列表中构造位置
                if (telCellLocation == null) {
                    String listMethodName = StringDecoder2.decode(new byte[]{}, 0x0E);
                    listMethodName = StringCodec.decrypt(listMethodName);

                    List<?> telCellInfoList = null;

                    try {
                        Object retTelList = invokeMethod(telInstance, listMethodName);
                        telCellInfoList = (List) retTelList;
                    } catch (Exception ignored) {
                        telCellInfoList = null;
                    }

                    // A null list from a failed call also reaches cellLocationFromList, which
                    // returns null for it.
                    telCellLocation = this.cellLocationFromList(telCellInfoList);
                }

                if (telCellLocation != null) {
                    // The cast throws if the reflective result is not a CellLocation, and the
                    // outer catch then turns that into null.
                    cellLocation = (CellLocation) telCellLocation;

                    return cellLocation;
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Returns an empty string when there is no context, or on API 23 and above when the permission
     * is not granted, and also when no telephony manager was captured.
     */
    public final String getDeviceId() {
        String androidDeviceId = "";
        String deviceId = null;

        try {
            deviceId = androidDeviceId;
            Context context = AppContextHolder.context;
            if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 0x8D))
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            if (this.telephonyManager != null) {
                Object manager = this.telephonyManager;
                deviceId = (String) ReflectionHelper.invoke(manager, StringCodec.decrypt(
                    StringDecoder.decode(new byte[]{}, 0x8E)));
                // A null or empty result triggers the second reflective call, whose non-null value
                // is returned even if it is empty.
                if (deviceId != null && !deviceId.isEmpty()) {
                    androidDeviceId = deviceId;
                } else {
                    String fallbackId = (String) ReflectionHelper.invoke(manager, StringCodec.decrypt(
                        StringDecoder.decode(new byte[]{}, 0xCA)));
                    if (fallbackId != null) {
                        androidDeviceId = fallbackId;
                    }
                }
            }
        } catch (Exception e) {
            // Returns whatever deviceId last held: an empty string if the first call threw, the
            // first result if only the fallback threw, and so null when the first call returned
            // null and the fallback threw.
            androidDeviceId = deviceId;
        }

        return androidDeviceId;
    }

    /**
     * 读取基站信息；出错时写入错误键
     */
    public final HashMap<String, String> getCellInfo() {
        // Without either permission the map comes back empty, and with one it also stays empty
        // when no location is found or its type is neither GSM nor CDMA.
        HashMap<String, String> map = new HashMap<>();
        // Starts empty and becomes a decoded value only after the permission check passes, so the
        // error entry written in the catch holds an empty string for failures before that point.
        String lac = "";

        try {
            // If the constructor left context null, this throws and the catch records the error
            // entry.
            PackageManager pm = context.getPackageManager();
            int now_permission;
            int ret;

            now_permission = pm.checkPermission(
                StringDecoder2.decode(new byte[]{}, 0xFC), context.getPackageName());
            ret = pm.checkPermission(
                StringDecoder2.decode(new byte[]{}, 0x6E), context.getPackageName());
            // Either of the two permissions suffices; checkPermission is asked about this package
            // through the package manager rather than through checkSelfPermission.
            if (now_permission == PackageManager.PERMISSION_GRANTED || ret == PackageManager.PERMISSION_GRANTED) {
                lac = StringCodec.decrypt(
                    StringDecoder.decode(new byte[]{}, 0x49));

                CellLocation location = getCellLocation();
                // Falls back to a reflectively named method on the manager captured in the
                // constructor; a return that is not a CellLocation makes the cast throw and leads
                // to the error entry.
                if (location == null && this.telephonyManager != null) {
                    location = (CellLocation) ReflectionHelper.invoke(telephonyManager, StringCodec.decrypt(
                        StringDecoder.decode(new byte[]{}, 0x06)));
                }

                if (location == null) {
                    return map;
                }

                String key;
                int value;
                if (location instanceof GsmCellLocation) {
                    // The type key here is used without the StringCodec.decrypt step that the
                    // value and the other keys go through.
                    map.put(StringDecoder2.decode(new byte[]{}, 0x14),
                            StringCodec.decrypt(
                                StringDecoder2.decode(new byte[]{}, 0xAA)));
                    GsmCellLocation gsmCellLocation = (GsmCellLocation)location;
                    map.put(StringCodec.decrypt(
                        StringDecoder2.decode(new byte[]{}, 0x51)), String.valueOf(gsmCellLocation.getCid()));
                    key = StringCodec.decrypt(
                        StringDecoder2.decode(new byte[]{}, 0xA1));
                    // The location area code is not stored yet; it goes into the map with its key
                    // after the branch, together with the CDMA longitude.
                    value = gsmCellLocation.getLac();
                } else if (location instanceof CdmaCellLocation) {
                    map.put(StringDecoder2.decode(new byte[]{}, 0xAB),
                            StringCodec.decrypt(
                                StringDecoder.decode(new byte[]{}, 0x44)));
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)location;
                    map.put(StringCodec.decrypt(
                        StringDecoder2.decode(new byte[]{}, 0x5B)), String.valueOf(cdmaCellLocation.getBaseStationId()));
                    map.put(StringCodec.decrypt(
                        StringDecoder.decode(new byte[]{}, 0x8A)), String.valueOf(cdmaCellLocation.getNetworkId()));
                    map.put(StringCodec.decrypt(
                        StringDecoder.decode(new byte[]{}, 0x21)), String.valueOf(cdmaCellLocation.getSystemId()));
                    map.put(StringCodec.decrypt(
                        StringDecoder2.decode(new byte[]{}, 0x61)), String
                        .valueOf(cdmaCellLocation.getBaseStationLatitude()));
                    key = StringCodec.decrypt(
                        StringDecoder.decode(new byte[]{}, 0x96));
                    // The longitude is held back and written after the branch, so each location
                    // type adds exactly one entry through key and value.
                    value = cdmaCellLocation.getBaseStationLongitude();
                } else {
                    return map;
                }

                map.put(key, String.valueOf(value));
            }
        } catch (Exception e) {
            // The error key, like the type keys, is not passed through StringCodec.decrypt, and
            // any entries already put before the failure stay in the map.
            map.put(StringDecoder.decode(new byte[]{}, 0xB7), lac);
        }

        return map;
    }
}

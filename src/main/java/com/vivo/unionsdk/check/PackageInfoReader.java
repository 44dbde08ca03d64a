/*
 * Builds an AppMetaData snapshot of the app's own APK by reflecting into a class named by a
 * decoded string. loadPackageInfo gets the APK path from ApplicationInfo and creates an instance
 * with the constructor that fits the API level. It then calls that instance's parse method and
 * reads lists and a Bundle from the result by field name. The add helpers wrap each entry as a
 * ComponentInfo or ActivityComponent. Both a missing package and any reflection failure produce
 * null.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.AppMetaData;
import com.vivo.unionsdk.utils.Logger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import obfuscation.runtime.strings.codec.text.StringDecoder;
import obfuscation.runtime.strings.codec.text.StringDecoder2;

public class PackageInfoReader
{
  /**
   * getField finds only public fields, including inherited ones. An unknown name throws
   * NoSuchFieldException, which loadPackageInfo catches.
   */
  private static Field findPublicField(Object paramObject, String paramString)
    throws NoSuchFieldException
  {
    Field field = paramObject.getClass().getField(paramString);
    field.setAccessible(true);
    return field;
  }
  
  public static AppMetaData loadPackageInfo(Context paramContext)
  {
    ApplicationInfo appInfo = null;
    try
    {
      // Flags 0 request no extra data; the caller only needs sourceDir. A NameNotFoundException
      // leaves appInfo null, and the method then returns null.
      appInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // handled by the null check below
    }
    if (appInfo == null) {
      return null;
    }
    try
    {
      AppMetaData metaData = new AppMetaData();
      // Before API 21 the reflected instance takes the APK path in its constructor
      boolean legacy = Build.VERSION.SDK_INT < 21;
      Class[] argTypes = { String.class };
      Object[] args = { appInfo.sourceDir };
      // On API 21 and above both arrays are nulled together, so createInstance falls back to the
      // no-argument constructor.
      if (!legacy)
      {
        argTypes = null;
        args = null;
      }
      Object instance = createInstance(StringDecoder.decode(new byte[0], 163), argTypes, args);
      // Both branches fill this same 12-byte buffer before decoding the method name, each with its
      // own key.
      byte[] nameBytes = new byte[12];
      Method method;
      if (legacy)
      {
        nameBytes[0] = 43;
        nameBytes[1] = 74;
        nameBytes[2] = 56;
        nameBytes[3] = 75;
        nameBytes[4] = 46;
        nameBytes[5] = 126;
        nameBytes[6] = 31;
        nameBytes[7] = 124;
        nameBytes[8] = 23;
        nameBytes[9] = 118;
        nameBytes[10] = 17;
        nameBytes[11] = 116;
        // This four-parameter lookup (File, String, DisplayMetrics, int) must match the four
        // arguments passed at 172. Changing one without the other throws NoSuchMethodException or
        // IllegalArgumentException.
        method = findMethod(instance, StringDecoder2.decode(nameBytes, 91), File.class, String.class, DisplayMetrics.class, int.class);
      }
      else
      {
        nameBytes[0] = 97;
        nameBytes[1] = 0;
        nameBytes[2] = 114;
        nameBytes[3] = 1;
        nameBytes[4] = 100;
        nameBytes[5] = 52;
        nameBytes[6] = 85;
        nameBytes[7] = 54;
        nameBytes[8] = 93;
        nameBytes[9] = 60;
        nameBytes[10] = 91;
        nameBytes[11] = 62;
        method = findMethod(instance, StringDecoder2.decode(nameBytes, 17), File.class, int.class);
      }
      DisplayMetrics metrics = new DisplayMetrics();
      // setToDefaults gives the metrics valid values for the legacy call, which takes them as an
      // argument.
      metrics.setToDefaults();
      Object result;
      if (legacy) {
        result = method.invoke(instance, new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0);
      } else {
        // Both branches pass 0 as the int argument.
        result = method.invoke(instance, new File(appInfo.sourceDir), 0);
      }
      // The first two lists hold activity-like entries. FALSE routes an entry to addActivity and
      // TRUE routes it to addSecondaryActivity.
      addActivities(metaData, findField(result, StringDecoder2.decode(new byte[0], 134)).get(result), Boolean.FALSE);
      addActivities(metaData, findField(result, StringDecoder2.decode(new byte[0], 82)).get(result), Boolean.TRUE);
      addServices(metaData, findField(result, StringDecoder2.decode(new byte[0], 24)).get(result));
      addPackageNames(metaData, (ArrayList) findField(result, StringDecoder.decode(new byte[0], 109)).get(result));
      // The name of the Bundle field is built byte by byte into a 17-byte buffer.
      byte[] bundleBytes = new byte[17];
      bundleBytes[0] = 101;
      bundleBytes[1] = 122;
      bundleBytes[2] = 112;
      bundleBytes[3] = 75;
      bundleBytes[4] = 79;
      bundleBytes[5] = 110;
      bundleBytes[6] = 99;
      bundleBytes[7] = 83;
      bundleBytes[8] = 90;
      bundleBytes[9] = 103;
      bundleBytes[10] = 100;
      bundleBytes[11] = 68;
      bundleBytes[12] = 73;
      bundleBytes[13] = 108;
      bundleBytes[14] = 89;
      bundleBytes[15] = 51;
      bundleBytes[16] = 10;
      addMetaBundle(metaData, (Bundle) findField(result, StringDecoder.decode(bundleBytes, 22)).get(result));
      return metaData;
    }
    catch (Exception e)
    {
      // Any failure lands here and is logged: a missing class, member or field, a bad cast, or an
      // exception thrown inside the invoked method. The method then falls through to return null.
      Logger.error(StringDecoder2.decode(new byte[0], 236), StringDecoder.decode(new byte[0], 85), e);
    }
    return null;
  }
  
  private static Object createInstance(String paramString, Class[] paramArrayOfClass, Object[] paramArrayOfObject)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    // A null type array selects the declared no-argument constructor, and a null argument array
    // calls newInstance with no arguments. loadPackageInfo always nulls the two together.
    Class<?> localClass = Class.forName(paramString);
    Constructor constructor;
    if (paramArrayOfClass == null) {
      constructor = localClass.getDeclaredConstructor();
    } else {
      constructor = localClass.getDeclaredConstructor(paramArrayOfClass);
    }
    if (paramArrayOfObject == null) {
      return constructor.newInstance();
    }
    return constructor.newInstance(paramArrayOfObject);
  }
  
  private static Field findField(Object paramObject, String paramString)
    throws NoSuchFieldException
  {
    // Looks only at the runtime class's own fields. setAccessible allows private ones to be read.
    Field field = paramObject.getClass().getDeclaredField(paramString);
    if (field == null) {
      field = paramObject.getClass().getField(paramString);
    }
    field.setAccessible(true);
    return field;
  }
  
  private static Method findMethod(Object paramObject, String paramString, Class... paramVarArgs)
    throws NoSuchMethodException
  {
    // getDeclaredMethod searches only the runtime class, not its superclasses, and the parameter
    // types must match exactly.
    Method method = paramObject.getClass().getDeclaredMethod(paramString, paramVarArgs);
    method.setAccessible(true);
    return method;
  }
  
  private static void addMetaBundle(AppMetaData paramAppMetaData, Bundle paramBundle)
  {
    // A null Bundle leaves the metadata unchanged.
    if (paramBundle == null) {
      return;
    }
    paramAppMetaData.addMetaBundle(paramBundle);
  }
  
  private static void addServices(AppMetaData paramAppMetaData, Object paramObject)
    throws IllegalAccessException, NoSuchFieldException
  {
    ArrayList list = (ArrayList) paramObject;
    if (list == null) {
      return;
    }
    // Only the name of each entry's ServiceInfo is kept. A null list adds nothing.
    for (Object item : list)
    {
      ServiceInfo info = (ServiceInfo) findField(item, StringDecoder2.decode(new byte[0], 132)).get(item);
      paramAppMetaData.addService(new ComponentInfo(info.name));
    }
  }
  
  private static void addActivities(AppMetaData paramAppMetaData, Object paramObject, Boolean secondary)
    throws IllegalAccessException, NoSuchFieldException
  {
    ArrayList list = (ArrayList) paramObject;
    if (list == null) {
      return;
    }
    for (Object item : list)
    {
      // Each entry supplies an ActivityInfo, whose name and theme seed the component. The filter
      // list is read through findPublicField, which also searches inherited public fields.
      ActivityInfo info = (ActivityInfo) findField(item, StringDecoder.decode(new byte[0], 61)).get(item);
      ActivityComponent component = new ActivityComponent(info.name);
      component.setTheme(info.theme);
      ArrayList filters = (ArrayList) findPublicField(item, StringDecoder.decode(new byte[0], 81)).get(item);
      if (filters != null) {
        for (IntentFilter filter : (ArrayList<IntentFilter>) filters) {
          component.addIntentFilter(filter);
        }
      }
      // secondary is unboxed here, so a null Boolean would throw NullPointerException.
      // loadPackageInfo passes only FALSE or TRUE.
      if (secondary)
      {
        paramAppMetaData.addSecondaryActivity(component);
        continue;
      }
      paramAppMetaData.addActivity(component);
    }
  }
  
  private static void addPackageNames(AppMetaData paramAppMetaData, ArrayList paramArrayList)
  {
    if (paramArrayList == null) {
      return;
    }
    // Each element is cast to String. A non-string element throws ClassCastException, which
    // loadPackageInfo catches.
    for (String name : (ArrayList<String>) paramArrayList) {
      paramAppMetaData.addPackageName(new ComponentInfo(name));
    }
  }
}

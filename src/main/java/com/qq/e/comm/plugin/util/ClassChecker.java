/*
 * Holds lists of class names and per-name counters for a class-loading check. Every method
 * forwards its arguments to gdtadv.getVresult, getIresult or getobjresult under a fixed numeric
 * id. Instance methods pass 0 and this, while static helpers pass 1 plus the target instance.
 * Those static getters and adders are how ClassCheckTask reaches the private lists. The
 * constructor calls init, so whatever that id performs happens during construction.
 */
package com.qq.e.comm.plugin.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.guard.strings.decode.runtime.StringDecoder2;

import yaq.gdtadv;

/**
 * 类加载检查器，各方法的实现交由 gdtadv 按编号执行
 */
public class ClassChecker {

    private static final String logTag = StringDecoder2.instanceRegistry(new byte[]{-31}, 177);

    private String[] classNames;

    private String[] optionalClassNames;

    private String[] sdkClassNames;

    private String[] hookClassNames;

    /**
     * These are concurrent collections, so results added from the thread running a ClassCheckTask
     * can be read elsewhere without extra locking.
     */
    private CopyOnWriteArrayList<String> loadedClasses;

    /**
     * A per-name counter read through getClassCount and written through setClassCount.
     */
    private ConcurrentHashMap<String, Integer> classCounts;

    private boolean initialized = false;

    /**
     * Private, so instances come only from inside this class, such as the holder below.
     */
    private ClassChecker() {
        init();
    }

    public void check() {
        gdtadv.getVresult(162, 0, this);
    }


    private void init() {
        gdtadv.getVresult(158, 0, this);
    }


    public int getClassCount(String name) {
        return gdtadv.getIresult(160, 0, this, name);
    }

    public void setClassCount(String name, int count) {
        gdtadv.getVresult(161, 0, this, name, count);
    }

    private void recordLoadedClass(String name) {
        gdtadv.getVresult(152, 0, this, name);
    }

    private void addOptionalClassLoaded(String name){
        gdtadv.getVresult(156, 0, this, name);
    }

    private void reportFailure(boolean error, StackTraceElement[] stackTraceElements, String msg, String[] sdkClassNames,
                               int errorCode) {
        gdtadv.getVresult(149, 0, this, error, stackTraceElements, msg, sdkClassNames, errorCode);
    }

    private void reportStatus(final String msg, final String className, final String env, final int errorCode) {
        gdtadv.getVresult(148, 0, this, msg, className, env, errorCode);
    }

    private void reportDetail(final String errorMsg, final String error, final String extras, final int errorCode) {
        gdtadv.getVresult(153, 0, this, errorMsg, error, extras, errorCode);
    }

    /**
     * 使用静态内部类构建单例，只有在调用时候，才会初始化Holder，从而构造单例
     */
    public static class ClassCheckerHolder {
        /**
         * Created once, when the holder class is first initialized. The constructor's init call
         * runs at that moment.
         */
        private static ClassChecker instance = new ClassChecker();

        public static ClassChecker get() {
            return instance;
        }
    }

    public static ClassChecker getInstance(){
        // Returns whatever gdtadv produces for this id rather than reading ClassCheckerHolder
        // directly. The cast means a result of any other type fails with ClassCastException.
        return (ClassChecker) gdtadv.getobjresult(155, 1);
    }

    public static String getTag(){
        return (String) gdtadv.getobjresult(145, 1);
    }

    /**
     * The array may be null or empty, and ClassCheckTask checks both before iterating.
     */
    public static String[] getClassNames(ClassChecker classChecker){
        return (String[]) gdtadv.getobjresult(150, 1, classChecker);
    }

    public static String[] getOptionalClassNames(ClassChecker classChecker){
        return (String[]) gdtadv.getobjresult(154, 1, classChecker);
    }

    public static String[] getSdkClassNames(ClassChecker classChecker){
        return (String[]) gdtadv.getobjresult(157, 1, classChecker);
    }

    public static String[] getHookClassNames(ClassChecker classChecker){
        return (String[]) gdtadv.getobjresult(159, 1, classChecker);
    }


    public static void addLoadedClass(ClassChecker classChecker, String className){
        gdtadv.getVresult(146, 1, classChecker, className);
    }

    public static void addOptionalClass(ClassChecker classChecker, String className){
        gdtadv.getVresult(151, 1, classChecker, className);
    }

    /**
     * Static counterpart of reportFailure that takes the target instance explicitly and forwards
     * the remaining arguments in the same order.
     */
    public static void reportError(ClassChecker classChecker, boolean error, StackTraceElement[] messages, String text, String[] sdkClassNames, int live){
        gdtadv.getVresult(147, 1, classChecker, error, messages, text, sdkClassNames, live);
    }
}

/*
 * Tries to load each class name held by a ClassChecker and records which loads succeed, first for
 * the required list and then for the optional list. Results go back through ClassChecker's static
 * helpers: addLoadedClass for the first list and addOptionalClass for the second. Each name also
 * gets a debug line.
 */
package com.qq.e.comm.plugin.util;

import app.guard.strings.decode.runtime.StringDecoder;
import app.guard.strings.decode.runtime.StringDecoder2;

/**
 * 按类名逐个尝试加载并记录结果
 */
public class ClassCheckTask implements Runnable {

    /**
     * Held so the run reads its name lists from this specific instance and records results on it.
     */
    public final ClassChecker checker;

    public ClassCheckTask(ClassChecker checker){
        this.checker = checker;
    }

    @Override
    public void run() {
        // A null or empty list skips its loop. The two lists are handled independently, so an
        // empty first list does not stop the optional pass.
        if(ClassChecker.getClassNames(checker) != null && ClassChecker.getClassNames(checker).length > 0) {
            for (String name : ClassChecker.getClassNames(checker)) {
                try {
                    // Class.forName also initializes the class, which runs its static initializer.
                    // Only ClassNotFoundException is caught, so any other error thrown while
                    // loading ends the whole run.
                    Class.forName(name);
                    GDTLogger2.debug(ClassChecker.getTag() + StringDecoder2.instanceRegistry(new byte[]{}, 152) + name, new Object[0]);
                    ClassChecker.addLoadedClass(checker, name);
                } catch (ClassNotFoundException e) {
                    GDTLogger2.debug(ClassChecker.getTag() + StringDecoder2.instanceRegistry(new byte[]{}, 253) + name, new Object[0]);
                }
            }
        }
        if(ClassChecker.getOptionalClassNames(checker) != null && ClassChecker.getOptionalClassNames(checker).length > 0){
            for(String name : ClassChecker.getOptionalClassNames(checker)){
                try {
                    Class.forName(name);
                    GDTLogger2.debug(ClassChecker.getTag() + StringDecoder.timer(new byte[]{103,117,113,80,47,90,105,52,48,97,75,67,52,56,79,103,122,75,51,101,114,85,76,43,90,65,61,61,10}, 246) + name, new Object[0]);
                    ClassChecker.addOptionalClass(checker, name);
                } catch (ClassNotFoundException e){
                    GDTLogger2.debug(ClassChecker.getTag() + StringDecoder2.instanceRegistry(new byte[]{}, 152) + name, new Object[0]);
                }
            }
        }
    }
}

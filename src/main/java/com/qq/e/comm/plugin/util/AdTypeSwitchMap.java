package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.ad.AdType;

/** The case number of each ad type in the switches over ad types (in the order the types are declared). */
class AdTypeSwitchMap {
    static final int[] $SwitchMap$com$qq$e$comm$plugin$b$f = new int[AdType.values().length];

    static {
        for (AdType type : AdType.values()) {
            $SwitchMap$com$qq$e$comm$plugin$b$f[type.ordinal()] = type.ordinal() + 1;
        }
    }
}

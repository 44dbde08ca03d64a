/*
 * Classifies the device's SIM as code 1, 2 or 3 by matching its operator string, or six characters
 * of its SIM serial number when the operator is null, against fixed values; 0 means no match or no
 * usable data.
 */
package app.cache.queue;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

/**
 * 手机运营商判别的工具类
 *
 */
public class SimCarrierUtils {

    /**
     * 判别手机运营商的方法
     */
    public static int getCarrierType (Context context) {
        TelephonyManager manager = (TelephonyManager)
                context.getSystemService(StringDecoder.decode(new byte[]{}, 94));
        // The operator string is the SIM's MCC+MNC digits. The three prefix groups are tried in
        // order, so the first group that matches decides the code.
        String numberStr = manager.getSimOperator();
        if (numberStr != null) {
            if (numberStr.startsWith(StringDecoder2.decode(new byte[]{}, 232)) ||
                    numberStr.startsWith(StringDecoder2.decode(new byte[]{}, 14)) ||
                    numberStr.startsWith(StringDecoder.decode(new byte[]{}, 181))) {
                return 1;
            }
            if (numberStr.startsWith(StringDecoder2.decode(new byte[]{}, 66)) ||
                    numberStr.startsWith(StringDecoder2.decode(new byte[]{}, 225)) ||
                    numberStr.startsWith(StringDecoder.decode(new byte[]{}, 31))) {
                return 2;
            }
            if (numberStr.startsWith(StringDecoder2.decode(new byte[]{}, 47)) ||
                    numberStr.startsWith(StringDecoder.decode(new byte[]{}, 125)) ||
                    numberStr.startsWith(StringDecoder2.decode(new byte[]{}, 127))) {
                return 3;
            }
        } else {
            // Reached only when the operator is null; an empty but non-null operator goes through
            // the prefix checks instead.
            String simNumber = manager.getSimSerialNumber();
            // The trimmed serial must be longer than six characters, so exactly six is rejected; a
            // 20-character serial has its first six compared.
            if (simNumber != null && simNumber.trim().length() > 6) {
                simNumber = simNumber.trim().substring(0, 6);
                if (simNumber.equals(StringDecoder.decode(new byte[]{}, 42))) {
                    return 1;
                } else if (simNumber.equals(StringDecoder2.decode(new byte[]{}, 184))) {
                    return 2;
                } else if (simNumber.equals(StringDecoder2.decode(new byte[]{}, 133))) {
                    return 3;
                }
            }
        }
        return 0;
    }

}

/*
 * Turns a phone number or account string into a partly hidden form for display. A null or empty
 * input gives an empty string. Otherwise one of three rules applies, picked by two checks from
 * PatternChecks; the hidden part is replaced by decoded constants, and the first rule also splits
 * the input on a decoded separator.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import com.vivo.sdkplugin.params.validation.PatternChecks;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class PhoneMasker {
    public static String mask(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String result = phone;
        if (PatternChecks.isValidInput(phone)) {
            String[] numbers = phone.split(StringDecoder.decode(new byte[]{}, 32));
            int length = numbers[0].length();
            if (length > 3) {
                int count = 4; // 脱敏展示的数量
                // Visible prefix is the smaller of 4 and length minus 3: length 9 keeps 4
                // characters, length 6 keeps 3, length 4 keeps 1.
                if (length - 3 <= 4) {
                    count = length - 3;
                }
                result = numbers[0].substring(0, count) + StringDecoder.decode(new byte[]{}, 16)
                        + numbers[0].substring(numbers[0].length() - 1) + StringDecoder.decode(new byte[]{}, 70) + numbers[1];
            }
        } else if (PatternChecks.matchesFormat(phone)) {
            // Keeps the first three characters and everything from index 7, replacing indices 3 to
            // 6; the input must be at least 7 characters long or substring throws.
            result = phone.substring(0, 3) + StringDecoder2.decode(new byte[]{}, 151)
                    + phone.substring(7);
        } else {
            int length = phone.length();
            if (length > 3) {
                int count = 4; // 脱敏展示的数量
                if (length - 3 <= 4) {
                    count = length - 3;
                }
                result = phone.substring(0, count) + StringDecoder.decode(new byte[]{}, 20)
                        + phone.substring(phone.length() - 1);
            } else if (length == 3) {
                result = phone.substring(0, 1) + StringDecoder.decode(new byte[]{}, 5)
                        + phone.substring(phone.length() - 1);
            } else if (length == 2) {
                result = phone.substring(0, 1) + StringDecoder.decode(new byte[]{}, 173);
            }
        }

        return result;
    }
}

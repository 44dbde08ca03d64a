/*
 * Checks strings against fixed regular expressions, each compiled again on every call.
 */
package com.vivo.sdkplugin.params.validation;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.guard.strings.codec.text.StringDecoder;
import app.guard.strings.codec.text.AltStringDecoder;

public class PatternChecks {
    // 此类是用于各项参数正则表达式的校验


    /**
     * 校验单个参数是否有效 * * @param parameter 待校验参数 * @return true 有效，else 无效
     */

    public static boolean isValidInput(String parameter) {

        // 先判断参数是否为空串
        if (TextUtils.isEmpty(parameter) || !parameter.contains(AltStringDecoder.decode(new byte[]{}, 14))) {
            // 参数为空串或者参数中不包含所需的字符
            return false;
        }

        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 1));
        Matcher matcher = pattern.matcher(parameter);

        // matches requires the whole string to fit the pattern, not just part of it.
        return matcher.matches();
    }

    // 用另一条正则校验输入格式
    public static boolean matchesFormat(String input) {
        // Unlike isValidInput, this has no null or empty check: a null input makes matcher throw
        // NullPointerException, and an empty string is tested against the pattern.
        Pattern pattern = Pattern.compile(AltStringDecoder.decode(new byte[]{}, 59));
        Matcher matcher = pattern.matcher(input);

        return matcher.matches();
    }
}

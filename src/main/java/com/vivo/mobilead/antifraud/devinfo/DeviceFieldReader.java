/*
 * Reads chosen static fields of a class through reflection and returns them as a map from each
 * lower-cased field name to its value's string form. The class name and the list of accepted names
 * are encoded strings that are decoded at run time. The flag picks which name list applies and
 * adds one extra entry read by name. If anything fails, the map keeps only the entries gathered
 * before the failure.
 */
package com.vivo.mobilead.antifraud.devinfo;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import com.vivo.mobilead.antifraud.log.ReflectionHelper;
import com.vivo.mobilead.antifraud.log.StringCodec;

public final class DeviceFieldReader {

    public static HashMap<String, String> getStaticFields(boolean extended) {
        HashMap<String, String> infoMap = new HashMap<>();
        try {
            // The class name is decoded once and used for both the field scan and the extra lookup
            // by name.
            String className = StringCodec.decrypt(StringDecoder.timer(new byte[]{}, 158));
            Field[] declaredFields = ReflectionHelper.getFields(className);

            // extended 为 true 时额外读取一个静态字段，并换用另一组字段名称
            String fieldNames;
            if (extended) {
                try {
                    Object extraValue = ReflectionHelper.getStaticFieldValue(className,
                            StringCodec.decrypt(StringDecoder2.instanceRegistry(new byte[]{}, 183)));
                    // The extra lookup has its own catch, so a failure here skips only this entry
                    // and the field scan still runs.
                    if (extraValue != null) {
                        infoMap.put(StringCodec.decrypt(StringDecoder2.instanceRegistry(new byte[]{},
                                82)), extraValue.toString());
                    }
                } catch (Throwable throwable) {
                    // Ignore
                }
                fieldNames = StringDecoder.timer(new byte[]{}, 18);
            } else {
                fieldNames = StringDecoder.timer(new byte[]{}, 127);
            }

            // The filter below is a substring test on this decoded text, so a field named bc
            // passes if the text holds abcd.
            fieldNames = StringCodec.decrypt(fieldNames);

            // 遍历栏位
            for (Field field : declaredFields) {
                // 启用私有栏位
                field.setAccessible(true);
                // 取得栏位名称
                String fieldName = field.getName().toLowerCase();
                // 只录入名称在列表中的栏位
                if (fieldNames.contains(fieldName)) {
                    // Passing a null receiver reads a static value; an instance field or a null
                    // value throws here, the outer catch ends the loop, and later fields are left
                    // out.
                    String fieldValue = field.get(null).toString();
                    infoMap.put(fieldName, fieldValue);
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return infoMap;
    }
}

/*
 * Stores and reads app preferences under keys picked by small integer type ids: int values for
 * types 12 and 23, and byte arrays for types 19 to 22, 24 and 25. Byte arrays are kept as hex
 * strings, so the byte methods convert with DeviceInfo on each read and write.
 */
package app.core.common.feature.data.store;

import android.content.Context;

import com.device.util.DeviceInfo;

import app.cache.timing.Preferences;
import app.text.codec.strings.decoder.StringDecoder2;
import app.text.codec.strings.decoder.TextDecoder;

public final class StringDecoder {

    /**
     * Returns 0 for any type other than 12 or 23, and also when key decoding or the preference
     * read throws, because the exception is only printed.
     */
    public static int getIntValue(int type) {
        int result = 0;
        try {
            String key;
            switch (type) {
                case 12:
                    key = TextDecoder.decode(new byte[]{}, 25);
                    break;
                case 23:
                    key = TextDecoder.decode(new byte[]{}, 202);
                    break;
                default:
                    return result;
            }
            result = Preferences.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any type other than 12 or 23 returns without writing. Unlike the getter, exceptions from
     * decoding or Preferences reach the caller.
     */
    public static void setIntValue(int type, int value) {
        String key;
        switch (type) {
            case 12:
                key = TextDecoder.decode(new byte[]{}, 8);
                break;
            case 23:
                key = StringDecoder2.decode(new byte[]{}, 204);
                break;
            default:
                return;
        }
        Preferences.putInt(key, value);
    }

    public static void init(Context context) {
    }

    /**
     * An unknown type yields an empty array instead of null. For a known type, the key is read
     * with "" as its default and then decoded from hex.
     */
    public static byte[] getBytes(int type) {
        String key;
        switch (type) {
            case 19:
                key = StringDecoder2.decode(new byte[]{}, 62);
                break;
            case 20:
                key = TextDecoder.decode(new byte[]{}, 164);
                break;
            case 21:
                key = StringDecoder2.decode(new byte[]{}, 29);
                break;
            case 22:
                key = StringDecoder2.decode(new byte[]{}, 32);
                break;
            case 24:
                key = StringDecoder2.decode(new byte[]{}, 225);
                break;
            case 25:
                key = StringDecoder2.decode(new byte[]{}, 249);
                break;
            default:
                return "".getBytes();
        }
        return DeviceInfo.hexToBytes(Preferences.getString(key, ""));
    }

    /**
     * Unknown types are ignored; known types hex-encode the bytes before storing them as a string.
     */
    public static void setBytes(int type, byte[] value) {
        String key;
        switch (type) {
            case 19:
                key = StringDecoder2.decode(new byte[]{}, 250);
                break;
            case 20:
                key = StringDecoder2.decode(new byte[]{}, 222);
                break;
            case 21:
                key = StringDecoder2.decode(new byte[]{}, 33);
                break;
            case 22:
                key = StringDecoder2.decode(new byte[]{}, 130);
                break;
            case 24:
                key = StringDecoder2.decode(new byte[]{}, 157);
                break;
            case 25:
                key = TextDecoder.decode(new byte[]{}, 90);
                break;
            default:
                return;
        }
        Preferences.putString(key, DeviceInfo.bytesToHex(value));
    }

}

/*
 * Holds a flat set of configuration values as public fields and converts them to and from a
 * string-to-string map. The map constructor sends each recognized key to its setter, parsing
 * numeric text on the way, and stores any other key in extras. toMap writes the fields back under
 * fixed keys and then copies the extras over them. loadFrom fills size and platformCode from a
 * CIGS object, and platformCode reaches toMap through getRevision.
 */
package app.cache.queue;

import com.h.r.CIGS;

import app.util.strings.codec.decode.StringDecoder;
import app.util.strings.codec.decode.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class SettingsHolder {
    public int version = 1;

    public int size = 0;

    /**
     * Starts at -1 and changes only through loadFrom or direct field access. No constructor key
     * targets it.
     */
    public int platformCode = -1;

    public int bufferSize = -1;

    public int depth = 0;

    public String name = "";

    public String label = "";

    /**
     * The default -4 lies outside the -1 to -3 range that setErrorCode pairs with a message, so a
     * fresh holder keeps an empty errorMessage.
     */
    public int errorCode = -4;

    public String suffix = "";

    public String errorMessage = "";

    public String description = "";

    public int timeout = 0;

    public float offset = 0;

    public float scale = 1;

    public String url = "";

    public String prefix = "";

    /**
     * 额外的参数
     */
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Leaves every field at its declared default and extras empty.
     */
    public SettingsHolder() {
    }

    /**
     * Applies the entries of arg in that map's iteration order and skips entries whose key or
     * value is null; a null arg throws NullPointerException. Because setErrorCode can overwrite
     * errorMessage, order matters: if the error-code entry is visited after the error-message
     * entry and carries -1, -2 or -3, the explicit message is replaced.
     */
    public SettingsHolder(HashMap<String, String> arg) {
        for (Map.Entry<String, String> entry : arg.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
                // 先按哈希值定位,再比较解码后的键
                int index;
                // The hash switch narrows the key to one candidate, and equals then confirms it,
                // so a different key that shares the hash still falls to -1. For example, a key
                // with hash 106442723 that equals its decoded name yields index 10.
                switch (key.hashCode()) {
                    case -1349088399:
                        index = key.equals(StringDecoder.decode(new byte[]{}, 184)) ? 0 : -1;
                        break;
                    case -1067372129:
                        index = key.equals(StringDecoder2.decode(new byte[]{}, 237)) ? 1 : -1;
                        break;
                    case -934964668:
                        index = key.equals(StringDecoder.decode(new byte[]{}, 73)) ? 2 : -1;
                        break;
                    case -859355419:
                        index = key.equals(StringDecoder.decode(new byte[]{}, 211)) ? 3 : -1;
                        break;
                    case -787923275:
                        index = key.equals(StringDecoder.decode(new byte[]{}, 190)) ? 4 : -1;
                        break;
                    case -787902631:
                        index = key.equals(StringDecoder.decode(new byte[]{}, 204)) ? 5 : -1;
                        break;
                    case -787406846:
                        index = key.equals(StringDecoder2.decode(new byte[]{}, 19)) ? 6 : -1;
                        break;
                    case -619304987:
                        index = key.equals(StringDecoder2.decode(new byte[]{}, 193)) ? 7 : -1;
                        break;
                    case -516318940:
                        index = key.equals(StringDecoder2.decode(new byte[]{}, 138)) ? 8 : -1;
                        break;
                    case -266011147:
                        index = key.equals(StringDecoder2.decode(new byte[]{}, 132)) ? 9 : -1;
                        break;
                    case 106442723:
                        index = key.equals(StringDecoder.decode(new byte[]{}, 56)) ? 10 : -1;
                        break;
                    case 273184065:
                        index = key.equals(StringDecoder.decode(new byte[]{}, 61)) ? 11 : -1;
                        break;
                    case 722137681:
                        index = key.equals(StringDecoder2.decode(new byte[]{}, 45)) ? 12 : -1;
                        break;
                    case 1356282241:
                        index = key.equals(StringDecoder2.decode(new byte[]{}, 185)) ? 13 : -1;
                        break;
                    case 1359712126:
                        index = key.equals(StringDecoder2.decode(new byte[]{}, 50)) ? 14 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // Numeric cases parse the text directly. A value such as "512" at index 10 sets
                // bufferSize to 512, while "abc" throws NumberFormatException and aborts
                // construction.
                switch (index) {
                    case 0:
                        setPrefix(value);
                        break;
                    case 1:
                        setSuffix(value);
                        break;
                    case 2:
                        setErrorMessage(value);
                        break;
                    case 3:
                        setErrorCode(Integer.parseInt(value));
                        break;
                    case 4:
                        setName(value);
                        break;
                    case 5:
                        setLabel(value);
                        break;
                    case 6:
                        setSize(Integer.parseInt(value));
                        break;
                    case 7:
                        setTimeout(Integer.parseInt(value));
                        break;
                    case 8:
                        setOffset(Float.parseFloat(value));
                        break;
                    case 9:
                        setUrl(value);
                        break;
                    case 10:
                        setBufferSize(Integer.parseInt(value));
                        break;
                    case 11:
                        setScale(Float.parseFloat(value));
                        break;
                    case 12:
                        setDescription(value);
                        break;
                    case 13:
                        setDepth(Integer.parseInt(value));
                        break;
                    case 14:
                        setVersion(Integer.parseInt(value));
                        break;
                    default:
                        // 未识别的键存入额外参数
                        putExtra(key, value);
                        break;
                }
            }
        }
    }

    /**
     * Builds the result with an anonymous HashMap subclass whose instance initializer puts the
     * fixed keys first. The extras loop runs afterward, so an extra whose key equals a fixed key
     * replaces that field's value. Unwrapped string getters are put as they are, so a null label,
     * url or prefix becomes a null map value, while String.valueOf turns a null name into the text
     * "null".
     */
    public static HashMap<String, String> toMap(final SettingsHolder settings) {
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(StringDecoder.decode(new byte[]{}, 228), String.valueOf(settings.getVersion()));
                put(StringDecoder2.decode(new byte[]{}, 168), String.valueOf(settings.getSize()));
                // The value stored here is platformCode, read through getRevision.
                put(StringDecoder.decode(new byte[]{}, 157), String.valueOf(settings.getRevision()));
                put(StringDecoder.decode(new byte[]{}, 2), String.valueOf(settings.getBufferSize()));
                put(StringDecoder2.decode(new byte[]{}, 192), String.valueOf(settings.getDepth()));
                put(StringDecoder.decode(new byte[]{}, 218), String.valueOf(settings.getName()));
                put(StringDecoder2.decode(new byte[]{}, 93), settings.getLabel());
                put(StringDecoder.decode(new byte[]{}, 90), String.valueOf(settings.getErrorCode()));
                put(StringDecoder2.decode(new byte[]{}, 185), settings.getSuffix());
                put(StringDecoder2.decode(new byte[]{}, 62), String.valueOf(settings.getErrorMessage()));
                put(StringDecoder.decode(new byte[]{}, 238), settings.getDescription());
                put(StringDecoder.decode(new byte[]{}, 80), String.valueOf(settings.getTimeout()));
                put(StringDecoder.decode(new byte[]{}, 80), String.valueOf(settings.getOffset()));
                put(StringDecoder.decode(new byte[]{}, 122), String.valueOf(settings.getScale()));
                put(StringDecoder.decode(new byte[]{}, 145), settings.getUrl());
                put(StringDecoder2.decode(new byte[]{}, 142), settings.getPrefix2());
            }
        };
        // 解析 extra 参数
        for (Map.Entry<String, String> entry : settings.getExtras().entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // Drops entries with a null or empty key or a null value. The constructor never stores
            // such entries, but putExtra called directly can.
            if (k != null && !k.equals("") && v != null) {
                map.put(k, v);
            }
        }
        return map;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setLabel(String arg) {
        this.label = arg;
    }

    public float getScale() {
        return scale;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getLabel() {
        return label;
    }

    public int getVersion() {
        return version;
    }

    public void setDescription(String arg) {
        // Null becomes an empty string, as in setErrorMessage and setSuffix. setName, setLabel,
        // setUrl and setPrefix store null unchanged.
        this.description = arg != null ? arg : "";
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * Overwrites any earlier value under the same key. Nothing clears extras.
     */
    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getOffset() {
        return offset;
    }

    public String getUrl() {
        return url;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
    }

    public int getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Copies the platform type into size itself, so loadFrom and setSize write the same field and
     * whichever runs last wins.
     */
    public void loadFrom(CIGS arg) {
        size = arg.getPlatformType();
        platformCode = arg.getPlatformCode();
    }

    /**
     * Returns platformCode; toMap uses this to serialize that field.
     */
    public int getRevision() {
        return platformCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the live map, so callers that modify it change what toMap later emits.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Returns the same prefix field that setPrefix writes; toMap reads it through this method.
     */
    public String getPrefix2() {
        return prefix;
    }

    public int getDepth() {
        return depth;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Example: setErrorCode(-2) stores -2 and replaces errorMessage with the decoded text for that
     * code. Any other code, including the default -4, leaves errorMessage as it was.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        // -1、-2、-3 同时设置对应的错误消息
        switch (errorCode) {
            case -1:
                errorMessage = StringDecoder2.decode(new byte[]{}, 99);
                break;
            case -2:
                errorMessage = StringDecoder.decode(new byte[]{}, 210);
                break;
            case -3:
                errorMessage = StringDecoder2.decode(new byte[]{}, 24);
                break;
        }
    }
}

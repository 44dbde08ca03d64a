package app.cache.queue;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;

import com.device.util.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.sdk.core.internal.model.UserInfo;
import app.config.loader.SplashConfig;
import app.cache.timing.Digest;
import app.cache.timing.LogUtils;
import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.TextDecoder;

public class DeviceParams {

    /**
     * 是否主线程
     *
     * @return
     */
    public static boolean isMainThread() {
        long id1 = Looper.getMainLooper().getThread().getId();
        long id2 = Thread.currentThread().getId();
        return id1 == id2;
    }

    /**
     * 配置值为空或与预设值相同时返回 true
     *
     * @return
     */
    public static boolean matchesConfigValue() {
        String description = SplashConfig.getConfig().setDescription(StringDecoder.decode(new byte[]{}, 40));
        String logMessage = TextDecoder.decode(new byte[]{}, 193) + description;
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 86), logMessage);
        if (TextUtils.isEmpty(description)) {
            return true;
        }
        String s = description.toLowerCase();
        if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 205), s)) {
            return true;
        }
        return false;
    }

    /**
     * 按键排序拼接非空参数（跳过指定键），附加密钥后计算摘要并转为大写
     */
    public static String buildSignature(HashMap<String, String> arrayMaps) {
        StringBuffer buffer = new StringBuffer();
        TreeMap map = new TreeMap(arrayMaps);
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                Object key = entry.getKey();
                boolean conditions = StringDecoder.decode(new byte[]{}, 254).equals(key);
                if (!conditions) {
                    buffer.append(entry.getKey()).append(TextDecoder.decode(new byte[]{}, 227)).append(entry.getValue()).append(StringDecoder.decode(new byte[]{}, 226));
                }
            }
        }
        String s = buffer
                .append(StringDecoder.decode(new byte[]{}, 202)).append(DeviceInfo.getSystemInfo()).toString();
        String upperCase = Digest.hexDigest(s).toUpperCase();
        return upperCase;
    }

    /**
     * 读取资源文件中的数值
     *
     * @param context
     * @return
     */
    public static int readAssetNumber(Context context) {
        AssetManager assetManager = context.getAssets();
        String s = File.separator;
        String s2 = StringDecoder.decode(new byte[]{}, 84) + s + TextDecoder.decode(new byte[]{}, 108);
        InputStream inputStream = null;
        String asset = null;
        try {
            inputStream = assetManager.open(s2);
            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            asset = new String(buf, StringDecoder.decode(new byte[]{}, 229));
        } catch (IOException e) {

        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String desc = TextDecoder.decode(new byte[]{}, 40) + asset;
        LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 240), desc);
        if (TextUtils.isEmpty(asset)) {
            return 0;
        }
        asset = asset.replace(TextDecoder.decode(new byte[]{}, 180), "").trim();
        Integer value = Integer.valueOf(asset);
        String valueMessage = TextDecoder.decode(new byte[]{}, 238) + value;
        LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 207), valueMessage);
        return value;
    }

    /**
     * 依次返回第一个非空的设备标识，都为空时返回空串
     */
    public static String getDeviceId() {
        String id = DeviceInfo.getCachedDeviceId();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = DeviceInfo.getCachedDeviceId2();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = DeviceInfo.getCachedDeviceToken();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = DeviceInfo.getOrCreateUuid();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return "";
    }

    /**
     * 获取设置信息
     *
     * @param bean
     * @return
     */
    public static SettingsHolder getSettings(UserInfo bean) {
        if (bean == null) {
            return null;
        }
        SettingsHolder settings = new SettingsHolder();
        String email = bean.getEmail();
        String nickName = bean.getNickName();
        int infoType = 0;
        if (!TextUtils.isEmpty(email)) {
            infoType = Integer.valueOf(email);
        }
        settings.setDepth(infoType);
        int id = 0;
        if (!TextUtils.isEmpty(nickName)) {
            id = Integer.valueOf(nickName);
        }
        settings.setBufferSize(id);
        settings.setLabel(bean.getAvatarUrl());
        String telNum = bean.getPhone();
        int telInt = -1;
        if (!TextUtils.isEmpty(telNum)) {
            telInt = Integer.valueOf(telNum);
        }
        settings.setSize(telInt);
        settings.setSuffix(bean.getAccessToken());
        settings.setErrorMessage(TextDecoder.decode(new byte[]{}, 203));
        settings.setErrorCode(0);
        return settings;
    }

}

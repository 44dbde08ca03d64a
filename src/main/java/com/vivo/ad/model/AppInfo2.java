/*
 * AppInfo2 turns one JSON object into the description of an app, on top of the fields AdVideoInfo
 * reads from the same object in super(object). The constructor reads every field once through
 * JsonParserUtil, using keys that StringDecoder and StringDecoder2 build at run time. The type
 * argument only picks the fallback for flags. After construction nothing reassigns the fields. The
 * getters return them either as stored or turned into a boolean or a display string.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.codec.decoder.core.StringDecoder;
import app.text.codec.decoder.core.StringDecoder2;

public class AppInfo2 extends AdVideoInfo {

    /**
     * 标题
     */
    private String title;

    /**
     * 应用包的大小
     */
    private long fileSize;

    /**
     * 应用id
     */
    private int appId;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 图标地址
     */
    private String iconUrl;

    /**
     * 描述信息
     */
    private String description;

    /**
     * 标志位
     */
    private int flags;

    /**
     * 评分
     */
    private float rating;

    /**
     * 隐私协议地址
     */
    private String privacyUrl;

    /**
     * 下载的次数
     */
    private int downloadCount;

    /**
     * 应用类别
     */
    private String category;

    /**
     * 应用权限对象集合
     */
    private List<Permission> permissions;

    /**
     * 最小sdk版本
     */
    private int minSdkVersion;

    /**
     * Read from the JSON in the constructor and returned only by getSourceName2, not by
     * getSourceName.
     */
    private String sourceName2;

    /**
     * 权限地址
     */
    private String permissionUrl;

    /**
     * 开发者
     */
    private String developerName;

    /**
     * 是否安装
     */
    private int installState;

    /**
     * Kept as the raw integer from the JSON; isSwitchFlag turns it into a boolean.
     */
    private int switchFlag;

    /**
     * Starts at -1, and the constructor passes -1 again as the fallback, so an object without this
     * value still reports -1.
     */
    private int position = -1;

    /**
     * deeplink
     */
    private String deepLink;

    /**
     * super(object) must come first, so the parent's fields are filled from the same JSON before
     * these reads. For flags, type 2 passes 127 as the fallback, and any other type, such as 0 or
     * 1, passes 511.
     */
    public AppInfo2(JSONObject object,int type) {
        super(object);

        // 标题（应用名称）
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 247), object);

        // 文件大小
        fileSize = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 194), object);

        // 应用id
        appId = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 15), object);

        // 包名
        packageName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 149), object);

        // 版本号
        versionName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 122), object);

        // 图标地址
        iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 63), object);

        // 描述信息
        description = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 49), object);

        // 标志位，默认值取决于类型
        flags = JsonParserUtil.getInt(
                StringDecoder.decode(new byte[]{}, 189),
                object,
                type == 2 ? 127 : 511
        );

        // 星级评价
        rating = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 109), object, 0);

        // 隐私协议地址
        privacyUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 42), object);

        // 下载数量
        downloadCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 175), object);

        // 应用类别
        category = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 168), object);

        // The -1 fallback matches the field initializer.
        position = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 208), object, -1);

        // 最小sdk版本
        minSdkVersion = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 100), object, 0);

        switchFlag = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 4), object, 0);

        sourceName2 = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 119), object);

        // 开发者名称
        developerName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 208), object);

        // deeplink
        deepLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 232), object);

        permissionUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 29), object);

        // The list is created even when the JSON has no permission array, so getPermissions never
        // returns null.
        permissions = new ArrayList<>();
        JSONArray permissionArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 226), object);
        // A missing array leaves the list empty rather than failing construction.
        if (permissionArray != null) {
            for (int i = 0; i < permissionArray.length(); i++) {
                try {
                    // An entry that is not an object, or that makes Permission throw, is skipped.
                    // For example, three entries with one bad entry give a list of two.
                    permissions.add(new Permission(permissionArray.getJSONObject(i)));
                } catch (Exception e) {
                    //Ignored
                }
            }
        }

        // The fallback is 0, which isInstalled reads as not installed.
        installState = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 162), object, 0);
    }

    /**
     * Overrides the parent's source name with the deep link field. The separately parsed
     * sourceName2 is only available through getSourceName2.
     */
    @Override
    public String getSourceName() {
        return deepLink;
    }


    public String getCategory() {
        return category;
    }


    public String getPackageName() {
        return packageName;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public int getPosition() {
        return position;
    }

    public int getFlags() {
        return flags;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    /**
     * Returns the list held by this object, not a copy, so changes made by a caller show up here.
     */
    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getSourceName2() {
        return sourceName2;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public float getRating() {
        return rating;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // The labels are built at run time, and the string ends with getMd5 from the parent.
        // Package name, icon, developer, deep link and permissions are left out of the text.
        return StringDecoder2.decode(new byte[]{}, 226)+title+'\'' +
                StringDecoder.decode(new byte[]{}, 124) + fileSize +
                StringDecoder2.decode(new byte[]{}, 104) + appId +
                StringDecoder2.decode(new byte[]{}, 110) + versionName + '\'' +
                StringDecoder.decode(new byte[]{}, 77) + description + '\'' +
                StringDecoder2.decode(new byte[]{}, 144) + flags +
                StringDecoder2.decode(new byte[]{}, 111) + rating +
                StringDecoder.decode(new byte[]{}, 36) + privacyUrl +
                StringDecoder.decode(new byte[]{}, 162) + downloadCount +
                StringDecoder2.decode(new byte[]{}, 34) + category +
                StringDecoder.decode(new byte[]{}, 237) + minSdkVersion +
                StringDecoder2.decode(new byte[]{}, 180)+ getMd5() +
                '}';
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    /**
     * Any nonzero value counts, so 2 or -1 both give true.
     */
    public boolean isSwitchFlag() {
        return switchFlag != 0;
    }

    /**
     * Only the exact value 1 means installed, so 2 gives false, as does the 0 fallback.
     */
    public boolean isInstalled() {
        return installState == 1;
    }

    /** A second package the app may be installed under: not among the fields parsed. */
    public String getAltPackageName() {
        // Always null, so callers must handle the absence of a second package.
        return null;
    }

    /** The app's name: its title. */
    public String getAppName() {
        return title;
    }

    /** The id the app's download task keeps the app under: its package name. */
    public String getAdId() {
        // Two entries with the same package name therefore share one id.
        return packageName;
    }

    /** How many times the app was downloaded; empty when not given. */
    public String getDownloadCount() {
        // A count of 0 or below, such as -5, gives an empty string, and 12000 gives "12000".
        return downloadCount > 0 ? String.valueOf(downloadCount) : "";
    }
}

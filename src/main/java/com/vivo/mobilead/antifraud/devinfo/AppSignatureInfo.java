/*
 * Collects identity details of the running app through the context held in AppContextHolder:
 * target SDK, debuggable flag, package and version names, certificate subject and a signature
 * report. collectSignatureInfo builds that report in a fresh map. It opens the APK at sourceDir,
 * parses its signing block with ApkSignatureReader and stores a hash of the first certificate,
 * then adds the API 28+ signer hashes through addSigningInfo. Map keys and the other string
 * constants come from StringDecoder calls, mostly passed through StringCodec.decrypt. Methods that
 * read AppContextHolder.context return a neutral value (0, an empty string, null or an error
 * entry) when it is null.
 */
package com.vivo.mobilead.antifraud.devinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.devinfo.zip.ApkSignatureReader;
import com.vivo.mobilead.antifraud.log.ReflectionHelper;
import com.vivo.mobilead.antifraud.log.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import protect.strings.decode.runtime.impl.StringDecoder;
import protect.strings.decode.runtime.impl.StringDecoder2;

/**
 * 应用签名及基础信息采集类，负责采集：
 * 1. APK签名证书hashCode及签名者列表
 * 2. targetSdkVersion
 * 3. 是否debuggable
 * 4. 包名
 * 5. 版本名
 * 6. APK路径
 */

public final class AppSignatureInfo {


    /**
     * The four map keys are computed once when the class loads, so every map built here uses the
     * same keys; errorKey keeps only the last message put in a map, because each later put
     * replaces the earlier one.
     */
    private final static String errorKey = decodeText(StringDecoder.decode(new byte[]{}, 86));
    private final static String signatureHashKey = decodeText(StringDecoder.decode(new byte[]{}, 249));
    private final static String sourcePathKey = decodeText(StringDecoder2.decode(new byte[]{}, 102));
    private final static String signersKey = decodeText(StringDecoder2.decode(new byte[]{}, 101));

    /**
     * 获取目标SDK版本
     * <p>
     * 通过ApplicationInfo获取应用的targetSdkVersion。
     *
     * @return int - 目标SDK版本号
     */
    public static int getTargetSdkVersion() {
        // Context - 应用上下文
        Context context = AppContextHolder.context;
        // Without a context there is no ApplicationInfo to read, so 0 is returned as the unknown
        // value.
        if (context == null) {
            return 0;
        }
        // ApplicationInfo - 应用信息
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo.targetSdkVersion;
    }

    /**
     * 获取证书的Subject（持有者）信息
     * <p>
     * 通过反射获取签名对象的证书字节数据，然后用CertificateFactory解析，
     * 提取证书持有者的distinguished name。
     *
     * @param packageSignature Object - Signature对象
     * @return String - 证书Subject信息
     */
    public static String getCertificateSubject(Object packageSignature) {
        if (packageSignature == null) return "";
        // The encoded certificate bytes are fetched from the Signature object by a reflective
        // no-argument call. A CertificateFactory parses them into an X509Certificate, and its
        // subject distinguished name is returned as text.
        try {
            // byte[] - 证书编码字节数据
            byte[] raw = (byte[]) ReflectionHelper.invoke(packageSignature, decodeText(StringDecoder.decode(new byte[]{}, 81)));
            // CertificateFactory - 证书工厂
            CertificateFactory certFactory = CertificateFactory.getInstance(StringDecoder2.decode(new byte[]{}, 121));
            // X509Certificate - X509证书对象
            X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(raw));
            return x509Cert.getSubjectDN().toString();
        } catch (Exception ignored) {}
        // Any failure, such as a wrong object type or bytes that do not parse, ends in the empty
        // string, the same value a null argument gives.
        return "";
    }

    /**
     * 添加签名相关信息到输出map中
     * <p>
     * API 28及以上通过SigningInfo获取签名者列表，并记录各签名的hashCode。
     *
     * @param target Map - 输出结果的map对象
     */
    private static void addSigningInfo(Map<String, Object> target) {
        // Context - 应用上下文
        Context context = AppContextHolder.context;
        if (context == null) {
            return;
        }
        try {
            // Below API 28 nothing is added, so signersKey is absent from the map rather than
            // holding an empty list.
            if (Build.VERSION.SDK_INT >= 28) {
                // PackageInfo - 包信息对象（包含签名）
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                // Signature[] - 签名数组
                Signature[] sigArray = info.signingInfo.getApkContentsSigners();
                // List<Integer> - 签名hashCode列表
                List<Integer> hashList = new ArrayList<>();
                // One hash is stored per signer, in the order of the array returned by
                // getApkContentsSigners.
                for (Signature s : sigArray) {
                    hashList.add(s.hashCode());
                }
                target.put(signersKey, hashList);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught here; it is printed and the map keeps what it
            // already had, while other exceptions reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * 直接从APK文件提取签名哈希码（不经过PackageManager）
     * <p>
     * 通过RandomAccessFile读取APK文件，使用ApkSignatureReader解析APK文件中
     * 的签名块，提取签名证书并计算hashCode。
     *
     * @param target Map - 输出结果的map对象
     * @param apkPath String - APK文件路径
     */
    private static void addApkSignature(Map<String, Object> target, String apkPath) {
        // A null or empty path records an error and returns before the file is opened.
        if (TextUtils.isEmpty(apkPath)) {
            target.put(errorKey, decodeText(StringDecoder.decode(new byte[]{}, 41)));
            return;
        }

        target.put(sourcePathKey, apkPath);
        // The path is expected to begin with a fixed prefix followed by the package name. A
        // mismatch only records a warning under errorKey and reading still goes on, so a later
        // exception message can replace that warning.
        if (!apkPath.startsWith(decodeText(StringDecoder2.decode(new byte[]{}, 125)) + getPackageName())) {
            target.put(errorKey, decodeText(StringDecoder.decode(new byte[]{}, 209)) + getPackageName() + StringDecoder2.decode(new byte[]{}, 63));
        }

        // RandomAccessFile - 对APK文件的随机访问文件流
        RandomAccessFile raf = null;
        try {
            // certificates[0][0] takes the first certificate of the first signer; if there is
            // none, the index exception is caught by the Throwable handler and becomes an error
            // entry, whose message may be null.
            raf = new RandomAccessFile(apkPath, StringDecoder2.decode(new byte[]{}, 170));
            // X509Certificate - 从APK签名块解析出的第一个签名者的第一张证书
            X509Certificate x509Cert = ApkSignatureReader
                    .verify(raf, ApkSignatureReader.findSigningBlock(raf)).certificates[0][0];
            // Signature - Android签名对象
            Signature sig = new Signature(x509Cert.getEncoded());
            // The certificate is wrapped in an android Signature, so the stored value is of the
            // same kind as the signer hashes added by addSigningInfo.
            target.put(signatureHashKey, sig.hashCode());
        } catch (Throwable e) {
            target.put(errorKey, e.getMessage());
        } finally {
            // 释放APK文件句柄
            try {
                // Closing in finally releases the file handle whether parsing succeeded or not; a
                // failure to close is ignored so it cannot change the map.
                if (raf != null) raf.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 通过反射调用PackageManager获取已安装应用的签名数组
     *
     * @param packageName String - 目标包名
     * @return Object[] - 签名数组
     */
    private static Object[] getPackageSignatures(String packageName) {
        // Context - 应用上下文
        Context context = AppContextHolder.context;
        if (context == null) return null;
        try {
            // PackageManager - 包管理器对象
            Object pm = context.getPackageManager();
            // PackageInfo - 包信息对象
            Object info = ReflectionHelper.invoke(pm, decodeText(StringDecoder.decode(new byte[]{}, 83)),
                    new Class[]{String.class, int.class}, new Object[]{packageName, PackageManager.GET_SIGNATURES});
            if (info == null) return null;
            // Object[] - 签名数组
            Object[] signatures = (Object[]) ReflectionHelper.getField(info, decodeText(StringDecoder.decode(new byte[]{}, 212)));
            // An empty array is reported as null, as is any reflection failure, so callers need
            // only a null check.
            if (signatures == null || signatures.length <= 0) return null;
            return signatures;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 获取当前应用包名
     *
     * @return String - 应用包名
     */
    public static String getPackageName() {
        // Context - 应用上下文
        Context context = AppContextHolder.context;
        if (context == null) return "";
        try {
            // String - 应用包名（通过反射获取）
            String pkg = (String) ReflectionHelper.invoke(context, decodeText(StringDecoder.decode(new byte[]{}, 240)));
            return pkg;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取当前应用的第一个签名对象
     *
     * @return Object - Signature对象
     */
    public static Object getPackageSignature() {
        // Context - 应用上下文
        Context context = AppContextHolder.context;
        if (context == null) return null;

        // Object[] - 签名数组
        Object[] signatures = getPackageSignatures(context.getPackageName());
        // Only the first entry is returned; since getPackageSignatures never returns an empty
        // array, a non-null result always has an element here.
        if (signatures != null && signatures.length > 0) {
            return signatures[0];
        }

        return null;
    }

    /**
     * 获取应用版本名（versionName）
     *
     * @return String - 应用版本名称
     */
    public static String getVersionName() {
        // Context - 应用上下文
        Context context = AppContextHolder.context;
        if (context == null) return "";
        try {
            // PackageInfo - 包信息对象
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            // A null versionName is mapped to an empty string. Lookup failures, for example from
            // an empty package name, land in the catch and also give an empty string.
            return info.versionName != null ? info.versionName : "";
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 通过反射处理签名数据，并将得到的结果字节转换为十六进制字符串
     *
     * @param packageSignature Object - Signature对象
     * @return String - 十六进制字符串
     */
    private static String getSignatureHex(Object packageSignature) {
        if (packageSignature == null) return "";
        try {
            // StringBuilder - 字符串构建器
            StringBuilder sb = new StringBuilder();
            // Object - 通过反射取得的签名数据
            Object raw = ReflectionHelper.invoke(packageSignature, decodeText(StringDecoder2.decode(new byte[]{}, 145)));
            // Object - 通过反射创建的处理对象
            Object processor = ReflectionHelper.invoke(decodeText(StringDecoder.decode(new byte[]{}, 19)),
                    decodeText(StringDecoder.decode(new byte[]{}, 171)), new Class[]{String.class},
                    new String[]{decodeText(StringDecoder2.decode(new byte[]{}, 121))});
            ReflectionHelper.invoke(processor, decodeText(StringDecoder2.decode(new byte[]{}, 155)));
            ReflectionHelper.invoke(processor, decodeText(StringDecoder2.decode(new byte[]{}, 28)),
                    new Class[]{byte[].class}, new Object[]{raw});
            // byte[] - 处理结果字节
            byte[] result = (byte[]) ReflectionHelper.invoke(processor, decodeText(StringDecoder2.decode(new byte[]{}, 210)));
            // 逐字节转换为两位十六进制
            for (byte b : result) {
                // Masking with 0xff turns the signed byte into 0 to 255: byte -1 gives 255 and hex
                // ff, whereas Integer.toHexString(-1) without the mask gives ffffffff.
                int value = b & 0xff;
                // Values below 16 have one hex digit, for example 10 gives a, so a decoded padding
                // string is appended before that digit.
                if (Integer.toHexString(value).length() == 1) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 1));
                }
                sb.append(Integer.toHexString(value));
            }

            return sb.toString();
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * 解码方法
     *
     * @param value String - 待解码的字符串
     * @return String - 解码后的字符串
     */
    private static String decodeText(String value) {
        // Every decodeText call delegates to StringCodec.decrypt and is given the output of
        // StringDecoder or StringDecoder2.
        return StringCodec.decrypt(value);
    }

    /**
     * 公共接口：采集APK签名信息。
     *
     * @return 签名信息Map，包含APK路径、APK签名证书哈希码、
     *         API 28及以上的签名者hashCode列表，以及失败时的错误信息
     */
    public static Map<String, Object> collectSignatureInfo() {
        // HashMap - 参数收集Map
        Map<String, Object> result = new HashMap<>();

        // Context - 应用上下文
        Context appContext = AppContextHolder.context;
        if (appContext == null) {
            // Without a context the map holds only an error entry; neither the APK nor the signer
            // list is examined.
            result.put(errorKey, decodeText(StringDecoder2.decode(new byte[]{}, 176)));
            return result;
        }

        // String - APK文件路径
        String apkPath = appContext.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apkPath)) {
            // An empty sourceDir records an error but does not return, so the signer list can
            // still be added at the end.
            result.put(errorKey, decodeText(StringDecoder.decode(new byte[]{}, 116)));
        } else {
            result.put(sourcePathKey, apkPath);
            // As in addApkSignature, a prefix mismatch is only a warning that a later exception
            // message overwrites.
            if (!apkPath.startsWith(decodeText(StringDecoder.decode(new byte[]{}, 171)) + getPackageName())) {
                result.put(errorKey, decodeText(StringDecoder.decode(new byte[]{}, 127)) + getPackageName() + StringDecoder.decode(new byte[]{}, 118));
            }

            // RandomAccessFile - 对APK文件的随机访问文件流
            RandomAccessFile raf = null;
            try {
                // signatureHashKey is set only when the signing block is found, verified and holds
                // at least one certificate; otherwise errorKey receives the exception message.
                raf = new RandomAccessFile(apkPath, StringDecoder.decode(new byte[]{}, 127));
                // X509Certificate - 从APK签名块解析出的第一个签名者的第一张证书
                X509Certificate x509Cert = ApkSignatureReader
                        .verify(raf, ApkSignatureReader.findSigningBlock(raf)).certificates[0][0];
                // Signature - Android签名对象
                Signature sig = new Signature(x509Cert.getEncoded());
                result.put(signatureHashKey, sig.hashCode());
            } catch (Throwable e) {
                result.put(errorKey, e.getMessage());
            } finally {
                try {
                    if (raf != null) raf.close();
                } catch (Exception ignored) {
                }
            }
        }

        // This runs whenever a context exists, whatever the APK outcome, so on API 28+ one map can
        // carry both an APK error and the signer hashes.
        addSigningInfo(result);
        return result;
    }

    /**
     * Returns 1 when the debuggable bit is set in ApplicationInfo.flags, else 0, also when no
     * context exists. FLAG_DEBUGGABLE is 2, so flags 0x3 give 3 & 2 = 2, which is greater than 0,
     * and the result is 1.
     */
    public static int getDebuggableFlag() {
        // Context - 应用上下文
        Context appContext = AppContextHolder.context;
        if (appContext == null) return 0;
        // ApplicationInfo - 应用信息对象
        ApplicationInfo appInfo = appContext.getApplicationInfo();
        if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Holder with five private fields and no constructor or accessors; as a nested class, its
     * private fields can be read and set from AppSignatureInfo.
     */
    public static final class SignatureData {
        private String label;
        private int count;
        private int total;
        private Map<String, Object> extras;
        private List<String> names;
    }
}

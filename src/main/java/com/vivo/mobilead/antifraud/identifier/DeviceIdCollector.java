/*
 * Keeps one device identifier in several stored copies and reads it back: private
 * SharedPreferences files whose names come from fixed strings, the package name and digests, and
 * files under the external storage root. initialize creates the singleton's sources, saveValue
 * writes a value through the hashed prefs source and the writable file source, and getPrimaryId
 * and fillDeviceInfo read the copies back. Each source runs its raw read and write under its own
 * fair read/write lock from IdSourceBase. Reads made before initialize, or for a source it did not
 * set, give the empty value.
 */
package com.vivo.mobilead.antifraud.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.devinfo.client.DeviceIdProvider;
import com.vivo.mobilead.identifier.manager.IdentifierManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.guard.strings.codec.runtime.StringDecoder;
import app.guard.strings.codec.runtime.StringDecoder2;

public class DeviceIdCollector {
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * reference to an object that is only partly constructed.
     */
    private static volatile DeviceIdCollector instance;
    /**
     * Returned for every absent, blocked or unreadable id, so callers test results with
     * TextUtils.isEmpty rather than comparing them with null.
     */
    private static String emptyValue = "";
    /**
     * The six source fields stay null until initialize assigns them, so every accessor below
     * checks for null first.
     */
    private IdSource hashedPrefsSource;
    private IdSource writableFileSource;
    private IdSource settingsPrefsSource;
    private IdSource singleFileSource;
    private IdSource packagePrefsSource;
    private IdSource externalFileSource;

    private DeviceIdCollector() {
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static DeviceIdCollector getInstance() {
        if (instance == null) {
            synchronized (DeviceIdCollector.class) {
                if (instance == null) {
                    instance = new DeviceIdCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Tries the sources in list order and returns the first non-empty id, skipping any source that
     * throws; for example, if the first throws, the second gives "" and the third gives "abc", the
     * result is "abc", and if all are empty it is emptyValue.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String value = source.getId();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Throwable ignored) {
            }
        }
        return emptyValue;
    }

    /**
     * Copies each source's id into the callback and then the primary id, which reads the hashed,
     * package and settings sources a second time.
     */
    public final void fillDeviceInfo(DeviceIdCallback callback) {
        callback.setHashedPrefsId(idOf(hashedPrefsSource));
        callback.setFileId(idOf(writableFileSource));
        callback.setSettingsId(idOf(settingsPrefsSource));
        callback.setSingleFileId(idOf(singleFileSource));
        callback.setPackagePrefsId(idOf(packagePrefsSource));
        callback.setExternalFileId(idOf(externalFileSource));
        callback.setPrimaryId(getPrimaryId());
    }

    // A source that initialize has not set gives no id
    private static String idOf(IdSource source) {
        return source == null ? emptyValue : source.getId();
    }

    /**
     * Only these two sources receive writes from here; the others are only read.
     */
    public final void saveValue(String value) {
        if (hashedPrefsSource != null) {
            hashedPrefsSource.saveId(value);
        }
        if (writableFileSource != null) {
            writableFileSource.saveId(value);
        }
    }

    /**
     * The value argument feeds HashedPrefsSource and the first WritableFileSource parameter, and
     * the key argument feeds the second WritableFileSource parameter and ExternalFileSource. If a
     * constructor throws, fields assigned before it keep their new sources and later fields keep
     * their earlier values, which are null on a first call.
     */
    public final synchronized void initialize(String key, String value) {
        try {
            hashedPrefsSource = new HashedPrefsSource(value);
            writableFileSource = new WritableFileSource(value, key);
            settingsPrefsSource = new SettingsPrefsSource();
            singleFileSource = new SingleFileSource();
            packagePrefsSource = new PackagePrefsSource();
            externalFileSource = new ExternalFileSource(key);
        } catch (Exception ignored) {
        }
    }

    public final synchronized String readFileId() {
        if (writableFileSource == null) {
            return emptyValue;
        }
        return writableFileSource.getId();
    }

    /**
     * Looks in a fixed order, hashed prefs, then package prefs, then settings prefs, leaving out
     * null sources, and the first non-empty id wins; for example, hashed gives "" because its lock
     * timed out and package gives "p1", so the result is "p1".
     */
    public final synchronized String getPrimaryId() {
        List<IdSource> sources = new ArrayList<>();
        if (hashedPrefsSource != null) {
            sources.add(hashedPrefsSource);
        }
        if (packagePrefsSource != null) {
            sources.add(packagePrefsSource);
        }
        if (settingsPrefsSource != null) {
            sources.add(settingsPrefsSource);
        }
        for (IdSource source : sources) {
            String value = source.getId();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return emptyValue;
    }

    public final synchronized String getHashedId() {
        if (hashedPrefsSource == null) {
            return emptyValue;
        }
        return hashedPrefsSource.getId();
    }

    /** The device vendor's id for this device. */
    public final String getVendorId() {
        // A new provider is built on every call from the context held in AppContextHolder.
        return new DeviceIdProvider(AppContextHolder.context).getId();
    }

    /** The advertising id (OAID) that the ad SDK's identifier manager gathered. */
    public final String getAdvertisingId() {
        return IdentifierManager.getInstance().getOaid();
    }

    public interface IdSource {
        void saveId(String value);

        String getId();
    }

    public abstract static class IdSourceBase implements IdSource {
        /**
         * Fair mode hands the lock to waiting threads in arrival order, so a steady run of readers
         * cannot hold off a waiting writer for ever.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        private IdSourceBase() {
        }

        @Override
        public void saveId(String value) {
            // Empty values are dropped here, so a blank can never overwrite an id already stored.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {
                lock.writeLock().lock();
                writeRaw(value);
            } catch (Exception ignored) {
            } finally {
                // Released in finally so that a writeRaw failure cannot leave readers locked out.
                lock.writeLock().unlock();
            }
        }

        @Override
        public final String getId() {
            try {
                // Readers wait at most 50 ms; on a timeout or an interruption the id reads as
                // emptyValue, so a write in progress makes the id look absent instead of blocking
                // the caller. A null from readRaw is passed through unchanged.
                if (lock.readLock().tryLock(50L, TimeUnit.MILLISECONDS)) {
                    try {
                        return readRaw();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {
            }
            return emptyValue;
        }

        public abstract void writeRaw(String value);

        public abstract String readRaw();
    }

    public abstract static class PrefsSourceBase extends IdSourceBase {
        private PrefsSourceBase() {
        }

        /**
         * Opens the named file in private mode and gives null when no application context has been
         * set, which makes the callers skip the read or write.
         */
        private static SharedPreferences openPrefs(String name) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public abstract String getPrefsName();

        public abstract String getPrefsKey();

        @Override
        public final void writeRaw(String value) {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return;
                }
                SharedPreferences prefs = openPrefs(name);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }

        @Override
        public String readRaw() {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return null;
                }
                SharedPreferences prefs = openPrefs(name);
                if (prefs == null) {
                    return null;
                }
                return prefs.getString(key, emptyValue);
            } catch (Exception ignored) {
                return emptyValue;
            }
        }
    }

    public static final class SettingsPrefsSource extends PrefsSourceBase {
        private SettingsPrefsSource() {
        }

        @Override
        public final String getPrefsName() {
            return com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder2.decode(new byte[]{}, 226));
        }

        @Override
        public final String getPrefsKey() {
            return com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder.decode(new byte[]{}, 127));
        }
    }

    public static final class PrimaryPrefsSource extends PrefsSourceBase {
        /**
         * Name and key are resolved once, when the class is loaded.
         */
        private static final String prefsName = com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder.decode(new byte[]{}, 62));
        private static final String prefsKey = com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder.decode(new byte[]{}, 19));

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }
    }

    public static final class PackagePrefsSource extends PrefsSourceBase {
        private static final String prefsSuffix = com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder.decode(new byte[]{}, 172));

        private PackagePrefsSource() {
        }

        @Override
        public final String getPrefsName() {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return com.vivo.mobilead.antifraud.log.DigestUtils.digest(context.getPackageName() + prefsSuffix);
        }

        @Override
        public final String getPrefsKey() {
            return getPrefsName();
        }

        @Override
        public final String readRaw() {
            String raw = super.readRaw();
            if (TextUtils.isEmpty(raw)) {
                return emptyValue;
            }
            return SMSDK.xx6(raw, getPrefsName());
        }
    }

    public abstract static class FileSourceBase extends IdSourceBase {
        private FileSourceBase() {
        }

        private static String getStorageRoot() {
            // Every relative path from getFilePaths is joined under this root with a separator.
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getFilePaths();

        @Override
        public final void writeRaw(String value) {
            try {
                if (!com.vivo.mobilead.antifraud.log.DigestUtils.isEnabled(StringDecoder2.decode(new byte[]{}, 198))) {
                    return;
                }
                Set<String> disabledSdks = VivoAntiFraud.option.getDisabledItems();
                if (disabledSdks != null && disabledSdks.contains(com.vivo.mobilead.antifraud.log.StringCodec
                        .decrypt(StringDecoder.decode(new byte[]{}, 253))))
                    return;

                List<String> paths = getFilePaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                String root = getStorageRoot();
                Iterator<String> iterator = paths.iterator();
                while (iterator.hasNext()) {
                    String path = iterator.next();
                    String fullPath = root + File.separator + path;
                    File file = new File(fullPath);
                    try {
                        if (file.exists()) {
                            continue;
                        }
                        File parent = file.getParentFile();
                        // The parent is never null here because the full path always has the root
                        // and a separator in front of the relative part.
                        parent.mkdirs();
                        String tempPath = file.getPath() + StringDecoder2.decode(new byte[]{}, 206);
                        File tempFile = new File(tempPath);

                        if (!com.vivo.mobilead.antifraud.log.StringCodec.isEmpty(value)) {
                            // Write to a temporary file first, then move it into place.
                            FileWriter writer = null;
                            try {
                                writer = new FileWriter(tempFile);
                                writer.write(value);
                            } finally {
                                if (writer != null) {
                                    writer.close();
                                }
                            }
                            // The value appears at the final path only when the rename succeeds,
                            // so a reader never sees a half-written file there; the boolean that
                            // renameTo returns is not checked.
                            tempFile.renameTo(file);
                        } else {
                            // An empty value raises an exception that the per-path catch swallows,
                            // so nothing is written for that path.
                            throw new IOException(StringDecoder.decode(new byte[]{(byte) 0x74, (byte) 0x4e, (byte) 0x32, (byte) 0x78, (byte) 0x31, (byte) 0x50, (byte) 0x53, (byte) 0x62, (byte) 0x36, (byte) 0x63, (byte) 0x6d, (byte) 0x72, (byte) 0x30, (byte) 0x71, (byte) 0x62,
                                    (byte) 0x44, (byte) 0x73, (byte) 0x4a, (byte) 0x44, (byte) 0x31, (byte) 0x6d, (byte) 0x4f, (byte) 0x69, (byte) 0x63, (byte) 0x35, (byte) 0x51, (byte) 0x3d, (byte) 0x3d, (byte) 0xa}, 210));
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public String readRaw() {
            String result = emptyValue;
            try {
                if (!com.vivo.mobilead.antifraud.log.DigestUtils.isEnabled(StringDecoder2
                        .decode(new byte[]{(byte) 0xe1, (byte) 0x8f, (byte) 0xeb, (byte) 0x99, (byte) 0xf6, (byte) 0x9f, (byte) 0xfb, (byte) 0xd5, (byte) 0xa5, (byte) 0xc0, (byte) 0xb2, (byte) 0xdf,
                                (byte) 0xb6, (byte) 0xc5, (byte) 0xb6, (byte) 0xdf, (byte) 0xb0, (byte) 0xde, (byte) 0xf0, (byte) 0xa2, (byte) 0xe7, (byte) 0xa6, (byte) 0xe2, (byte) 0xbd,
                                (byte) 0xf8, (byte) 0xa0, (byte) 0xf4, (byte) 0xb1, (byte) 0xe3, (byte) 0xad, (byte) 0xec, (byte) 0xa0, (byte) 0xff, (byte) 0xac, (byte) 0xf8, (byte) 0xb7,
                                (byte) 0xe5, (byte) 0xa4, (byte) 0xe3, (byte) 0xa6}, 128)))
                    return null;

                Set<String> disabledSdks = VivoAntiFraud.option.getDisabledItems();
                if (disabledSdks != null && disabledSdks.contains(com.vivo.mobilead.antifraud.log.StringCodec
                        .decrypt(StringDecoder.decode(new byte[]{}, 0))))
                    return emptyValue;

                List<String> paths = getFilePaths();
                if (paths != null && paths.size() != 0) {
                    String root = getStorageRoot();
                    for (String path : paths) {
                        String fullPath = root + File.separator + path;
                        File file = new File(fullPath);
                        try {
                            if (!file.exists()) {
                                continue;
                            }
                            return com.vivo.mobilead.antifraud.log.DigestUtils.readFile(file);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    result = null;
                }
            } catch (Exception ignored) {
            }
            return result;
        }
    }

    public static final class ExternalFileSource extends FileSourceBase {
        private static final String baseFileName = com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder.decode(new byte[]{}, 145));
        /**
         * The leading empty entry produces the path separator plus the file name, so that copy
         * sits directly under the storage root, because File collapses the doubled separator.
         */
        private static final String[] storageDirs = {"",
                com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder.decode(new byte[]{}, 216)),
                com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder2.decode(new byte[]{}, 99)),
                com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder.decode(new byte[]{}, 186)),
                com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder.decode(new byte[]{}, 110))};
        private String fileName;
        private List<String> filePaths;

        /**
         * Each directory gets the same file name, the base name followed by the argument, so this
         * source lists one path per entry in storageDirs.
         */
        public ExternalFileSource(String value) {
            fileName = baseFileName + value;
            filePaths = new ArrayList<>();
            for (String dir : storageDirs) {
                filePaths.add(dir + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public final String readRaw() {
            // The raw file text is passed through SMSDK.xx6 with the file name; an empty or null
            // read gives emptyValue.
            String raw = super.readRaw();
            if (TextUtils.isEmpty(raw)) {
                return emptyValue;
            }
            return SMSDK.xx6(raw, fileName);
        }
    }

    public static final class SingleFileSource extends FileSourceBase {
        private static final String filePath = com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder2.decode(new byte[]{}, 29));
        private List<String> filePaths = new ArrayList<>();

        /**
         * This source has exactly one location, resolved when the class is loaded.
         */
        public SingleFileSource() {
            filePaths.add(filePath);
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }
    }

    public static final class HashedPrefsSource extends PrefsSourceBase {
        private String hashedValue;

        /**
         * The prefs name and key are both a digest of the value, a fixed separator and the package
         * name; without a context, or if digesting fails, they stay null and the base reads and
         * writes are skipped.
         */
        public HashedPrefsSource(String value) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }
            try {
                hashedValue = com.vivo.mobilead.antifraud.log.DigestUtils.digest(value + StringDecoder2.decode(new byte[]{}, 12) + context.getPackageName());
            } catch (Exception ignored) {
            }
        }

        @Override
        public final String getPrefsName() {
            return hashedValue;
        }

        @Override
        public final String getPrefsKey() {
            return hashedValue;
        }
    }

    public static final class WritableFileSource extends FileSourceBase {
        private static final String baseFileName = com.vivo.mobilead.antifraud.log.StringCodec.decrypt(StringDecoder2.decode(new byte[]{}, 45));
        private static final String[] storageDirs = {};
        private String fileName;
        private List<String> filePaths;

        public WritableFileSource(String fileName, String value) {
            // The first argument is kept only for the digest in saveId, while the second forms the
            // file entry name.
            this.fileName = fileName;
            String entry = baseFileName + value;
            filePaths = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                filePaths.add(storageDirs[i] + File.separator + entry);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public final void saveId(String value) {
            try {
                super.saveId(com.vivo.mobilead.antifraud.log.DigestUtils.md5Hex((fileName + StringDecoder.decode(new byte[]{}, 227) + value).getBytes()));
            } catch (IOException ignored) {
            }
        }
    }
}

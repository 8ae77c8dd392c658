/*
 * Keeps one device identifier in several places at once, in SharedPreferences entries and in files
 * under external storage, and reads it back from whichever place still holds it. DeviceIdManager
 * is a lazily created singleton, and init must run before anything else to build its six IdSource
 * objects; until then every getter returns the empty string and saveValue does nothing. Each
 * source extends LockedIdSource, which guards its storage with a fair read-write lock. Beneath
 * that sits PreferenceStore, which stores under a preference name and key, or FileStore, which
 * stores under a list of relative paths. fillIds copies each source's value into a DeviceInfoSink,
 * while getAnyId picks the first non-empty value from a fixed priority order.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.util.IoUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdManager {

    /**
     * One storage location: get returns the stored identifier, or an empty or null value when
     * nothing is stored; set stores a new one.
     */
    public interface IdSource {
        public String get();
        public void set(String value);
    }

    private IdSource providerSource;
    private IdSource fileSource;
    private IdSource prefsBackupSource;
    private IdSource packageSource;
    private IdSource fileIdSource;
    private IdSource listSource;
    private static DeviceIdManager instance;


    /**
     * Returned in place of a value whenever a source has not been built, holds nothing, or cannot
     * be read.
     */
    private static String emptyString = "";

    private DeviceIdManager() {

    }

    /**
     * The unsynchronized test skips the lock once the instance exists, and the second test under
     * the class lock keeps two racing first callers from each building an instance.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource v : sources) {
            try {
                String did = v.get();
                if (!TextUtils.isEmpty(did)) return did;
            } catch (Throwable t) {

            }
        }
        return emptyString;
    }

    /**
     * Each setter receives the matching source's current value, or the empty string when init has
     * not built that source. The last value comes from getAnyId, so the provider source is read a
     * second time there.
     */
    public final void fillIds(DeviceInfoSink sink) {
        sink.setProviderId(providerSource == null ? emptyString : providerSource.get());
        sink.setFileId(fileSource == null ? emptyString : fileSource.get());
        sink.setPrefsBackupId(prefsBackupSource == null ? emptyString : prefsBackupSource.get());
        sink.setListId(listSource == null ? emptyString : listSource.get());
        sink.setPackageId(packageSource == null ? emptyString : packageSource.get());
        sink.setFileIdSource(fileIdSource == null ? emptyString : fileIdSource.get());
        sink.setAnyId(getAnyId());
    }

    /**
     * Only the provider preference and the file writer receive the value; the other four sources
     * are only read by this class. An empty value is dropped by the provider's LockedIdSource.set,
     * while FileIdWriter wraps it first.
     */
    public final void saveValue(String value) {
        if (providerSource != null) providerSource.set(value);
        if (fileSource != null) fileSource.set(value);
    }

    /**
     * Sources are built in this order, and an exception from any constructor is swallowed. That
     * source and every one after it are left unassigned by this call, so the getters fall back to
     * the empty string for them.
     */
    public final synchronized void init(String podName, String packageName) {
        try {
            providerSource =  new ProviderIdSource(packageName);
            fileSource =  new FileIdWriter(packageName,podName);
            prefsBackupSource =  new PrefsBackupIdSource();
            listSource =  new ListIdSource();
            packageSource =  new PackageIdSource();
            fileIdSource =  new FileIdSource(podName);
        } catch (Exception err) {
        }
    }


    public final synchronized String getFileId() {
        return fileSource == null ? emptyString : fileSource.get();
    }



    /**
     * Priority is the provider preference, then the package-derived preference, then the backup
     * preference. For example, if the provider entry is empty and the package entry holds a value,
     * that value is returned and the backup is never read.
     */
    public final synchronized String getAnyId() {
        List<IdSource> sourceList = new ArrayList<>();
        if(providerSource != null){
            sourceList.add(providerSource);
        }
        if(packageSource != null){
            sourceList.add(packageSource);
        }
        if(prefsBackupSource != null){
            sourceList.add(prefsBackupSource);
        }

        for (IdSource source : sourceList) {
            String didValue = source.get();
            if (!TextUtils.isEmpty(didValue))
                return didValue;
        }
        return emptyString;
    }

    public final synchronized String getProviderId() {
        return providerSource == null ? emptyString : providerSource.get();
    }


    /**
     * File store with a single relative path whose name is decoded once when the class loads.
     */
    public static final class ListIdSource extends FileStore {
        private static final String fileName = StringUtils.decodeString(StringDecoder2.decode(new byte[]{}, 99));
        private List<String> paths = new ArrayList<String>();
        {
            // The instance initializer runs for every new ListIdSource, so each instance's list
            // holds exactly one entry.
            paths.add(fileName);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * The preference file name is a digest of the host package name plus a decoded suffix, and the
     * same digest serves as the key, so the location differs per app but stays stable within one
     * app.
     */
    public static final class PackageIdSource extends PreferenceStore {
        private static final String suffix = StringUtils.decodeString(StringDecoder.decryptString(new byte[]{},168));

        private PackageIdSource() {
        }

        @Override
        public final String getPrefsName() {
            // Without an application context no name exists, so PreferenceStore.read returns null
            // and write returns without storing.
            Context context = AppContextHolder.context;
            if (context == null)
                return null;
            return IoUtils.digest(context.getPackageName() + suffix);
        }

        @Override
        public final String getPrefsKey() {
            return getPrefsName();
        }

        @Override
        public final String read() {
            // A missing or empty stored string becomes the empty string before SMSDK.xx6 is
            // called. That call receives the stored text together with the digest name.
            String s = super.read();
            if (TextUtils.isEmpty(s)) return emptyString;
            return SMSDK.xx6(s, getPrefsName());
        }
    }

    /**
     * Name and key are one digest computed in the constructor from the given package name, a
     * decoded string and the host package name. If there is no context or hashing throws,
     * cachedValue stays null and PreferenceStore skips every read and write.
     */
    public static final class ProviderIdSource extends PreferenceStore {
        private String cachedValue;

        public ProviderIdSource(String packageName) {
            Context context = AppContextHolder.context;
            if (context == null)
                return;
            try {
                cachedValue = IoUtils.digest(packageName +
                        StringDecoder2.decode(new byte[]{}, 167) +
                        context.getPackageName());
            }
            catch (Exception e) {
            }
        }

        @Override
        public final String getPrefsName() {
            return cachedValue;
        }

        @Override
        public final String getPrefsKey() {
            return cachedValue;
        }
    }


    /**
     * Preference store whose name and key are fixed strings decoded once at class load.
     */
    public static final class PrefsIdSource extends PreferenceStore {
        private static final String prefsName =  StringUtils.decodeString(StringDecoder2.decode(new byte[]{},157));
        private static final String prefsKey =  StringUtils.decodeString(StringDecoder2.decode(new byte[]{},103));

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }
    }

    /**
     * Name and key are decoded again on every call instead of being cached in fields.
     */
    public static final class PrefsBackupIdSource extends PreferenceStore {

        private PrefsBackupIdSource() {
        }

        @Override
        public final String getPrefsName() {

            return StringUtils.decodeString(StringDecoder2.decode(new byte[]{},22));
        }

        @Override
        public final String getPrefsKey() {

            return  StringUtils.decodeString(StringDecoder.decryptString(new byte[]{},81));
        }
    }

    /**
     * File store whose file name is a decoded prefix plus the second constructor argument, placed
     * under each entry of directories; its set stores an encoded combination instead of the bare
     * value.
     */
    public static final class FileIdWriter extends FileStore {

        private static final String filePrefix = StringUtils.decodeString(StringDecoder2.decode(new byte[]{},94));

        private static final String[] directories = {};

        private String rootDir;
        private List<String> paths;

        /**
         * One relative path is built per directory entry, each joined to the file name with the
         * platform separator. FileStore later resolves each path against the external storage
         * root.
         */
        public FileIdWriter(String rootDir, String packageName) {
            this.rootDir = rootDir;
            String fileName = filePrefix + packageName;
            paths = new ArrayList<String>();
            for (int i = 0; i < 4; i++)
                paths.add(directories[i] + File.separator + fileName);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        /**
         * The value is prefixed with rootDir and a decoded string, and the combined bytes are
         * encoded by IoUtils.encodeBytes. The result goes through LockedIdSource.set, so the files
         * receive the encoded form. An IOException from encoding skips the write entirely.
         */
        @Override
        public final void set(String value) {
            try {
                String packageValue = rootDir + StringDecoder2.decode(new byte[]{},225) + value;
                value = IoUtils.encodeBytes(packageValue.getBytes());
                super.set(value);
            } catch (IOException e) {

            }
        }
    }


    /**
     * Five candidate paths are built from the same file name. The first directory is empty, so
     * that file sits directly below the storage root.
     */
    public static final class FileIdSource extends FileStore {

        private static final String filePrefix = StringUtils.decodeString(StringDecoder.decryptString(new byte[]{},156));

        private static final String[] directories = {
                "",
                StringUtils.decodeString(StringDecoder.decryptString(new byte[]{},252)),
                StringUtils.decodeString(StringDecoder2.decode(new byte[]{},13)),
                StringUtils.decodeString(StringDecoder.decryptString(new byte[]{},220)),
                StringUtils.decodeString(StringDecoder2.decode(new byte[]{}, 202))
        };

        private String fileName;
        private List<String> paths;

        public FileIdSource(String packageName) {
            fileName = filePrefix + packageName;
            paths = new ArrayList<String>();
            for (int i = 0; i < 5; i++)
                paths.add(directories[i] + File.separator + fileName);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        @Override
        public final String read() {
            String s = super.read();
            if (TextUtils.isEmpty(s)) return emptyString;
            return SMSDK.xx6(s, fileName);
        }
    }

    /**
     * Relative paths from getPaths are resolved against the external storage directory. A read
     * stops at the first file that exists, and a write creates every file that is missing.
     */
    public static abstract class FileStore extends LockedIdSource {
        private FileStore() {
        }

        private static String getStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getPaths();

        @Override
        public String read() {
            String did = emptyString;
            try {
                // The do/while(false) block lets break jump to the return with whatever did holds.
                // That is the empty string when the disabled-keys option lists the decoded key,
                // null when there are no paths, or the first existing file's contents. Missing
                // permission returns null at once, and any other exception returns the empty
                // string.
                do {
                    if(!IoUtils.hasPermission(StringDecoder2.decode(new byte[]{-90, -56, -84, -34, -79, -40, -68, -110,
                            -30, -121, -11, -104, -15, -126, -15, -104, -9, -103, -73, -27, -96, -31, -91, -6, -65,
                            -25, -77, -10, -92, -22, -85, -25, -72, -21, -65, -16, -94, -29, -92, -31}, 199)))
                        return null;

                    Set<String> disable = VivoAntiFraud.option.getDisabledKeys();
                    if (disable != null && disable.contains(StringUtils.decodeString(StringDecoder.decryptString(new byte[]{},242))))
                        break;

                    List<String> paths = getPaths();
                    if (paths == null || paths.size() == 0) {
                        did = null;
                        break;
                    }
                  String storageRoot = getStorageRoot();
                    // Paths are tried in list order. If none exists, did stays empty, and a read
                    // error on one file moves on to the next path.
                    for (String filePath : paths) {
                        File file = new File(storageRoot + File.separator + filePath);

                        try {
                            if (file.exists()) {
                                did = IoUtils.readFile(file);
                                break;
                            }
                        } catch (Exception e) {

                        }
                    }
                } while (false);
            } catch (Exception ex) {

            }
            return did;
        }

        /**
         * Files that already exist are left untouched, so an identifier stored earlier is kept
         * rather than overwritten. Missing files are created along with their parent directories.
         */
        @Override
        public final void write(String value) {
            try {
                if(!IoUtils.hasPermission(StringDecoder.decryptString(new byte[]{},241)))
                    return;

                Set<String> disable = VivoAntiFraud.option.getDisabledKeys();
                if (disable != null && disable.contains(StringUtils.decodeString(StringDecoder2.decode(new byte[]{},91))))
                    return;

                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                String storageRoot = getStorageRoot();
                for (String filePath : paths) {
                    File file = new File(storageRoot + File.separator + filePath);
                    try {
                        if (file.exists()) {
                            // file exist, nothing need do
                            continue;
                        }

                        File parentDirectory = file.getParentFile();
                        parentDirectory.mkdirs();

                        //First, write to a temporary file.
                        File tempFile = new File(file.getPath() + StringDecoder.decryptString(new byte[]{},195));

                        FileWriter out = null;
                        // An empty value raises an IOException that the surrounding catch absorbs,
                        // so no file is created for this path and the loop moves on.
                        if (StringUtils.isEmpty(value))
                            throw new IOException(StringDecoder2.decode(new byte[]{-17, -122, -22, -113, -81, -64, -78, -110, -16, -119, -3, -104, -21, -53, -82, -61, -77, -57, -66}, 137));
                        try {
                            out = new FileWriter(tempFile);
                            out.write(value);
                        } finally {
                            if (out != null) out.close();
                        }
                        //Then rename the temporary file.
                        tempFile.renameTo(file);
                    } catch (Exception e) {

                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    public static abstract class PreferenceStore extends LockedIdSource {
        private PreferenceStore() {
        }

        /**
         * Mode 0 is Context.MODE_PRIVATE, so the preference file belongs to the host app alone.
         */
        private static SharedPreferences getPrefs(String prefsName) {
            Context context = AppContextHolder.context;
            if (context == null) return null;
            return context.getSharedPreferences(prefsName, 0);
        }

        public abstract String getPrefsName();

        public abstract String getPrefsKey();


        /**
         * Returns null when the name or key is empty or there is no context. Otherwise it returns
         * the stored string, or "" when the key is absent, and a thrown exception yields the empty
         * string.
         */
        @Override
        public String read() {
            String did = emptyString;
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey))
                    return null;

                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null)
                    return null;
                did = prefs.getString(prefsKey, "");
            } catch (Exception e) {

            }
            return did;
        }

        /**
         * apply() commits to memory at once and writes to disk asynchronously, so later reads in
         * the same process already see the value.
         */
        @Override
        public final void write(String value) {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey))
                    return;

                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) return;
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putString(prefsKey, value);
                prefsEditor.apply();
            } catch (Exception e) {

            }
        }
    }

    /**
     * The fair ReentrantReadWriteLock lets concurrent gets read together, while a set excludes all
     * readers and other writers of the same source.
     */
    public static abstract class LockedIdSource implements IdSource {
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        private LockedIdSource() {
        }

        public abstract String read();

        public abstract void write(String value);

        @Override
        public final String get() {
            try {
                // Readers wait at most 50 ms. If a write holds the lock longer, or the wait is
                // interrupted, get returns the empty string instead of blocking.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return read();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {

            }
            return emptyString;
        }

        /**
         * Empty or null values are ignored before any locking, and exceptions thrown by write are
         * swallowed once the lock is released.
         */
        @Override
        public void set(String value) {
            if (TextUtils.isEmpty(value)) return;
            try {
                lock.writeLock().lock();
                write(value);
            } catch (Exception e) {

            } finally {
                lock.writeLock().unlock();
            }
        }
    }
}

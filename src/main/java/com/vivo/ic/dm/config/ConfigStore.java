/*
 * Resolves string config values for a package by asking a shared-preferences source first and a
 * JSON file source second, and returns the caller's default when neither gives a non-empty value.
 * The singleton needs a context from init before lookups; until then every lookup returns the
 * default. The source list for each package is built on first request and kept for the life of the
 * store, so each source loads its data at most once. Before its first lookup, the preferences
 * source copies a versioned JSON file into preferences, but only when the CRC32 of the file's
 * bytes matches the version in its name.
 */
package com.vivo.ic.dm.config;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config store that looks up values per package from several sources.
 */
public class ConfigStore {
    private static final String KEY_VERSION = StringDecoder2.decode(new byte[]{}, 69);
    /**
     * Used by every log call here, and by the inner sources through getLogTag.
     */
    private static final String LOG_TAG = StringDecoder.decryptString(new byte[]{}, 222);
    private static final String SUFFIX_KEY = StringDecoder.decryptString(new byte[]{}, 97);
    private static final String KEY_PACKAGE = StringDecoder2.decode(new byte[]{}, 206);
    private static final String FILE_PREFIX = StringDecoder.decryptString(new byte[]{}, 234);
    private static final String PREFS_NAME = StringDecoder.decryptString(new byte[]{}, 41);
    private static final String FILE_DIR = StringDecoder2.decode(new byte[]{}, 57);
    private static final String FILE_SUFFIX = StringDecoder2.decode(new byte[]{}, 88);
    /**
     * findValue starts from this null, so when no source is available it falls through to the
     * empty-string result.
     */
    private static final String NULL_VALUE = null;
    private static ConfigStore instance;
    private Context appContext;
    /**
     * Created lazily under the instance lock; entries are never removed, so each source's loaded
     * data is reused by later lookups.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;

    private ConfigStore() {
    }

    /**
     * Gets the singleton instance.
     */
    public static ConfigStore getInstance() {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * Initializes the store.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(LOG_TAG, StringDecoder2.decode(new byte[]{}, 55));
            return;
        }
        // The application context is kept because this singleton outlives any single component
        // that might call init.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Gets a config value for the default package, or {@code value} if none is found.
     */
    public String getString(String key, String value) {
        // Passes a package name from a decoded constant; passing null instead would select the
        // app's own package.
        return getStringForPackage(key, value, StringDecoder2.decode(new byte[]{}, 168));
    }

    /**
     * Gets a config value for the given package; a null package name means the app's own package.
     */
    public synchronized String getStringForPackage(String key, String value, String packageName) {
        // Every lookup needs the context from init, so before init the caller's default comes back
        // unchanged.
        if (this.appContext == null) {
            Log.e(LOG_TAG, StringDecoder.decryptString(new byte[]{}, 3));
            return value;
        } else if (TextUtils.isEmpty(key)) {
            Log.e(LOG_TAG, StringDecoder2.decode(new byte[]{}, 139));
            return value;
        } else {
            if (packageName == null) {
                packageName = this.appContext.getPackageName();
            }
            // The map is created here rather than in the constructor, inside the synchronized
            // method, so concurrent first lookups cannot create two maps.
            if (this.sourcesByPackage == null) {
                this.sourcesByPackage = new HashMap();
            }
            Log.d(LOG_TAG, StringDecoder2.decode(new byte[]{}, 110) + this.sourcesByPackage.size());
            List<ConfigSource> sources = this.sourcesByPackage.get(packageName);
            // Order matters: preferences are asked first, and the file source is only reached when
            // preferences give an empty value for the key.
            if (sources == null) {
                sources = new ArrayList<>();
                sources.add(new PrefsConfigSource(packageName));
                sources.add(new FileConfigSource(packageName));
                this.sourcesByPackage.put(packageName, sources);
            }
            String parameter = findValue(key, sources);
            // An empty string from findValue means no source had the key, so the caller's default
            // is used.
            if (TextUtils.isEmpty(parameter) || "".equals(parameter)) {
                return value;
            }
            return parameter;
        }
    }

    /**
     * Returns the first non-empty value of {@code key} from the available sources, or an empty string.
     */
    private String findValue(String key, List<ConfigSource> sources) {
        String realValue = NULL_VALUE;
        // Unavailable sources are skipped. For example, if preferences return "" and the file
        // source exists and returns "42", the result is "42"; if the file does not exist, "" is
        // returned.
        for (ConfigSource source : sources) {
            if (!source.isAvailable()) {
                continue;
            }
            realValue = source.getValue(key);
            if (!TextUtils.isEmpty(realValue)) {
                break;
            }
        }
        return TextUtils.isEmpty(realValue) ? "" : realValue;
    }

    /**
     * Parse a json string to simple map.
     */
    private Map<String, String> parseJson(byte[] buffer) throws UnsupportedEncodingException, JSONException {
        // The whole buffer is decoded with a named charset and trimmed before parsing, so
        // surrounding whitespace in the file is accepted.
        JSONObject jsonObject = new JSONObject(new String(buffer, StringDecoder.decryptString(new byte[]{}, 17)).trim());
        // A document without this top-level key gives null rather than an empty map, and callers
        // treat both as no entries.
        if (!jsonObject.has(StringDecoder.decryptString(new byte[]{}, 86))) {
            return null;
        }
        JSONArray array = jsonObject.getJSONArray(StringDecoder.decryptString(new byte[]{}, 28));
        Map<String, String> simpleMap = new HashMap<>();
        // Each item must have both string fields, or getString throws JSONException and the whole
        // parse fails. Pairs with an empty key or value are dropped, and a repeated key keeps its
        // last value.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String key = item.getString(StringDecoder2.decode(new byte[]{}, 202));
            String value = item.getString(StringDecoder2.decode(new byte[]{}, 188));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                simpleMap.put(key, value);
            }
        }
        return simpleMap;
    }

    /**
     * Reads all bytes of the file, or returns null on failure.
     */
    private byte[] readFile(File file) {
        FileInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // Reads in 1024-byte chunks until read returns -1, so files of any length are
            // collected whole.
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream(1024);
            while (true) {
                int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byte[] bArr = byteArrayOutputStream.toByteArray();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return bArr;
        } catch (Exception e3) {
            Log.e(LOG_TAG, StringDecoder.decryptString(new byte[]{}, 190), e3);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            return null;
        } catch (Throwable e2) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            throw e2;
        }
    }

    /**
     * These public static accessors let the inner source classes reach the outer instance's
     * private context, file reader and parser.
     */
    public static Context getContext(ConfigStore configStore) {
        return configStore.appContext;
    }

    public static byte[] readFileBytes(ConfigStore configStore, File file) {
        return configStore.readFile(file);
    }

    public static Map parseConfigMap(ConfigStore configStore, byte[] buffer) throws UnsupportedEncodingException, JSONException {
        return configStore.parseJson(buffer);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Base source class implement {@link ConfigSource}
     */
    public abstract class BaseSource implements ConfigSource {
        /**
         * Each source keeps the package it serves; file paths and preference keys are built from
         * this name.
         */
        public String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Config File Source
     */
    public class FileConfigSource extends BaseSource implements ConfigSource {
        private Map<String, String> entries;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        @Override
        public boolean isAvailable() {
            // Reports available when entries are already loaded or the package's file exists, so a
            // missing file sends lookups past this source.
            return this.entries != null || new File(StringDecoder2.decode(new byte[]{}, 28) + this.packageName).exists();
        }

        @Override
        public String getValue(String key) {
            // Loading is lazy and happens once, on the first getValue.
            loadFromFile();
            String value = this.entries.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }

        private void loadFromFile() {
            if (this.entries == null) {
                // The map is assigned before reading, so a failed read or parse is never retried,
                // and later lookups all return "".
                this.entries = new HashMap();
                File file = new File(StringDecoder.decryptString(new byte[]{}, 27) + this.packageName);
                byte[] buffer = ConfigStore.readFileBytes(ConfigStore.this, file);
                if (buffer == null) {
                    Log.e(ConfigStore.getLogTag(), StringDecoder.decryptString(new byte[]{}, 92));
                    return;
                }
                try {
                    Map map = ConfigStore.parseConfigMap(ConfigStore.this, buffer);
                    // parseConfigMap returns null when the key is absent, which leaves the map
                    // empty.
                    if (map != null) {
                        this.entries.putAll(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sharepreference source.
     */
    public class PrefsConfigSource extends BaseSource implements ConfigSource {
        /**
         * Set as the import starts, so the file import runs at most once per source, whether or
         * not it succeeds.
         */
        private boolean loaded = false;
        /**
         * A snapshot taken on the first getValue; later preference writes are not seen through
         * this source.
         */
        private Map<String, ?> cache;

        public PrefsConfigSource(String packageName) {
            super(packageName);
        }

        @Override
        public boolean isAvailable() {
            // findValue calls isAvailable before getValue, so the one-time import finishes before
            // the cache snapshot is taken.
            importFile();
            return true;
        }

        @Override
        public String getValue(String key) {
            SharedPreferences pref = getContext(ConfigStore.this).getSharedPreferences(StringDecoder2.decode(new byte[]{}, 111), 0);
            if (this.cache == null) {
                this.cache = pref.getAll();
            }
            Object value = this.cache.get(key);
            if (value == null) {
                return "";
            }
            // Only String values count; a stored value of any other type is treated as missing and
            // gives "".
            if (value instanceof String) {
                return (String) value;
            }
            return "";
        }

        /**
         * Import data from file to sharedPrefs.
         */
        private void importFile() {
            if (!this.loaded) {
                this.loaded = true;
                File parentFile = new File(StringDecoder2.decode(new byte[]{}, 82));
                File childFile = null;
                if (parentFile.exists()) {
                    // Only the first file whose path ends with the package name is used; listFiles
                    // gives null if the directory cannot be listed.
                    File[] files = parentFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if (pathname == null) {
                                return false;
                            }
                            String path = pathname.getPath();
                            return !TextUtils.isEmpty(path) && path.endsWith(packageName);
                        }
                    });
                    if (files != null && files.length > 0) {
                        childFile = files[0];
                    }
                }
                if (childFile != null && childFile.exists()) {
                    String name = childFile.getName();
                    // The file name is a version prefix followed by the package name. For package
                    // "com.example.app" and name "v7com.example.app", index is 2 and the version
                    // is "v7". A name with no prefix gives index 0 and is skipped.
                    int index = name.lastIndexOf(this.packageName);
                    if (index <= 0) {
                        return;
                    }
                    try {
                        SharedPreferences pref = ConfigStore.getContext(ConfigStore.this).getSharedPreferences(StringDecoder.decryptString(new byte[]{}, 176), 0);
                        String verValue = name.substring(0, index);
                        String keyValue = pref.getString(StringDecoder.decryptString(new byte[]{}, 218) + packageName, "");
                        // If preferences already record this version for the package, the file was
                        // imported before and is not read again.
                        if (keyValue.equals(verValue)) {
                            Log.i(ConfigStore.getLogTag(), StringDecoder2.decode(new byte[]{}, 9));
                            return;
                        }
                        byte[] buffer = ConfigStore.readFileBytes(ConfigStore.this, childFile);
                        if (buffer == null) {
                            Log.e(ConfigStore.getLogTag(), StringDecoder2.decode(new byte[]{}, 51));
                            return;
                        }
                        // The CRC32 of the file bytes, formatted as text, must equal the version
                        // prefix; a mismatch means the content does not match its name, so nothing
                        // is imported.
                        CRC32 crc32 = new CRC32();
                        crc32.update(buffer);
                        String currentVersion = String.format(StringDecoder2.decode(new byte[]{}, 173), Long.valueOf(crc32.getValue()));
                        if (!verValue.equals(currentVersion)) {
                            Log.e(ConfigStore.getLogTag(), StringDecoder2.decode(new byte[]{}, 77));
                            return;
                        }
                        Map map = ConfigStore.parseConfigMap(ConfigStore.this, buffer);
                        // An empty or keyless file writes nothing, not even the version, so it is
                        // checked again in the next process.
                        if (map != null && map.size() > 0) {
                            SharedPreferences.Editor editor = pref.edit();
                            String key = StringDecoder.decryptString(new byte[]{}, 2);
                            // The version is stored in the same edit as the entries, so one commit
                            // records both together or neither.
                            editor.putString(key + this.packageName, currentVersion);
                            Set<Map.Entry> stringSet = map.entrySet();
                            for (Map.Entry entry : stringSet) {
                                editor.putString((String) entry.getKey(), (String) entry.getValue());
                            }
                            // If commit fails, the version is not recorded, so the next process
                            // tries the import again.
                            if (!editor.commit()) {
                                Log.e(ConfigStore.getLogTag(), StringDecoder2.decode(new byte[]{}, 254));
                                return;
                            }
                            return;
                        }
                    } catch (Exception e) {
                        Log.e(ConfigStore.getLogTag(), StringDecoder2.decode(new byte[]{}, 241), e);
                    }
                }
            }
        }
    }

    /**
     * Represents a config source of a specified target package.
     */
    public interface ConfigSource {
        /**
         * The source is available, if it can dispense config key-value pairs.
         */
        boolean isAvailable();

        /**
         * Gets the value of a config key.
         *
         * @return The value of the key, or empty string if not available
         */
        String getValue(String key);
    }
}

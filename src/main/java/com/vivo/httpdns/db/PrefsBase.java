/*
 * Binds annotated fields of a subclass to one SharedPreferences file by reflection. The
 * constructor names the file from the nearest PrefFile annotation and the given file name. readAll
 * scans the PrefKey fields once and uses each field's value at scan time as its default. It then
 * loads stored values into the fields, decrypting String fields in the encrypt group. apply and
 * commit write the fields back for one group or all, encrypting the same fields, and write nothing
 * until readAll has built the key map; reads and writes are serialized on mLock.
 */
package com.vivo.httpdns.db;

import app.strings.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AesCrypto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class PrefsBase {

  private static final String TAG = null;

  //field type
  private static final int TYPE_Un_know = 0;
  /**
   * Type codes are chosen by getClassType from a field's declared type; they select the
   * SharedPreferences getter in read and the putter in write.
   */
  private static final int TYPE_String = 1;
  private static final int TYPE_boolean = 2;
  private static final int TYPE_short = 3;
  private static final int TYPE_int = 4;
  private static final int TYPE_long = 5;
  private static final int TYPE_float = 6;
  private static final int TYPE_StringSet = 7;

  //group type
  private static final int GROUP_PRIORITY = 0;
  /**
   * Only String fields in this group are encrypted on write and decrypted on read; other types in
   * it are stored plain.
   */
  public static final int GROUP_ENCRYPT = 1;
  /**
   * Passed to update to select every field regardless of group.
   */
  private static final int GROUP_ALL = -1;

  public Context mContext;
  private SharedPreferences mPreference;
  private final Object mLock = new Object();
  /**
   * Maps key name to field entry, built lazily by initKeyParams on the first readAll and null
   * until then.
   */
  private Map<String, FieldEntry> mKeyValues;
  private String mFileName;
  /**
   * Set after the first full pass of readAll, so later calls return without rereading the file,
   * whatever reload is.
   */
  private boolean mFetchDefaultValue;

  public void apply() {
    apply(GROUP_ALL);
  }

  public boolean commit() {
    return commit(GROUP_ALL);
  }

  public PrefsBase readAll() {
    return readAll(false);
  }

  public String toSimpleString() {
    return toStringInner(true);
  }

  @Override public String toString() {
    return toStringInner(false);
  }

  /**
   * Per-key record of group, reflected field, type code and default value; the default is the
   * field value captured when the key map was built.
   */
  public static class FieldEntry {
    private final int group;
    private final Field field;
    private final int type;
    private Object value;

    private FieldEntry(int group, Field field, int type, Object o) {
      this.group = group;
      this.field = field;
      this.type = type;
      this.value = o;
    }

    public static Object getValue(FieldEntry entry) {
      return entry.value;
    }

    public static Object setValue(FieldEntry entry, Object o) {
      entry.value = o;
      return o;
    }

    public static Field getField(FieldEntry entry) {
      return entry.field;
    }

    public static int getType(FieldEntry entry) {
      return entry.type;
    }

    public static int getGroup(FieldEntry entry) {
      return entry.group;
    }
  }

  @Target(ElementType.FIELD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface PrefKey {
    /**
     * An empty key leaves the field out of the map entirely.
     */
    String value() default "";
    int group() default GROUP_PRIORITY;
  }

  @Target(ElementType.TYPE)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface PrefFile {
    String value() default "";
  }

  public PrefsBase() {
  }

  /**
   * @param context
   *         context
   * @param file
   *         preference file name
   */
  public PrefsBase(Context context, String file) {
    mContext = context;
    mFetchDefaultValue = false;
    final String name = getEntryName();
    if (!TextUtils.isEmpty(file)) {
      if (!TextUtils.isEmpty(name)) {
        // With PrefFile "a" and file "b", the name is "a", a separator, then "b"; when only one of
        // them is non-empty, it is used as is.
        mFileName = name + StringDecoder2.decode(new byte[]{},166) + file;
      } else {
        mFileName = file;
      }
    } else {
      mFileName = name;
    }

    if (TextUtils.isEmpty(mFileName)) {
      // Thrown when there is neither a PrefFile value nor a file name, leaving no file to open.
      throw new IllegalAccessError(StringDecoder2.decode(new byte[]{},28));
    }
    mPreference = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
  }

  public PrefsBase readAll(boolean reload) {
    synchronized (mLock) {
      if (mKeyValues == null) {
        mKeyValues = initKeyParams();
      }
      if (!mFetchDefaultValue) {
        for (Entry<String, FieldEntry> keyValue : mKeyValues.entrySet()) {
          String key = keyValue.getKey();
          FieldEntry entry = keyValue.getValue();
          if (reload) {
            // Reload refreshes the default from the field's current value; it only takes effect on
            // the first pass.
            FieldEntry.setValue(entry, get(FieldEntry.getField(entry)));
          }
          Object value = read(key, FieldEntry.getType(entry), FieldEntry.getValue(entry));
          // getString returns the passed default object itself when the key is absent, so this
          // identity check only decrypts a value actually read from the file.
          if (value != null && value != FieldEntry.getValue(entry) && FieldEntry.getGroup(entry) == GROUP_ENCRYPT
                  && FieldEntry.getType(entry) == TYPE_String) {
            try {
              String decrypt = AesCrypto.decrypt((String)value, StringDecoder2.decode(new byte[]{},98),
                      StringDecoder2.decode(new byte[]{},14));
              set(FieldEntry.getField(entry), decrypt);
            } catch (Exception e) {
              // On decryption failure the field keeps its previous value and only a log line is
              // written.
              if (HttpDnsLogger.internalLogEnabled) {
                String tag;
                try {
                  tag = StringDecoder2.decode(new byte[]{},233);
                } catch (Throwable throwable) {
                  throw new IllegalMonitorStateException();
                }
                HttpDnsLogger.error(tag, StringDecoder2.decode(new byte[]{},169) + FieldEntry.getField(entry).getName(), e);
              }
            }
          } else {
            set(FieldEntry.getField(entry), value);
          }
        }
        mFetchDefaultValue = true;
      }
    }
    return this;
  }

  /**
   * Editor.apply writes asynchronously with no result; the commit variant below blocks and reports
   * success.
   */
  public void apply(int group) {
    synchronized (mLock) {
      SharedPreferences.Editor editor = update(group);
      if (editor != null) {
        editor.apply();
      }
    }
  }

  public boolean commit(int group) {
    synchronized (mLock) {
      SharedPreferences.Editor editor = update(group);
      // Returns false both when readAll has not run yet and when the write fails.
      return editor != null && editor.commit();
    }
  }

  /**
   * Walks from the runtime class up to, but not including, PrefsBase and returns the first
   * PrefFile value found, or "" when there is none.
   */
  private String getEntryName() {
    Class tmp = this.getClass();
    do {
      if (tmp.isAnnotationPresent(PrefFile.class)) {
        PrefFile prefFile = (PrefFile) tmp.getAnnotation(PrefFile.class);
        if (prefFile != null) {
          return prefFile.value();
        }
      }
      tmp = tmp.getSuperclass();
    } while (tmp != null && tmp != PrefsBase.class);
    return "";
  }

  /**
   * With substitute true the output lists only field names and live values; otherwise it also
   * shows each key and the file name.
   */
  private String toStringInner(boolean substitute) {
    StringBuilder builder = new StringBuilder(StringDecoder2.decode(new byte[]{},74));
    if (mKeyValues != null) {
      for (Entry<String, FieldEntry> keyValue : mKeyValues.entrySet()) {
        String key = keyValue.getKey();
        FieldEntry entry = keyValue.getValue();
        builder.append(FieldEntry.getField(entry).getName());
        if (!substitute) {
          builder.append(StringDecoder2.decode(new byte[]{}, 147)).append(key);
        }
        builder.append(StringDecoder2.decode(new byte[]{},156));
        Object value = get(FieldEntry.getField(entry));
        if (!(value instanceof Set)) {
          builder.append(value);
        } else {
          builder.append(value.toString());
        }
        builder.append(StringDecoder2.decode(new byte[]{},198));
      }
    }
    builder.append(StringDecoder2.decode(new byte[]{},73));
    if (!substitute) {
      builder.append(StringDecoder2.decode(new byte[]{},246)).append(mFileName).append(StringDecoder2.decode(new byte[]{},194));
    }
    return builder.toString();
  }
  private SharedPreferences.Editor update(int group) {
    if (mKeyValues != null) {
      SharedPreferences.Editor editor = mPreference.edit();
      for (Entry<String, FieldEntry> keyValue : mKeyValues.entrySet()) {
        String key = keyValue.getKey();
        FieldEntry entry = keyValue.getValue();
        // GROUP_ALL matches every entry; any other number writes only fields tagged with that
        // group.
        if (group == GROUP_ALL || FieldEntry.getGroup(entry) == group) {
          Object obj = get(FieldEntry.getField(entry));
          if (obj != null && FieldEntry.getGroup(entry) == GROUP_ENCRYPT && FieldEntry.getType(entry) == TYPE_String) {
            // An empty encrypted String is skipped, so the value already stored under that key is
            // left as it was.
            if (TextUtils.isEmpty((String) obj)) {
              continue;
            }
            try {
              String encrypt = AesCrypto.encrypt((String)obj, StringDecoder2.decode(new byte[]{},71),
                      StringDecoder2.decode(new byte[]{}, 143));
              write(editor, key, FieldEntry.getType(entry), encrypt);
            } catch (Exception e) {
              // On encryption failure the key is skipped for this write and the error is logged.
              if (HttpDnsLogger.internalLogEnabled) {
                String join = StringDecoder2.decode(new byte[]{}, 52) + FieldEntry.getField(entry).getName();
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 17), join, e);
              }
            }
          } else {
            write(editor, key, FieldEntry.getType(entry), obj);
          }
        }
      }
      return editor;
    }
    return null;
  }

  private void write(SharedPreferences.Editor editor, String key, int type, Object obj) {
    switch (type) {
      case TYPE_String:
        editor.putString(key, (String) obj);
        break;
      case TYPE_boolean:
        editor.putBoolean(key, (Boolean) obj);
        break;
      case TYPE_short:
        // A short field is stored as an int and narrowed back to short in read.
        editor.putInt(key, (Short) obj);
        break;
      case TYPE_int:
        editor.putInt(key, (Integer) obj);
        break;
      case TYPE_long:
        editor.putLong(key, (Long) obj);
        break;
      case TYPE_float:
        editor.putFloat(key, (Float) obj);
        break;
      case TYPE_StringSet:
        editor.putStringSet(key, (Set<String>) obj);
        break;
      default:
        break;
    }
  }

  private Object read(String key, int type, Object defValue) {
    Object result = null;
    switch (type) {
      case TYPE_String:
        result = mPreference.getString(key, (String) defValue);
        break;
      case TYPE_boolean:
        result = mPreference.getBoolean(key, (Boolean) defValue);
        break;
      case TYPE_short:
        result = (short) mPreference.getInt(key, (Short) defValue);
        break;
      case TYPE_int:
        // If the key holds a long, getInt throws ClassCastException and the value is read with
        // getLong instead, widening an Integer default, e.g. 5 becomes 5L; the long case below
        // does the reverse, narrowing its default with intValue.
        try {
          result = mPreference.getInt(key, (Integer) defValue);
        } catch (ClassCastException cce) {
          if (HttpDnsLogger.internalLogEnabled) {
            String join = StringDecoder2.decode(new byte[]{}, 247) + key + StringDecoder2.decode(new byte[]{},177) + type;
            HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{},209), join, cce);
          }
          long def = 0;
          if (defValue instanceof Integer) {
            def = ((Integer) defValue).longValue();
          } else if (defValue instanceof Long) {
            def = (Long) defValue;
          }
          result = mPreference.getLong(key, def);
        }
        break;
      case TYPE_long:
        try {
          result = mPreference.getLong(key, (Long) defValue);
        } catch (ClassCastException cce) {
          if (HttpDnsLogger.internalLogEnabled) {
            String join = StringDecoder2.decode(new byte[]{},3) + key + StringDecoder2.decode(new byte[]{},53) + type;
            HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{},18), join, cce);
          }
          int def = 0;
          if (defValue instanceof Long) {
            def = ((Long) defValue).intValue();
          } else if (defValue instanceof Integer) {
            def = (Integer) defValue;
          }
          result = mPreference.getInt(key, def);
        }
        break;
      case TYPE_float:
        result = mPreference.getFloat(key, (Float) defValue);
        break;
      case TYPE_StringSet:
        result = mPreference.getStringSet(key, (Set<String>) defValue);
        break;
      default:
        break;
    }
    return result;
  }

  /**
   * Any reflection failure is swallowed: get returns null and set leaves the field unchanged.
   */
  private Object get(Field field) {
    Object value = null;
    try {
      field.setAccessible(true);
      value = field.get(PrefsBase.this);
    } catch (Throwable t) {
    }
    return value;
  }

  private void set(Field field, Object value) {
    try {
      field.setAccessible(true);
      field.set(PrefsBase.this, value);
    } catch (Throwable t) {
    }
  }

  private Map<String, FieldEntry> initKeyParams() {
    Class clazz = this.getClass();
    Map<String, FieldEntry> map = new HashMap<>();
    // Fields are scanned from the runtime class up through its superclasses, stopping before
    // PrefsBase.
    while (clazz != null && clazz != PrefsBase.class) {
      Field[] itemFields = clazz.getDeclaredFields();
      for (Field field : itemFields) {
        if (field.isAnnotationPresent(PrefKey.class)) {
          PrefKey key = field.getAnnotation(PrefKey.class);
          String name = key.value();
          int group = key.group();
          if (!TextUtils.isEmpty(name)) {
            // A key name used twice anywhere in the hierarchy throws IllegalArgumentException.
            if (map.containsKey(name)) {
              throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{},64) + name + StringDecoder2.decode(new byte[]{},74));
            } else {
              int type = getClassType(field.getType());
              // The field's current value becomes the stored default that read falls back to.
              map.put(name, new FieldEntry(group, field, type, get(field)));
            }
          }
        }
      }
      clazz = clazz.getSuperclass();
    }
    return map;
  }

  private int getClassType(Class<?> clazz) {
    int type = TYPE_Un_know;
    if (clazz == String.class) {
      type = TYPE_String;
    } else if (clazz == boolean.class) {
      type = TYPE_boolean;
    } else if (clazz == short.class) {
      type = TYPE_short;
    } else if (clazz == int.class) {
      type = TYPE_int;
    } else if (clazz == long.class) {
      type = TYPE_long;
    } else if (clazz == float.class) {
      type = TYPE_float;
    } else if (clazz == Set.class) {
      type = TYPE_StringSet;
    } else {
      throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{},215) + clazz.getName());
    }
    return type;
  }


}

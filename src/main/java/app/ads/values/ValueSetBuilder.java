package app.ads.values;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashSet;
import java.util.Set;

/**
 * A builder for ValueSets.
 */
public class ValueSetBuilder {
    public final android.util.SparseArray<Object> values;

    public ValueSetBuilder(android.util.SparseArray<Object> values) {
        this.values = values;
    }

    public static final ValueSetBuilder create() {
        return new ValueSetBuilder(new android.util.SparseArray<Object>());
    }

    public ValueSetBuilder putString(int key, String v) {
        values.put(key, v);
        return this;
    }

    public ValueSetBuilder putObject(int key, Object o) {
        values.put(key, o);
        return this;
    }

    public ValueSetBuilder putInt(int key, int i) {
        values.put(key, i);
        return this;
    }

    public ValueSetBuilder putLong(int key, long l) {
        values.put(key, l);
        return this;
    }

    public ValueSet build() {
        return new ValueSetImpl(values);
    }

    public static final class ValueSetImpl implements ValueSet {
        public final SparseArray<Object> values;

        public ValueSetImpl(SparseArray<Object> values) {
            this.values = values;
        }

        @Override
        public boolean containsKey(int key) {
            return values.indexOfKey(key) >= 0;
        }

        @Override
        public Set<Integer> keys() {
            int c = values.size();
            HashSet<Integer> k =  new HashSet<Integer>();
            for (int i =0; i < c; i++) {
                k.add(values.keyAt(i));
            }
            return k;
        }

        @Override
        public int size() {
            return values == null ? 0 : values.size();
        }

        @Override
        public boolean isEmpty() {
            return !(values != null && values.size() > 0);
        }

        @Override
        public String stringValue(int index, String def) {
            Object obj = values.get(index);
            if (obj instanceof ValueSet.ValueGetter)
                obj = ((ValueSet.ValueGetter) obj).get();
            if (obj instanceof String) {
                return obj.toString();
            }
            return def;

        }

        @Override
        public String stringValue(int index) {
            return stringValue(index, null);
        }

        @Override
        public int intValue(int index, int def) {
            Object obj = values.get(index);
            if (obj instanceof ValueSet.ValueGetter)
                obj = ((ValueSet.ValueGetter) obj).get();
            if (obj instanceof Integer) {
                return (Integer) obj;
            }
            return def;
        }

        @Override
        public int intValue(int index) {
            return intValue(index, 0);
        }

        @Override
        public long longValue(int index, long def) {
            Object obj= values.get(index);
            if (obj instanceof ValueSet.ValueGetter)
                obj = ((ValueSet.ValueGetter) obj).get();
            if (obj instanceof Long) {
                return (Long) obj;
            }
            return def;
        }

        @Override
        public long longValue(int index) {
            return longValue(index, 0);
        }

        @Override
        public boolean booleanValue(int index, boolean def) {
            Object obj = values.get(index);
            if (obj instanceof ValueSet.ValueGetter)
                obj = ((ValueSet.ValueGetter) obj).get();
            if (obj instanceof Boolean) {
                return (Boolean) obj;
            }
            return def;
        }

        @Override
        public boolean booleanValue(int index) {
            return booleanValue(index, false);
        }

        @Override
        public float floatValue(int index, float def) {
            Object obj = values.get(index);
            if (obj instanceof ValueSet.ValueGetter)
                obj = ((ValueSet.ValueGetter) obj).get();
            if (obj instanceof Float) {
                return ((Float) obj).floatValue();
            }
            return def;
        }

        @Override
        public float floatValue(int index) {
            return floatValue(index, 0f);
        }

        @Override
        public <T> T objectValue(int index, Class<T> clazz) {
            Object obj = values.get(index);
            if (obj instanceof ValueSet.ValueGetter)
                obj = ((ValueSet.ValueGetter) obj).get();
            if (clazz.isInstance(obj)) {
                return clazz.cast(obj);
            }
            return null;
        }

        @Override
        public <T> T[] arrayValue(int index, Class<T> clazz) {
            Object obj = values.get(index);
            if (obj != null) {
                Class<?> objClazz = obj.getClass();
                if (objClazz.isArray() && clazz.isAssignableFrom(objClazz.getComponentType())) {
                    return (T[]) obj;
                }
            }
            return null;
        }

    }

}

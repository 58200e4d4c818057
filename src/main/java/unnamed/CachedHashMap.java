package unnamed;

/*
The CachedHashMap is ArrayMap subclass which caches the hashCode for potentionally speedup.
This requires that the hashCode method of the keys is stable.
Is not thread safe.
*/
public final class CachedHashMap<K, V> extends ArrayMap<K, V> {
    public int cachedHashCode;

    @Override
    public void clear() {
        cachedHashCode = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // A zero means not yet computed, so a map whose real hash is 0 recomputes it on every
        // call.
        if (cachedHashCode == 0) {
            cachedHashCode = super.hashCode();
        }
        return cachedHashCode;
    }

    @Override
    public void putAll(KeyValueMap<? extends K, ? extends V> map) {
        cachedHashCode = 0;
        super.putAll(map);
    }

    /**
     * Every mutator clears the cache before changing entries, so hashCode never returns a stale
     * value.
     */
    @Override
    public V removeAt(int index) {
        cachedHashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public V setValueAt(int index, V value) {
        cachedHashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V put(K key, V value) {
        cachedHashCode = 0;
        return super.put(key, value);
    }
}

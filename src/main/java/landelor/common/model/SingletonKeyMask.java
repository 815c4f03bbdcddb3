/*
 * Mask that matches one key, by identity or by equals, and reports that key as its single match.
 */
package landelor.common.model;

/**
 * A mask that matches exactly one key.
 */
public class SingletonKeyMask<Key> implements KeyMask<Key> {
    private final Key key;

    public SingletonKeyMask (Key key) {
        this.key = key;
    }

    @Override
    public boolean matchKeyByIdentity (Key otherKey) {
        return this.key == otherKey;
    }

    @Override
    public boolean matchKeyByEquality (Key otherKey) {
        // A null key matches only a null key.
        return this.key == null ? otherKey == null : this.key.equals (otherKey);
    }

    @Override
    public Key singleKeyMatch () {
        return this.key;
    }
}

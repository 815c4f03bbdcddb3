package landelor.common.model;

/**
 * A mask that matches every key the wrapped mask does not match.
 */
public class NegatedKeyMask<Key> implements KeyMask<Key> {
    private final KeyMask<Key> mask;

    public NegatedKeyMask (KeyMask<Key> mask) {
        // A null mask would fail on its first match, so assertions reject it here.
        assert mask != null : "Invalid Argument.";
        this.mask = mask;
    }

    @Override
    public boolean matchKeyByIdentity (Key otherKey) {
        // Both comparison modes flip the wrapped result alike.
        return !this.mask.matchKeyByIdentity (otherKey);
    }

    @Override
    public boolean matchKeyByEquality (Key otherKey) {
        return !this.mask.matchKeyByEquality (otherKey);
    }

    /**
     * A negated mask matches many keys, so the trie must scan them.
     */
    @Override
    public Key singleKeyMatch () {
        return null;
    }
}

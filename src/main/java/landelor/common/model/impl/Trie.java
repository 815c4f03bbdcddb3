package landelor.common.model.impl;

import landelor.common.model.KeyMask;
import landelor.common.utils.IterableIterator;

/**
 * Maps a chain of keys to a value; iteration can be narrowed by exact keys or by key masks.
 */
public interface Trie<Key, Value> extends Iterable<Value>, Cloneable {
	public Value get(final Key... keyChain);

	/**
	 * Replaces any value already stored at the chain.
	 */
	public Value putOverwrite(Value value, final Key... keyChain);

	/**
	 * Stores the value only when the chain is empty.
	 */
	public Value putTentatively(Value value, final Key... keyChain);

	/**
	 * Removes a Value from the Trie.
	 */
	public void remove(final Key... keyChain);

	/**
	 * Does this Trie contain any Values?
	 */
	public boolean isEmpty();

	/**
	 * Deletes all Values from this Trie.
	 */
	public void clear();

	/**
	 * @return The total number of Values stored in this Trie.
	 */
	public int size();

	public IterableIterator<Value> iterator();

	public IterableIterator<Value> iteratorForMasks(KeyMask<Key>... mask);

	public IterableIterator<Value> iteratorForKeys(Key... keyChain);

	public Trie<Key, Value> clone();

}

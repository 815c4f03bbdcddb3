/*
 * Stores values under sequences of keys as a tree of nodes, where each node holds an optional
 * value and a child map keyed by the next key. Public methods start the recursive Node methods at
 * index 0 of the key array and adjust size from what those calls report. A null value means "no
 * entry", so removal clears the value and prunes emptied nodes on the way back up. Two stack-based
 * iterators walk the nodes depth-first: one yields every stored value, the other only values whose
 * key path passes per-level masks.
 */
package landelor.common.model.impl;

import com.google.common.collect.Iterators;

import landelor.common.model.KeyMask;
import landelor.common.model.SingletonKeyMask;
import landelor.common.utils.IterableIterator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Stack;

public class TrieImplementation<Key, Value>
	implements Trie<Key,Value>
{

	/**
	 * A null value means nothing is stored at this path; map stays null until the first child is
	 * inserted.
	 */
	private static final class Node<Key, Value> 
	{
		Value value = null;
		Map<Key, Node<Key,Value>> map = null;
		
		public Node()
		{ }
		
		/**
		 * Deep-copies the node structure recursively, while keys and stored values are shared with
		 * the source node.
		 */
		public Node(Node<Key, Value> other, boolean identityBased)
		{
			this.value = other.value;
			if (other.map != null)
			{
				if (identityBased)
					this.map = new IdentityHashMap<Key, Node<Key,Value>>();
				else
					this.map = new HashMap<Key, Node<Key,Value>>();
				for (Map.Entry<Key, Node<Key,Value>> childEntry : other.map.entrySet())
				{
					this.map.put(childEntry.getKey(), new Node<Key,Value>(childEntry.getValue(), identityBased));
				}
			}
		}
		
		/**
		 * index counts keys already consumed; at keys.length this node's value is the answer, and
		 * a missing map or child yields null. An empty key array returns the root's own value.
		 */
		public Value get(int index, Key... keys)
		{
			if (keys.length == index)
			{
				return this.value;
			}
			if (this.map == null)
			{
				return null;
			}
			Node<Key, Value> nextTrie = this.map.get(keys[index]);
			if (nextTrie == null)
			{
				return null;
			}
			return nextTrie.get(index + 1, keys);
		}
		
		
		/**
		 * Creates missing nodes along the path and returns true only if the slot was empty before,
		 * which the caller uses to decide whether size grows.
		 */
		public boolean putOverwrite(boolean identityBased, Value value, int index, Key... keys) 
		{
			if (keys.length == index)
			{
				if (this.value == null)
				{
					this.value = value;
					return true;
				}
				else
				{
					this.value = value;
					return false;
				}				
			}
			Key nextKey = keys[index];
			Node<Key, Value> nextTrie;
			if (this.map == null)
			{
				if (identityBased)
					this.map = new IdentityHashMap<Key, Node<Key,Value>>();
				else
					this.map = new HashMap<Key, Node<Key,Value>>();
				this.map.put(nextKey, nextTrie = new Node<Key, Value>());
			}
			else
			{
				nextTrie = this.map.get(nextKey);
				if (nextTrie == null)
				{
					this.map.put(nextKey, nextTrie = new Node<Key, Value>());
				}
			}
			return nextTrie.putOverwrite(identityBased, value, index + 1, keys);
		}
		
		/**
		 * Builds the path like putOverwrite but keeps an existing value, returning whichever value
		 * ends up stored.
		 */
		public Value putTentatively(boolean identityBased, Value value, int index, Key... keys) 
		{
			if (keys.length == index)
			{
				if (this.value == null)
				{
					this.value = value;
					return value;
				}
				else
				{
					return this.value;
				}				
			}
			Key nextKey = keys[index];
			Node<Key, Value> nextTrie;
			if (this.map == null)
			{
				if (identityBased)
					this.map = new IdentityHashMap<Key, Node<Key,Value>>();
				else
					this.map = new HashMap<Key, Node<Key,Value>>();
				this.map.put(nextKey, nextTrie = new Node<Key, Value>());
			}
			else
			{
				nextTrie = this.map.get(nextKey);
				if (nextTrie == null)
				{
					this.map.put(nextKey, nextTrie = new Node<Key, Value>());
				}
			}
			return nextTrie.putTentatively(identityBased, value, index + 1, keys);		
		}

		/**
		 * Returns true only when a value was actually cleared. After a successful removal, a child
		 * with neither value nor children is dropped, so removing [a, b] when it is the only entry
		 * deletes b's node and then a's node.
		 */
		public boolean remove(int index, Key... keys) 
		{
			if (keys.length == index)
			{
				if (this.value == null)
				{
					return false;
				}
				else
				{
					this.value = null;
					return true;
				}				
			}
			Key nextKey = keys[index];
			if (this.map == null)
			{
				return false;
			}
			Node<Key, Value> nextTrie = map.get(nextKey);
			if (nextTrie == null)
			{
				return false;
			}
			else
			{
				if (nextTrie.remove(index + 1, keys))
				{
					if (nextTrie.isEmpty())
					{
						this.map.remove(nextKey);
					}
					return true;
				}
				else
				{
					return false;
				}
			}
		}

		public boolean isEmpty() 
		{
			if ((this.value == null) && 
					((this.map == null) || (this.map.isEmpty())))
				return true;
			return false;
		}
		
		/**
		 * Dropping the map discards the whole subtree at once.
		 */
		public void clear()
		{
			this.value = null;
			this.map = null;
		}
	}
	
	/**
	 * Walks the nodes in pre-order; the stack holds one iterator per depth, and the top iterator
	 * yields the next node to visit.
	 */
	private static final class TrieIterator<Key, Value> 
		implements IterableIterator<Value> 
	{
		private final Stack<Iterator<Node<Key,Value>>> position = 
				new Stack<Iterator<Node<Key,Value>>>();
		
		boolean hasNext;

		public TrieIterator(Node<Key,Value> root)
		{
			// A root with no value and no children gives an iterator that is finished from the
			// start.
			hasNext = !root.isEmpty();
			if(hasNext)
			{
				position.push(Iterators.singletonIterator(root));
			}			
		}

		public boolean hasNext() {
			return hasNext;
		}

		public Value next() 
			throws NoSuchElementException 
		{
			if (!hasNext)
			{
				throw new NoSuchElementException();
			}
			assert position.peek().hasNext() : "Violated Invaricance";
			Node<Key, Value> nextNode = position.peek().next();
			Value result = nextNode.value;
			// A node with children is descended into by pushing their iterator; otherwise
			// exhausted levels are popped until one still has siblings, and an empty stack ends
			// iteration.
			advance:
			{
				if ((nextNode.map==null) || (nextNode.map.isEmpty()))
				{
					//step back until some level still has unvisited nodes
					do
					{
						if (position.peek().hasNext())
						{
							break advance;
						}
						position.pop();
					}
					while(!position.isEmpty());
					hasNext = false;
				}
				else
				{
					position.push(nextNode.map.values().iterator());			
				}
			}
			// Interior nodes without a value are skipped by recursing; the assertion relies on
			// every leaf holding a value, which pruning in remove keeps true.
			if (result != null)
			{
				return result;
			}
			else
			{
				assert this.hasNext : "Violated Invariance: hasNext was true on method entry, although no more elements exist.";
				return this.next();
			}
		}

		public void remove() 
		{
			throw new UnsupportedOperationException("TrieIterator does not support remove.");
		}

		public Iterator<Value> iterator() 
		{
			return this;
		}
		
	}

	/**
	 * Looks one match ahead; the stack depth minus one equals the number of keys consumed, so
	 * keyMasks[depth - 1] filters the children at the next level, and only values exactly
	 * keyMasks.length keys deep are returned.
	 */
	private static final class MaskingTrieIterator<Key, Value> 
		implements IterableIterator<Value> 
	{
		private final Stack<Iterator<Node<Key,Value>>> position = 
				new Stack<Iterator<Node<Key,Value>>>();
		
		boolean hasNext;
		/**
		 * The match already found and waiting to be handed out by next.
		 */
		private Value nextValue;		
		private final KeyMask<Key>[] keyMasks;
		boolean identityBased;

		@SuppressWarnings("unchecked")
		public MaskingTrieIterator(boolean identityBased, Node<Key,Value> root, KeyMask<Key>... keyMasks)
		{
			if(!root.isEmpty())
			{
				position.push(Iterators.singletonIterator(root));
			}
			this.keyMasks = keyMasks;
			this.identityBased = identityBased;
			// Prefetches the first match so hasNext is correct before the first call to next.
			advanceToNextMatch();
		}

		public boolean hasNext() {
			return hasNext;
		}

		@SuppressWarnings("unchecked")
		private void advanceToNextMatch()
		{
			hasNext = false;
			if (this.position.isEmpty())
			{
				return;
			}
			while (true)//is cut when hasNext becomes true
			{
				if (hasNext)
				{
					return;
				}
				assert position.size() > 0 : "Violated Invariance.";
				assert position.size() - 1 <= keyMasks.length : "Violated Invariance.";
				Node<Key, Value> nextNode = position.peek().next();//go on at actual position
				//step one key deeper by processing all children 
				//or move the next Value fitting the masks to nextValue
				if ((position.size() - 1) < keyMasks.length)
				{
					if ((nextNode.map != null) && (!nextNode.map.isEmpty()))//only backtrack if there is somwhere to go deeper				
					{
						// A null mask accepts every child; a mask with a single key looks that key
						// up directly; otherwise each child key is tested by identity or equality,
						// matching how the map was built. With masks [null, k], every root child
						// is entered, then only its child k.
						KeyMask<Key> maskToMatchNext = keyMasks[position.size() - 1];
						if (maskToMatchNext == null)
						{
							//backtrack one key deeper for all possible next values
							position.push(nextNode.map.values().iterator());
							continue;//redo from before
						}
						else 
						{
							Key keyToMatchNext  = maskToMatchNext.singleKeyMatch();
							if (keyToMatchNext != null)
							{
								Node<Key, Value> child = nextNode.map.get(keyToMatchNext);
								if (child != null)
								{
									position.push(Iterators.singletonIterator(child));			
									continue;//redo from before
								}
							}
							else
							{									
								// Matches are collected first and then pushed as a single
								// iterator, so they form one level of the stack.
								Set<Node<Key,Value>> matchingChildren = new HashSet<Node<Key,Value>>();
								if(identityBased)
								{
									for (Map.Entry<Key, Node<Key,Value>> child : nextNode.map.entrySet())
									{
										if (maskToMatchNext.matchKeyByIdentity(child.getKey()))
										{
											matchingChildren.add(child.getValue());
										}
									}
								}
								else
								{
									for (Map.Entry<Key, Node<Key,Value>> child : nextNode.map.entrySet())
									{
										if (maskToMatchNext.matchKeyByEquality(child.getKey()))
										{
											matchingChildren.add(child.getValue());
										}
									}									
								}
								// When no child matches, control falls through to the popping
								// below and this branch is abandoned.
								if (!matchingChildren.isEmpty())
								{
									position.push(matchingChildren.iterator());			
									continue;//redo from before
								}
							}
						}
					}
					//No brach to Try.
				}
				else //most important case, the value must be fit by all masks
				{
					// With all masks consumed, only this node's own value counts; deeper nodes are
					// never entered.
					if (nextNode.value != null)
					{
						hasNext = true;
						nextValue = nextNode.value;
					}
					//else delivered node has no value, but we have enough keys, so Iterator states ono.
				}
				//anyhow, now all possible outcomes at this node have been traversed.
				
				//=> de-step generation
				do
				{
					// Pops exhausted levels so that whenever the stack is non-empty its top
					// iterator has a next node, which the call to next at the top of the loop
					// depends on.
					if (position.peek().hasNext())
					{
						break;
					}
					position.pop();
				}
				while(!position.isEmpty());
				
				// Iteration ends when the stack is empty without a match; a found match ends the
				// loop on its next pass.
				if (this.position.isEmpty() && (!hasNext))
				{
					return;//from here on only returns (finished iterating)
				}
			}			
		}
		
		public Value next() 
			throws NoSuchElementException 
		{
			if (!hasNext)
			{
				throw new NoSuchElementException();
			}
			// The prefetched value is taken before advancing, because advancing overwrites
			// nextValue.
			Value result = nextValue;
			advanceToNextMatch();
			return result;
		}

		public void remove() 
		{
			throw new UnsupportedOperationException("TrieIterator does not support remove.");
		}

		public Iterator<Value> iterator() 
		{
			return this;
		}		
	}
	
	/**
	 * The root is never replaced; clear empties it in place.
	 */
	private Node<Key, Value> root;
	/**
	 * Counts stored values and is kept in step only through the results of the Node operations.
	 */
	private int size;
	/**
	 * Chooses the map type for every newly created child map and whether masks match keys by
	 * identity or equality.
	 */
	private boolean identityBased;

	/**
	 * default constructor (equality based)
	 * 
	 */
	public TrieImplementation()
	{
		this.root = new Node<Key, Value>();
		this.size = 0;
		this.identityBased = false;
	}
	
	/**
	 * Specify identity vs. equality based.
	 * @param identityBased: identity based (true) or equality based (false)
	 */
	public TrieImplementation(boolean identityBased)
	{
		this.root = new Node<Key, Value>();
		this.size = 0;
		this.identityBased = identityBased;
	}
	
	/**
	 * Copy constructor, used by clone().
	 */
	protected TrieImplementation(TrieImplementation<Key, Value> other)
	{
		this.root = new Node<Key, Value>(other.root, other.identityBased);
		this.size = other.size;
		this.identityBased = other.identityBased;
	}
	
	public TrieImplementation<Key, Value> clone()
	{
		return new TrieImplementation<Key, Value>(this);
	}
	
	public Value get(Key... nullableKeys)
	{
		return root.get(0, nullableKeys);
	}
	
	public Value putOverwrite(Value value, Key... nullableKeys) 
	{
		// A null value would be indistinguishable from an empty slot.
		assert value != null : "Invalid Argument.";
		if (root.putOverwrite(identityBased, value, 0, nullableKeys))
		{
			size++;
		}		
		return value;
	}
	
	public Value putTentatively(Value valueExpectingNotToExist, Key... nullableKeys) 
	{
		assert valueExpectingNotToExist != null : "Invalid Argument.";
		// Only an empty slot is filled, so the size grows only when nothing was stored before.
		boolean empty = get(nullableKeys) == null;
		Value newValue = root.putTentatively(identityBased, valueExpectingNotToExist, 0, nullableKeys);
		if (empty)
		{
			size ++;
		}
		return newValue;
	}
	
	public void remove(Key... nullableKeys) 
	{
		if (root.remove(0, nullableKeys))
		{
			size--;
		}
		// The size only falls when Node.remove reports that a value was actually cleared.
		assert size >= 0 : "Violated Invariance: negative size";
	}
	
	public boolean isEmpty()
	{
		// Checks the structure rather than size; after pruning, an empty root means nothing is
		// stored.
		return root.isEmpty();
	}
	
	public void clear()
	{
		this.size = 0;
		this.root.clear();
	}
	
	public int size()
	{
		return this.size;
	}
	
	public IterableIterator<Value> iterator()
	{
		return new TrieIterator<Key, Value>(root);
	}
	
	public IterableIterator<Value> iteratorForMasks(KeyMask<Key>... nullableKeyMasks)
	{
		return new MaskingTrieIterator<Key, Value>(identityBased, root, nullableKeyMasks);
	}
	
	
	@SuppressWarnings("unchecked")
	public IterableIterator<Value> iteratorForKeys(Key... nullableKeys)
	{
		// Each non-null key becomes a SingletonKeyMask and each null key a null mask, which
		// accepts any key at that level; iteratorForKeys(a, null) yields the values at every path
		// [a, x].
		KeyMask<Key>[] keyMasks = new KeyMask[nullableKeys.length];
		for (int i=0; i< nullableKeys.length; i++)
		{
			if (nullableKeys[i] != null)
			{
				keyMasks[i] = new SingletonKeyMask<Key>(nullableKeys[i]);
			}
			else
			{
				keyMasks[i] = null;
			}
		}
		return new MaskingTrieIterator<Key, Value>(identityBased, root, keyMasks);
	}
	
}

/*
 * Runs the shared TrieTest checks against TrieImplementation, supplying equality-based and
 * identity-based instances through the two factory methods.
 */
package landelor.common.model.impl;

import org.junit.BeforeClass;

public class TrieImplementationTest 
	extends TrieTest 
{
	@BeforeClass
	public static void tearup()
	{
		tearup(TrieImplementationTest.class);
	}

	@Override
	protected <T, V> Trie<T, V> getTrie() 
	{
		return new TrieImplementation<T,V>();
	}


	@Override
	protected <T, V> Trie<T, V> getTrie(boolean identityBased) 
	{
		return new TrieImplementation<T,V>(identityBased);
	}
}

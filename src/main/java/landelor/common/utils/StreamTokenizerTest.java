/*
 * Checks StreamTokenizer on in-memory text read through a StringReader. The first test walks a
 * mixed input and checks each token's kind and value in order: words, a single punctuation
 * character and two quoted strings. A quoted string keeps its inner spaces, and an escaped quote
 * inside it does not end the string. The other tests check that EOF keeps being returned after
 * input runs out, and that malformed numeric input is rejected with ParseErrorException.
 */
package landelor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import landelor.common.utils.StreamTokenizer.State;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class StreamTokenizerTest {

	@Test
	public final void testStreamTokenizer() throws IOException,
			ParseErrorException {
		StringReader strReader = new StringReader(
				"two ids. and a \"dot \" \" \\\"\"");
		StreamTokenizer toker = new StreamTokenizer(strReader);
		
		assertEquals(toker.nextToken(), State.WORD);
		assertEquals(toker.getWord(), "two");
		assertEquals(toker.nextToken(), State.WORD);
		assertEquals(toker.getWord(), "ids");
		// The period comes back as a CHAR token, and its code is compared as a long rather than as
		// part of a word.
		assertEquals(toker.nextToken(), State.CHAR);
		assertEquals(toker.getChar(), (long) '.');
		assertEquals(toker.nextToken(), State.WORD);
		assertEquals(toker.getWord(), "and");
		assertEquals(toker.nextToken(), State.WORD);
		assertEquals(toker.getWord(), "a");
		assertEquals(toker.nextToken(), State.STRING);
		assertEquals(toker.getString(), "dot ");
		// The escaped quote stays inside the string, and the backslash is kept in the returned
		// text, so the value is space, backslash, quote.
		assertEquals(toker.nextToken(), State.STRING);
		assertEquals(toker.getString(), " \\\"");
		assertEquals(toker.nextToken(), State.EOF);
	}

	@Test
	public final void testEOFRepeats() throws IOException, ParseErrorException {
		StreamTokenizer toker = new StreamTokenizer(new StringReader("ab"));
		assertEquals(State.WORD, toker.nextToken());
		// Once the input is used up, each further nextToken call returns EOF again rather than
		// failing.
		assertEquals(State.EOF, toker.nextToken());
		assertEquals(State.EOF, toker.nextToken());
		assertEquals(State.EOF, toker.nextToken());
	}

	@Test
	public final void testMalformedNumbers() throws IOException {
		// A minus sign separated from its digit is rejected. So is 2147483648, which is one past
		// Integer.MAX_VALUE. Each must throw on the first nextToken call, otherwise fail is
		// reached with that input as the message.
		for (String number : new String[] {"- 1", "2147483648"}) {
			try {
				new StreamTokenizer(new StringReader(number)).nextToken();
				fail(number);
			} catch (ParseErrorException e) {
			}
		}
	}
}

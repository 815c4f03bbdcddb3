package landelor.common.utils;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits character input from a Reader into WORD, NUMBER, STRING, CHAR and EOF tokens. Callers
 * call nextToken, then read the value with the getter that matches the returned state, and each
 * getter asserts that state. Input is read in blocks of up to MAXBUF characters, and a
 * one-character pushback lets the scanner look one character past a token without losing it. A
 * separate one-token pushback lets callers see the last token again.
 */
public class StreamTokenizer {

    public enum State {
        EOF, NUMBER, WORD, STRING, CHAR;

    }

    /**
     * nval holds the last NUMBER value; sval holds the text of the last WORD or STRING.
     */
    private double nval;
    private String sval;

    private State state;
    private Reader reader;

    private boolean pushedBack = false;
    private boolean charPushedBack = false;

    /**
     * -2 means nothing has been read yet, which the getters and pushbacks assert against. -1 marks
     * end of input, and any other value is the last character read.
     */
    private int lastChar = -2;

    private static final int MAXBUF = 131072;

    public StreamTokenizer(Reader reader) {
        this.reader = reader;
    }

    /**
     * Valid right after nextToken returns CHAR, while lastChar is still the character that formed
     * the token.
     */
    public char getChar() {
        assert lastChar != -2 : "Invalid Protocol.";
        assert state == State.CHAR : "Invalid Protocol.";
        return (char) this.lastChar;
    }

    public double getNumber() {
        assert lastChar != -2 : "Invalid Protocol";
        assert state == State.NUMBER : "Invalid Protocol: state='"
                + state.toString() + "'";
        return this.nval;
    }

    public String getWord() {
        assert lastChar != -2 : "Invalid Protocol";
        assert state == State.WORD : "Invalid Protocol: state='"
                + state.toString() + "'";
        return this.sval;
    }

    public String getString() {
        assert lastChar != -2 : "Invalid Protocol";
        assert state == State.STRING : "Invalid Protocol: state='"
                + state.toString() + "'";
        return this.sval;
    }

    public State getState() {
        assert lastChar != -2 : "Invalid Protocol";
        return this.state;
    }

    /**
     * The next nextToken call returns the current state again without reading input. sval and nval
     * are unchanged, so the same getter still works, and only one token can be pushed back at a
     * time.
     */
    public void pushBack() {
        assert this.lastChar != -2 : "Invalid Protocol: Nothing to pushBack";
        assert !this.pushedBack : "Invalid Protocol: Only one pushBack possible.";
        this.pushedBack = true;
    }

    private final char tokenBuffer[] = new char[MAXBUF];
    private final char buffer[] = new char[MAXBUF];
    /**
     * bufferSize is the index of the last valid character in buffer, not a count, and bufferPos is
     * the index of the last character handed out; they are equal once the buffer is used up.
     */
    private int bufferSize = 0;
    private int bufferPos = 0;

    private final int nextChar() throws IOException {
        if (this.charPushedBack) {
            this.charPushedBack = false;
            return this.lastChar;
        }

        assert bufferSize >= bufferPos : "Violated Invariance.";

        if (bufferPos == bufferSize) {
            // Example: a read of 3 characters sets bufferSize to 2 and returns buffer[0]; the next
            // two calls return buffer[1] and buffer[2], and the call after that reads again.
            this.bufferSize = this.reader.read(buffer, 0, MAXBUF);
            if (this.bufferSize == -1) {
                // Later calls find bufferPos == bufferSize again and read EOF once more.
                this.bufferPos = -1;
                return this.lastChar = -1;
            } else {
                assert this.bufferSize > 0 : "Violated Invariance.";
                this.bufferSize--;
                this.bufferPos = 0;
                return this.lastChar = buffer[0];
            }
        } else
            return this.lastChar = buffer[++bufferPos];
    }

    private final void pushBackChar() {
        assert this.lastChar != -2 : "Invalid Protocol: Nothing to pushBack";
        assert !this.charPushedBack : "Invalid Protocol: Only one pushBack possible.";
        this.charPushedBack = true;
    }

    /**
     * Only space, tab and newline count as whitespace. The first other character, or end of input,
     * is pushed back so nextToken reads it next.
     */
    private final void skipWhiteSpace() throws IOException {
        int character = nextChar();
        while (character >= 0 && (character == ' ' || character == '\t' || character == '\n'))
            character = nextChar();

        pushBackChar();
    }

    public State nextToken() throws IOException, ParseErrorException {
        if (pushedBack) {
            pushedBack = false;
            return this.state;
        }

        // 1. Discard whitespace
        skipWhiteSpace();
        int tokenBufferPos = 0;
        // 2. Determine Token.
        int character = nextChar();
        // <WORD> : ( ["a"-"z", "A"-"Z", "_"] )
        // [ "a"-"z", "A"-"Z", "0"-"9", "_"] )*
        if (('a' <= character && character <= 'z')
                || ('A' <= character && character <= 'Z') || (character == '_')) {
            this.state = State.WORD;
            this.tokenBuffer[tokenBufferPos] = (char) character;
            tokenBufferPos++;
            character = nextChar();
            // Continues while the character is a letter, digit or underscore. For example "_a1 b"
            // gives WORD "_a1", and the space is pushed back.
            while (character >= 0
                    && !(!('a' <= character && character <= 'z')
                            && !('A' <= character && character <= 'Z')
                            && !('0' <= character && character <= '9') && !(character == '_'))) {
                this.tokenBuffer[tokenBufferPos] = (char) character;
                tokenBufferPos++;
                character = nextChar();
            }
            pushBackChar();
            this.sval = new String(tokenBuffer, 0, tokenBufferPos);
            return State.WORD;
        }
        // NUMBER
        if ((('0' <= character && character <= '9') || character == '-')) {
            // Digits follow with no decimal point, so "-12.5" gives NUMBER -12, then CHAR '.',
            // then NUMBER 5. The value is parsed as an int and stored as a double.
            this.state = State.NUMBER;
            this.tokenBuffer[tokenBufferPos] = (char) character;
            tokenBufferPos++;
            character = nextChar();
            while (character >= 0 && (('0' <= character && character <= '9'))) {
                this.tokenBuffer[tokenBufferPos] = (char) character;
                tokenBufferPos++;
                character = nextChar();
            }

            pushBackChar();
            // A lone "-", or a value beyond int range, is malformed input.
            String number = new String(tokenBuffer, 0, tokenBufferPos);
            try {
                this.nval = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                throw new ParseErrorException("Malformed number '" + number + "'.");
            }
            return State.NUMBER;
        }

        // STRING

        if ('\"' == character) {
            // "anything\"with escape"
            this.state = State.STRING;
            character = nextChar();
            while (character >= 0) {
                // The backslash is kept in the text together with the character after it, so the
                // input "a\"b" yields a\"b. The escape only keeps that quote from ending the
                // string; neither surrounding quote is stored.
                if (character == '\\') {
                    this.tokenBuffer[tokenBufferPos] = (char) character;
                    tokenBufferPos++;
                    character = nextChar();
                    if (character == -1)
                        throw new ParseErrorException(
                                "Malformed String ending in '\\'.");
                    this.tokenBuffer[tokenBufferPos] = (char) character;

                    tokenBufferPos++;

                } else if (character == '\"')
                    break;
                else {
                    this.tokenBuffer[tokenBufferPos] = (char) character;
                    tokenBufferPos++;
                }

                character = nextChar();

            }
            // reached end of input before the closing quote
            if (character == -1)
                throw new ParseErrorException(
                        "Malformed String ending ont in '\"'.");

            this.sval = new String(tokenBuffer, 0, tokenBufferPos);
            return State.STRING;
        }

        // EOF
        if (character == -1) {
            // End of input gives EOF. Any other character, such as ',' or '(', becomes a
            // one-character CHAR token that getChar reads from lastChar.
            return this.state = State.EOF;
        }

        // CHAR
        return this.state = State.CHAR;
    }

}

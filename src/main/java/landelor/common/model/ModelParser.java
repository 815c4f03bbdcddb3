/*
 * Reads logic-program text into a Model with a recursive-descent parser over a StreamTokenizer.
 * parseTerm builds integer, string, constant, compound and list terms, and parseAtom adds an atom
 * with optional bracketed arguments to the model. parseAtoms repeats atom-plus-dot until end of
 * input. One of the init methods must run first to set the tokenizer. Lookahead tokens that do not
 * belong to a construct are pushed back so that the caller reads them next.
 */
package landelor.common.model;

import landelor.common.utils.ParseErrorException;
import landelor.common.utils.StreamTokenizer;
import landelor.common.utils.StreamTokenizer.State;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class ModelParser {
    private Model model;
    private StreamTokenizer tokenizer = null;
    
    public ModelParser (Model model) {
        this.model = model;
    }
    
    /**
     * Either init replaces the tokenizer, so one parser can read new input into the same model.
     */
    public void init (String text) {
        this.tokenizer = new StreamTokenizer (new StringReader (text));
    }

    public void init (File file) throws FileNotFoundException {
        this.tokenizer = new StreamTokenizer (new FileReader (file));
    }

    /**
     * Returns null when the next token cannot start a term, and pushes that token back. The
     * argument loops use this null to end a list of arguments.
     */
    public Term parseTerm () throws ParseErrorException, IOException {
        assert (this.tokenizer != null) : "Invalid Protocol";
        
        switch (this.tokenizer.nextToken ()) {
        case NUMBER:
            // The number is narrowed to int by a cast before the literal is built.
            return this.model.getIntegerLiteral ((int) this.tokenizer.getNumber ());
            
        case STRING:
            return this.model.getStringLiteral (this.tokenizer.getString ());
        
        case WORD:
            String id = this.tokenizer.getWord ();
            // A word followed by '(' starts a compound term. Otherwise the looked-ahead token is
            // pushed back and the word becomes a constant.
            if (this.tokenizer.nextToken () == State.CHAR && this.tokenizer.getChar () == '(') {
                List <Term> terms = new ArrayList <Term> ();
                while (true) {
                    Term term = this.parseTerm ();
                    if (term == null)
                        break;
                    else {
                        terms.add (term);
                        // Any token after an argument other than ',' ends the list. It is pushed
                        // back so the closing-bracket check below reads it.
                        if (this.tokenizer.nextToken () != State.CHAR || this.tokenizer.getChar () != ',') {
                            this.tokenizer.pushBack ();
                            break;
                        }
                    }
                }

                // Empty brackets are rejected. For f(), the first parseTerm sees ')' and returns
                // null, so terms stays empty and a ParseErrorException follows.
                if (this.tokenizer.nextToken () == State.CHAR && this.tokenizer.getChar () == ')') 
                    if (terms.isEmpty ())
                        throw new ParseErrorException ("Terms of arity zero must be written without brackets.");
                    else
                        return this.model.getCompoundTerm (id, terms.toArray (new Term [0]));
                else
                    throw new ParseErrorException ("Expected <Term>, ')', or ','. Got '" +
                            this.tokenizer.getState () + "'");
            }
            else {
                this.tokenizer.pushBack ();
                return this.model.getConstantTerm (id);
            }
        
        case CHAR:
            // Lists, unlike compound terms, may be empty. For [], the inner parseTerm returns null
            // on ']', the loop stops at once and getListTerm receives an empty array.
            if (this.tokenizer.getChar () == '[') {
                List <Term> terms = new ArrayList <Term> ();
                while (true) {
                    Term term = this.parseTerm ();
                    if (term == null)
                        break;
                    else {
                        terms.add (term);
                        if (this.tokenizer.nextToken () != State.CHAR || this.tokenizer.getChar () != ',') {
                            this.tokenizer.pushBack ();
                            break;
                        }
                    }
                }

                if (this.tokenizer.nextToken () == State.CHAR && this.tokenizer.getChar () == ']') 
                    return this.model.getListTerm (terms.toArray (new Term [0]));
                else
                    throw new ParseErrorException ("Expected <Term>, ']', or ','. Got '" +
                            this.tokenizer.getState () + "'");
            }
            else {
                this.tokenizer.pushBack ();
                return null;
            }
            
        default:
            this.tokenizer.pushBack ();
            return null;
        }
    }
    
    public Atom parseAtom () throws ParseErrorException, IOException {
        // The offending token is pushed back before throwing, so it stays available to the caller.
        if (this.tokenizer.nextToken () != State.WORD) {
            this.tokenizer.pushBack ();
            throw new ParseErrorException ("Expected Id for an atom.");
        }
        
        String id = this.tokenizer.getWord ();
        if (this.tokenizer.nextToken () == State.CHAR && this.tokenizer.getChar () == '(') {
            List <Term> terms = new ArrayList <Term> ();
            while (true) {
                Term term = this.parseTerm ();
                if (term == null)
                    break;
                else {
                    terms.add (term);
                    if (this.tokenizer.nextToken () != State.CHAR || this.tokenizer.getChar () != ',') {
                        this.tokenizer.pushBack ();
                        break;
                    }
                }
            }

            if (this.tokenizer.nextToken () == State.CHAR && this.tokenizer.getChar () == ')') 
                if (terms.isEmpty ())
                    throw new ParseErrorException ("Terms of arity zero must be written without brackets.");
                else
                    return this.model.add (id, terms.toArray (new Term [0]));
            else
                throw new ParseErrorException ("Expected <Term>, ')', or ','. Got '" +
                        this.tokenizer.getState () + "'");
        }
        else {
            this.tokenizer.pushBack ();
            // A bare word is added as an atom with no subterms, and the token after it is pushed
            // back for the dot check.
            return this.model.add (id);
        }
    }

    public Atom parseAtomWithDot () throws ParseErrorException, IOException {
        Atom atom = this.parseAtom ();
        // Each atom must end with '.'. For input a(1) b., the word b is read where the dot was
        // expected, and the error is raised after a(1) has already been added.
        if (this.tokenizer.nextToken () == State.CHAR && this.tokenizer.getChar () == '.')
            return atom;
        else
            throw new ParseErrorException ("Expected '.' after atom '" + atom.toString () + "'");
    }
    
    /**
     * The loop peeks for EOF and pushes the token back so that parseAtom reads it. Because atoms
     * are added as they are parsed, atoms before a parse error stay in the model.
     */
    public void parseAtoms () throws ParseErrorException, IOException {
        while (this.tokenizer.nextToken () != State.EOF) {
            this.tokenizer.pushBack ();
            this.parseAtomWithDot ();
        }
    }
}

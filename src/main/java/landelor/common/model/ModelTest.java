/*
 * Abstract JUnit tests of the Model contract; each subclass supplies fresh models through getModel
 * and inherits all three tests. They check that equal terms and atoms come back as the same
 * instance within a context, that atoms of another context are matched by value, that masks filter
 * atoms by position and arity, and that create and isolate share or split the term context.
 */
package landelor.common.model;

import landelor.common.test.StandardTestCase;

import java.util.Collections;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests of the {@link Model} contract, run by each subclass against the model it supplies.
 */
public abstract class ModelTest extends StandardTestCase {

    /**
     * Returns a new, empty model with its own context.
     */
    protected abstract Model getModel ();

    @Test
    public void testTermsAndAtoms () {
        Model model = getModel ();
        // One instance per value: terms match by identity.
        Term list = model.getListTerm (model.getIntegerLiteral (1), model.getConstantTerm ("x"));
        // Building the same list again from fresh calls must give the very instance, not just an
        // equal one.
        Assert.assertSame (list, model.getListTerm (model.getIntegerLiteral (1), model.getConstantTerm ("x")));
        Assert.assertSame (model.getCompoundTerm ("f", list), model.getCompoundTerm ("f", list));
        Assert.assertNotSame (model.getStringLiteral ("x"), model.getConstantTerm ("x"));

        Atom atom = model.add ("p", model.getCompoundTerm ("f", list), model.getStringLiteral ("x"));
        Assert.assertSame (atom, model.add ("p", model.getCompoundTerm ("f", list), model.getStringLiteral ("x")));
        model.add ("p", model.getIntegerLiteral (-3));
        model.add ("q");
        // The repeated add returns the existing atom, so the model holds p(f([1,x]),"x"), p(-3)
        // and q: three atoms, two of them under p.
        Assert.assertEquals (3, model.size ());
        Assert.assertEquals (2, model.sizeOfPredicate ("p"));
        Assert.assertSame (atom, model.getAtomBySignature ("p(f([1,x]),\"x\")"));
        // Unquoted x is a constant, not the string literal, so no atom has this signature.
        Assert.assertNull (model.getAtomBySignature ("p(f([1,x]),x)"));
        // Atoms of another context are found by value.
        Model other = getModel ();
        Assert.assertTrue (model.contains (other.add ("p", other.getIntegerLiteral (-3))));
        Assert.assertFalse (model.contains (other.add ("p", other.getIntegerLiteral (3))));

        model.remove (atom);
        Assert.assertFalse (model.contains (atom));
        model.clearPredicate ("p");
        Assert.assertFalse (model.containsPredicate ("p"));
        Assert.assertTrue (model.contains ("q"));
        model.clear ();
        Assert.assertEquals (0, model.size ());
    }

    @Test
    public void testMasksAndStatistics () {
        Model model = getModel ();
        Term one = model.getIntegerLiteral (1);
        Term two = model.getIntegerLiteral (2);
        model.add ("e", one, two);
        model.add ("e", two, one);
        model.add ("e", two, two);
        model.add ("e", one);

        // Matches e(2,1) and e(2,2); e(1) has one subterm and is skipped.
        Assert.assertEquals (2, model.getAtomsByMask ("e", two, null).size ());
        Assert.assertEquals (Collections.singleton (two), model.getTermsByMask (1, "e", one, null));
        // e(1,2) matches: its first subterm is not 2 and its second is 2.
        Assert.assertTrue (model.containsMask ("e", new NegatedKeyMask<Term> (two), two));
        // Only e(2,1) has second subterm 1, and its first subterm is 2, so the negated mask
        // rejects it.
        Assert.assertFalse (model.containsMask ("e", new NegatedKeyMask<Term> (two), one));
        // Only atoms with as many subterms as masks match.
        Assert.assertEquals ("e(1)", model.iteratorForMask ("e", (KeyMask<Term>) null).next ().toString ());
        Assert.assertEquals (4, model.getAtomsByPredicate ("e").size ());
        // Only the integers 1 and 2 were made in this context, hence two terms.
        Assert.assertEquals ("atoms: 4, predicates: 1, terms: 2\ne: 4", model.getStatistics (true));
    }

    @Test
    public void testContexts () {
        Model model = getModel ();
        Atom atom = model.add ("p", model.getIntegerLiteral (1));
        Model sibling = model.create (true, false);
        Assert.assertTrue (model.hasSameContext (sibling) && !model.isIsolated () && sibling.size () == 0);
        // The shared context hands both models the same term instance.
        Assert.assertSame (model.getIntegerLiteral (1), sibling.getIntegerLiteral (1));

        model.isolate ();
        Assert.assertTrue (model.isIsolated () && !model.hasSameContext (sibling) && model.contains (atom));
        // The atom is still found after isolate, but this model now makes its own term instances.
        Assert.assertNotSame (model.getIntegerLiteral (1), sibling.getIntegerLiteral (1));
    }
}

/*
 * Loads a listing page in the SWT Mozilla engine and walks its DOM with element and text visitors
 * under context d1. It then compares lengths: no content fact may report, in its fourth argument,
 * a length greater than the length of the value in the first clob_element fact. The two private
 * helpers write atoms as facts, one per line, each ending with a period.
 */
package landelor.common.web.clob;

import landelor.common.factsfinder.dom.PrologFactsAsSet;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.facts.AbstractFormFactsTesting;

import it.unical.mat.dlv.program.Atom;
import it.unical.mat.dlv.program.NormalAtom;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class ClobMaxLenghtTest extends AbstractFormFactsTesting {

	@Test
	public void testClobLenght() throws Exception {
		// // GIVEN
		WebBrowser browser = BrowserFactory
				.newWebBrowser(BrowserFactory.Engine.SWT_MOZILLA);
		String url = "http://www.vebra.com/vebra/property/search/results/0/0/56073/%20/1/20000/3000000/0/0/0/0/0/1";
		browser.navigate(url);
		// // THEN
		PrologFactsAsSet factCollector = new PrologFactsAsSet(config);
		DOMWalkerBrowserBacked walker = browser.getDOMWalker(factCollector);
		// The walk context string is passed to every visitor registered below.
		String context = "d1";
		walker.registerElementVisitor(context);
		walker.registerTextVisitor(context);
		walker.doWalk();
		System.out.println("End walk");
		Map<String, Set<NormalAtom>> resultsFacts = factCollector
				.getResultsFacts();
		// The clob_element relation must be present and non-empty. Only the first atom found by
		// the set's iterator is used; its second argument is the value whose length becomes the
		// limit.
		NormalAtom clobattr = resultsFacts.get("clob_element").iterator().next();
		String clobelid = clobattr.attributes().get(0).toString();
		String clobElValue = clobattr.attributes().get(1).toString();
		int max = clobElValue.length();
		System.out.println("clob lenght: " + max);
		Set<NormalAtom> set = resultsFacts.get("content");
		for (NormalAtom normalAtom : set) {
			String id = normalAtom.attributes().get(1).toString();
			// The attrclob_d1 entry is left out of the comparison.
			if (id.equals("attrclob_d1")) {
				continue;
			}
			// The fourth argument must parse as an int, otherwise NumberFormatException ends the
			// test. For example, a limit of 500 against a value of 620 fails with the message
			// "620greater than 500".
			Integer maxLenght = Integer.parseInt(normalAtom.attributes().get(3)
					.toString());
			if (maxLenght > max) {
				System.out.println(maxLenght + "greater than " + max);
				System.out.println(normalAtom.toString());
				Assert.fail(maxLenght + "greater than " + max);
			}
		}
		browser.close();
		System.out.println("End");
	}

	/**
	 * Writes every atom of every relation, in the map's iteration order. An IOException is printed
	 * and not rethrown.
	 */
	private static void saveToFile(Map<String, Set<NormalAtom>> facts,
			String fileName) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			Collection<Set<NormalAtom>> values = facts.values();
			for (Set<NormalAtom> list : values) {
				for (Atom atom : list) {
					out.write(atom.toString());
					out.write(".\n");
				}
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always writes to annotation.txt in the working directory, replacing its contents. An
	 * IOException is passed on to the caller.
	 */
	private static void toFile(Collection<NormalAtom> annotations)
			throws IOException {
		BufferedWriter out = new BufferedWriter(new FileWriter("annotation.txt"));
		for (NormalAtom atom : annotations) {
			out.write(atom.toString());
			out.write(".\n");
		}
		out.close();
	}
}

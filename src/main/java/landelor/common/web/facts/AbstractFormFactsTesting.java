/*
 * Shared base for the form-facts tests. processSite navigates a browser, walks its DOM with
 * element, attribute and text visitors and returns what a PrologFactSerializer wrote. Subclasses
 * turn that output into sorted line lists and use getNonOverlapping to report the lines that
 * differ.
 */
package landelor.common.web.facts;

import landelor.common.factsfinder.dom.PrologFactSerializer;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMWalkerBrowserBacked;

import java.io.IOException;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

public class AbstractFormFactsTesting {

    private static final String context = "d1";

    protected static final int COUNT = 1;
    protected static final String URLS_FILE = "urls.txt";

    protected static Configuration config;

    static {
        try {
            // If loading fails, only the stack trace is printed and config stays null; processSite
            // then passes that null to the serializer.
            config = new XMLConfiguration("landelor-configuration.xml");
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param list1
     * @param list2
     * @return difference of two collections
     */
    public static List<String> getNonOverlapping(List<String> list1, List<String> list2) {
        // union joins both lists and keeps duplicates, and removeAll strips every copy of any
        // shared line: [a,b] and [b,c] give [a,b,b,c] minus [b], which is [a,c]. A line found in
        // both lists is dropped entirely, even if it occurs a different number of times in each.
        List<String> result = ListUtils.union(list1, list2);
        result.removeAll(ListUtils.intersection(list1, list2));
        return result;
    }

    /**
     * @param groundTruth
     * @return list of results
     */
    protected List<String> getLinesOrderedList(String groundTruth) {
        // Splits on CRLF, LF or CR and sorts in place, so comparison ignores line order;
        // "b\r\na\n" becomes [a, b], because split drops trailing empty strings.
        String groundTruthLines[] = groundTruth.split("\r?\n|\r");
        List<String> groundTruthLinesList = Arrays.asList(groundTruthLines);
        Collections.sort(groundTruthLinesList);
        return groundTruthLinesList;
    }

    /**
     * Navigate to a site and walk the dom, serializing its facts;
     * 
     * @param url
     * @return String content
     * @throws IOException
     * @throws MalformedURLException
     */
    protected static String processSite(WebBrowser browser, String url)
            throws MalformedURLException, IOException {
        browser.navigate(url);

        StringWriter w = new StringWriter();
        DOMWalkerBrowserBacked walker =
            browser.getDOMWalker(new PrologFactSerializer(w, config));

        walker.registerElementVisitor(context);
        walker.registerAttributeVisitor(context);
        walker.registerTextVisitor(context);

        walker.doWalk();
        return w.toString();
    }

}

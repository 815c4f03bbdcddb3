/*
 * Parameterized JUnit test that checks fact extraction gives the same result twice on the
 * SWT_MOZILLA engine. For each URL in urls.txt, setUp records the page's sorted fact lines as
 * ground truth. The test then walks the same page COUNT more times with the same browser and fails
 * if the sorted lines differ. tearDown closes the browser after each URL.
 */
package landelor.common.web.facts;

import landelor.common.utils.ToStringUtils;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import junit.framework.Assert;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class FormFactsTestOnMozilla extends AbstractFormFactsTesting {

    private final String url;

    /** Should be just one instance */
    private WebBrowser browser;

    private final Engine engine;
    
    private  List<String> groundTruthListLines;

    /**
     * Creates a test for a url on an engine
     * 
     * @param url
     * @param engine
     */
    public FormFactsTestOnMozilla(String url, Engine engine) {
        this.url = url;
        this.engine = engine;
    }

    /**
     * Initialize arguments for test
     * 
     * @return Collection<Object[]> [url,engine]
     * @throws IOException
     */
    @Parameters
    public static Collection<Object[]> data() throws IOException {
        // The resource is found beside AbstractFormFactsTesting; lines starting with # are
        // skipped, but blank lines are not, and each one becomes a URL parameter.
        List<String> readLines = FileUtils.readLines(FileUtils.toFile(AbstractFormFactsTesting.class.getResource(URLS_FILE)));
        Collection<Object[]> data = new ArrayList<Object[]>(readLines.size());
        for (String string : readLines) {
            if( string.startsWith("#") ) continue;
            // Each row follows the constructor's (url, engine) order.
            data.add(new Object[] { string, Engine.SWT_MOZILLA  });
        }
        return data;
    }

    @Before
    public void setUp() throws Exception {
        browser = BrowserFactory.newWebBrowser(engine);
        // for the same web site get the ground truth
        String groundTruth =  processSite(browser, url);
        groundTruthListLines = getLinesOrderedList(groundTruth);
    }

    @After
    public void tearDown() throws Exception {
        browser.close();
    }

    /**
     * 
     * @throws Exception
     */
    @Test
    public void testURl() throws Exception {
        for (int i = 0; i < COUNT; i++) {
            List<String> linesOrderedList = getLinesOrderedList(processSite(browser, url));

            // Equality of the sorted lists means the same lines with the same counts, whatever
            // order the walks produced them in.
            if (!groundTruthListLines.equals(linesOrderedList)) {
                // The message lists only lines present in one run but not the other, so a line
                // whose count alone changed does not appear in it.
                Assert.fail(getTextSetting() + "The actual content is not the same as expected due to "
                        + ToStringUtils.getInstance().toString(getNonOverlapping(groundTruthListLines, linesOrderedList)));
            }
        }
    }

    private String getTextSetting() {
        // Gives a prefix such as [u - SWT_MOZILLA]: that names the URL and engine in failure
        // messages.
        return "[" + url + " - " + engine + "]:";
    }

}

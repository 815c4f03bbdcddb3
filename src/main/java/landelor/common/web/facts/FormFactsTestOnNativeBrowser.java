package landelor.common.web.facts;

import landelor.common.utils.ToStringUtils;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import java.io.File;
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

/**
 * Tests for content visible in a native browser.
 * {@link AbstractFormFactsTesting} for more details.
 * 
 */
@RunWith(Parameterized.class)
public class FormFactsTestOnNativeBrowser extends AbstractFormFactsTesting {

	// browser instance reused for fast execution
	private WebBrowser browser;

	// the ground truth for the test
	private List<String> groundTruthListLines;

	/**
	 * Each parameter row from data() builds one instance, so every URL runs as its own test.
	 */
	private final String url;

	private final Engine engine;

	/** To be used by JUnit explicitly */
	public FormFactsTestOnNativeBrowser(String url, Engine engine) {
		this.url = url;
		this.engine = engine;
	}

	@Parameters
	public static Collection<Object[]> data() throws IOException {
		// get the absolute URI of the file containing the test URLs
		final File urlsFileAbs = FileUtils.toFile(AbstractFormFactsTesting.class
				.getResource(URLS_FILE));

		// read URLs to check
		@SuppressWarnings("unchecked")
		final List<String> readLines = FileUtils.readLines(urlsFileAbs);
		// The capacity is only an upper bound, because lines starting with "#" are skipped below.
		final Collection<Object[]> data = new ArrayList<Object[]>(readLines.size());

		for (String line : readLines) {

			// Only a leading "#" disables a URL; blank lines are not skipped and become test cases
			// too.
			if (line.startsWith("#"))
				continue; // commented url
			data.add(new Object[] { line, Engine.SWT_MOZILLA });
		}
		return data;
	}

	@Before
	public void setUp() throws Exception {
		this.browser = BrowserFactory.newWebBrowser(engine);
		// The first rendering on a fresh browser is the ground truth; the test then renders the
		// same URL again on this same browser.
		final String groundTruth = processSite(browser, url);
		this.groundTruthListLines = getLinesOrderedList(groundTruth);
	}

	@After
	public void tearDown() throws Exception {
		// A browser is created per test in setUp, so it is closed after each one.
		this.browser.close();
	}

	@Test
	public void testURl() throws Exception {
		// we reuse the browser without closing it to improve performance. this
		// also tests any side-effects of the browser's previous visits...
		for (int i = 0; i < COUNT; i++) {
			final String actualResult = processSite(browser, url);
			final List<String> actualLines = getLinesOrderedList(actualResult);
			if (this.groundTruthListLines.equals(actualLines) == false) {
				Assert.fail(this.getTextSetting() + "The actual content is not the same as expected due to "
						+ ToStringUtils.getInstance().toString(getNonOverlapping(groundTruthListLines, actualLines)));
			}
		}
	}

	private String getTextSetting() {
		// Builds a message prefix such as "[file:/a.html - SWT_MOZILLA]:".
		return new StringBuilder().append('[').append(url).append(" - ").append(engine)
				.append("]:").toString();
	}
}

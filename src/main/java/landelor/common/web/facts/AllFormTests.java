/*
 * Groups three form-facts test classes into one JUnit suite, run in the listed order.
 */
package landelor.common.web.facts;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses( { FormFactsTestOnHTMLUnit.class, FormFactsTestOnMozilla.class,
        FormFactsTestOnNativeBrowser.class })
public class AllFormTests {
}

/*
 * Loads the bundled nbsp.html page into a Mozilla-engine browser, walks its DOM, and prints what
 * the walk produced. A walker backed by a Prolog-fact serializer writes into an in-memory writer.
 * The configuration is read once when the class loads and is handed to that serializer.
 */
package landelor.common.web.facts;

import landelor.common.factsfinder.dom.PrologFactSerializer;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import java.io.IOException;
import java.io.StringWriter;
import java.net.URISyntaxException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

public class NonBreakingSpaceTest
{
	/** The LANDELOR configuration. */
	protected static Configuration config;
	
	static
	{
		try
		{
			config = new XMLConfiguration("landelor-configuration.xml");
		}
		catch (ConfigurationException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) throws ConfigurationException, IOException, URISyntaxException
	{
		//
		// Create a browser instance.
		//
		WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA);

		// navigate to a page
		String url = NonBreakingSpaceTest.class.getResource("nbsp.html")
				.toURI().toString();
		
		
		browser.navigate(url);
		
		StringWriter writer = new StringWriter();
		
		//
		// Create a walker that serializes elements and text as Prolog facts.
		//
		DOMWalkerBrowserBacked walker = browser.getDOMWalker(new PrologFactSerializer(writer, config));
		
		// The element visitor and the text visitor are both registered with the same context
		// value, and this must happen before the walk.
		String context ="d1"; 
		walker.registerElementVisitor(context);
		walker.registerTextVisitor(context);
		
		// The serializer fills the writer during this walk, so it is printed only after the walk
		// returns.
		walker.doWalk();
		
		System.out.println(writer.toString());
	}
	
}

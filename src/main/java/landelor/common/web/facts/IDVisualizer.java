package landelor.common.web.facts;

import landelor.common.factsfinder.cli.CLIOptions;
import landelor.common.utils.FileLineReader;
import landelor.common.utils.Helpers;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;
import landelor.common.web.dom.utils.DOMElementFinder;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lexicalscope.jewel.cli.ArgumentValidationException;
import com.lexicalscope.jewel.cli.CliFactory;

/**
 * Debugging utility to visualize how the system highlights parts of Web pages.
 * 
 */
public class IDVisualizer
{
	static final Logger logger = LoggerFactory.getLogger(IDVisualizer.class);

	/**
	 * @param args
	 * @throws URISyntaxException
	 * @throws IOException
	 * @throws ConfigurationException
	 */
	public static void main(String[] args) throws ConfigurationException, IOException, URISyntaxException
	{
		//
		// Configure logging
		//
		final String log4jProperties = IDVisualizer.class.getResource(
				"analyzer-log4j.properties").toURI().toString();
		// Logging is set up before anything logs, so the debug message below already follows these
		// properties.
		PropertyConfigurator.configure(new URL(log4jProperties));

		//
		// Configure the system: LANDELOR configuration.
		//
		final Configuration config = new XMLConfiguration("landelor-configuration.xml");

		//
		// Command line arguments: the page URL/file and IDs.
		//
		logger.debug("Parsing command line arguments ...");
		CLIOptions options = null;
		try
		{
			// Invalid options print the parser's message and end the process with status 1.
			options = CliFactory.parseArguments(CLIOptions.class, args);
		}
		catch (ArgumentValidationException e)
		{
			System.err.println(e.getMessage());
			System.exit(1);
		}

		// validate the remaining arguments as well
		if (options.getFiles() == null || options.getFiles().size() < 2)
		{
			// At least two trailing arguments are required: the page first, then one or more IDs
			// or files of IDs.
			System.err.println("The page URL and a (file with) IDs must be given after any option.");
			System.exit(1);
		}

		logger.info("Command line argument: {}", options.getFiles().get(0));

		//
		// Create browser instance.
		//
		final WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);
		// Plugins are switched off before navigation, so they are never loaded for the page.
		browser.disableFeatures(WebBrowser.FeatureType.PLUGINS);

		//
		// Navigate to the URL or file
		//
		browser.navigate(options.getFiles().get(0));

		//
		// Visualize element to highlight one by one
		//
		for (int i = 1; i < options.getFiles().size(); i++)
		{
			// Index 0 is the page, so the IDs start at index 1.
			final String idOrFile = options.getFiles().get(i);

			logger.info("Now working on: {}", idOrFile);

			//
			// If it is a file, then iterate over lines
			//
			File file = new File(idOrFile);

			// For an existing file, every line is highlighted as an ID; the argument itself is
			// still tried as an ID afterwards in either case.
			if (file.exists())
			{
				final FileLineReader reader = new FileLineReader(file);

				for (String line : reader)
				{
					IDVisualizer.highlight(line, browser, config);
				}
			}

			//
			// Visualize the argument itself as an ID.
			//
			IDVisualizer.highlight(idOrFile, browser, config);
		}

		logger.info("EXITING");

	}

	/**
	 * Highlights the element with ID on the page.
	 * 
	 * @param id
	 *            ID of the element to highlight.
	 * @param browser
	 *            the browser instance.
	 * @param config
	 *            a LANDELOR configuration instance.
	 */
	private static void highlight(final String id, final WebBrowser browser, final Configuration config)
	{
		logger.info("Searching for: {}", id);

		// A new finder is built from the configuration for every ID.
		final DOMElementFinder finder = new DOMElementFinder(config);

		DOMNode node = finder.findNodeByID(browser, id);

		if (node == null)
		{
			logger.error("Could not find {}. Exiting!", id);
			return;
		}

		logger.info("Highlighting: {}", id);

		// The match is marked with a 5px solid red border.
		Helpers.applyCSS(node, new Helpers.CSSAttribute("border", "5px solid red"));
	}
}

/*
 * Command-line entry point that loads the XML configuration, parses the arguments, opens an
 * HtmlUnit-backed browser on the given URI and walks its DOM. The walk writes Prolog facts to
 * standard output or to a file. Element facts are always produced, while attribute, text and CSS
 * facts follow their flags, and all visitors share one context name.
 */
package landelor.common.factsfinder.cli;

import landelor.common.factsfinder.dom.FactSerializer;
import landelor.common.factsfinder.dom.PrologFactSerializer;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.impl.BrowserFactory;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lexicalscope.jewel.cli.ArgumentValidationException;
import com.lexicalscope.jewel.cli.CliFactory;

public class DOMFactFinderCLI {

    final static Logger logger = LoggerFactory.getLogger(DOMFactFinderCLI.class);
	
    public static void main (String args[]) throws MalformedURLException, IOException, ConfigurationException {
        Configuration config;

        // The configuration is loaded first, so a missing or invalid configuration file fails with
        // ConfigurationException before any argument is checked.
        config = new XMLConfiguration("landelor-configuration.xml");

        logger.debug("Parsing command line arguments ...");
        CLIOptions options = null;
        try {
            options = CliFactory.parseArguments(CLIOptions.class, args);
        } catch (ArgumentValidationException e) {
            System.err.println (e.getMessage());
            // System.exit does not return, so options is non-null past this block.
            System.exit(1);
        }

        if ((options.getFiles() == null) || (options.getFiles().size() < 1)) {
            System.err.println ("The URL to be parsed must be given after any option.");
            System.exit(1);
        }
        logger.info("   ... command line arguments: {}", options);

        
        // With one unparsed argument, facts go to standard output. With two or more, the second
        // names the output file and any further arguments are ignored.
        Writer writer = 
            (options.getFiles().size() == 1) ? new OutputStreamWriter(System.out) : new FileWriter(options.getFiles().get(1));
        
        FactSerializer serializer = new PrologFactSerializer(writer, config);

        final String context = "doc_1";
        WebBrowser browser = BrowserFactory.newWebBrowser(BrowserFactory.Engine.HTMLUNIT);

        browser.navigate(options.getFiles().get(0));
        // The walker gets the same configuration and serializer, so the serializer's layout
        // settings and the walk come from one configuration file.
        DOMWalkerBrowserBacked walker = browser.getDOMWalker(config, serializer, options.treatNamespaces());

        walker.registerElementVisitor(context);
        if(options.isAttribute()) { 
            walker.registerAttributeVisitor(context);
        }
        if(options.isText()) { 
            walker.registerTextVisitor(context);
        }
        if(options.isVisual()) { 
            walker.registerCSSPropertyVisitor(context);
        }		
        walker.doWalk();
        // Flushes after the walk so that buffered facts reach the console or file before main
        // returns.
        writer.flush();
    }
}

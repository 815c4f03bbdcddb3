/*
 * Declares the fact finder's command-line options as a JewelCli interface. CliFactory builds an
 * instance from the argument array. Each boolean method reports whether its flag was given, and
 * all arguments left after the options are collected as a list.
 */
package landelor.common.factsfinder.cli;

import java.util.List;

import com.lexicalscope.jewel.cli.CommandLineInterface;
import com.lexicalscope.jewel.cli.Option;
import com.lexicalscope.jewel.cli.Unparsed;

@CommandLineInterface(application = "DOMFactFinder")
public interface CLIOptions {
    @Option(shortName = "n",
        longName = "namespaces",
        description = "output namespace information contained in the DOM")
    public boolean treatNamespaces();


    @Option(shortName = "v",
        description = "include visual information from style objects in the DOM")
    public boolean isVisual();

    @Option(shortName = "a",
        description = "include attribute information from the DOM")
    public boolean isAttribute();

    @Option(shortName = "t",
        description = "include text content from the DOM")
    public boolean isText();

    @Option(helpRequest = true, description = "display this help and exit")
    public boolean isHelp();

    @Option(description = "output version information and exit")
    public boolean isVersion();

    /**
     * DOMFactFinderCLI rejects an empty list, and it only reads the first two entries.
     */
    @Unparsed(name="URI")
    public List<String> getFiles(); // first must be URI, second an optional output file
}

/*
 * Writes each fact as one text line to a Writer, building it from layout strings read from the
 * configuration on every call. The line holds a prolog string, the relation name, a post-name
 * string, the parameters with separators between them, two closing strings and a newline. ID
 * annotations are ignored, and no node IDs are reported.
 */
package landelor.common.factsfinder.dom;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link FactSerializer} implementation, which
 * writes out facts in Prolog syntax to a {@link Writer}.
 * All formatting of the fact occurs with layout settings 
 * (prepend method name, epilog, etc.) as defined in the
 * configuration file.
 * 
 */
public class PrologFactSerializer implements FactSerializer {
    final Configuration config;

    final static Logger logger = LoggerFactory.getLogger(PrologFactSerializer.class);
	final Writer writer;
  
	public PrologFactSerializer(Writer w, Configuration config) {
		this.writer = w;
		this.config = config;
    }

	public PrologFactSerializer(Writer w) throws ConfigurationException {
		this(w, new XMLConfiguration("landelor-configuration.xml"));
	}
	
	@Override
	public void outputFact(String relationName, List<FactParameter> params) {
		try {
            writer.write(config.getString("facts.dom.output.fact.prolog"));
			writer.write(relationName);
			writer.write(config.getString("facts.dom.output.fact.postname"));
			// When roles are enabled, each value is preceded by its role and the post-role string.
			boolean outputRoles = config.getBoolean("facts.dom.output.fact.roles");
			int counter = 0;
			for (FactParameter param : params) {
				if (outputRoles) {					
					writer.write(param.role);
					writer.write(config.getString("facts.dom.output.fact.postrole"));
				}
				writer.write(param.value);
				// Separators go only between parameters. With three parameters the counter reaches
				// 1 and 2 before the last one, so two separators are written, and an empty list
				// writes none.
				if (++counter < params.size())
					writer.write(config.getString("facts.dom.output.fact.paramsep"));
			}
			writer.write(config.getString("facts.dom.output.fact.postparams"));
			writer.write(config.getString("facts.dom.output.fact.epilog"));
			writer.write('\n');
		}
		catch (IOException e) {
			// IOException is wrapped in an unchecked exception because outputFact declares no
			// checked exceptions.
			throw new RuntimeException("Error in writing output facts", e);
		}
	}

    @Override
    public Map<Object, String> getTraversedNodeIds() {
	return Collections.emptyMap();
    }

    @Override
    public void annotateNode(Object node, String id) {}

}

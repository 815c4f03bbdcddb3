/*
 * Fact serializer that discards every fact and only records node-to-ID annotations in a hash map.
 * getTraversedNodeIds hands out that same map, so a caller holding it also sees later annotations.
 */
package landelor.common.factsfinder.dom;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link FactSerializer} implementation, which does
 * not do any fact-output. Instead, IDs are simple registered 
 * and can be retrieved with {@link #getTraversedNodeIds()}.
 */
public class OnlyIDSerializer implements FactSerializer {
  final Configuration config;
  private Map<Object,String> ids;
  
  
  final static Logger logger = LoggerFactory.getLogger(OnlyIDSerializer.class);

  public OnlyIDSerializer(Configuration config) {
      this.config = config;
      this.ids = Maps.newHashMap();
  }

  /**
   * Loads the configuration file itself, which may throw ConfigurationException.
   */
  public OnlyIDSerializer() throws ConfigurationException {
	  this(new XMLConfiguration("landelor-configuration.xml"));
  }
		  
  
  @Override
  public void outputFact(String relationName, List<FactParameter> params) {
  }

  @Override
  public Map<Object, String> getTraversedNodeIds() {
    return ids;
  }

  @Override
  public void annotateNode(Object element, String id) {
    // A node annotated twice keeps only its latest ID, because HashMap.put replaces the old value.
    this.ids.put(element, id);
  }

}

/*
 * Holds one labelled value found on a page: its type name, its value text, the DOM node it came
 * from and a map of extra key/value features. The node is either passed in or looked up by id in
 * the browser's current page. It may be null when the lookup fails, a case toString handles.
 * Features are added one at a time and can be read back as the live map or as XML attribute text.
 */
package landelor.common.pagemodel;

import com.google.common.base.Objects;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.utils.DOMElementFinder;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Attribute {
    final static Logger logger = LoggerFactory.getLogger(Attribute.class);

    private final DOMNode attribute;
    public String type; // e.g. number-doors
    public String value; // e.g. 2-doors
    /**
     * Both constructors start this map empty; getFeatures returns this same map, so changes made
     * through it also show up in the XML output.
     */
    public final Map<String,String> features; // e.g. spatial features
       
    public Attribute(DOMNode attr, String type, String value) {    	
    	features = new HashMap<String, String>();
   	
        this.type = type;
        this.value = value;
        this.attribute = attr;
    }    
    
    public Attribute(String id, String name, String value, WebBrowser browser, Configuration config) {
    	this.type = name;
    	this.value = value;
    	
        features = new HashMap<String, String>();
    	
    	DOMElementFinder finder = new DOMElementFinder(config);
    	// Null when the finder does not locate the id; the object is still built, and getNode then
    	// returns null.
    	this.attribute = finder.findNodeByID(browser, id);
    	if (attribute == null) logger.debug("Cannot find attribute dom node with id {}",id);
    }


    public void addFeature(String key, String val){
        features.put(key, val);
    }

    public Map<String, String> getFeatures(){
        return features;
    }

    /**
     * Returns features as a sequence of xml attributes, e.g. <code>key1='val1' key2='val2'</code>
     */
    public String featuresAsXMLAttributes(){
        final StringBuilder sb = new StringBuilder();
        // Each entry becomes a leading space plus key='value', so {size=large} gives "
        // size='large'" and an empty map gives an empty string; entry order follows HashMap
        // iteration, not insertion.
        for(Map.Entry<String, String> e : features.entrySet()){
            sb.append(' ').append(e.getKey()).append("='").append(e.getValue()).append("'");
        }
        return sb.toString();
    }
    
    /**
     * Returns the type field, so name and type are the same value.
     */
    public String getName() {
    	return type;
    }

    public DOMNode getNode() {    	
        return attribute;
    }
    
    @Override
    public String toString(){
    	Objects.ToStringHelper stringHelper;
    	
        if(attribute!=null) {
        	stringHelper = Objects.toStringHelper("Attribute")
        			.add("attribute node", attribute.getNodeName())
        			.add("attribute text", attribute.getTextContent())
		            .add("name", type)
		            .add("values", value)
		            .add("features", features);
        } else {
        	stringHelper = Objects.toStringHelper("Attribute")
        			.add("attribute node is null", "")
		            .add("name", type)
		            .add("values", value)
		            .add("features", features);        	
        }
        return stringHelper.toString();
    }
}

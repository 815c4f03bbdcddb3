/*
 * Builds a record of a result page, either from given parts or from a DLV answer set. In the
 * answer-set path the record's DOM node is looked up by its node id and a set of attribute kinds
 * is picked from configuration. For each kind, the literals keyed by the record id become
 * Attribute objects appended to one list. That list is shared with callers through getAttributes
 * and addAttribute, and getAttributeNodes gives the DOM nodes found for those attributes.
 */
package landelor.common.pagemodel;

import com.google.common.base.Objects;

import landelor.common.utils.Helpers;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.utils.DOMElementFinder;

import it.unical.mat.dlv.program.Literal;
import it.unical.mat.wrapper.Model;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Record {
	
	/**
	 * Each constant pairs the predicate searched in the answer set, which is the constant's own
	 * identifier, with the label given to the resulting Attribute; for example bedroom_number is
	 * searched as predicate bedroom_number and labelled bedrooms.
	 */
	enum AttributeNames {
		price("price"),
		location("location"),
		postcode("postcode"),
		legal_status_value("legal-status-value"),
		bedroom_number("bedrooms"),
		property_type("property-type"),
		bathroom_number("bathrooms"),		
		reception_number("receptions"),
		number_doors("number-doors"),
		engine_size("engine-size"),
		car_type("car-type"),
		color("color"),
		miles_per_gallon("miles-per-gallon"),
		make("make")
		;
		
		public static final EnumSet<AttributeNames> REAL_ESTATE = EnumSet.of(
				price,
				location,
				postcode,
				legal_status_value,
				bedroom_number,
				property_type,				
				reception_number
				);

		public static final EnumSet<AttributeNames> USED_CAR = EnumSet.of(
				price,
				location,
				number_doors,
				engine_size,
				car_type,
				color,
				miles_per_gallon,
				make
				);
		
		private final String attributeName;
		
		AttributeNames(String attributeName) {
			this.attributeName = attributeName;
		}
		
		public String predicateName() {
			return this.name();
		}
		
		public String attributeName() {
			return this.attributeName;
		}
		
	}
	
	final static Logger logger = LoggerFactory.getLogger(Record.class);

	private final DOMNode record;
	private final String recordID;
	private final List<Attribute> attributes;

	public Record(DOMNode rec, String id) {
		this(rec, id, new LinkedList<Attribute>());
	}

	public Record(DOMNode rec, String id, List<Attribute> attrs) {
		this.record = rec;
		this.attributes = attrs;
		this.recordID = id;
	}

	public Record(String id, String nodeId, Model resultModel,
			WebBrowser browser, Configuration config) {
		// The record takes the node id as its id; the id parameter serves only as the key when
		// collecting attribute literals.
		this.recordID = nodeId;

		DOMElementFinder finder = new DOMElementFinder(config);
		this.record = finder.findNodeByID(browser, nodeId);
		if (record == null)
			logger.debug("Cannot find record dom node with id {}", nodeId);
		this.attributes = new LinkedList<Attribute>();
		
		EnumSet<AttributeNames> values = null;

		if (config.getBoolean("analyzer.form.domain.real-estate")) {
			values = AttributeNames.REAL_ESTATE;
		}

		// Checked after the real-estate flag, so when both flags are true the used-car set
		// replaces the real-estate one.
		if (config.getBoolean("analyzer.form.domain.used-cars")) {
			values = AttributeNames.USED_CAR;
		}
		
		for(AttributeNames a : values) {
			findAttributes(a.predicateName(), a.attributeName(), id, resultModel, browser, config);
		}

	}

	private void findAttributes(String forPredicate, String attributeName, String recordId, Model resultModel,
			WebBrowser browser, Configuration config) {
		// The record id is passed as the key for argument 0; in each returned literal, argument 1
		// is the DOM id of the attribute node and argument 2 its value.
		for (Literal attr : Helpers.getLiteralsByNameAndKey(resultModel, forPredicate, 0, recordId)) {
			attributes.add(new Attribute(attr.getAttributeAt(1).toString(), attributeName,
							attr.getAttributeAt(2).toString(), browser, config));
		}
	}

	public DOMNode getNode() {
		return record;
	}

	public String getId() {
		return recordID;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void addAttribute(Attribute a) {
		attributes.add(a);
	}

	public List<DOMNode> getAttributeNodes() {
		List<DOMNode> l = new LinkedList<DOMNode>();
		// Attributes whose node was not found are skipped, so this list can be shorter than
		// getAttributes.
		for (Attribute a : attributes) {
			DOMNode n = a.getNode();
			if (n != null)
				l.add(n);
		}
		return l;
	}
	
	
	 @Override
	    public String toString(){
	        Objects.ToStringHelper stringHelper = Objects.toStringHelper("Record")
	                .add("recordnode", record != null? record.getNodeName() : "null node")
	                .add("id", recordID)
	                .add("attributes", attributes);

	        return stringHelper.toString();
	    }
}

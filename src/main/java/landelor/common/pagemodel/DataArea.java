package landelor.common.pagemodel;

import landelor.common.utils.Helpers;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.utils.DOMElementFinder;

import it.unical.mat.dlv.program.Literal;
import it.unical.mat.wrapper.Model;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A data region holding an ordered list of records. The list passed in is kept as given, not
 * copied.
 */
public class DataArea {
	final static Logger logger = LoggerFactory.getLogger(DataArea.class);

	private final DOMNode area;
	private final String areaID;
	private final List<Record> records;

	public DataArea(DOMNode node, String id) {
		this(node, id, new LinkedList<Record>());
	}

	public DataArea(DOMNode node, String id, List<Record> records) {
		this.area = node;
		this.areaID = id;
		this.records = records;
	}

	/**
	 * Builds a data area that is part of a datamodel. To this end, the
	 * records are retrieved from the resultModel and those with the same data
	 * model identifier are assembled
	 * 
	 * @param id
	 *            the datamodel identifier
	 * @param nodeId
	 *            the data region in question
	 * @param resultModel
	 *            the resultModel used to assemble the supplied data region
	 */
	public DataArea(String id, String nodeId, Model resultModel,
			WebBrowser browser, Configuration config) {
		// Records come from recordInfo literals whose argument 1 equals id. Argument 0 is passed
		// to Record as its id and argument 2 as its DOM node id.
		this.areaID = nodeId;

		// initialize the data area dom node
		DOMElementFinder finder = new DOMElementFinder(config);
		// The node may be null if no element has this id; this is not logged here, unlike in
		// Record and Attribute.
		this.area = finder.findNodeByID(browser, nodeId);
		this.records = new LinkedList<Record>();
		List<Literal> resultLiterals = Helpers.getLiteralsByNameAndKey(resultModel,
				"recordInfo", 1, id);
		// iterate over all record candidates
		for (Literal recordInfo : resultLiterals) {
			logger.debug("* Record Literal {}", recordInfo);
			Record newrecord = new Record(recordInfo.getAttributeAt(0)
					.toString(), recordInfo.getAttributeAt(2).toString(),
					resultModel, browser, config);
			logger.debug("* Record assembled {}", newrecord);
			
			getRecords().add(newrecord);
		}
	}

	public DOMNode getNode() {
		return area;
	}

	public List<Record> getRecords() {
		return records;
	}

	public String getId() {
		return areaID;
	}

}

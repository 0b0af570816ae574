/* Stand-in for the maker's annotation framework: an attribute value with the imports its source text needs. */
package com.ibm.etools.annotations.core.data;

import java.util.List;

public class ImportsForAttributeValue {
	private List<String> importStatement;
	private Object attributeValues;

	public List<String> getImportStatement() {
		return importStatement;
	}

	public void setImportStatement(List<String> importStatement) {
		this.importStatement = importStatement;
	}

	public Object getAttributeValues() {
		return attributeValues;
	}

	public void setAttributeValues(Object attributeValues) {
		this.attributeValues = attributeValues;
	}
}

/* Stand-in for the WTP taxonomy model type of that name: a category (code and name) and its sub categories. */
package org.eclipse.wst.ws.internal.model.v10.taxonomy;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Unlike the EMF type, setters notify no adapters.
 */
public class Category {
	private String name;
	private String code;
	private final EList<Category> category = new BasicEList<Category>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public EList<Category> getCategory() {
		return category;
	}
}

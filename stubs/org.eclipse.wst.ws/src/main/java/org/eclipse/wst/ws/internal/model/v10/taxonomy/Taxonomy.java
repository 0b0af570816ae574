/* Stand-in for the WTP taxonomy model type of that name: a taxonomy and its top categories; a reference to a saved
 * taxonomy has only its ref (the URI of its file) and id. */
package org.eclipse.wst.ws.internal.model.v10.taxonomy;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Unlike the real EMF type, these setters notify no adapters.
 */
public class Taxonomy {
	private String id;
	private String name;
	private String tmodelKey;
	private String ref;
	private final EList<Category> category = new BasicEList<Category>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTmodelKey() {
		return tmodelKey;
	}

	public void setTmodelKey(String tmodelKey) {
		this.tmodelKey = tmodelKey;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public EList<Category> getCategory() {
		return category;
	}
}

/*
 * Holds a binding's name, its named policy and the folder where its configuration lives; a new
 * binding starts with only a name, while an existing one derives all three from its policy.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class BindingObject {	

	private String bindingName;

	private IServicePolicy namedBinding;

	/**
	 * Left null by the name-only constructor until setBindingPath is called.
	 */
	private IPath bindingPath;

	//used to create a new binding
	public BindingObject(String bindingName){
		this.bindingName = bindingName;
		this.namedBinding = null;
	}

	//used for an existing binding
	public BindingObject(IServicePolicy namedBinding){
		// The policy must not be null, since its descriptor is read at once.
		this.bindingName = namedBinding.getDescriptor().getShortName();
		this.namedBinding = namedBinding;

		String pathName = NamedBindingstUtils.getPolicyPath(namedBinding);
		this.bindingPath = new Path(pathName);
		// Dropping the last segment turns the policy's path into its parent folder, for example
		// "a/b/c" into "a/b", before PolicyUtils.expandURL expands it.
		this.bindingPath = bindingPath.removeLastSegments(1);
		this.bindingPath = new Path(
				PolicyUtils.expandURL(bindingPath.toString()));
	}	

	public String getBindingName() {
		return bindingName;
	}
	public void setBindingName(String bindingName) {
		this.bindingName = bindingName;
	}
	public IServicePolicy getNamedBinding() {
		return namedBinding;
	}
	public void setNamedBinding(IServicePolicy namedBinding) {
		this.namedBinding = namedBinding;
	}
	public IPath getBindingPath() {
		return bindingPath;
	}
	public void setBindingPath(IPath bindingPath) {
		this.bindingPath = bindingPath;
	}
}

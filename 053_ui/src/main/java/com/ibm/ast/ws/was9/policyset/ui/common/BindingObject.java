/*
 * Holds a policy binding for the UI: a name, an optional named binding policy, a location and a
 * custom flag. The name-only constructors leave the named binding null and the path unset until a
 * caller sets it. The policy constructor derives both the name and the path from the policy.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * BindingObject - a class to represent the ws policy bindings for the UI
 */
public class BindingObject {
	private String bindingName;
	private IServicePolicy namedBinding;
	private IPath bindingPath;
	private boolean isCustom = false;

	public BindingObject(String bindingName) {
		this.bindingName = bindingName;
		namedBinding = null;
	}

	public BindingObject(String bindingName, boolean isCustom) {
		this.bindingName = bindingName;
		namedBinding = null;
		this.isCustom = isCustom;
	}

	public BindingObject(IServicePolicy namedBinding) {
		bindingName = namedBinding.getDescriptor().getShortName();
		this.namedBinding = namedBinding;
		String pathName = NamedBindingstUtils.getPolicyPath(namedBinding);
		bindingPath = new Path(pathName);
		// Drops the last segment of the policy path (a/b/c becomes a/b). The next line expands the
		// remaining string through PolicyUtils.expandURL and wraps it as a Path again.
		bindingPath = bindingPath.removeLastSegments(1);
		bindingPath = new Path(PolicyUtils.expandURL(bindingPath.toString()));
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

	public boolean isCustom() {
		return isCustom;
	}
}

/*
 * Builds a map from binding name to BindingObject from every provider named binding of the given
 * server level, then adds the default binding; callers read the map through getBindings after
 * execute.
 */
package com.ibm.ast.ws.was8.policyset.ui.command;

import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.DefaultBindingObject;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * Gathers the provider named bindings of a server level and the default binding, keyed by binding name.
 */
public class CollectServiceSideBindingsCommand extends AbstractDataModelOperation {

	private Map<String, BindingObject> bindings = new HashMap<String, BindingObject>();

	private String serverLevel;

	public CollectServiceSideBindingsCommand(String serverLevel) {
		this.serverLevel = serverLevel;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		for (IServicePolicy namedBinding : NamedBindingstUtils.getProviderNamedBindings(serverLevel)) {
			BindingObject binding = new BindingObject(namedBinding);
			// Because the map is keyed by binding name, a provider binding whose name repeats an
			// earlier one replaces it.
			bindings.put(binding.getBindingName(), binding);
		}
		BindingObject defaultBinding = new DefaultBindingObject();
		// The default binding is added last, so it overrides any named binding with the same name;
		// repeated runs keep adding to the same map.
		bindings.put(defaultBinding.getBindingName(), defaultBinding);
		return Status.OK_STATUS;
	}

	public Map<String, BindingObject> getBindings() {
		return bindings;
	}
}

/*
 * Gathers the provider-side named bindings for a server level into a map keyed by binding name,
 * plus a default binding, for callers to read through getBindings after execute.
 */
package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.DefaultBindingObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class CollectServiceSideBindingsCommand extends AbstractDataModelOperation{

	private Map<String,BindingObject> bindings;
	
	private String serverLevel;
	
	public CollectServiceSideBindingsCommand(String servelLevel){
		bindings = new HashMap<String,BindingObject>();
		serverLevel = servelLevel;
	}
	
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		
		List<IServicePolicy> policies = NamedBindingstUtils.getProviderNamedBindings(serverLevel);
		// Duplicate names keep only the last binding read.
		for(IServicePolicy sp: policies){
			BindingObject bo = new BindingObject(sp);
			bindings.put(bo.getBindingName(), bo);
		}
		
		// Added after the named bindings, so it replaces any of them with the same name.
		BindingObject db = new DefaultBindingObject();
		bindings.put(db.getBindingName(), db);
		return Status.OK_STATUS;
	}
	
	/**
	 * Returns the live map; running execute again adds to it rather than starting over.
	 */
	public Map<String,BindingObject> getBindings(){
		return bindings;
	}

}

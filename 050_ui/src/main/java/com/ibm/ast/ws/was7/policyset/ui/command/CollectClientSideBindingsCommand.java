/*
 * Gathers the client-side named bindings for a server level into a map keyed by binding name, plus
 * a default binding. The constructor creates the empty map, execute fills it, and getBindings
 * returns that same map for callers to read.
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

public class CollectClientSideBindingsCommand extends AbstractDataModelOperation{

	private Map<String,BindingObject> bindings;
	
	private String serverLevel;
	
	public CollectClientSideBindingsCommand(String servelLevel){
		bindings = new HashMap<String,BindingObject>();
		serverLevel = servelLevel;
	}
	
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		
		List<IServicePolicy> namedBindings = NamedBindingstUtils.getClientNamedBindings(serverLevel);
		// A later binding with the same name replaces an earlier one in the map.
		for(IServicePolicy sp: namedBindings){
			BindingObject bo = new BindingObject(sp);
			bindings.put(bo.getBindingName(), bo);
		}
		
		
		// add the default binding
		BindingObject db = new DefaultBindingObject();
		// Put last, so the default binding wins over any named binding that has the same name.
		bindings.put(db.getBindingName(), db);
		return Status.OK_STATUS;
	}
	
	public Map<String,BindingObject> getBindings(){
		return bindings;
	}

}

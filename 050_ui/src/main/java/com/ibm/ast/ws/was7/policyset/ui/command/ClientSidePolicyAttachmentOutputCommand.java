/*
 * Writes client-side policy attachments to "clientPolicyAttachments.xml" in the project's output
 * folder, and writes an endpoint's attached custom binding as files in a temporary folder.
 * setProject fixes the attachment location. createCustomBindings lays out a folder named after the
 * binding, with a "PolicyTypes" subfolder.
 */
package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;

import java.io.File;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;

public class ClientSidePolicyAttachmentOutputCommand extends PolicySetAttachmentOutputCommand {
	
	public ClientSidePolicyAttachmentOutputCommand() {
		
	}
	
	protected String policySetAttachmentFileName() {
		return "clientPolicyAttachments.xml";
	}
	
	public void setProject(IProject pro) {
		setAttachmentFileLocation(CommonPolicyUtils.getOutputFolder(pro,true));
	}
	
	protected void createCustomBindings(EndPointObject ip) throws Exception {
		BindingObject bindingObj = ip.getAttachedBinding();
		
		File location = CommonPolicyUtils.createIFolder(this.outputTempPath.toFile(), bindingObj.getBindingName());
		File policyTypesLocation = CommonPolicyUtils.createIFolder(location, "PolicyTypes");

		PolicyType.saveBindingDefinition(location, "custom binding" , "client", "global", "7.0.0.0");
		
		// Each policy type gets its own subfolder named after it; two types with the same name
		// would share one folder.
		Iterator<PolicyType> it = ip.getBindingConfigObjects().values().iterator();
		
		while (it.hasNext()){
			PolicyType  pt = it.next();
			String str = pt.getName();
			File tmp = CommonPolicyUtils.createIFolder(policyTypesLocation, str);
			pt.saveBindingConfiguration(tmp);
		}
	}
	

}

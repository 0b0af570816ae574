/*
 * Client-side endpoint that attaches a policy set and binding and splits its display name into
 * namespace, service, endpoint and operation. When the binding is neither the default marker nor a
 * named binding, attachPolicySetAndBinding gives it a folder named after it in the output folder.
 * It then builds one PolicyType per policy in the set, keyed by short name. Each type reads its
 * binding configuration from the binding path, but only when the binding is not named.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ClientEndPointObject extends EndPointObject {

    public ClientEndPointObject(String serviceName, String endPoint, String operation) {
        super(serviceName, endPoint, operation);
    }

    public ClientEndPointObject(String name) {
        super(name);
    }

    @Override
    public void attachPolicySetAndBinding(IProject root, IServicePolicy policySet,
        BindingObject binding) {
        this.policySetAttached = policySet;
        this.bindingAttached = binding;
        // Replaced on every call, so types from an earlier attachment are dropped even when the
        // new binding is null.
        this.bindingConfigObjects = new Hashtable<String, PolicyType>();
        try {
            if (binding != null) {
                // Only a custom binding gets a workspace folder; its binding path becomes that
                // folder's file-system location.
                if (!(binding instanceof DefaultBindingObject) && binding.getNamedBinding() == null) {
                    IFolder folder = CommonPolicyUtils.createIFolder(CommonPolicyUtils
                        .getOutputFolder(root, true), binding.getBindingName());
                    binding.setBindingPath(folder.getLocation());
                }

                if (policySet != null) {
                    List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySet);
                    for (IServicePolicy policy : policies) {
                        String policyTypeName = policy.getDescriptor().getShortName();
                        PolicyType type = PolicyType.getType(policyTypeName);
                        type.setServicePolicy(policy);
                        // A named binding keeps its own configuration, so only unnamed bindings
                        // read from the binding path.
                        if (binding.getNamedBinding() == null)
                            type.readBindingConfiguration(binding.getBindingPath());
                        this.bindingConfigObjects.put(policyTypeName, type);
                    }
                }
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findServiceEndPointOperation() {
        // An empty name leaves every parsed part as it was.
        if (displayName == null || displayName.length() == 0)
            return;

        // Strip the module prefix, then handle the namespace
        String buffer = displayName;
        // Example: "mod:{urn:x}Svc/Port/op" has '{' at 4, so the text up to the first ':' (index
        // 3) is stripped, leaving "{urn:x}Svc/Port/op"; a name starting with '{' keeps its colons.
        int startNameSpace = buffer.indexOf("{");
        if (startNameSpace != 0) {
            int index = buffer.indexOf(":");
            if (index != -1) {
                moduleName = buffer.substring(0, index + 1);
                buffer = buffer.substring(index + 1);
                // displayName loses the prefix, and moduleName ends up null.
                displayName = buffer;
                moduleName = null;
            }
        }
        
        // Continuing the example, nameSpace becomes "{urn:x}" with both braces, and buffer becomes
        // "Svc/Port/op".
        if (buffer.startsWith("{")) {
            int index = buffer.indexOf("}");
            nameSpace = buffer.substring(0, index + 1);
            buffer = buffer.substring(index + 1);
        }
        // With no slash, the rest is the whole service name, and endPoint and operation keep their
        // earlier values.
        if (buffer.indexOf('/') == -1) {
            serviceName = ((nameSpace == null) ? "" : nameSpace) + buffer;
            return;
        }

        // The namespace stays part of serviceName: the example gives "{urn:x}Svc".
        serviceName = ((nameSpace == null) ? "" : nameSpace) + buffer.substring(0, buffer.indexOf('/'));
        buffer = buffer.substring(buffer.indexOf('/') + 1);

        if (buffer.indexOf('/') == -1) {
            endPoint = buffer;
            return;
        }

        // Example gives endPoint "Port"; everything after the second slash, including any further
        // slashes, becomes the operation ("op").
        endPoint = buffer.substring(0, buffer.indexOf('/'));
        buffer = buffer.substring(buffer.indexOf('/') + 1);

        operation = buffer;
    }
}

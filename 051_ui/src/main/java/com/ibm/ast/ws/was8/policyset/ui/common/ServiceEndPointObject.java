/*
 * Service-side endpoint that splits its display name into module, namespace, service, endpoint and
 * operation parts. It attaches a policy set and binding by building one PolicyType per policy in
 * the set. findServiceEndPointOperation picks the parser from formatStyle.
 * attachPolicySetAndBinding replaces bindingConfigObjects on every call, so configurations from an
 * earlier attachment are discarded.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ServiceEndPointObject extends EndPointObject
{

  public ServiceEndPointObject(String serviceName, String endPoint, String operation)
  {
    super(serviceName,endPoint,operation);
  }
  public ServiceEndPointObject(String name)
  {
    super(name);
  }

  protected void findServiceEndPointOperation() 
  {
    // A null or empty display name leaves every parsed field unset.
    if (displayName==null||displayName.length()==0)
        return;
    if (formatStyle == FORMAT1)
      parseNewFormatString();
    else
      parseOriginalFormat();
    return;
  }
  /**
   * Parses the display name in the original format of serviceName[endPoint[opName]], which may
   * be prefixed by a module name and a namespace.
   */
  private void parseOriginalFormat()
  {
    String buffer = displayName;

    int startNameSpace = buffer.indexOf("{");

    // Only a name not starting with "{" can carry a module prefix, which runs up to and includes
    // the first colon. For example, "mod:{urn:ns}Svc/Port/op" gives module "mod:" and leaves
    // "{urn:ns}Svc/Port/op".
    if (startNameSpace != 0)
    {
      int index = buffer.indexOf(":");
      if (index != -1)
      {
        moduleName = buffer.substring(0, index + 1);
        buffer = buffer.substring(index + 1);
      }
    }

    if (buffer.startsWith("{"))
    {
      int index = buffer.indexOf("}");

      nameSpace = buffer.substring(0, index + 1);
      buffer = buffer.substring(index + 1);
    }
    if (buffer.indexOf('/') == -1)
    {
      // The service name keeps the module and namespace prefixes, giving "mod:{urn:ns}Svc" in the
      // example above.
      serviceName = (moduleName == null ? "" : moduleName)
          + (nameSpace == null ? "" : nameSpace) + buffer;
      return;
    }
    serviceName = (moduleName == null ? "" : moduleName)
        + (nameSpace == null ? "" : nameSpace) + buffer.substring(0, buffer.indexOf('/'));
    buffer = buffer.substring(buffer.indexOf('/') + 1);
    if (buffer.indexOf('/') == -1)
    {
      endPoint = buffer;
      return;
    }
    endPoint = buffer.substring(0, buffer.indexOf('/'));
    buffer = buffer.substring(buffer.indexOf('/') + 1);

    // Everything after the second slash, including any further slashes, becomes the operation; in
    // the example this is "op".
    operation = buffer;

    return;

  }
  
  public void attachPolicySetAndBinding(IProject root, IServicePolicy policySet, BindingObject binding) {
    policySetAttached = policySet;
    bindingAttached = binding;
    bindingConfigObjects = new Hashtable<String, PolicyType>();
    IFolder folder = null;
    
    try {
      if (binding != null) {
        // Default bindings and named bindings get no folder. Any other binding gets a folder named
        // after it in the project's output folder, and its path is recorded on the binding.
        if (!(binding instanceof DefaultBindingObject) && (binding.getNamedBinding() == null)) {
          folder = CommonPolicyUtils.createIFolder(CommonPolicyUtils.getOutputFolder(root, true), binding.getBindingName());
          binding.setBindingPath(folder.getLocation());
        }
      
        // get the list of policies from the policyset
        if (policySet != null) {
          List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySet);
          
          // Each policy becomes a PolicyType keyed by its short name, so a later policy with the
          // same short name replaces the earlier entry.
          for (IServicePolicy policy : policies) {
            String policyTypeName = policy.getDescriptor().getShortName();
            PolicyType type = PolicyType.getType(policyTypeName);
            // transform the policy in to a policytype object to be used by the configuration ui
            
            type.setServicePolicy(policy);
            // add the policy to the binding configuration hash
            bindingConfigObjects.put(policyTypeName, type);
          }      
        }
      }
    }catch(CoreException exc) {
      // On a CoreException the entries added so far stay in the table.
      exc.printStackTrace();
    }
  }
}

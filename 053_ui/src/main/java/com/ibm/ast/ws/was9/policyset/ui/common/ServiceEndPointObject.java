/*
 * Holds a service-side endpoint, splitting its display string into module, namespace, service,
 * endpoint and operation, and records the policy set and binding attached to it.
 * attachPolicySetAndBinding creates an output folder for a new named binding. It then maps each
 * policy's short name to a PolicyType object, so later code can look up binding configuration per
 * policy type.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ServiceEndPointObject extends EndPointObject {

    public ServiceEndPointObject( final String serviceName, final String endPoint, final String operation)
    {
      super( serviceName, endPoint, operation );
    }
    
    /**
     * PolicyUtils creates these from a policy attachment resource pattern before attaching a
     * policy set and binding.
     */
    public ServiceEndPointObject( final String name )
    {
      super( name );
    }

    /**
     * An empty or null display name leaves every parsed field unchanged; FORMAT1 strings use the
     * new parser, all others the slash-separated original format.
     */
    protected void findServiceEndPointOperation()
    {
    	
    	// displayName shouldn't be null by definition here, but it should not hurt to check
    	if (displayName == null || displayName.length() == 0) {
    		return;
    	}
      
        // New format
        if ( formatStyle == FORMAT1 )
        {
    		parseNewFormatString();
    		return;
        }

    	parseOriginalFormat();
    }

	private void parseOriginalFormat() {
		String buffer = displayName;
      	
      	// Get the module name
        int startNameSpace = buffer.indexOf( "{" );
        
        // Only a string that does not begin with '{' can carry a module prefix, which is
        // everything up to and including the first colon.
        if ( startNameSpace != 0  )
        {			
			int index = buffer.indexOf( ":" );
			if ( index != -1 ) 
			{
				// The colon is kept so that concatenating module, namespace and service rebuilds
				// the original prefix.
				moduleName = buffer.substring( 0, index+1 );
				
				buffer = buffer.substring( index+1 );
			}
        }
        
        // Get the namespace
        if ( buffer.startsWith("{") )
        {
   			int index = buffer.indexOf( "}" );
			nameSpace = buffer.substring( 0, index+1 );
			 
			buffer = buffer.substring( index+1 );
        }
        
        if ( buffer.indexOf( '/' ) == -1 )
        {
        	// With no slash the whole remainder is the service, and endPoint and operation keep
        	// their earlier values.
        	serviceName = ((moduleName   == null)? "" : moduleName)
                        + ((nameSpace == null)? "" : nameSpace)
                        +  buffer;
        }
        else
        {
        	serviceName = ((moduleName   == null)? "" : moduleName)
                        + ((nameSpace == null)? "" : nameSpace)
                        +  buffer.substring( 0, buffer.indexOf( '/' ) );
        	
        	buffer = buffer.substring( buffer.indexOf( '/' )+1 );
        	
        	// Everything after the second slash, further slashes included, becomes the operation.
        	if ( buffer.indexOf( '/' ) == -1 )
        	{
        		endPoint = buffer;
        	}
        	else
        	{
        		endPoint = buffer.substring( 0, buffer.indexOf( '/' ) );
        		
        		buffer = buffer.substring( buffer.indexOf( '/' )+1 ); 
        		
        		operation = buffer;
        	}
        }
	}

    /**
     * Each call replaces the binding configuration map, so entries from an earlier attachment are
     * dropped.
     */
    public void attachPolicySetAndBinding( final IProject root, final IServicePolicy policySet, final BindingObject binding )
    {
      policySetAttached = policySet;
      
      bindingAttached = binding;
      
      bindingConfigObjects = new Hashtable<>();
      
      try
      {
	      if (binding != null)
	      {
	        // Only a binding that is neither a DefaultBindingObject nor tied to a named binding
	        // gets a folder named after it under the output folder, and that folder's location
	        // becomes its binding path.
	        if (binding instanceof DefaultBindingObject == false
	            && binding.getNamedBinding() == null)
	        {
	          // Create the folder
	          IFolder folder = CommonPolicyUtils.createIFolder(CommonPolicyUtils.getOutputFolder( root, true ), binding.getBindingName());
	          
	          binding.setBindingPath( folder.getLocation() );
	        }
	        
			// With a null policy set the map stays empty, while the binding still gets its folder.
			if (policySet != null) {
			
				List<IServicePolicy> policies = PolicySetUtils.getPolicies(
						policySet);

				for (Iterator<IServicePolicy> iterator = policies.iterator(); iterator
						.hasNext();) {
					IServicePolicy policy = iterator.next();
							
					String policyTypeName = policy.getDescriptor()
							.getShortName();

					PolicyType type = PolicyType.getType( policyTypeName );
					
					type.setServicePolicy(policy);

					// Entries are keyed by policy short name, so two policies with the same short
					// name keep only the later one.
					bindingConfigObjects.put(policyTypeName, type);
				}
			}
	      }
      }
      catch (CoreException e)
      {
        // If folder creation fails, the policy set and binding fields are already assigned and the
        // map stays empty.
        e.printStackTrace();
      }
    }
}

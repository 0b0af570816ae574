/*
 * Adds a bottom-right overlay to each decorated element, which is treated as a WSInfo. Elements
 * that carry a "_portable_wsdl_" property get the portable-client icon, and all others get the
 * JAX-WS decorator. isLabelProperty always answers false, and the decorator keeps no listeners or
 * resources.
 */
package com.ibm.ast.ws.policyset.ui.widgets;

import com.ibm.ast.ws.policyset.ui.plugin.Activator;
import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

public class LightweigthIconDecorator implements ILightweightLabelDecorator
{
  /**
   * Both descriptors are resolved once, when the class loads, and shared by every decorate call.
   */
  private static final ImageDescriptor WS_DECORATOR =
    Activator.imageDescriptorFromPlugin("com.ibm.ast.ws.policyset.ui","icons/ovr16/jaxws_decorator.gif"); 
  private static final ImageDescriptor PORTABLE_CLIENT_DECORATOR = 
	  Activator.imageDescriptorFromPlugin("com.ibm.ast.ws.policyset.ui","icons/ovr16/portableclient.gif");
  public void decorate(Object element, IDecoration decoration)
  {
	// A non-WSInfo element makes this cast throw ClassCastException.
	WSInfo wsi = (WSInfo) element;
	Object ob = wsi.getProperty("_portable_wsdl_");
	if(ob != null){
		//overlay portable client icons
		decoration.addOverlay(PORTABLE_CLIENT_DECORATOR, IDecoration.BOTTOM_RIGHT);
	}
	else{  	
		decoration.addOverlay(WS_DECORATOR, IDecoration.BOTTOM_RIGHT);
	}
  }
	
  public boolean isLabelProperty(Object element, String property)
  {
    return false;
  }

  public void addListener(ILabelProviderListener listener)
  {
    //we have no listeners so no need to implement this
  }
  
  public void removeListener(ILabelProviderListener listener)
  {
    
  }
  
  public void dispose(){
	
  }
  
}

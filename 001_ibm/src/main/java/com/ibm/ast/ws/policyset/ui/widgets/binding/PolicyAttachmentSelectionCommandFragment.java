/*
 * Command fragment with no command of its own that stands in for a binding chosen at run time. The
 * register methods only store the registries. Once setPolicyAttachmentFragment has supplied a
 * binding, getFirstSubFragment registers that binding with the stored registries and returns the
 * fragment tree it creates. The registries must therefore be set before expansion.
 */
package com.ibm.ast.ws.policyset.ui.widgets.binding;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.AbstractCommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentFactory;
import org.eclipse.wst.command.internal.env.ui.widgets.CanFinishRegistry;
import org.eclipse.wst.command.internal.env.ui.widgets.CommandWidgetBinding;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

public class PolicyAttachmentSelectionCommandFragment extends AbstractCommandFragment
{
  private CommandWidgetBinding policyFragment;
  private DataMappingRegistry dataMappingRegistry;
  private CanFinishRegistry canFinishRegistry;
  private WidgetRegistry widgetRegistry;

  public PolicyAttachmentSelectionCommandFragment()
  {
    super(null,"");
  }
	
  /**
   * Registration happens on every call, just before create, so the chosen binding's pages and
   * mappings exist when its fragments run; with no binding set, the fragment has no children.
   */
  public CommandFragment getFirstSubFragment()
  {
    if (policyFragment != null)
    { 
      CommandFragmentFactory factory;
      policyFragment.registerCanFinish(canFinishRegistry);
      policyFragment.registerDataMappings(dataMappingRegistry);
      policyFragment.registerWidgetMappings(widgetRegistry);
      factory = policyFragment.create();      
      
      return factory.create();
    }
    else
      return null;
  }

  /**
   * The chosen binding's tree is the only child, so there is never a next one.
   */
  public CommandFragment getNextSubFragment(CommandFragment currentFragment)
  {
    return null;
  }
	
  public void registerDataMappings( DataMappingRegistry dataMappingRegistry )
  {
    this.dataMappingRegistry = dataMappingRegistry;       
  }

  public void registerCanFinish(CanFinishRegistry canFinishRegistry)
  {
    this.canFinishRegistry = canFinishRegistry;      
  }  

  public void registerWidgetMappings( WidgetRegistry widgetRegistry )
  {
    this.widgetRegistry = widgetRegistry;
  }
	
  /**
   * The copy shares the same registries and binding by reference, so a clone taken after a binding
   * is set expands to the same binding.
   */
  public Object clone()
  {
	  PolicyAttachmentSelectionCommandFragment newFragment = new PolicyAttachmentSelectionCommandFragment();
	  
	  newFragment.registerDataMappings( dataMappingRegistry );
	  newFragment.registerCanFinish(canFinishRegistry);
	  newFragment.registerWidgetMappings( widgetRegistry);
	  newFragment.setPolicyAttachmentFragment( policyFragment);
	  	    
    return newFragment;
  }
  
  public void setPolicyAttachmentFragment(CommandWidgetBinding policyFragment){
	  this.policyFragment = policyFragment;
  }
    
 	
  public boolean getSelectAll(){
	  return true;
  }
}

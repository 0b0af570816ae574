/*
 * Plugs the policy-attachment page into a command-fragment wizard. It registers the page, maps the
 * page's chosen binding into the selection fragment, and builds a sequence that shows the page
 * before expanding that binding. Each registration call is also passed on to the shared selection
 * fragment, so the fragment holds the registries it needs when it expands later.
 */
package com.ibm.ast.ws.policyset.ui.widgets.binding;

import com.ibm.ast.ws.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.policyset.ui.widgets.GeneralPolicyAttachmentsWidget;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentFactory;
import org.eclipse.wst.command.internal.env.core.fragment.SequenceFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.CanFinishRegistry;
import org.eclipse.wst.command.internal.env.ui.widgets.CommandWidgetBinding;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributorFactory;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

public class GeneralPolicyAttachmentsWidgetBinding implements CommandWidgetBinding
{
  private DataMappingRegistry dataMappingRegistry_;
  /**
   * One instance serves every registration and every fragment tree built by create, so the binding
   * set on it is what they all see.
   */
  private PolicyAttachmentSelectionCommandFragment nextFragment = new PolicyAttachmentSelectionCommandFragment();

  public void registerWidgetMappings(WidgetRegistry widgetRegistry)
  {
    widgetRegistry.add("GeneralPolicyAttachmentsWidget", getMessage("PAGE_TITLE_ADD_POLICY_SET"), getMessage("PAGE_DESC_ADD_POLICY_SET"), new WidgetContributorFactory() {
		public WidgetContributor create()
		{
		  return new GeneralPolicyAttachmentsWidget();
		}
	  });
	  
	  nextFragment.registerWidgetMappings(widgetRegistry);
  }

  /**
   * Looks up a localized message by key.
   */
  private String getMessage(String key)
  {
    return Activator.getMessage(key);
  }

  public void registerDataMappings(DataMappingRegistry dataRegistry)
  {
    // Stored before the mapping is added; the same registry is also handed to nextFragment.
    dataMappingRegistry_ = dataRegistry;
    nextFragment.registerDataMappings(dataRegistry);
    // Links the widget's getPolicyAttachmentFragment result to the fragment's
    // setPolicyAttachmentFragment through the shared property name "PolicyAttachmentFragment".
    dataMappingRegistry_.addMapping(GeneralPolicyAttachmentsWidget.class, 
    		"PolicyAttachmentFragment", 
    		PolicyAttachmentSelectionCommandFragment.class);
  }

  public void registerCanFinish(CanFinishRegistry canFinishRegistry)
  {
    nextFragment.registerCanFinish(canFinishRegistry);
  }

  public CommandFragmentFactory create()
  {    
    return new CommandFragmentFactory() {
      public CommandFragment create()
      {
        // The page comes first, so the user picks a binding before nextFragment is asked for its
        // sub-fragments.
        SequenceFragment root = new SequenceFragment();
        root.add(new SimpleFragment("GeneralPolicyAttachmentsWidget"));
        root.add(nextFragment);
        return root;
      }
    };
  }
}

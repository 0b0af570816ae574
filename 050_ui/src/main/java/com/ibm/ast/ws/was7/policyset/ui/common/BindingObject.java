package com.ibm.ast.ws.was7.policyset.ui.common;

import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * Holds either a named binding, whose path is derived from the policy, or a plain name, whose path
 * is set later by the caller.
 */
public class BindingObject {

    /**
     * The binding name shown in the UI
     */
    private String bindingName;

    /**
     * This could be the actual named bindings that was passed in
     */
    private IServicePolicy namedBinding;

    /**
     * This is the path to the binding location
     */
    private IPath bindingPath;

    /**
     * True if we should display custom binding stuff to the customer
     */
    private boolean isCustom = false;

    /**
     * No path is set here; ClientEndPointObject sets it to a folder under the output folder when
     * it attaches the binding.
     */
    public BindingObject(String bindingName) {
        this.bindingName = bindingName;
        this.namedBinding = null;

    }

    public BindingObject(String bindingName, boolean isCustom) {
        this.bindingName = bindingName;
        this.namedBinding = null;
        this.isCustom = isCustom;
    }

    public BindingObject(IServicePolicy namedBinding) {
        this.bindingName = namedBinding.getDescriptor().getShortName();
        this.namedBinding = namedBinding;

        String pathName = NamedBindingstUtils.getPolicyPath(namedBinding);
        this.bindingPath = new Path(pathName);
        // For example, a policy path such as a/b/MyBinding becomes a/b, the folder that holds the
        // binding.
        this.bindingPath = this.bindingPath.removeLastSegments(1); //Strip off the binding name
        this.bindingPath = new Path(PolicyUtils.expandURL(this.bindingPath.toString())); // get the
                                                                                         // physical
                                                                                         // location
    }

    public String getBindingName() {
        return bindingName;
    }

    public void setBindingName(String bindingName) {
        this.bindingName = bindingName;
    }

    public IServicePolicy getNamedBinding() {
        return namedBinding;
    }

    public void setNamedBinding(IServicePolicy namedBinding) {
        this.namedBinding = namedBinding;
    }

    public IPath getBindingPath() {
        return bindingPath;
    }

    public void setBindingPath(IPath bindingPath) {
        this.bindingPath = bindingPath;
    }

    public boolean isCustom() {
        return isCustom;
    }

}

/*
 * Adapts JAX-WS web service entries to editor inputs so the workbench can open the Java type
 * behind them. getAdapter turns the entry's id, used as a Java model handle identifier, into a
 * Java element. It wraps a class file as a class-file editor input and a type as a file input on
 * its resource; every other case yields null.
 */
package com.ibm.ast.ws.policyset.ui.adapter;

import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.javaeditor.InternalClassFileEditorInput;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;

/**
 * <li><b>Description:</b> EditorInputAdapterFactory</li>
 */
public class EditorInputAdapterFactory implements IAdapterFactory
{

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
     */
    public Class[] getAdapterList()
    {
        // Only IEditorInput is offered, so the adapter manager asks this factory for that type
        // alone.
        return new Class[]{IEditorInput.class};
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
     */
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
        if(!(adaptableObject instanceof WSInfo))
            return null;
        
        WSInfo info = (WSInfo)adaptableObject;
        // Entries outside the jaxws. categories are not handled.
        if(!info.getCategoryId().startsWith("jaxws."))
            return null;   
        
        // An id that JavaCore cannot decode gives null, which falls through to the final null
        // return.
        IJavaElement javaElement = JavaCore.create(info.getId());
        if(javaElement instanceof IClassFile)
        {
            return new InternalClassFileEditorInput((IClassFile) javaElement);
        }
        else if(javaElement instanceof IType)
        {
            IType type = (IType) javaElement;
            return new FileEditorInput((IFile) type.getResource());
        }
        return null;
    }
    
}

package com.ibm.ast.ws.was8.policyset.ui.common;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Property tester that checks whether a selected java type is a servlet.
 */
public class ServletPropertyTester extends PropertyTester{

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
     */
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        // Only Java types are tested; any other receiver returns false.
        if(receiver != null && receiver instanceof IType){                    
            IType type = (IType)receiver;
            try{
                //perform two checks, First checking the extension of the super class
                //Second check that we see if that is a HttpServlet from J2EE
                String superClassName = type.getSuperclassName();
                // "QHttpServlet;" is the unresolved signature of a superclass written as
                // HttpServlet; the name check also accepts any superclass name containing
                // "Servlet".
                String superclasstypeSignature = type.getSuperclassTypeSignature();
                if("QHttpServlet;".equals(superclasstypeSignature) || (superClassName !=null && superClassName.contains("Servlet")) ){
                    return true;
                }else{
                    //Check if we have a HttpServlet otherwise, try to find a link in its parent
                    ITypeHierarchy typeHierarchy = type.newSupertypeHierarchy(null);
                    IType[] types = typeHierarchy.getAllClasses();
                    for(IType supertype:types){
                        String fullyQualifiedName = supertype.getFullyQualifiedName();
                        if("javax.servlet.http.HttpServlet".equals(fullyQualifiedName)){
                            return true;
                        }
                    }
                    return false;
                }
            }catch(JavaModelException jme){
                // A type whose model cannot be read is not treated as a servlet.
                return false;
            }
        }else{
            return false;
        }
    }

}

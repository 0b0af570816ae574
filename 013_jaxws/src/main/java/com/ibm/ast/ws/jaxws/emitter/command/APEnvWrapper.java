/*
 * Wraps an AnnotationProcessorEnvironment and forwards every call to it except getMessager, which
 * instead returns a LoggingMessager created in the constructor. Processors given this wrapper
 * therefore report through that messager rather than the wrapped environment's.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorListener;
import com.sun.mirror.apt.Filer;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.PackageDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.util.Declarations;
import com.sun.mirror.util.Types;

import java.util.Collection;
import java.util.Map;

public class APEnvWrapper implements AnnotationProcessorEnvironment
{
    private AnnotationProcessorEnvironment env_;
    private Messager messager_;
    
    /**
     * env must not be null, since every forwarded method dereferences it.
     */
    public APEnvWrapper(AnnotationProcessorEnvironment env)
    {
        env_ = env;
        // Created once per wrapper, so every getMessager call returns the same instance.
        messager_ = new LoggingMessager();
    }
    
    public void addListener(AnnotationProcessorListener listener)
    {
        env_.addListener(listener);
    }
    
    public Declarations getDeclarationUtils()
    {
        return env_.getDeclarationUtils();
    }
    
    public Collection<Declaration> getDeclarationsAnnotatedWith(AnnotationTypeDeclaration annotationType)
    {
        return env_.getDeclarationsAnnotatedWith(annotationType);
    }
    
    public Filer getFiler()
    {
        return env_.getFiler();
    }
    
    public Messager getMessager()
    {
        return messager_;
    }
    
    public Map<String, String> getOptions()
    {
        return env_.getOptions();
    }
    
    public PackageDeclaration getPackage(String packageName)
    {
        return env_.getPackage(packageName);
    }
    
    public Collection<TypeDeclaration> getSpecifiedTypeDeclarations()
    {
        return env_.getSpecifiedTypeDeclarations();
    }
    
    public TypeDeclaration getTypeDeclaration(String qualifiedName)
    {
        return env_.getTypeDeclaration(qualifiedName);
    }
    
    public Collection<TypeDeclaration> getTypeDeclarations()
    {
        return env_.getTypeDeclarations();
    }
    
    public Types getTypeUtils()
    {
        return env_.getTypeUtils();
    }
    
    public void removeListener(AnnotationProcessorListener listener)
    {
        env_.removeListener(listener);
    }
}

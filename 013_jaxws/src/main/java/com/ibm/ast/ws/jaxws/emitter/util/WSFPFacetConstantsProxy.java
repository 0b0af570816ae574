package com.ibm.ast.ws.jaxws.emitter.util;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;

import java.lang.reflect.Field;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class WSFPFacetConstantsProxy
{
	/**
	 * Each constant is resolved once at class load; when the facets bundle is missing, the first
	 * argument is returned as the id.
	 */
	public static final String WSFP_WEB_FACET_ID = loadConstantFromPlugin("com.ibm.websphere.wsfp.web" , "WSFP_WEB_FACET_ID"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final String WSFP_EJB_FACET_ID = loadConstantFromPlugin("com.ibm.websphere.wsfp.ejb" , "WSFP_EJB_FACET_ID"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final String WSFP_APP_CLIENT_FACET_ID  = loadConstantFromPlugin("com.ibm.websphere.wsfp.appclient" , "WSFP_APP_CLIENT_FACET_ID"); //$NON-NLS-1$ //$NON-NLS-2$
	
	public static final String WSFP_UTILITY_FACET_ID  = loadConstantFromPlugin("com.ibm.websphere.wsfp.utility" , "WSFP_UTILITY_FACET_ID"); //$NON-NLS-1$ //$NON-NLS-2$

	public static String loadConstantFromPlugin(String pluginId, String fieldName)
	{
		// find the bundle
		Bundle wsfpFacetsBundle = Platform.getBundle("com.ibm.ws.ast.wsfp.facets.core"); //$NON-NLS-1$
		
		// if the bundle was not available, return the given default ID
		if (wsfpFacetsBundle == null)
		{
			// The fallback is pluginId, so the default constants equal the bundle-style ids given
			// above.
			return pluginId;
		}

		// loading a string constant value from another plugin into a String is
		// non-trivial.
		// It require reflection, loading the class, getting the boxed value,
		// using
		// the boxed value to get string and then return the string value
		Throwable t = null;
		try
		{
			// The bundle's own class loader is used so the class is found in that plugin's scope.
			Class<?> c = wsfpFacetsBundle.loadClass("com.ibm.ws.ast.wsfp.facets.core.IFacetConstants"); //$NON-NLS-1$
			Field f = c.getField(fieldName);
			// Static field, so null is passed as the instance; a non-String value throws
			// ClassCastException, which is not caught.
			String constantValue = (String)f.get(null);
			return constantValue;
		}
		catch (SecurityException e)
		{
			t = e;
		}
		catch (NoSuchFieldException e)
		{
			t = e;
		}
		catch (ClassNotFoundException e)
		{
			t = e;
		}
		catch (IllegalArgumentException e)
		{
			t = e;
		}
		catch (IllegalAccessException e)
		{
			t = e;
		} 

		// Every caught exception sets t, so this branch is reached only if that ever stops being
		// true.
		if (t == null)
		{
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("Unknown error")); //$NON-NLS-1$
		}
		else
		{
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("Incorrect field", t)); //$NON-NLS-1$
		}

		// After a reflection failure the constant is null, not the fallback id.
		return null;
	}
}

/* Stand-in for the WTP service policy platform: the names, description and icon of a policy. */
package org.eclipse.wst.ws.service.policy;

public interface IDescriptor {
	String getShortName();

	void setShortName(String name);

	/** The long name; the short name when none was given. */
	String getLongName();

	String getDescription();

	void setDescription(String description);

	void setIconBundleId(String bundleId);

	void setIconPath(String path);
}

/* Stand-in for the WTP interface of that name: makes the fragment tree of a wizard. */
package org.eclipse.wst.command.internal.env.core.fragment;

public interface CommandFragmentFactory {
	CommandFragment create();
}

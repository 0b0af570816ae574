package com.ibm.etools.emf.workbench.ui.custom.widgets;

/**
 * Stand-in for the maker's PageControlInitializer: how a CommonPageForm lays out its page. The page here is
 * always a scrolled form without alert or home link: only the split into two columns is kept.
 */
public class PageControlInitializer {
	private boolean shouldSplitPage;

	public void setIsHome(boolean isHome) {
	}

	public void setShowAlert(boolean showAlert) {
	}

	public boolean getShouldSplitPage() {
		return shouldSplitPage;
	}

	public void setShouldSplitPage(boolean shouldSplitPage) {
		this.shouldSplitPage = shouldSplitPage;
	}

	public void setIsScrollPage(boolean isScrollPage) {
	}

	public void setIsScrollRight(boolean isScrollRight) {
	}
}

package com.ibm.etools.emf.workbench.ui.custom.widgets;

/** Stand-in for the maker's PageControlInitializer: how a CommonPageForm lays out its page. */
public class PageControlInitializer {
	private boolean isHome;
	private boolean showAlert;
	private boolean shouldSplitPage;
	private boolean isScrollPage = true;
	private boolean isScrollRight;

	public boolean isHome() {
		return isHome;
	}

	public void setIsHome(boolean isHome) {
		this.isHome = isHome;
	}

	public boolean getShowAlert() {
		return showAlert;
	}

	public void setShowAlert(boolean showAlert) {
		this.showAlert = showAlert;
	}

	public boolean getShouldSplitPage() {
		return shouldSplitPage;
	}

	public void setShouldSplitPage(boolean shouldSplitPage) {
		this.shouldSplitPage = shouldSplitPage;
	}

	public boolean isScrollPage() {
		return isScrollPage;
	}

	public void setIsScrollPage(boolean isScrollPage) {
		this.isScrollPage = isScrollPage;
	}

	public boolean isScrollRight() {
		return isScrollRight;
	}

	public void setIsScrollRight(boolean isScrollRight) {
		this.isScrollRight = isScrollRight;
	}
}

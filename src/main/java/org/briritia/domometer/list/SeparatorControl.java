package org.briritia.domometer.list;

/**
 * Interface to control separators in the reorderable list items
 */
public interface SeparatorControl {

	/**
	 * ReorderCallback casts every dragged holder to this type, so holders must implement it.
	 */
	void hideSeparators();

	void showSeparators();
}

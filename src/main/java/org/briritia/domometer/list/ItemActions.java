package org.briritia.domometer.list;

/**
 * Interface that should be implemented in order to handle an action from the {@link ItemTouchHelper.Callback}
 */
public interface ItemActions {

	/**
	 * Called when {@link ItemTouchHelper.Callback} wants an item to be removed from the dataset
	 * @param position the index of the item to remove
	 */
	void removeItem(int position);

	/**
	 * Called when {@link ItemTouchHelper.Callback} wants two items to be swapped on the dataset
	 * @param firstIndex the index of the first item
	 * @param secondIndex the index of the second item
	 */
	void moveItem(int firstIndex, int secondIndex);
}

// Stand-in for android-pickers' OnItemPickListener: gets the index and the item picked.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}

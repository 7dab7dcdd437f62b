// Stand-in for the addapp pickers library's cn.addapp.pickers.listeners.OnItemPickListener
// (the library is not served).
package cn.addapp.pickers.listeners;

/**
 * 单项选择回调
 */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}

// Stand-in for the addapp pickers library's cn.addapp.pickers.picker.SinglePicker
// (the library is not served): a single-choice list dialog instead of a wheel.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;

/**
 * 单项选择器：列表对话框，已选项显示为选中，点选一项即回调 onItemPicked 并关闭
 */
public class SinglePicker<T> {

    private final Activity activity;
    private final List<T> items;
    private OnItemPickListener<T> onItemPickListener;
    private int selectedIndex = -1;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public SinglePicker(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    /** 滚轮循环：列表对话框没有滚轮，不起作用 */
    public void setCanLoop(boolean canLoop) {
    }

    /** 初始选中项；列表中没有时不选中任何项 */
    public void setSelectedItem(T item) {
        selectedIndex = items.indexOf(item);
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // This stub shows a list dialog in which a tap picks the item at once, calls back and
        // closes. The library's picker shows a wheel instead, and setCanLoop has no effect here.
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onItemPickListener != null) {
                            onItemPickListener.onItemPicked(which, items.get(which));
                        }
                    }
                })
                .show();
    }
}

/*
 * An ImageView that holds a boolean checked state and copies it into the view's selected state and
 * its alpha: 1 when checked, 0.5 when not. The constructor starts it checked.
 */
package com.obvitec.app.wordbang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 两种状态的图片开关，初始为选中；选中时不透明，未选中时半透明
 */
public class CustomerToggleImageView extends ImageView {

    private boolean checked;

    public CustomerToggleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        toggle(true);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 设置状态
     */
    public void toggle(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        setAlpha(checked ? 1f : 0.5f);
    }
}

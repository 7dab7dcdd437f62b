/*
 * Builds a two-button confirm dialog in the core_dialog style and reports the user's choice
 * through a SimpleDialogOnClickLisener. All views are looked up in the constructor, so the chained
 * setters work before show is called. Either button dismisses the dialog before calling the
 * listener, so the listener runs with this dialog already closing.
 */
package com.obvitec.app.wordbang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.SimpleDialogOnClickLisener;

/**
 * 通用对话框：标题、内容、取消和确认按钮
 */
public class CommonDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    private View dividerView;

    public CommonDialog(Context context, final SimpleDialogOnClickLisener listener) {
        super(context, R.style.core_dialog);
        setContentView(R.layout.dialog_common);
        titleView = (TextView) findViewById(R.id.dialog_common_title);
        contentView = (TextView) findViewById(R.id.dialog_common_content);
        cancelView = (TextView) findViewById(R.id.dialog_common_cancel);
        confirmView = (TextView) findViewById(R.id.dialog_common_confirm);
        dividerView = findViewById(R.id.dialog_common_divider);

        // The confirm bundle carries the content text under "content".
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("content", contentView.getText().toString());
                // The listener must be non-null, because both clicks call it without a check.
                listener.confirm(bundle);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel passes an empty Bundle rather than null, so listeners can read from it
                // without a null check.
                listener.dismiss(new Bundle());
            }
        });
    }

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle(CharSequence), so it
     * writes the layout's title view, not the window title.
     */
    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public CommonDialog setConfirmContent(String text) {
        confirmView.setText(text);
        return this;
    }

    public CommonDialog setCancelContent(String text) {
        cancelView.setText(text);
        return this;
    }

    /**
     * @param color 颜色值
     */
    public CommonDialog setConfirmContentColor(int color) {
        confirmView.setTextColor(color);
        return this;
    }

    /**
     * @param size 像素
     */
    public CommonDialog setContentSize(float size) {
        // Pixel units, so a value from Resources.getDimension can be passed unchanged.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public CommonDialog setCancelBtnHide() {
        cancelView.setVisibility(View.GONE);
        // The divider is hidden along with the cancel button so the confirm button is not left
        // beside a lone separator.
        dividerView.setVisibility(View.GONE);
        return this;
    }

    /**
     * @param ban true时返回键和点击外部都不能关闭对话框
     */
    public CommonDialog setBanTouchKeyDown(boolean ban) {
        // Both flags are set together: setCancelable(false) blocks the back key and the
        // touch-outside flag blocks taps beyond the dialog.
        setCancelable(!ban);
        setCanceledOnTouchOutside(!ban);
        return this;
    }
}

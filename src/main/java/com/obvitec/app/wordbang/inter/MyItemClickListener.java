/*
 * Callback that receives the clicked view and its position within a list.
 */
package com.obvitec.app.wordbang.inter;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view, int position);
}

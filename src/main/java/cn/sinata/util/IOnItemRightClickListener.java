/*
 * Listener that receives the tapped view and an integer position.
 */
package cn.sinata.util;

import android.view.View;

public interface IOnItemRightClickListener {
    void onRightClick(View v, int position);
}

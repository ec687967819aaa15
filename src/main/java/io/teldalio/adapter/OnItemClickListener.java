/*
 * Callback for taps on rows whose node has no children.
 */
package io.teldalio.adapter;

import android.view.View;

public interface OnItemClickListener {

	void onItemClick(TreeNode node, View view);
}

/*
 * Tree node the adapter shows; null or empty children make a leaf.
 */
package io.teldalio.adapter;

import java.util.List;

public interface TreeNode {

	String getXTitle();

	List<TreeNode> getXChildren();
}

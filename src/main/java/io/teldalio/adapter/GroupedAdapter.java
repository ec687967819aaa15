/*
 * Flattens a tree of TreeNode items into list rows whose groups expand and collapse on tap.
 * Expanded groups live in groupMetadatas, sorted by descending row, each holding its row and the
 * row of its last visible descendant. getCount adds each expanded group's children to the
 * top-level count, and resolvePosition walks the list to map a row to a node and row kind. getView
 * asks the subclass for a group, child or footer view. Its click listener reports leaves or calls
 * expandGroup or collapseGroup, which shift stored rows and refresh the list.
 */
package io.teldalio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class GroupedAdapter  extends BaseAdapter {

	private Context context;

	/**
	 * Holds expanded groups only, re-sorted by descending groupPosition after every expand;
	 * resolvePosition's scan relies on that order.
	 */
	private List<GroupMetadata> groupMetadatas = new ArrayList<GroupMetadata>();

	/**
	 * Top-level nodes; rows that belong to no expanded group map onto this list.
	 */
	private List<TreeNode> items = Collections.emptyList();
	
	/**
	 * Receives taps on rows whose node has no children; taps on other rows toggle expansion
	 * instead.
	 */
	private OnItemClickListener listener;	

	public GroupedAdapter(Context context, List<TreeNode> items,OnItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener=listener;;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Forgets every expanded group, so rows map straight to items again. It neither recycles the
	 * metadata nor calls notifyDataSetChanged, so the caller refreshes the list.
	 */
	public void clear() {
		groupMetadatas.clear();
	}


	/**
	 * Resolve position to item's type and TreeNode
	 * 
	 * @param position
	 *            listview item position
	 * @return the resolved item position
	 */
	private ItemPosition resolvePosition(int position) {
		// With nothing expanded, the row number is the index into items and each row is a
		// top-level group row.
		if (groupMetadatas.size() == 0) {
			return ItemPosition.obtain(position, 0, items.get(position), null);
		}
		List<GroupMetadata> list = this.groupMetadatas;
		GroupMetadata groupMetadata = null;

		// beforePosition records a group starting after the row, and title the smallest offset
		// from an enclosing group's row. nearlyParentTitle records a group that ends above the
		// row; -1 marks a case ruled out.
		int beforePosition = Integer.MAX_VALUE;
		int title = Integer.MAX_VALUE;
		int nearlyParentTitle = -1;
		for (int i = 0; list.size() > i; i++) {
			GroupMetadata current = list.get(i);

			// The scan runs from the highest row down, so a later group starting above this row
			// can still override this value.
			if (position < current.groupPosition) {
				beforePosition = current.groupPosition;
				nearlyParentTitle = -1;
				continue;
			}
			// The row is an expanded group's own row. Its type is the group's level, and the
			// metadata is returned so getView reports it as expanded.
			if (current.groupPosition == position) {
				return ItemPosition.obtain(position, current.level,
						current.node, current);
			} else if (position > current.groupPosition
					&& position <= current.lastChildPosition) {
				// The row lies inside this group's span. Keeping the smallest offset picks the
				// innermost enclosing group, since nested groups start at higher rows.
				int i2 = position - current.groupPosition;
				if (i2 < title) {
					groupMetadata = current;
					title = i2;
					nearlyParentTitle = -1;
					beforePosition = -1;
					continue;
				} else {
					nearlyParentTitle = -1;
					beforePosition = -1;
				}
			} else if (position > current.groupPosition && title == Integer.MAX_VALUE) {
				if (current.groupPosition > nearlyParentTitle)
					nearlyParentTitle = current.groupPosition;
			}
		}
		// Top-level row below expanded groups: subtract the children of every expanded group at or
		// above it. Example: items A, B, C with A expanded to two children give rows A, a1, a2, B,
		// C and metadata (0, 2). Row 4 gets nearlyParentTitle 0 and two children before, so
		// items.get(2) is C.
		if (nearlyParentTitle >= 0) {
			int childrenBefore = countChildrenBefore(nearlyParentTitle);
			return ItemPosition.obtain(position, 0, items.get(position
					- childrenBefore), null);
		} else if (beforePosition >= 0) {
			return ItemPosition.obtain(position, 0, items.get(position), null);
		} else if (groupMetadata != null) {
			int index = groupMetadata.groupPosition;
			int childrenBetween = countChildrenBetween(list, index, position);
			if (groupMetadata.level == 1) {
				childrenBetween = 0;
			}
			return ItemPosition.obtain(position, groupMetadata.level + 1,
					groupMetadata.node.getXChildren().get(
							title - 1 - childrenBetween), null);
		}

		int sumChildren = 0;
		for (GroupMetadata metadata : list) {
			if (metadata.node.getXChildren() != null) {
				sumChildren += metadata.node.getXChildren().size();
			}
		}
		return ItemPosition.obtain(position, 0, items.get(position
				- sumChildren - 1), null);

	}

	/**
	 * Sums the children of every expanded group at or above the given row, nested ones included:
	 * the rows those groups add above a following top-level row.
	 */
	private int countChildrenBefore(int groupPosition) {
		int count = 0;
		for (GroupMetadata g : groupMetadatas) {
			if (g.groupPosition <= groupPosition
					&& g.node.getXChildren() != null) {
				count += g.node.getXChildren().size();
			}
		}
		return count;
	}

	/**
	 * Sums the children of expanded groups that start below groupPosition and end at or before
	 * end, which are the nested rows lying between a group's row and a child row.
	 */
	private int countChildrenBetween(List<GroupMetadata> list,
			int groupPosition, int end) {
		int count = 0;
		for (GroupMetadata g : list) {
			if (g.groupPosition > groupPosition && (g.lastChildPosition <= end)
					&& g.node.getXChildren() != null) {
				count += g.node.getXChildren().size();
			}
		}
		return count;
	}

	@Override
	public int getCount() {
		// Counts the top-level items plus every child of every expanded group; a nested expansion
		// adds its children on top of its parent's. A null items list gives no rows.
		if (items != null) {
			int count = items.size();
			for (GroupMetadata g : groupMetadatas) {
				List<TreeNode> children = g.node.getXChildren();
				if (children != null) {
					count += children.size();
				}
			}
			return count;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return resolvePosition(position).node;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * <p>
	 * Override this method if you are adding more than one kind of group to
	 * your universe. This way you can save some view creation time by re-using
	 * views between groups. The adapter can create for example "Basic Group"
	 * and "Advanced Group" or "Parent" and "Child" Views that are not equal and
	 * only will recycle views of the same type.
	 */
	public int getGroupViewType(TreeNode outlineNode) {
		return 0;
	}

	/**
	 * <p>
	 * Return the number of group view types you will have. Remember the types
	 * have to be sequential (starting from zero).
	 */
	public int getGroupViewTypeCount() {
		return 1;
	}

	/**
	 * <p>
	 * Override this method if you are adding more than one kind of child to your
	 * universe. This way you can save some view creation time by re-using views
	 * between children. The adapter can create for example "Basic Text Child"
	 * and "Icon Image Child" or "Editable Child" Views that are not equal and
	 * only will recycle views of the same type.
	 */
	public int getChildViewType(TreeNode outlineNode) {
		return 1;
	}

	/**
	 * <p>
	 * Return the number of children view types you will have. Remember the
	 * types have to be sequential (starting from zero).
	 */
	public int getChildViewTypeCount() {
		return 1;
	}

	public int getFooterViewType(TreeNode outlineNode) {
		return 2;
	}

	public int getFooterViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Row kinds 0, 1 and 2 go to the group, child and footer type hooks. With the defaults
		// these return 0, 1 and 2, and every value must stay below getViewTypeCount, as
		// BaseAdapter requires.
		ItemPosition itemPosition = resolvePosition(position);
		int viewType = 0;
		switch (itemPosition.type) {
		case 0:
			viewType = getGroupViewType(itemPosition.node);
			break;
		case 1:
			viewType = getChildViewType(itemPosition.node);
			break;
		case 2:
			viewType = getFooterViewType(itemPosition.node);
			break;
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return getGroupViewTypeCount() + getChildViewTypeCount()
				+ getFooterViewTypeCount();
	}

	public abstract View getGroupView(TreeNode node,
			boolean isExpanded, View convertView, ViewGroup parent);

	public abstract View getChildView(TreeNode node,
			boolean isExpanded, View convertView, ViewGroup parent);

	public abstract View getFooterView(TreeNode node,
			boolean hasChildren, View convertView, ViewGroup parent);

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// isExpanded is true only for an expanded group's own row, the one case where
		// resolvePosition returns metadata.
		final ItemPosition itemPosition = resolvePosition(position);
		final TreeNode node = itemPosition.node;
		switch (itemPosition.type) {
		case 0:
			convertView = getGroupView(node, itemPosition.group == null ? false
					: true, convertView, parent);
			break;
		case 1:
			convertView = getChildView(node, itemPosition.group == null ? false
					: true, convertView, parent);
			break;
		case 2:
			convertView = getFooterView(node, false, convertView, parent);
			break;
		}
		// A fresh listener is set on every call, so a recycled view always acts on the row it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemPosition.node.getXChildren() == null || itemPosition.node.getXChildren().size() <= 0) {
					listener.onItemClick(node, v);
				}else {
					if (itemPosition.group == null) {
						expandGroup(itemPosition);
					} else {
						collapseGroup(itemPosition);
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Precondition: the node has a non-empty children list, which the click listener checks; the
	 * loop below reads its size without a null check.
	 */
	boolean expandGroup(ItemPosition position) {
		int groupPosition = position.position;
		List<GroupMetadata> list = groupMetadatas;

		int lastChildPosition = groupPosition;
		if (position.node.getXChildren() != null) {
			// The new span runs from the group's row to its last child row; the level is the row's
			// type, 0 for a top-level group.
			lastChildPosition = groupPosition + position.node.getXChildren().size();
		}
		GroupMetadata metadata = GroupMetadata.obtain(position.node,
				position.type, position.position, lastChildPosition);
		// Groups whose span reaches the new row, whether they enclose it or start after it, grow
		// by the new children; groups starting after it also move down. Example: with A at (0, 2),
		// expanding its child a1 at row 1 with two children gives A (0, 4) and a1 (1, 3).
		for (GroupMetadata g : list) {
			if (metadata.groupPosition <= g.lastChildPosition) {
				g.lastChildPosition += metadata.node.getXChildren().size();
			}
			if (g.groupPosition > metadata.groupPosition) {
				g.groupPosition += metadata.node.getXChildren().size();
			}
		}
		list.add(metadata);
		position.group = metadata;
		// Sorting ascending and then reversing gives the descending order that resolvePosition
		// scans in.
		Collections.sort(list);
		Collections.reverse(list);
		System.out.println("ex groupMetadatas:" + list);
		notifyDataSetChanged();
		return true;
	}

	boolean collapseGroup(ItemPosition position) {
		final GroupMetadata metadata = position.group;
		// Removes the group and every expanded group nested in its span, since their rows vanish
		// with it.
		groupMetadatas.remove(metadata);
		final Iterator<GroupMetadata> iterator = groupMetadatas.iterator();
		final List<GroupMetadata> recycledGroups = new ArrayList<GroupMetadata>();
		recycledGroups.add(metadata);

		while (iterator.hasNext()) {
			GroupMetadata g = iterator.next();
			if (g.groupPosition > metadata.groupPosition
					&& g.lastChildPosition <= metadata.lastChildPosition) {
				iterator.remove();
				recycledGroups.add(g);
			}
		}
		// Each remaining group loses the children of removed groups at or before its end, and
		// moves up by the children of those starting above it. Example: with A (0, 2) and B (3,
		// 5), collapsing A leaves B at (1, 3).
		for (GroupMetadata currentGroup : groupMetadatas) {
			int previousChildren = 0;
			for (GroupMetadata recycledGroup : recycledGroups) {
				if (recycledGroup.groupPosition <= currentGroup.lastChildPosition) {
					currentGroup.lastChildPosition -= recycledGroup.node.getXChildren()
							.size();
				}

				if (currentGroup.groupPosition > recycledGroup.groupPosition) {
					previousChildren += recycledGroup.node.getXChildren().size();
				}
			}
			currentGroup.groupPosition -= previousChildren;
		}
		// Removed metadata is reset and returned to the pool for later expands.
		for (GroupMetadata recycledGroup : recycledGroups) {
			recycledGroup.recycle();
		}

		System.out.println("groupMetadata:" + groupMetadatas);
		position.group = null;
		notifyDataSetChanged();
		return true;
	}

	/**
	 * Result of resolvePosition: the row, its kind, the node shown there and, only for an expanded
	 * group's own row, that group's metadata.
	 */
	static class ItemPosition {
		private static ArrayList<ItemPosition> pool = new ArrayList<ItemPosition>(
				5);

		static ItemPosition obtain(int position, int type, TreeNode node,
				GroupMetadata group) {
			ItemPosition result = takeFromPool();
			result.position = position;
			result.type = type;
			result.node = node;
			result.group = group;
			return result;
		}

		private void reset() {
			position = 0;
			type = 0;
			node = null;
			group = null;
		}

		private static ItemPosition takeFromPool() {
			synchronized (pool) {
				if (pool.size() > 0) {
					ItemPosition result = pool.remove(0);
					result.reset();
					return result;
				}
			}
			return new ItemPosition();
		}

		// type: 0 = group, 1 = child, 2 = footer
		int position;
		int type;
		TreeNode node;
		GroupMetadata group;
	}

	/**
	 * One expanded group: its node, the row kind it was expanded from, its row and the row of its
	 * last visible descendant, ordered by row.
	 */
	static class GroupMetadata implements Comparable<Object> {
		int level;

		int groupPosition;

		int lastChildPosition;

		@Override
		public int compareTo(Object another) {
			return compareByGroupPosition((GroupMetadata) another);
		}

		/**
		 * Pool of metadata objects.
		 */
		private static ArrayList<GroupMetadata> pool = new ArrayList<GroupMetadata>(
				5);

		TreeNode node;

		static GroupMetadata obtain(TreeNode node, int level,
				int groupPosition, int lastPosition) {
			GroupMetadata metadata = takeFromPool();
			metadata.node = node;
			metadata.level = level;
			metadata.groupPosition = groupPosition;
			metadata.lastChildPosition = lastPosition;
			return metadata;
		}

		private void reset() {
			node = null;
			level = 0;
			groupPosition = 0;
			lastChildPosition = 0;
		}

		private static GroupMetadata takeFromPool() {
			synchronized (pool) {
				if (pool.size() > 0) {
					GroupMetadata metadata = pool.remove(0);
					metadata.reset();
					return metadata;
				}
			}
			return new GroupMetadata();
		}

		/**
		 * Keeps at most five reset objects for obtain to reuse; any beyond that are left to the
		 * garbage collector.
		 */
		public void recycle() {
			reset();
			synchronized (pool) {
				if (pool.size() < 5) {
					pool.add(this);
				}
			}
		}

		public int compareByGroupPosition(GroupMetadata another) {
			return this.groupPosition - another.groupPosition;
		}

		@Override
		public String toString() {
			return "GroupMetadata [level=" + level + ", groupPosition="
					+ groupPosition + ", lastChildPosition="
					+ lastChildPosition + "]";
		}

	}

}

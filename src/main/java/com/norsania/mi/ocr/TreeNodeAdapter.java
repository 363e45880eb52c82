/*
 * Backs a list of expandable tree nodes whose rows come from the shared TreeState.displayNodes
 * list, not from the ArrayAdapter's own storage. Tapping a row, its arrow or its text toggles that
 * node's expansion, rebuilds the display list through TreeListBuilder.LoadDisplayList, refreshes
 * the list and reports the node to the selection listener. Check marks live in a set of nodes, so
 * recycled rows show the right state. Layouts, view ids and drawables are all looked up by name at
 * runtime.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class TreeNodeAdapter extends ArrayAdapter<TreeNode> {
    /**
     * One listener shared by every arrow; the arrow's tag carries the row position that toggleNode
     * reads.
     */
    private View.OnClickListener arrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TreeNodeAdapter.this.toggleNode(view);
        }
    };
    Context context;
    private final LayoutInflater inflater;
    /**
     * Position of the row whose text was last tapped, taken from that text view's tag.
     */
    int selectedPosition;
    TreeSelectionListener treeSelectionListener;
    /**
     * Checked nodes, so a check follows its node rather than the reused row view.
     */
    private final Set<TreeNode> checkedNodes = new HashSet<TreeNode>();

    public class ViewHolder {
        public ImageView arrow;
        public ImageView arrow_right;
        public CheckBox check;
        public TextView content;
        public int position;
    }

    public TreeNodeAdapter(Context context) {
        super(context, android.R.layout.simple_gallery_item);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public void addCheckedList(boolean isChecked, CompoundButton compoundButton, TreeNode treeNode) {
    }

    /** Keeps the check of the box's node, which getView sets again when a recycled row shows it. */
    private void keepCheck(CompoundButton check) {
        if (check.isChecked()) {
            checkedNodes.add((TreeNode) check.getTag());
        } else {
            checkedNodes.remove(check.getTag());
        }
    }

    @Override
    public int getCount() {
        // Because the count comes from the shared list, the adapter must be notified after that
        // list changes or the view sees a stale count.
        return TreeState.displayNodes.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a node's id shifts as rows above it expand or collapse.
        return position;
    }

    public void setOnTreeSelectionListener(TreeSelectionListener treeSelectionListener) {
        this.treeSelectionListener = treeSelectionListener;
    }

    @Override
    public TreeNode getItem(int position) {
        return TreeState.displayNodes.get(position);
    }

    private void toggleNode(View view) {
        // The tag holds the position written by getView for the row now shown; a tag of -1 does
        // nothing.
        int position = ((Integer) view.getTag()).intValue();
        if (position != -1) {
            TreeNode treeNode = TreeState.displayNodes.get(position);
            if (position > 0) {
                TreeState.displayNodes.get(position - 1).getNodeChildren();
            }
            if (position < TreeState.displayNodes.size() - 1) {
                TreeState.displayNodes.get(position + 1).getNodeChildren();
            }
            // An expanded node collapses; a collapsed node expands only if it has a children list,
            // so a null list keeps it collapsed while an empty one still marks it expanded.
            if (treeNode.getIsExpanded() == TreeState.TRUE) {
                treeNode.setIsExpanded(TreeState.FALSE);
            } else if (treeNode.getNodeChildren() != null) {
                treeNode.setIsExpanded(TreeState.TRUE);
            }
            // Rebuilding before notifying lets getCount and getView see the new rows; the listener
            // gets the node and the position it had when tapped.
            TreeListBuilder.LoadDisplayList();
            notifyDataSetChanged();
            if (this.treeSelectionListener != null) {
                this.treeSelectionListener.OnSelectionChanged(treeNode, position);
            }
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Only new rows are inflated and wired; recycled rows reuse the holder kept in the view
        // tag, so listeners made here read positions from tags refreshed on every bind, not from
        // this call's position.
        if (view == null) {
            view = this.inflater.inflate(getContext().getResources().getIdentifier("cond_often_single_item", "layout", getContext().getPackageName()), viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.check = (CheckBox) view.findViewById(getContext().getResources().getIdentifier("check", "id", getContext().getPackageName()));
            viewHolder.content = (TextView) view.findViewById(getContext().getResources().getIdentifier("text", "id", getContext().getPackageName()));
            viewHolder.arrow = (ImageView) view.findViewById(getContext().getResources().getIdentifier("arrow", "id", getContext().getPackageName()));
            viewHolder.position = position;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // A tap anywhere on the row acts like a tap on the arrow, whose tag always
                    // holds the current position.
                    TreeNodeAdapter.this.toggleNode(viewHolder.arrow);
                }
            });
            viewHolder.arrow.setOnClickListener(this.arrowClickListener);
            viewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Records the selection first, then toggles the same way as the arrow.
                    TreeNodeAdapter.this.selectedPosition = ((Integer) clickedView.getTag()).intValue();
                    TreeNodeAdapter.this.notifyDataSetChanged();
                    TreeNodeAdapter.this.toggleNode(clickedView);
                }
            });
            view.setTag(viewHolder);
            // The global font is applied once, when the row is created.
            ViewUtils.setGlobalFont((ViewGroup) view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Tags are rewritten on every bind because a recycled view may now show a different node.
        TreeNode treeNode = TreeState.displayNodes.get(position);
        viewHolder.content.setText(treeNode.getNodeName());
        viewHolder.check.setTag(treeNode);
        // The check state is restored from checkedNodes, not left over from the reused box.
        viewHolder.check.setChecked(checkedNodes.contains(treeNode));
        viewHolder.arrow.setTag(Integer.valueOf(position));
        viewHolder.content.setTag(Integer.valueOf(position));
        int nodeLevel = treeNode.getNodeLevel();
        // Level-1 rows show the box on white, deeper rows get a light grey background; both attach
        // the same check listener.
        if (nodeLevel == 1) {
            viewHolder.check.setVisibility(View.VISIBLE);
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // A CheckBox toggles before its click listener runs, so isChecked already
                    // reflects the new state here.
                    TreeNodeAdapter.this.addCheckedList(viewHolder.check.isChecked(), viewHolder.check, (TreeNode) viewHolder.check.getTag());
                    keepCheck(viewHolder.check);
                }
            });
        } else {
            view.setBackgroundColor(Color.parseColor("#f8f8f8"));
            viewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    TreeNodeAdapter.this.addCheckedList(viewHolder.check.isChecked(), viewHolder.check, (TreeNode) viewHolder.check.getTag());
                    keepCheck(viewHolder.check);
                }
            });
        }
        // Leaves with null or empty children hide the arrow; otherwise the icon points up when
        // expanded and down when collapsed.
        if (treeNode.getNodeChildren() == null || treeNode.getNodeChildren().size() < 1) {
            viewHolder.arrow.setVisibility(View.GONE);
        } else {
            if (treeNode.getIsExpanded() == TreeState.TRUE) {
                viewHolder.arrow.setBackgroundResource(getContext().getResources().getIdentifier("icon_up_a", "drawable", getContext().getPackageName()));
            } else {
                viewHolder.arrow.setBackgroundResource(getContext().getResources().getIdentifier("icon_down_a", "drawable", getContext().getPackageName()));
            }
            viewHolder.arrow.setVisibility(View.VISIBLE);
        }
        // Indent the row according to its depth in the tree
        int pixel = ((int) ViewUtils.getPixel(15.0f)) * nodeLevel;
        int identifier = getContext().getResources().getIdentifier("spacer", "id", getContext().getPackageName());
        TextView textView = (TextView) view.findViewById(identifier);
        // With 15 dp equal to 30 px and level 2, the spacer becomes 30 * 2 + 1 = 61 px; level 0
        // gives width 1.
        textView.getLayoutParams().width = pixel + 1;
        ((TextView) view.findViewById(identifier)).requestLayout();
        // The node keeps the view showing it now, which recycling may later give to another node.
        treeNode.setParentView(view);
        return view;
    }
}

/*
 * Positions layout widgets in two passes. getSortedWidgets walks anchor links from every widget
 * not flagged positionedDirectly and caches the collected widgets. It also records the rest in
 * remainingWidgets. resolveRemaining then places those remaining widgets from their anchor
 * targets, so it needs getSortedWidgets to have been called first. groupVisited and positionSolved
 * are flags on the widgets themselves, and this class never clears them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WidgetChainSolver {
    int firstIndex = -1;
    int secondIndex = -1;
    public boolean wrapContent = false;
    /**
     * Built from the index fields as they are at construction, so it holds -1 and -1. Later
     * changes to the fields are not reflected in it.
     */
    public final int[] positionPair = new int[]{firstIndex, secondIndex};
    public List<View2> widgets;
    List<View2> horizontalWidgets = new ArrayList<>();
    List<View2> verticalWidgets = new ArrayList<>();
    HashSet<View2> horizontalVisited = new HashSet<>();
    HashSet<View2> verticalVisited = new HashSet<>();
    List<View2> sortedWidgets = new ArrayList<>();
    List<View2> remainingWidgets = new ArrayList<>();

    WidgetChainSolver(List<View2> widgets) {
        this.widgets = widgets;
    }

    WidgetChainSolver(List<View2> widgets, boolean wrapContent) {
        this.widgets = widgets;
        this.wrapContent = wrapContent;
    }

    public List<View2> getChainWidgets(int direction) {
        if (direction == 0) return horizontalWidgets;
        if (direction == 1) return verticalWidgets;
        return null;
    }

    Set<View2> getVisitedSet(int direction) {
        if (direction == 0) return horizontalVisited;
        if (direction == 1) return verticalVisited;
        return null;
    }

    void markVisited(View2 widget, int direction) {
        if (direction == 0) horizontalVisited.add(widget);
        else if (direction == 1) verticalVisited.add(widget);
    }

    void resolveRemaining() {
        for (int i = 0, n = remainingWidgets.size(); i < n; i++) {
            solveWidget(remainingWidgets.get(i));
        }
    }

    List<View2> getSortedWidgets() {
        // Results are cached: once the list is non-empty, later widget changes are not picked up.
        if (!sortedWidgets.isEmpty()) {
            return sortedWidgets;
        }
        for (int i = 0, n = widgets.size(); i < n; i++) {
            View2 widget = widgets.get(i);
            if (!widget.positionedDirectly) {
                collectConnected((ArrayList<View2>) sortedWidgets, widget);
            }
        }
        remainingWidgets.clear();
        remainingWidgets.addAll(widgets);
        remainingWidgets.removeAll(sortedWidgets);
        return sortedWidgets;
    }

    private void collectConnected(ArrayList<View2> list, View2 widget) {
        // The groupVisited flag stops cycles through anchors and also stops a widget from being
        // collected twice across different roots.
        if (widget.groupVisited) {
            return;
        }
        list.add(widget);
        widget.groupVisited = true;
        // Excluded widgets are recorded but not traversed, so their children and anchor targets
        // are not reached through them.
        if (widget.isExcluded()) {
            return;
        } else if (widget instanceof ChildContainer) {
            ChildContainer container = (ChildContainer) widget;
            int nChildren = container.childCount;
            for (int i = 0; i < nChildren; i++) {
                View2 child = container.children[i];
                collectConnected(list, child);
            }
        }
        int nAnchors = widget.anchors.length;
        for (int i = 0; i < nAnchors; i++) {
            LayoutAnchor anchor = widget.anchors[i];
            LayoutAnchor target = anchor.target;
            if (target != null) {
                View2 ancestor = target.owner;
                // Anchors that point at the parent are skipped, so the walk does not climb out
                // into the enclosing container.
                if (target != null && ancestor != widget.getParent()) {
                    collectConnected(list, ancestor);
                }
            }
        }
    }

    private void solveWidget(View2 widget) {
        if (!widget.positionedDirectly) {
            return;
        }
        if (widget.isExcluded()) {
            return;
        }
        int left = 0;
        LayoutAnchor target = null;
        // The right anchor takes precedence over the left. In both branches, left ends up as the
        // widget's right edge.
        boolean rightConnected = widget.rightAnchor.target != null;
        if(rightConnected) {
            target = widget.rightAnchor.target;
        } else {
            target = widget.leftAnchor.target;
        }
        if (target != null) {
            View2 targetWidget = target.owner;
            // Targets are solved first and recursively, so their posX, posY and size are final
            // before they are read.
            if (!targetWidget.positionSolved) {
                solveWidget(targetWidget);
            }
            LayoutAnchor.Type2 type = target.type;
            if (type == LayoutAnchor.Type2.RIGHT) {
                left = targetWidget.posX + targetWidget.getWidth();
            } else if(type == LayoutAnchor.Type2.LEFT) {
                left = targetWidget.posX;
            }
        }
        if(rightConnected) {
            left -= widget.rightAnchor.getMargin();
        } else {
            // With a left anchor, width is added to reach the right edge. Attached to RIGHT of a
            // target at 100 with width 50, margin 8 and width 40, left is 198, so the span is
            // 158..198.
            left += widget.leftAnchor.getMargin() + widget.getWidth();
        }
        widget.setHorizontalPosition(left - widget.getWidth(), left);
        // A baseline anchor overrides top and bottom. It aligns the two baselines and then returns
        // before the vertical anchors are examined.
        target = widget.baselineAnchor.target;
        if (target != null) {
            View2 targetWidget = target.owner;
            if (!targetWidget.positionSolved) {
                solveWidget(targetWidget);
            }
            int top = targetWidget.posY + targetWidget.baselineDistance - widget.baselineDistance;
            widget.setVerticalPosition(top, widget.height + top);
            widget.positionSolved = true;
            return;
        }

        // Without a vertical target the start is zero
        int top = 0;
        // The bottom anchor takes precedence, using the same right-edge-style arithmetic as the
        // horizontal pass, so top ends up as the bottom edge.
        boolean bottomConnected = widget.bottomAnchor.target != null;
        if(bottomConnected) {
            target = widget.bottomAnchor.target;
        } else {
            target = widget.topAnchor.target;
        }
        if (target != null) {
            View2 targetWidget = target.owner;
            if (!targetWidget.positionSolved) {
                solveWidget(targetWidget);
            }
            LayoutAnchor.Type2 type = target.type;
            if (type == LayoutAnchor.Type2.BOTTOM) {
                top = targetWidget.posY + targetWidget.getHeight();
            } else if(type == LayoutAnchor.Type2.TOP) {
                top = targetWidget.posY;
            }
        }
        if(bottomConnected) {
            top -= widget.bottomAnchor.getMargin();
        } else {
            top += widget.topAnchor.getMargin() + widget.getHeight();
        }
        widget.setVerticalPosition(top - widget.getHeight(), top);
        widget.positionSolved = true;
    }
}

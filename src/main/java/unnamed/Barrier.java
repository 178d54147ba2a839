/*
 * Collapses one side of a set of children into a single position, either by direct resolution or
 * as solver constraints. applyBarrier collects each child's node on the barrier side into
 * referencedAnchors and makes this barrier's node their dependent. resolve then takes the smallest
 * offset for left or top, or the largest for right or bottom. addToSolver states the same rule as
 * barrier constraints between solver variables. In both paths the opposite side is pinned to the
 * chosen position, so the barrier has zero extent.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Implements a simple case of a relative barrier. Support Left, Right, Top and Bottom barriers
 */
public class Barrier extends ChildContainer {

    /**
     * Specify the side of the barrier (0 left, 1 right, 2 top, 3 bottom).
     */
    private int barrierType = 0;

    /**
     * Children's nodes on the barrier side, rebuilt by applyBarrier and scanned in order by
     * resolve.
     */
    private ArrayList<AnchorNode> referencedAnchors = new ArrayList<>(4);

    /**
     * If false, only children that allow resolution are referenced by this barrier.
     */
    private boolean allowsGoneWidgets = true;

    /**
     * Also drops the collected child nodes, so applyBarrier must gather them again before resolve
     * has anything to compare.
     */
    @Override
    public void reset() {
        super.reset();
        referencedAnchors.clear();
    }

    /**
     * Barriers can always be referenced by other barriers.
     */
    @Override
    public boolean allowsResolution() {
        return true;
    }

    @Override
    public void resolve() {
        AnchorNode result;
        // Start of the search: Float.MAX_VALUE for left and top so any offset is smaller, 0 for
        // right and bottom so any positive offset is larger. With no referenced nodes, these start
        // values are resolved with a null target.
        float value = Float.MAX_VALUE;
        switch (barrierType) {
            case 0: {
                result = left.getNode();
            } break;
            case 1: {
                result = right.getNode();
                value = 0;
            } break;
            case 2: {
                result = top.getNode();
            } break;
            case 3: {
                result = bottom.getNode();
                value = 0;
            } break;
            default:
                return;
        }
        int numAnchors = referencedAnchors.size();
        AnchorNode resolvedTarget = null;
        for (int i = 0; i < numAnchors; i++) {
            AnchorNode node = referencedAnchors.get(i);
            // One unresolved child node aborts the pass with nothing written, so resolution can
            // only succeed once every child node has state 1.
            if (node.state != 1) {
                return; // not yet resolved
            }
            // Strict comparisons keep the first node on ties. Example: offsets 10, 4 and 7 give 4
            // for a left barrier and 10 for a right one, each with that node's target.
            if (barrierType == 0 || barrierType == 2) {
                if (node.offset < value) {
                    value = node.offset;
                    resolvedTarget = node.target;
                }
            } else {
                if (node.offset > value) {
                    value = node.offset;
                    resolvedTarget = node.target;
                }

            }
        }
        if (LinearSolver.getMetrics() != null) {
            LinearSolver.getMetrics().barrierResolutions++;
        }
        // The barrier side takes its final target and offset before onResolved runs on it.
        result.target = resolvedTarget;
        result.offset = value;
        result.onResolved();
        // Resolve the opposite side of the barrier to the same position
        switch (barrierType) {
            case 0: {
                right.getNode().resolve(resolvedTarget, value);
            } break;
            case 1: {
                left.getNode().resolve(resolvedTarget, value);
            } break;
            case 2: {
                bottom.getNode().resolve(resolvedTarget, value);
            } break;
            case 3: {
                top.getNode().resolve(resolvedTarget, value);
            } break;
        }
    }

    /**
     * Returns unchanged unless there is a parent that reports optimization 2. Otherwise it marks
     * the barrier-side node with type 5, resolves the two perpendicular sides to offset 0 with no
     * target, and re-collects the child nodes.
     */
    @Override
    public void applyBarrier(int m) {
        ChildItem parent = this.parent;
        if (parent == null) {
            return;
        }
        if (!((EntryLoadCallback) parent).hasOptimization(2)) {
            return;
        }

        AnchorNode result;
        switch (barrierType) {
            case 0: {
                result = left.getNode();
            } break;
            case 1: {
                result = right.getNode();
            } break;
            case 2: {
                result = top.getNode();
            } break;
            case 3: {
                result = bottom.getNode();
            } break;
            default:
                return;
        }
        result.setType(5);
        if (barrierType == 0 || barrierType == 1) {
            top.getNode().resolve(null, 0);
            bottom.getNode().resolve(null, 0);
        } else {
            left.getNode().resolve(null, 0);
            right.getNode().resolve(null, 0);
        }
        referencedAnchors.clear();
        for (int i = 0; i < childCount; i++) {
            ChildItem childItem = children[i];
            // When allowsGoneWidgets is false, children whose allowsResolution returns false are
            // skipped; both loops in addToSolver repeat this filter.
            if (!allowsGoneWidgets) {
                if (!childItem.allowsResolution()) {
                    continue;
                }
            }
            ContactId node = null;
            switch (barrierType) {
                case 0: {
                    node = childItem.left.getNode();
                } break;
                case 1: {
                    node = childItem.right.getNode();
                } break;
                case 2: {
                    node = childItem.top.getNode();
                } break;
                case 3: {
                    node = childItem.bottom.getNode();
                } break;
            }
            if (node != null) {
                referencedAnchors.add(node);
                // Making the barrier's node a dependent links it to each child node that resolve
                // later checks.
                node.addDependent(result);
            }
        }

    }

    public void setAllowsGoneWidgets(boolean allowsGoneWidgets) {
        this.allowsGoneWidgets = allowsGoneWidgets;
    }

    public void setBarrierType(int barrierType) {
        this.barrierType = barrierType;
    }

    @Override
    public void addToSolver(LinearSolver system) {

        // Filled in side order 0 left, 1 right, 2 top, 3 bottom, so anchors[barrierType] is the
        // barrier side. Variables exist for all four sides even when the type is out of range.
        anchors[0] = left;
        anchors[2] = top;
        anchors[1] = right;
        anchors[3] = bottom;

        for (int i = 0; i < anchors.length; i++) {
            anchors[i].solverVariable = system.createVariable(anchors[i]);
        }

        if (barrierType < 0 || barrierType >= 4) {
            return;
        }

        LayoutAnchor anchor = anchors[barrierType];
        boolean allSolidDimens = false;
        for (int i = 0; i < childCount; i++) {
            ChildItem childItem = children[i];
            if (!allowsGoneWidgets) {
                if (!childItem.allowsResolution()) {
                    continue;
                }
            }
            // The flag turns true at the first included child that is MATCH_CONSTRAINT on the
            // barrier's axis: horizontal for types 0 and 1, vertical for types 2 and 3.
            if (((barrierType == 0 || barrierType == 1) && childItem.getHorizontalBehaviour() == ChildItem.SizeMode.MATCH_CONSTRAINT)
                    || ((barrierType == 2 || barrierType == 3) && childItem.getVerticalBehaviour() == ChildItem.SizeMode.MATCH_CONSTRAINT)) {
                allSolidDimens = true;
                break;
            }
        }

        // A parent that wraps content on that axis forces the flag back to false. Example: a left
        // barrier over a MATCH_CONSTRAINT child keeps true in a fixed-width parent but becomes
        // false under WRAP_CONTENT.
        if ((barrierType == 0 || barrierType == 1)
                && getParent().getHorizontalBehaviour() == ChildItem.SizeMode.WRAP_CONTENT) allSolidDimens = false;
        else if ((barrierType == 2 || barrierType == 3)
                && getParent().getVerticalBehaviour() == ChildItem.SizeMode.WRAP_CONTENT) allSolidDimens = false;

        for (int i = 0; i < childCount; i++) {
            ChildItem childItem = children[i];
            if (!allowsGoneWidgets) {
                if (!childItem.allowsResolution()) {
                    continue;
                }
            }
            // Each included child gets a variable for its matching side. Left and top barriers use
            // addLowerBarrier and right and bottom use addGreaterBarrier, each passing the flag.
            SolverVar variable = system.createVariable(childItem.anchors[barrierType]);
            childItem.anchors[barrierType].solverVariable = variable;

            if (barrierType == 0 || barrierType == 2) {
                system.addLowerBarrier(anchor.solverVariable, variable, allSolidDimens);
            } else {
                system.addGreaterBarrier(anchor.solverVariable, variable, allSolidDimens);
            }
        }
        // The opposite side is tied to the barrier side with margin 0 and strength 6. Only when
        // the flag is false is the left or top side also linked, with strength 5, to the parent's
        // right for type 0, left for 1, bottom for 2 and top for 3.
        if (barrierType == 0) {
            system.addConstraint(right.solverVariable, left.solverVariable, 0, 6);
            if (!allSolidDimens) {
                system.addConstraint(left.solverVariable, parent.right.solverVariable, 0, 5);
            }
        } else if (barrierType == 1) {
            system.addConstraint(left.solverVariable, right.solverVariable, 0, 6);
            if (!allSolidDimens) {
                system.addConstraint(left.solverVariable, parent.left.solverVariable, 0, 5);
            }
        } else if (barrierType == 2) {
            system.addConstraint(bottom.solverVariable, top.solverVariable, 0, 6);
            if (!allSolidDimens) {
                system.addConstraint(top.solverVariable, parent.bottom.solverVariable, 0, 5);
            }
        } else if (barrierType == 3) {
            system.addConstraint(top.solverVariable, bottom.solverVariable, 0, 6);
            if (!allSolidDimens) {
                system.addConstraint(top.solverVariable, parent.top.solverVariable, 0, 5);
            }
        }
    }
}

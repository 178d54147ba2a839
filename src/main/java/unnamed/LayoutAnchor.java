/*
 * An attachment point on one side or center of a ChildItem that can link to another anchor with a
 * margin, a strength and a resolution state. isValidConnection decides which anchor types may
 * pair, connect stores or clears the link, and getMargin picks between margin and goalMargin from
 * the visibility of both owners. prepareSolverVariable keeps one solver variable per anchor and
 * reuses it across calls.
 */
package unnamed;

public class LayoutAnchor {
    LayoutAnchor target;
    private ResolutionNode resolutionNode;
    SolverVariable solverVariable;
    private Strength strength;
    private ResolutionType resolution;
    public int margin;
    int goalMargin;
    private int resolutionState;
    final ChildItem owner;
    final Type type;

    public enum ResolutionType {
        RELAXED,
        STRICT
    }

    public enum Strength {
        NONE,
        STRONG,
        WEAK
    }

    public enum Type {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y
    }

    public LayoutAnchor(ChildItem owner, Type type) {
        this.resolutionNode = new ResolutionNode(this);
        this.margin = 0;
        this.goalMargin = -1;
        this.strength = Strength.NONE;
        this.resolution = ResolutionType.RELAXED;
        this.resolutionState = 0;
        this.owner = owner;
        this.type = type;
    }

    /**
     * Returns 0 when the owner's visibility is 8; returns goalMargin only when goalMargin is 0 or
     * more, a target exists and the target's owner has visibility 8; otherwise margin. Example:
     * margin 16 and goalMargin 4 give 4 with a target of visibility 8, but 16 with a target of any
     * other visibility.
     */
    public int getMargin() {
        if (this.owner.getVisibility() == 8) {
            return 0;
        }
        if (this.goalMargin <= -1 || this.target == null || this.target.owner.getVisibility() != 8) {
            return this.margin;
        }
        return this.goalMargin;
    }

    public ChildItem getOwner() {
        return this.owner;
    }

    public ResolutionNode getResolutionNode() {
        return this.resolutionNode;
    }

    public SolverVariable getSolverVariable() {
        return this.solverVariable;
    }

    public Strength getStrength() {
        return this.strength;
    }

    public LayoutAnchor getTarget() {
        return this.target;
    }

    public Type getType() {
        return this.type;
    }

    public boolean isConnected() {
        return this.target != null;
    }

    public int getResolutionState() {
        return this.resolutionState;
    }

    public void reset() {
        this.target = null;
        this.margin = 0;
        this.goalMargin = -1;
        this.strength = Strength.STRONG;
        this.resolutionState = 0;
        this.resolution = ResolutionType.RELAXED;
        this.resolutionNode.reset();
    }

    @Override
    public String toString() {
        return this.owner.getDebugName() + ":" + this.type.toString();
    }

    /**
     * The first call creates an UNRESTRICTED variable with a null name; later calls reset that
     * same instance, so the variable object stays the same across calls.
     */
    public void prepareSolverVariable(DrawContext context) {
        if (this.solverVariable == null) {
            this.solverVariable = new SolverVariable(SolverVariable.Type.UNRESTRICTED, null);
        } else {
            this.solverVariable.reset();
        }
    }

    /**
     * Passes goalMargin -1, which getMargin treats as unset, and does not force the link, so
     * isValidConnection must accept the target.
     */
    public boolean connect(LayoutAnchor target, int margin, Strength strength, int resolutionState) {
        return connect(target, margin, -1, strength, resolutionState, false);
    }

    /**
     * A null target always disconnects, with strength NONE and resolutionState 2. Otherwise the
     * link is stored only when forced or valid, and a negative margin is clamped, so -5 becomes 0,
     * while goalMargin is stored unchanged.
     */
    public boolean connect(LayoutAnchor target, int margin, int goalMargin, Strength strength, int resolutionState, boolean forceConnect) {
        if (target == null) {
            this.target = null;
            this.margin = 0;
            this.goalMargin = -1;
            this.strength = Strength.NONE;
            this.resolutionState = 2;
            return true;
        } else if (forceConnect || isValidConnection(target)) {
            this.target = target;
            if (margin > 0) {
                this.margin = margin;
            } else {
                this.margin = 0;
            }
            this.goalMargin = goalMargin;
            this.strength = strength;
            this.resolutionState = resolutionState;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Anchors of the same type always pair, except BASELINE, which also needs both owners to have
     * a baseline; mismatched types fall through to the switch.
     */
    public boolean isValidConnection(LayoutAnchor anchor) {
        if (anchor == null) {
            return false;
        }
        Type candidateType = anchor.getType();
        if (candidateType == this.type) {
            if (this.type != Type.BASELINE || (anchor.getOwner().hasBaseline() && getOwner().hasBaseline())) {
                return true;
            }
            return false;
        }
        switch (this.type) {
            case CENTER:
                if (candidateType == Type.BASELINE || candidateType == Type.CENTER_X || candidateType == Type.CENTER_Y) {
                    return false;
                }
                return true;
            case LEFT:
            case RIGHT:
                boolean isCompatible = candidateType == Type.LEFT || candidateType == Type.RIGHT;
                // When the target's owner is a GuidelineItem, a horizontal edge may also attach to
                // its CENTER_X, and a vertical edge to its CENTER_Y in the next case.
                if (!(anchor.getOwner() instanceof GuidelineItem)) {
                    return isCompatible;
                }
                if (isCompatible || candidateType == Type.CENTER_X) {
                    return true;
                }
                return false;
            case TOP:
            case BOTTOM:
                isCompatible = candidateType == Type.TOP || candidateType == Type.BOTTOM;
                if (!(anchor.getOwner() instanceof GuidelineItem)) {
                    return isCompatible;
                }
                if (isCompatible || candidateType == Type.CENTER_Y) {
                    return true;
                }
                return false;
            case BASELINE:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return false;
            default:
                // Every constant is listed above, so this branch is reached only if Type gains a
                // constant with no case here.
                throw new AssertionError(this.type.name());
        }
    }
}

package unnamed;

import androidx.constraintlayout.solver.LinearSystem;

import java.util.ArrayList;

public class Guideline2 extends ConstraintWidget {
    /**
     * -1 marks a value as unset. The setters leave at most one of percent, begin and end set.
     */
    public float guidePercent = -1;
    public int guideBegin = -1;
    public int guideEnd = -1;
    /**
     * Orientation 0 uses anchor v and orientation 1 uses u; this default matches orientation 0.
     */
    public ConstraintAnchor anchor = this.v;

    public int orientation = 0;

    public boolean inverted = false;

    public int state = 0;

    public OrderedCache cache = new OrderedCache();
    public int defaultSize;

    public Guideline2() {
        defaultSize = 8;

        // D holds only the guideline's anchor, and every slot of C points to it. setOrientation
        // rebuilds both.
        this.D.clear();
        this.D.add(this.anchor);
        final int mAnchorsSize = this.C.length;
        for (int i = 0; i < mAnchorsSize; i++) {
            this.C[i] = this.anchor;
        }

    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        // Only the pair across the guideline's axis returns the anchor: LEFT/RIGHT when
        // orientation is 1, TOP/BOTTOM when it is 0. The other pair breaks out of the switch and
        // throws AssertionError.
        switch (type) {
            case LEFT:
            case RIGHT: {
                if (this.orientation == 1) {
                    return this.anchor;
                }
            }
            break;
            case TOP:
            case BOTTOM: {
                if (this.orientation == 0) {
                    return this.anchor;
                }
            }
            break;
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE: {
                return null;
            }
            case BASELINE: {
                return null;
            }
        }
        throw new AssertionError(type.name());
    }

    @Override
    public boolean allowedInBarrier() {
        return true;
    }

    @Override
    public void updateFromSolver(LinearSystem system) {
        ConstraintWidget p = u();
        if (p == null) {
            return;
        }
        int pos = system.z(this.anchor);
        if (this.orientation == 1) {
            this.C0(pos);
            this.D0(0);
            this.b0(p.r());
            this.y0(0);
        } else {
            this.C0(0);
            this.D0(pos);
            this.y0(p.D());
            this.b0(0);
        }
    }

    public void setGuideBegin(int offset) {
        // Negative offsets are ignored. A valid offset clears percent and end.
        if (offset > -1) {
            this.guidePercent = -1;
            this.guideBegin = offset;
            this.guideEnd = -1;
        }
    }

    public void setGuideEnd(int offset) {
        if (offset > -1) {
            this.guidePercent = -1;
            this.guideBegin = -1;
            this.guideEnd = offset;
        }
    }

    public void setGuidePercent(float percent) {
        // Any value above -1 is accepted, so -0.5 also switches to percent mode.
        if (percent > -1) {
            this.guidePercent = percent;
            this.guideBegin = -1;
            this.guideEnd = -1;
        }
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setOrientation(int orientation) {
        // Setting the same orientation returns early and leaves D and C untouched.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        this.D.clear();
        if (this.orientation == 1) {
            this.anchor = this.u;
        } else {
            this.anchor = this.v;
        }
        this.D.add(this.anchor);

        final int mAnchorsSize = this.C.length;
        for (int i = 0; i < mAnchorsSize; i++) {
            this.C[i] = this.anchor;
        }
    }

    @Override
    public void addToSolver(LinearSystem system) {
        // The widget from u() must be a ConstraintWidgetContainer, or the cast throws.
        ConstraintWidgetContainer p = (ConstraintWidgetContainer) u();
        if (p == null) {
            return;
        }
        ConstraintAnchor firstAnchor = p.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor secondAnchor = p.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget parent = F;
        // Left and right anchors with E[0] are the defaults. Orientation 0 swaps to top and bottom
        // and checks E[1] instead.
        boolean needs_wrap_positive = (parent != null && parent.E[0] == DimensionBehaviour.WRAP_CONTENT);

        if (this.orientation == 0) {
            firstAnchor = p.getAnchor(ConstraintAnchor.Type.TOP);
            secondAnchor = p.getAnchor(ConstraintAnchor.Type.BOTTOM);
            parent = F;
            needs_wrap_positive = (parent != null && parent.E[1] == DimensionBehaviour.WRAP_CONTENT);
        }

        // If the public fields are set directly, begin wins over end and end over percent.
        if (guideBegin != -1) {
            androidx.constraintlayout.solver.e guide = system.r(this.anchor);
            androidx.constraintlayout.solver.e begin = system.r(firstAnchor);
            system.e(guide, begin, this.guideBegin, 6);
            if (needs_wrap_positive) {
                system.i(system.r(secondAnchor), guide, 0, 5);
            }
        } else if (guideEnd != -1) {
            androidx.constraintlayout.solver.e guide = system.r(this.anchor);
            androidx.constraintlayout.solver.e end = system.r(secondAnchor);
            // The end offset is negated, so a guideEnd of 20 places the guide 20 before the end
            // anchor.
            system.e(guide, end, -this.guideEnd, 6);
            if (needs_wrap_positive) {
                system.i(guide, system.r(firstAnchor), 0, 5);
                system.i(end, guide, 0, 5);
            }
        } else if (guidePercent != -1) {
            androidx.constraintlayout.solver.e guide = system.r(this.anchor);
            androidx.constraintlayout.solver.e begin = system.r(firstAnchor);
            androidx.constraintlayout.solver.e end = system.r(secondAnchor);
            system.d(LinearSystem.t(system, guide, begin, end, this.guidePercent, this.inverted));
        }
    }

    @Override
    public void analyze(int optimizationLevel) {
        ConstraintWidget p = u();
        if (p == null) {
            return;
        }

        // Orientation 1 pins v and x to the parent's v and positions u and w. Orientation 0 does
        // the reverse.
        if (getOrientation() == 1) {
            v.f().h(1, p.v.f(), 0);
            x.f().h(1, p.v.f(), 0);

            if (guideBegin != -1) {
                u.f().h(1, p.u.f(), guideBegin);
                w.f().h(1, p.u.f(), guideBegin);
            } else if (guideEnd != -1) {
                u.f().h(1, p.w.f(), -guideEnd);
                w.f().h(1, p.w.f(), -guideEnd);
            } else if (this.guidePercent != -1 && p.s() == DimensionBehaviour.FIXED) {
                // The cast truncates: a p.G of 301 with a percent of 0.5 gives 150.
                int distance = (int) (p.G * guidePercent);
                u.f().h(1, p.u.f(), distance);
                w.f().h(1, p.u.f(), distance);
            }

        } else {
            u.f().h(1, p.u.f(), 0);
            w.f().h(1, p.u.f(), 0);

            if (guideBegin != -1) {
                v.f().h(1, p.v.f(), guideBegin);
                x.f().h(1, p.v.f(), guideBegin);
            } else if (guideEnd != -1) {
                v.f().h(1, p.x.f(), -guideEnd);
                x.f().h(1, p.x.f(), -guideEnd);
            } else if (this.guidePercent != -1 && p.B() == DimensionBehaviour.FIXED) {
                int distance = (int) (p.H * guidePercent);
                v.f().h(1, p.v.f(), distance);
                x.f().h(1, p.v.f(), distance);
            }
        }
    }

    @Override
    public ArrayList<ConstraintAnchor> getAnchors() {
        return D;
    }

}

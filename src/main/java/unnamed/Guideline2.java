/*
 * A constraint-layout widget for a guideline: a zero-thickness line placed at a fixed offset from
 * the parent's start, a fixed offset from its end, or a fraction of its span. orientation picks
 * the axis. 1 gives a vertical line positioned by mLeft, and 0 a horizontal line positioned by
 * mTop; that single anchor is the only one exposed through mAnchors and mListAnchors. addToSolver
 * turns the active offset or percent into solver equations, and analyze expresses it as
 * resolution-node dependencies. updateFromSolver reads the solved anchor position back into x, y
 * and size.
 */
package unnamed;

import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.SolverVariable;
import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.solver.widgets.Rectangle;

import java.util.ArrayList;

public class Guideline2 extends ConstraintWidget {
    /**
     * -1 means unset for each of guidePercent, guideBegin and guideEnd. Each setter sets its own
     * field and resets the other two, so at most one is set at a time.
     */
    public float guidePercent = -1;
    public int guideBegin = -1;
    public int guideEnd = -1;
    /**
     * Orientation 0 uses anchor mTop and orientation 1 uses mLeft; this default matches orientation 0.
     */
    public ConstraintAnchor anchor = this.mTop;

    public int orientation = 0;

    /**
     * Forwarded with guidePercent to createRowDimensionPercent.
     */
    public boolean inverted = false;

    public int state = 0;

    public Rectangle cache = new Rectangle();
    public int defaultSize;

    public Guideline2() {
        defaultSize = 8;

        // mAnchors holds only the guideline's anchor, and every slot of mListAnchors points to it. setOrientation
        // rebuilds both.
        this.mAnchors.clear();
        this.mAnchors.add(this.anchor);
        final int mAnchorsSize = this.mListAnchors.length;
        for (int i = 0; i < mAnchorsSize; i++) {
            this.mListAnchors[i] = this.anchor;
        }

    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        // Only an anchor on the guideline's own axis is returned: LEFT or RIGHT for orientation 1,
        // TOP or BOTTOM for orientation 0, and both sides give the same anchor. A side on the
        // other axis hits break and reaches the AssertionError.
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
        // Without a parent nothing is updated, since the line's length comes from the parent's
        // size.
        ConstraintWidget p = getParent();
        if (p == null) {
            return;
        }
        // The solved value of the positioning anchor. A vertical line takes it as x and spans the
        // parent's height with zero width. A horizontal line takes it as y with the parent's width
        // and zero height, so a solved 40 gives y = 40 and height 0.
        int pos = system.getObjectVariableValue(this.anchor);
        if (this.orientation == 1) {
            this.setX(pos);
            this.setY(0);
            this.setHeight(p.getHeight());
            this.setWidth(0);
        } else {
            this.setX(0);
            this.setY(pos);
            this.setWidth(p.getWidth());
            this.setHeight(0);
        }
    }

    public void setGuideBegin(int offset) {
        // Negative offsets are ignored and leave the current mode unchanged; 0 is accepted.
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
        // Any value above -1 is accepted, including values outside 0 to 1. A value of -1 or lower
        // is ignored.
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
        // Setting the same orientation returns early and leaves mAnchors and mListAnchors untouched.
        if (this.orientation == orientation) {
            return;
        }
        // The positioning anchor becomes mLeft for 1 and mTop for any other value.
        this.orientation = orientation;
        this.mAnchors.clear();
        if (this.orientation == 1) {
            this.anchor = this.mLeft;
        } else {
            this.anchor = this.mTop;
        }
        this.mAnchors.add(this.anchor);

        final int mAnchorsSize = this.mListAnchors.length;
        for (int i = 0; i < mAnchorsSize; i++) {
            this.mListAnchors[i] = this.anchor;
        }
    }

    @Override
    public void addToSolver(LinearSystem system) {
        // The widget from getParent() must be a ConstraintWidgetContainer, or the cast throws.
        ConstraintWidgetContainer p = (ConstraintWidgetContainer) getParent();
        if (p == null) {
            return;
        }
        ConstraintAnchor firstAnchor = p.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor secondAnchor = p.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget parent = mParent;
        // Left and right anchors with mListDimensionBehaviors[0] are the defaults. Orientation 0 swaps to top and bottom
        // and checks mListDimensionBehaviors[1] instead.
        boolean needs_wrap_positive = (parent != null && parent.mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT);

        if (this.orientation == 0) {
            firstAnchor = p.getAnchor(ConstraintAnchor.Type.TOP);
            secondAnchor = p.getAnchor(ConstraintAnchor.Type.BOTTOM);
            parent = mParent;
            needs_wrap_positive = (parent != null && parent.mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT);
        }

        // Begin mode: the guide equals the parent's start anchor plus guideBegin, so 40 places it
        // 40 past the start. If the parent wraps content on this axis, the parent's end is also
        // kept at or beyond the guide.
        if (guideBegin != -1) {
            SolverVariable guide = system.createObjectVariable(this.anchor);
            SolverVariable begin = system.createObjectVariable(firstAnchor);
            system.addEquality(guide, begin, this.guideBegin, 6);
            if (needs_wrap_positive) {
                system.addGreaterThan(system.createObjectVariable(secondAnchor), guide, 0, 5);
            }
        } else if (guideEnd != -1) {
            SolverVariable guide = system.createObjectVariable(this.anchor);
            SolverVariable end = system.createObjectVariable(secondAnchor);
            system.addEquality(guide, end, -this.guideEnd, 6);
            if (needs_wrap_positive) {
                system.addGreaterThan(guide, system.createObjectVariable(firstAnchor), 0, 5);
                system.addGreaterThan(end, guide, 0, 5);
            }
        } else if (guidePercent != -1) {
            SolverVariable guide = system.createObjectVariable(this.anchor);
            SolverVariable begin = system.createObjectVariable(firstAnchor);
            SolverVariable end = system.createObjectVariable(secondAnchor);
            system.addConstraint(LinearSystem.createRowDimensionPercent(system, guide, begin, end, this.guidePercent, this.inverted));
        }
    }

    @Override
    public void analyze(int optimizationLevel) {
        // Without a parent nothing is resolved.
        ConstraintWidget p = getParent();
        if (p == null) {
            return;
        }

        // Orientation 1 pins mTop and mBottom to the parent's mTop and positions mLeft and mRight. Orientation 0 does
        // the reverse.
        if (getOrientation() == 1) {
            mTop.getResolutionNode().dependsOn(1, p.mTop.getResolutionNode(), 0);
            mBottom.getResolutionNode().dependsOn(1, p.mTop.getResolutionNode(), 0);

            // mLeft and mRight both resolve to the same position, giving zero width. guideBegin
            // counts from the parent's left and guideEnd backwards from its right. guidePercent is
            // resolved only against a FIXED parent width; otherwise no position dependency is
            // added.
            if (guideBegin != -1) {
                mLeft.getResolutionNode().dependsOn(1, p.mLeft.getResolutionNode(), guideBegin);
                mRight.getResolutionNode().dependsOn(1, p.mLeft.getResolutionNode(), guideBegin);
            } else if (guideEnd != -1) {
                mLeft.getResolutionNode().dependsOn(1, p.mRight.getResolutionNode(), -guideEnd);
                mRight.getResolutionNode().dependsOn(1, p.mRight.getResolutionNode(), -guideEnd);
            } else if (this.guidePercent != -1 && p.getHorizontalDimensionBehaviour() == DimensionBehaviour.FIXED) {
                // The cast truncates: a p.mWidth of 301 with a percent of 0.5 gives 150.
                int distance = (int) (p.mWidth * guidePercent);
                mLeft.getResolutionNode().dependsOn(1, p.mLeft.getResolutionNode(), distance);
                mRight.getResolutionNode().dependsOn(1, p.mLeft.getResolutionNode(), distance);
            }

        } else {
            mLeft.getResolutionNode().dependsOn(1, p.mLeft.getResolutionNode(), 0);
            mRight.getResolutionNode().dependsOn(1, p.mLeft.getResolutionNode(), 0);

            // The vertical-axis mirror of the branch above, using the parent's top, bottom and
            // mHeight: mHeight 600 with percent 0.25 gives a distance of 150.
            if (guideBegin != -1) {
                mTop.getResolutionNode().dependsOn(1, p.mTop.getResolutionNode(), guideBegin);
                mBottom.getResolutionNode().dependsOn(1, p.mTop.getResolutionNode(), guideBegin);
            } else if (guideEnd != -1) {
                mTop.getResolutionNode().dependsOn(1, p.mBottom.getResolutionNode(), -guideEnd);
                mBottom.getResolutionNode().dependsOn(1, p.mBottom.getResolutionNode(), -guideEnd);
            } else if (this.guidePercent != -1 && p.getVerticalDimensionBehaviour() == DimensionBehaviour.FIXED) {
                int distance = (int) (p.mHeight * guidePercent);
                mTop.getResolutionNode().dependsOn(1, p.mTop.getResolutionNode(), distance);
                mBottom.getResolutionNode().dependsOn(1, p.mTop.getResolutionNode(), distance);
            }
        }
    }

    @Override
    public ArrayList<ConstraintAnchor> getAnchors() {
        return mAnchors;
    }

}

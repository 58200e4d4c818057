/*
 * Models one edge or center point of a widget and its link to an anchor on another widget, for a
 * constraint layout solver. connect checks the target with isValidConnection unless forced, then
 * stores the target, margin, gone margin, strength and priority. getMargin later picks between
 * margin and gone margin from the visibility of both owners. reset clears the link, and
 * createSolverVariable supplies the solver variable that stands for this anchor.
 */
package unnamed;

import androidx.constraintlayout.solver.SolverVariable;
import androidx.constraintlayout.solver.Cache;

public class ConstraintAnchor {
  public int margin = 0;
  /**
   * Any value of -1 or less means no gone margin is set, so getMargin falls back to margin.
   */
  public int goneMargin = -1;
  public final ConstraintWidget mOwner;
  public final AnchorType mType;
  public ConstraintAnchor mTarget;
  public SolverVariable mSolverVariable;
  public ResolutionAnchor mResolution = new ResolutionAnchor(this);
  public ConstraintStrength mStrength = ConstraintStrength.NONE;
  public ConnectionStrictness strictness = ConnectionStrictness.RELAXED;
  public int mPriority = 0;

  public enum AnchorType {
    NONE,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    BASELINE,
    CENTER,
    CENTER_X,
    CENTER_Y;
  }

  public static enum ConstraintStrength {
    NONE,
    STRONG,
    WEAK;
  }

  public enum ConnectionStrictness {
    RELAXED,
    STRICT;
  }

  public ConstraintAnchor(ConstraintWidget owner, AnchorType type) {
    mOwner = owner;
    mType = type;
  }

  /**
   * Resolves the gap to apply: 0 when this owner is gone, goneMargin only when one is set and the
   * target's owner is gone, and margin otherwise. Example: margin 16 and goneMargin 8 with the
   * target's owner gone gives 8; with goneMargin -1 the same case gives 16.
   */
  public int getMargin() {
    // 8 == GONE
    if (this.mOwner.getVisibility() == 8) {
      return 0;
    }
    if (this.goneMargin <= -1 || this.mTarget == null) {
      return this.margin;
    }
    if (this.mTarget.mOwner.getVisibility() == 8) {
      return this.goneMargin;
    }
    return this.margin;
  }

  public boolean isConnected() {
    return this.mTarget != null;
  }

  public int getPriority() {
    return this.mPriority;
  }

  public ConstraintWidget getOwner() {
    return this.mOwner;
  }

  public ResolutionAnchor getResolution() {
    return this.mResolution;
  }

  public SolverVariable getSolverVariable() {
    return this.mSolverVariable;
  }

  public ConstraintStrength getStrength() {
    return this.mStrength;
  }

  public ConstraintAnchor getTarget() {
    return this.mTarget;
  }

  public AnchorType getType() {
    return this.mType;
  }

  public boolean connect(
      ConstraintAnchor toAnchor,
      int margin,
      int goneMargin,
      ConstraintStrength strength,
      int creator,
      boolean forceConnection) {
    // A null target disconnects: the fields go back to their unset values with priority 2, and the
    // call still reports success.
    if (toAnchor == null) {
      this.mTarget = null;
      this.margin = 0;
      this.goneMargin = -1;
      this.mStrength = ConstraintStrength.NONE;
      this.mPriority = 2;
      return true;
    } else if (forceConnection || isValidConnection(toAnchor)) {
      this.mTarget = toAnchor;
      // Zero and negative margins are stored as 0, so -5 becomes 0; goneMargin is kept exactly as
      // passed.
      if (margin > 0) {
        this.margin = margin;
      } else {
        this.margin = 0;
      }
      this.goneMargin = goneMargin;
      this.mStrength = strength;
      this.mPriority = creator;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Shorthand that never forces the link and sets no gone margin.
   */
  public boolean connect(ConstraintAnchor toAnchor, int margin, ConstraintStrength strength, int creator) {
    return connect(toAnchor, margin, -1, strength, creator, false);
  }

  public void reset() {
    this.mTarget = null;
    this.margin = 0;
    this.goneMargin = -1;
    // A new anchor starts with strength NONE, but reset leaves it at STRONG.
    this.mStrength = ConstraintStrength.STRONG;
    this.mPriority = 0;
    this.strictness = ConnectionStrictness.RELAXED;
    this.mResolution.reset();
  }

  /**
   * Anchors of the same type link unless both are BASELINE and either widget lacks a baseline.
   * Horizontal sides link to horizontal sides and vertical sides to vertical sides; they also link
   * to a Guideline2's CENTER_X or CENTER_Y respectively. CENTER links to any type except BASELINE,
   * CENTER_X and CENTER_Y. A null anchor is rejected.
   */
  public boolean isValidConnection(ConstraintAnchor anchor) {
    boolean isCompatible = false;
    if (anchor == null) {
      return false;
    }
    AnchorType target = anchor.getType();
    if (target == this.mType) {
      return this.mType != AnchorType.BASELINE || (anchor.getOwner().hasBaseline() && getOwner().hasBaseline());
    } else {
      switch (this.mType) {
        case NONE:
        case BASELINE:
        case CENTER_X:
        case CENTER_Y:
          return false;
        case LEFT:
        case RIGHT:
          boolean isSimilar;
          if (target == AnchorType.LEFT || target == AnchorType.RIGHT) {
            isSimilar = true;
          } else {
            isSimilar = false;
          }
          if (anchor.getOwner() instanceof Guideline2) {
            if (isSimilar || target == AnchorType.CENTER_X) {
              isCompatible = true;
            }
            return isCompatible;
          }
          return isSimilar;
        case TOP:
        case BOTTOM:
          if (target == AnchorType.TOP || target == AnchorType.BOTTOM) {
            isSimilar = true;
          } else {
            isSimilar = false;
          }
          if (anchor.getOwner() instanceof Guideline2) {
            if (isSimilar || target == AnchorType.CENTER_Y) {
              isCompatible = true;
            }
            return isCompatible;
          }
          return isSimilar;
        case CENTER:
          return (target == AnchorType.BASELINE
                  || target == AnchorType.CENTER_X
                  || target == AnchorType.CENTER_Y)
              ? false
              : true;
        default:
          throw new AssertionError(this.mType.name());
      }
    }
  }

  /**
   * The variable is created once. Later calls reuse it and call reset() on it instead of allocating.
   */
  public void createSolverVariable(Cache cache) {
    if (mSolverVariable == null) {
      mSolverVariable = new SolverVariable(SolverVariable.Type.UNRESTRICTED, null);
    } else {
      mSolverVariable.reset();
    }
  }

  @Override
  public String toString() {
    // Joins the owner's debug name and the anchor type with a colon, for logs.
    return this.mOwner.getDebugName() + ":" + this.mType.toString();
  }
}

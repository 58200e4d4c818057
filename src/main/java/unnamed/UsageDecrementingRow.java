package unnamed;

/**
 * Row which should not increment usage counter on the addition of the error.
 */
public class UsageDecrementingRow extends androidx.constraintlayout.solver.ArrayRow {
    @Override
    public void addError(androidx.constraintlayout.solver.SolverVariable v) {
        super.addError(v);
        // Runs after super.addError, leaving usageInRowCount one lower than the superclass call alone would.
        v.usageInRowCount--;
    }

    public UsageDecrementingRow(androidx.constraintlayout.solver.Cache aSystem) {
        super(aSystem);
    }
}

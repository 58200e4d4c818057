package unnamed;

/**
 * Row which should not increment usage counter on the addition of the error.
 */
public class UsageDecrementingRow extends androidx.constraintlayout.solver.b {
    @Override
    public void addError(androidx.constraintlayout.solver.e v) {
        super.addError(v);
        // Runs after super.addError, leaving j one lower than the superclass call alone would.
        v.j--;
    }

    public UsageDecrementingRow(androidx.constraintlayout.solver.c_2 aSystem) {
        super(aSystem);
    }
}

package unnamed;

/**
 * The blood types a user can pick for the daily check-in fortune. The ordinal is what the server
 * gets; label is what the picker shows.
 */
public enum BloodType {
    A("A型"),
    B("B型"),
    AB("AB型"),
    O("O型");

    public final String label;

    BloodType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

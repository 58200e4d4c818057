/*
 * Holds a label entry identified by an int code, with title, subtitle and a mutable scale.
 */
package unnamed;

public class LabelItem {
    public int code;
    public String title;
    public String subtitle;
    public float scale;

    /**
     * The scale starts at 0 with this constructor.
     */
    public LabelItem(int code, String title, String subtitle) {
        this(code, title, subtitle, 0);
    }

    public LabelItem(int code, String title, String subtitle, float scale) {
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
        this.scale = scale;
    }

    public int getCode() {
        return this.code;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Equality and hashCode depend only on code, so two items with the same code but different
     * titles count as one in a set or as a map key.
     */
    public boolean equals(Object obj) {
        return (obj instanceof LabelItem) && ((LabelItem) obj).code == this.code;
    }

    public int hashCode() {
        return this.code;
    }
}

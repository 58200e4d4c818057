/*
 * Mutable pair of a title and its content text, both public and also settable through setters.
 */
package unnamed;

public class TitledContent {
    public String title;
    public String content;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

package unnamed;

/** A project chip that the user can pick (account transfer: which projects interest them). */
public class ProjectBean {
    public String name;
    public boolean selected;

    public ProjectBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}

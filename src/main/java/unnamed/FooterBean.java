package unnamed;

/** The item that stands for the footer row at the end of a SimpleRecyclerFragment's list. */
public class FooterBean {
}

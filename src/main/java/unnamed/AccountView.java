package unnamed;

/** The account (login) page as its presenter sees it. */
public interface AccountView {
    void finishWithLoginSuccess();
}

package unnamed;

/** Told when a home tab reloads its feed from the first page. */
public interface HomeCallback {
    void onRefresh();
}

package unnamed;

/**
 * The outcome of a permission request: the permissions asked for (comma-separated, under both
 * names the helpers read) and whether all of them were granted.
 */
public class PermissionResult {
    public final String name;
    public final String permissions;
    public final boolean granted;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.permissions = name;
        this.granted = granted;
    }

    static String join(String[] permissions) {
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(permission);
        }
        return sb.toString();
    }
}

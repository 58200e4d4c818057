/*
 * Room entity linking a name to a work spec id. It allows many names per spec and many specs per
 * name, but never the same pair twice. Rows follow their WorkSpec: deleting or changing the spec's
 * id removes or updates them. The index on work_spec_id supports lookups by spec and the
 * foreign-key checks.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.work.impl.model.WorkSpec;

/**
 * Associates a name with the id of a work spec.
 */
@Entity(
        primaryKeys = {"name", "work_spec_id"},
        foreignKeys = {
                @ForeignKey(
                        entity = WorkSpec.class,
                        parentColumns = "id",
                        childColumns = "work_spec_id",
                        onDelete = ForeignKey.CASCADE,
                        onUpdate = ForeignKey.CASCADE)
        },
        indices = {@Index(value = "work_spec_id")})
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WorkDependency {

    // Must match an existing WorkSpec id because of the foreign key, or the insert fails.
    @NonNull
    @ColumnInfo(name = "work_spec_id")
    public final String workSpecId;

    @NonNull
    @ColumnInfo(name = "name")
    public final String name;

    // The name comes first and the id second; both are Strings, so swapping them compiles without
    // error.
    public WorkDependency(@NonNull String name, @NonNull String workSpecId) {
        this.name = name;
        this.workSpecId = workSpecId;
    }
}

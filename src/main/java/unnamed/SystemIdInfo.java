/*
 * Room entity mapping one WorkSpec id to an integer system id; the work spec id is the primary
 * key, so each work spec has at most one row. The foreign key cascades deletes and id updates from
 * WorkSpec, so a row is removed or renamed together with its work spec. Equality and hashing both
 * use the two fields.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import androidx.work.impl.model.WorkSpec;

/**
 * Stores the system id that is associated to a {@link WorkSpec}.
 */

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Entity(foreignKeys = @ForeignKey(entity = WorkSpec.class,
        parentColumns = "id",
        childColumns = "work_spec_id",
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE))
public class SystemIdInfo {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "work_spec_id")
    public final String workSpecId;

    @ColumnInfo(name = "system_id")
    public final int systemId;

    public SystemIdInfo(@NonNull String workSpecId, int systemId) {
        this.workSpecId = workSpecId;
        this.systemId = systemId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SystemIdInfo)) return false;

        SystemIdInfo that = (SystemIdInfo) o;
        if (systemId != that.systemId) return false;
        return workSpecId.equals(that.workSpecId);
    }

    @Override
    public int hashCode() {
        int result = workSpecId.hashCode();
        // Combines both fields with the usual 31 multiplier, so objects equal under equals always
        // get the same hash.
        result = 31 * result + systemId;
        return result;
    }
}

/*
 * Serializable pair of hospital and doctor ids whose identity rests on the hospital id alone.
 * Doctor id can be left null by the one-argument and empty constructors.
 */
package com.torlelia.zhensuo.module.msg.bean;

import androidx.annotation.Nullable;

import com.torlelia.zhensuo.common.bean.IData;

import java.io.Serializable;

public class Organization implements IData, Serializable {

    public String hospital_id;
    public String doctor_id;

    public Organization(String hospitalId, String doctorId) {
        this.hospital_id = hospitalId;
        this.doctor_id = doctorId;
    }

    public Organization(String hospitalId) {
        this.hospital_id = hospitalId;
    }

    public Organization() {
    }


    /**
     * Only hospital_id is compared, so two instances with the same hospital but different
     * doctor_id are equal, and two null hospital ids are also equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Organization)) {
            return false;
        }
        String other = ((Organization) obj).hospital_id;
        return this.hospital_id == null ? other == null : this.hospital_id.equals(other);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null hospital id hashes to 0 and doctor_id is ignored.
        return hospital_id == null ? 0 : hospital_id.hashCode();
    }
}

package unnamed;

/**
 * Asks the doctor list to show the detail dialog of this doctor.
 */
public class DiagnoseDoctorEvent {
    public final String doctorId;

    public DiagnoseDoctorEvent(String doctorId) {
        this.doctorId = doctorId;
    }
}

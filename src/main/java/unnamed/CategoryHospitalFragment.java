package unnamed;

/**
 * Hospital tab of the category page: the doctor tab's list, given "is_hospital" by the page, so it
 * asks for and shows hospitals.
 */
public class CategoryHospitalFragment extends CategoryDoctorFragment {

    public CategoryHospitalFragment() {
        TAB_NAME = "hospital";
    }
}

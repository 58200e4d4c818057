package unnamed;

import android.os.Bundle;

import com.idlefish.flutterboost.containers.FlutterFragment;

/**
 * The personal centre (me tab) as a Flutter page.
 */
public class PersonalHomeContainer extends BaseStatisticsFragment {

    public PersonalHomeContainer() {
        Bundle args = new Bundle();
        args.putString(FlutterFragment.ARG_URL, "personal_home");
        setArguments(args);
    }
}

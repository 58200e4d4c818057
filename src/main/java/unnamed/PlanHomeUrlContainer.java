package unnamed;

import android.os.Bundle;

import com.idlefish.flutterboost.containers.FlutterFragment;

/**
 * The plan tab as a Flutter page.
 */
public class PlanHomeUrlContainer extends BaseStatisticsFragment {

    public PlanHomeUrlContainer() {
        Bundle args = new Bundle();
        args.putString(FlutterFragment.ARG_URL, "plan_home");
        setArguments(args);
    }
}

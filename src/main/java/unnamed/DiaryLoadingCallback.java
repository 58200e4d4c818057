package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalDiaryBookFragment;

/** The diary books' "load again" after a failed or empty load. */
public class DiaryLoadingCallback implements LoadingStatusView.LoadingCallback {
    private final PersonalDiaryBookFragment fragment;

    public DiaryLoadingCallback(PersonalDiaryBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickReLoading() {
        PersonalDiaryBookFragment.refresh(fragment);
    }
}

package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalDiaryBookFragment;

/** Pulling down loads the diary books again from the first; pulling up loads the next ones. */
public class DiaryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    private final PersonalDiaryBookFragment fragment;

    public DiaryRefreshListener(PersonalDiaryBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        PersonalDiaryBookFragment.setPageNum(fragment, 0);
        PersonalDiaryBookFragment.refresh(fragment);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        PersonalDiaryBookFragment.setPageNum(fragment, PersonalDiaryBookFragment.getDiaryItems(fragment).size());
        PersonalDiaryBookFragment.refresh(fragment);
    }
}

package unnamed;

import android.view.View;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.module.personal.ui.fragment.FaceSelectWelfareFragment;

/** A tapped answer of the face questionnaire is picked (or unpicked). */
public class FaceAnswerClickListener implements GMRecyclerAdapter.OnItemClickListener {
    private final FaceSelectWelfareFragment fragment;

    public FaceAnswerClickListener(FaceSelectWelfareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(int position, View view) {
        FaceSelectWelfareFragment.selectAnswer(fragment, position);
    }
}

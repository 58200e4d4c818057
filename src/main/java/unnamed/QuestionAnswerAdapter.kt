/*
 * Card list adapter for data that mixes two card types, each type given a binder built from the
 * same context and fragment plus its own row layout.
 */
package unnamed

import android.content.Context

import com.selledex.base.bean.CardBean
import com.selledex.base.recycler.CardAdapter
import com.torlelia.zhensuo.R

class QuestionAnswerAdapter(context: Context, data: MutableList<out CardBean>?, fragment: BaseFragment3) : CardAdapter(data) {
    init {
        // card type 4 shows questions, card type 9 shows answers
        registerCard(4, QuestionCardAdapter(context, fragment))
        registerLayout(4, R.layout.listitem_question_card7230)
        registerCard(9, SearchAnswerAdapter(context, fragment));
        registerLayout(9, R.layout.listitem_answer_card7230);
    }
}

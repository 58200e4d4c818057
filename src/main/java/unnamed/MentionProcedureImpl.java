package unnamed;

import android.app.Activity;
import android.widget.EditText;

import com.torlelia.zhensuo.R;

/**
 * The "@" button of the older comment composer, scoped to one topic: it writes "@" at the cursor
 * of the composer's text, where the user goes on with the name of whom they mean.
 */
public class MentionProcedureImpl {
    private final Activity activity;
    private String topicId;

    public MentionProcedureImpl(Activity activity) {
        this.activity = activity;
    }

    public MentionProcedureImpl setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public void start() {
        EditText content = (EditText) activity.findViewById(R.id.et_comment_content);
        content.getText().insert(Math.max(content.getSelectionStart(), 0), "@");
    }
}

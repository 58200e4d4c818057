package unnamed;

import android.content.Context;

/**
 * Reports a question: show() lists the report reasons, and the one picked is sent with the
 * question's id (the report flow of TopicReportHelper).
 */
public class ReportDialog {
    private final TopicReportHelper helper;

    public ReportDialog(Context context) {
        helper = new TopicReportHelper(context);
    }

    public ReportDialog setQuestionId(String questionId) {
        helper.setContent(questionId);
        return this;
    }

    public void show() {
        helper.loadReportReasons();
    }
}

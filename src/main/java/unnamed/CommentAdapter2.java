/*
 * Binds each CommentsBean to one TextView as a single styled line. The text is formatted from a
 * string resource, and then four spans are laid over it by cumulative lengths. The author name and
 * the replied-to name open their users' URLs through an ACTION_VIEW intent when tapped, while the
 * connector and the content get their own draw color and do nothing when tapped. Each span
 * captures the item it was built for, so a click uses that row's URLs.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.CommentsBean;

/**
 * Shows a second-level reply as "nickname [回复 at_nickname] content" with clickable user names.
 */
public class CommentAdapter2 extends BaseQuickAdapter<CommentsBean, BaseViewHolder> {
  public String atUserUrl;
  public String commentUserUrl;
  public String atNickname;
  public String nickname;
  public String content;
  public String replyText;
  public CommentsBean lastBoundItem;

  public CommentAdapter2() {
    super(R.layout.listitem_diary_topic_second_reply, null);
  }

  @Override
  public void convert(BaseViewHolder helper, CommentsBean item) {
    this.lastBoundItem = item;
    TextView textView = (TextView) helper.getView(R.id.tv_second_content);
    String at = "";
    String content = item.content;
    String comment = item.nickname;
    String answer = " 回复 ";
    // Without an at_nickname, both the connector and the target name become empty, so their spans
    // below cover zero characters.
    if (TextUtils.isEmpty(item.at_nickname)) {
      answer = "";
    } else {
      at = item.at_nickname;
    }
    String explanation;
    explanation = String.format(mContext.getResources().getString(R.string.second_reply),
        comment, answer, at, content);
    // Span bounds are running sums of these lengths from offset 0, so they line up only if the
    // format places the four arguments back to back at the start; for example "Ann", " 回复 ", "Bo",
    // "hi" give spans 0-3, 3-7, 7-9 and 9-11. item.nickname and item.content must be non-null for
    // length().
    int[] indexArr = new int[]{comment.length(), answer.length(), at.length(),
        content.length()};
    SpannableStringBuilder ssb = new SpannableStringBuilder(explanation);
    ssb.setSpan(new CommentUserSpan(item), 0, indexArr[0],
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.selledex.base.R.color.c_282828)),
        indexArr[0], indexArr[0] + indexArr[1],
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    ssb.setSpan(new AtUserSpan(item), indexArr[0] + indexArr[1],
        indexArr[0] + indexArr[1] + indexArr[2],
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    ssb.setSpan(new NoClickSpan(item), indexArr[0] + indexArr[1] + indexArr[2],
        indexArr[0] + indexArr[1] + indexArr[2] + indexArr[3],
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    // LinkMovementMethod makes the TextView route touches to the ClickableSpans; without it,
    // onClick is never called.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setText(ssb);
  }

  public final void openUrl(String url) {
    // A null or empty URL is ignored, so a user with no URL shows a name that does nothing when
    // tapped.
    if (!TextUtils.isEmpty(url)) {
      // NEW_TASK lets the activity start from a context that is not itself an Activity.
      mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
          .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }

  public class CommentUserSpan extends ClickableSpan {

    public CommentsBean comment;

    public CommentUserSpan(CommentsBean comment) {
      this.comment = comment;
    }


    @Override
    public void onClick(View widget) {
      openUrl(comment.comment_user_gm_url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      // Setting only the color, without calling super, keeps the link color from replacing it and
      // leaves the name without an underline.
      ds.setColor(mContext.getResources().getColor(com.selledex.base.R.color.c_999999));
    }
  }

  public class AtUserSpan extends ClickableSpan {

    public CommentsBean comment;

    public AtUserSpan(CommentsBean comment) {
      this.comment = comment;
    }

    @Override
    public void onClick(View widget) {
      openUrl(comment.at_user_gm_url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(mContext.getResources().getColor(com.selledex.base.R.color.c_999999));
    }
  }

  public class NoClickSpan extends ClickableSpan {

    public CommentsBean comment;

    public NoClickSpan(CommentsBean comment) {
      this.comment = comment;
    }

    /**
     * Tapping the content does nothing; this span only sets the content's draw color.
     */
    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(mContext.getResources().getColor(com.selledex.base.R.color.c_282828));
    }
  }

  public void setAtUserUrl(String atUserUrl) {
    this.atUserUrl = atUserUrl;
  }

  public void setCommentUserUrl(String commentUserUrl) {
    this.commentUserUrl = commentUserUrl;
  }

  public void setAtNickname(String atNickname) {
    this.atNickname = atNickname;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setReplyText(String replyText) {
    this.replyText = replyText;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
}

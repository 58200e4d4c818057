package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.MessageReply;

import java.util.List;

/** The older "replies to me" page's rows: who replied, the reply, what it answered, and when. */
public class ReplyAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageReply> replies;

    public ReplyAdapter(Context context, List<MessageReply> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_old_reply, null);
        MessageReply reply = replies.get(position);
        ((TextView) view.findViewById(R.id.old_reply_name)).setText(reply.nick_name);
        ((TextView) view.findViewById(R.id.old_reply_content)).setText(reply.reply_content);
        ((TextView) view.findViewById(R.id.old_reply_mine)).setText(reply.my_content);
        ((TextView) view.findViewById(R.id.old_reply_date)).setText(reply.reply_date);
        return view;
    }
}

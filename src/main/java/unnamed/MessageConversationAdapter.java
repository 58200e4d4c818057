package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.MessageConversation;

import java.util.List;

/** The old "my messages" rows: who, the last words, when, and a dot while unread; an item's id is its index. */
public class MessageConversationAdapter extends BaseAdapter {
    private final List<MessageConversation> conversations;
    private final Context context;

    public MessageConversationAdapter(List<MessageConversation> conversations, Context context) {
        this.conversations = conversations;
        this.context = context;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_old_conversation, null);
        MessageConversation conversation = conversations.get(position);
        ((TextView) view.findViewById(R.id.old_conversation_name)).setText(conversation.nickname);
        ((TextView) view.findViewById(R.id.old_conversation_text)).setText(conversation.text);
        ((TextView) view.findViewById(R.id.old_conversation_time)).setText(conversation.last_reply_time);
        view.findViewById(R.id.old_conversation_new).setVisibility(conversation.is_new ? View.VISIBLE : View.GONE);
        return view;
    }
}

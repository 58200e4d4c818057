/*
 * Turns a list of chat-style room messages into RecyclerView rows, picking one of four row layouts
 * from each message's numeric type string. getItemViewType parses the type, onCreateViewHolder
 * inflates the matching layout into a holder, and onBindViewHolder fills that holder's text,
 * padding and click handling from the message at the same position. All four holders expose the
 * same two views, an item layout and a message TextView. Row clicks are forwarded, by position, to
 * the single OnItemClickListener stored on the adapter.
 */
package com.selledex.live.player.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selledex.live.R;
import com.selledex.live.bean.DanmuMessage;

import java.util.List;

import unnamed.DensityUtils;

public class RoomMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Stored as given, not copied, so the adapter reads the caller's list; when that list changes,
     * the adapter must be notified before rows update.
     */
    public List<DanmuMessage> messages;
    public RoomMessageAdapter(Context context,List<DanmuMessage> messages) {
        this.context = context;
        this.messages = messages;
    }


    @Override
    public int getItemViewType(int position) {
        // Trims and parses the type string, keeping only 0 to 3 and returning -1 for anything
        // else. For example " 2" gives 2, a danmu row, while "7" gives -1, which
        // onCreateViewHolder sends to the common layout. A null type, or one that is not a whole
        // number, throws here.
        int type = -1;
        int value = Integer.valueOf(messages.get(position).type.trim());
        if (value >= 0 && value <= 3) {
            type = value;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1 and 3 share the enter-room layout but get different holders, so onBindViewHolder
        // formats them differently. Views are inflated with no parent, so the row root's own
        // layout parameters from XML are not applied.
        switch (viewType){
            case 0:
                holder = new CommonMessageHolder(View.inflate(context, R.layout.live_listitem_common_msg,null));
                break;
            case 1:
                holder = new NameTextHolder(View.inflate(context, R.layout.live_listitem_enter_room_msg,null));
                break;
            case 2:
                holder = new DanmuHolder(View.inflate(context, R.layout.live_listitem_danmu_msg,null));
                break;
            case 3:
                holder = new EnterRoomHolder(View.inflate(context, R.layout.live_listitem_enter_room_msg,null));
                break;
            // Reached by the -1 from getItemViewType and falls back to the plain common row.
            default:
                holder = new CommonMessageHolder(View.inflate(context, R.layout.live_listitem_common_msg,null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The four instanceof checks are independent, not else-if; each holder belongs to exactly
        // one of the four classes, so only one branch runs.
        if (holder instanceof CommonMessageHolder){
            CommonMessageHolder messageHolder = (CommonMessageHolder) holder;
            CommonMessageHolder.getMessageText(messageHolder).setText(messages.get(position).text);
            // Every branch applies the same padding: 10dp left, 3dp top, 13dp right and 3dp
            // bottom, converted to pixels and truncated to int.
            CommonMessageHolder.getItemLayout(messageHolder).setPadding((int) DensityUtils.dpToPx(10),(int)DensityUtils.dpToPx(3),(int)DensityUtils.dpToPx(13),(int)DensityUtils.dpToPx(3));
            CommonMessageHolder.getItemLayout(messageHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up when the row is clicked, not when it is bound, so
                    // a listener set after binding still receives clicks; with none set, the click
                    // is ignored. The position passed is the one captured at bind time.
                    if (getOnItemClickListener(RoomMessageAdapter.this) != null){
                        getOnItemClickListener(RoomMessageAdapter.this).onItemClick(position);
                    }
                }
            });

        }
        if (holder instanceof NameTextHolder){
            NameTextHolder nameTextHolder = (NameTextHolder) holder;
            // An empty or null name adds nothing; otherwise the name is followed by one space, so
            // name "Ann" and text "hi" show as "Ann hi".
            String name = TextUtils.isEmpty(messages.get(position).name)?"":messages.get(position).name+" ";
            NameTextHolder.getMessageText(nameTextHolder).setText(name + messages.get(position).text);
            NameTextHolder.getItemLayout(nameTextHolder).setPadding((int) DensityUtils.dpToPx(10),(int)DensityUtils.dpToPx(3),(int)DensityUtils.dpToPx(13),(int)DensityUtils.dpToPx(3));
            NameTextHolder.getItemLayout(nameTextHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnItemClickListener(RoomMessageAdapter.this) != null){
                        getOnItemClickListener(RoomMessageAdapter.this).onItemClick(position);
                    }
                }
            });
        }
        if (holder instanceof  DanmuHolder){
            DanmuHolder danmuHolder = (DanmuHolder) holder;
            String name = TextUtils.isEmpty(messages.get(position).name)?"":messages.get(position).name+" ";
            SpannableStringBuilder style=new SpannableStringBuilder(name + messages.get(position).text);
            // Colours only the name characters with R.color.main, leaving the space and the text
            // uncoloured; for "Ann hi" the span covers indices 0 to 3. With an empty name the span
            // is zero-length and nothing is coloured.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main)),0,TextUtils.isEmpty(messages.get(position).name)?0:messages.get(position).name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            DanmuHolder.getMessageText(danmuHolder).setText(style);
            DanmuHolder.getItemLayout(danmuHolder).setPadding((int) DensityUtils.dpToPx(10),(int)DensityUtils.dpToPx(3),(int)DensityUtils.dpToPx(13),(int)DensityUtils.dpToPx(3));
            DanmuHolder.getItemLayout(danmuHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnItemClickListener(RoomMessageAdapter.this) != null){
                        getOnItemClickListener(RoomMessageAdapter.this).onItemClick(position);
                    }
                }
            });
        }
        if (holder instanceof  EnterRoomHolder){
            EnterRoomHolder enterRoomHolder = (EnterRoomHolder) holder;
            // Name and text are joined directly, with no space added between them.
            EnterRoomHolder.getMessageText(enterRoomHolder).setText(messages.get(position).name + messages.get(position).text);
            EnterRoomHolder.getItemLayout(enterRoomHolder).setPadding((int) DensityUtils.dpToPx(10),(int)DensityUtils.dpToPx(3),(int)DensityUtils.dpToPx(13),(int)DensityUtils.dpToPx(3));
            EnterRoomHolder.getItemLayout(enterRoomHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnItemClickListener(RoomMessageAdapter.this) != null){
                        getOnItemClickListener(RoomMessageAdapter.this).onItemClick(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return messages == null ? 0 : messages.size();
    }

    /**
     * Looks up the row container and message text once per inflated view, so binding does not
     * search the layout again.
     */
    public class CommonMessageHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView messageText;
        public CommonMessageHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_view);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
        }

        public static TextView getMessageText(CommonMessageHolder commonMessageHolder) {
            return commonMessageHolder.messageText;
        }

        public static LinearLayout getItemLayout(CommonMessageHolder commonMessageHolder) {
            return commonMessageHolder.itemLayout;
        }
    }

    /**
     * Used for type 1; binding prefixes the sender name and a space.
     */
    public class NameTextHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView messageText;
        public NameTextHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_view);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
        }

        public static TextView getMessageText(NameTextHolder commonMessageHolder) {
            return commonMessageHolder.messageText;
        }

        public static LinearLayout getItemLayout(NameTextHolder commonMessageHolder) {
            return commonMessageHolder.itemLayout;
        }
    }

    /**
     * Used for type 2; its text carries a colour span, so it is set as a Spannable rather than a
     * plain String.
     */
    public class DanmuHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView messageText;
        public DanmuHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_view);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
        }

        public static TextView getMessageText(DanmuHolder commonMessageHolder) {
            return commonMessageHolder.messageText;
        }

        public static LinearLayout getItemLayout(DanmuHolder commonMessageHolder) {
            return commonMessageHolder.itemLayout;
        }
    }

    /**
     * Used for type 3, inflated from the same layout as NameTextHolder.
     */
    public class EnterRoomHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView messageText;
        public EnterRoomHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_view);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
        }

        public static TextView getMessageText(EnterRoomHolder commonMessageHolder) {
            return commonMessageHolder.messageText;
        }

        public static LinearLayout getItemLayout(EnterRoomHolder commonMessageHolder) {
            return commonMessageHolder.itemLayout;
        }
    }

    /**
     * 添加点击接口
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Returns the adapter's current listener, which may be null; each click handler checks for
     * that before calling it.
     */
    public static OnItemClickListener getOnItemClickListener(RoomMessageAdapter adapter) {
        return adapter.onItemClickListener;
    }
    //自定义点击事件接口
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the clicked row, as captured when that row was bound.
         */
        void onItemClick(int position);
    }

}

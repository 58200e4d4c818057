package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The steps of the skin test's loading list, one a row, each row as tall as the list so one
 * step shows at a time.
 */
public class LoadingProcessAdapter extends RecyclerView.Adapter<LoadingProcessAdapter.StepHolder> {

    private final List<String> steps;
    private final int itemWidth;
    private final int itemHeight;

    public LoadingProcessAdapter(List<String> steps, int itemWidth, int itemHeight) {
        this.steps = steps;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @NonNull
    @Override
    public StepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(14);
        return new StepHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull StepHolder holder, int position) {
        holder.text.setText(steps.get(position));
    }

    @Override
    public int getItemCount() {
        return steps == null ? 0 : steps.size();
    }

    static class StepHolder extends RecyclerView.ViewHolder {
        final TextView text;

        StepHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}

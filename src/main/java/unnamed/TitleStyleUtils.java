package unnamed;

import com.torlelia.zhensuo.R;

/**
 * The label that a card lays over its pictures for the title style the server gives
 * (title_style_type): 0, or a style without a label, gives 0 and the card hides the label.
 */
public class TitleStyleUtils {
    private static final int[] LABELS = {0, R.drawable.ic_title_style_label_1, R.drawable.ic_title_style_label_2};

    public static int getLabelResId(int titleStyleType) {
        return titleStyleType > 0 && titleStyleType < LABELS.length ? LABELS[titleStyleType] : 0;
    }
}

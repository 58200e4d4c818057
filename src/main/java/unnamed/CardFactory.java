package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;
import com.torlelia.zhensuo.module.zone.catelist.view.card.BaseCateView;
import com.torlelia.zhensuo.module.zone.catelist.view.card.CateView1_3;
import com.torlelia.zhensuo.module.zone.catelist.view.card.CateView1_4;
import com.torlelia.zhensuo.module.zone.catelist.view.card.CateView2_4;
import com.torlelia.zhensuo.module.zone.catelist.view.card.CateView2_5;
import com.torlelia.zhensuo.module.zone.catelist.view.card.CateView3_1;
import com.torlelia.zhensuo.module.zone.catelist.view.card.CateView3_2;

/**
 * Makes the entry card of a category area from its style ("1_3", "1_4", "2_4", "2_5", "3_1",
 * "3_2", the layouts the CateView classes are named after); an unknown style gets rows of four
 * image-and-label cells.
 */
public class CardFactory {

    public static BaseCateView createCard(Context context, CategoryCollectionData.Category category) {
        String style = category == null || category.style == null ? "" : category.style;
        switch (style) {
            case "1_3":
                return new CateView1_3(context);
            case "1_4":
                return new CateView1_4(context);
            case "2_5":
                return new CateView2_5(context);
            case "3_1":
                return new CateView3_1(context);
            case "3_2":
                return new CateView3_2(context);
            case "2_4":
            default:
                return new CateView2_4(context);
        }
    }
}

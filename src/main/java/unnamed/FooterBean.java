package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The item that stands for the footer row at the end of a SimpleRecyclerFragment's list: card type 36, under which
 * each list registers its FooterCardProvider.
 */
public class FooterBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 36;
    }
}

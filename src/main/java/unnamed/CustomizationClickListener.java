package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.consult.ui.ConsultFreeCustomizeActivity;
import com.torlelia.zhensuo.module.consult.ui.view.ConsultHomeHeader;

/** The consult home's customization card opens the free consult plan. */
public class CustomizationClickListener implements View.OnClickListener {
    private final ConsultHomeHeader header;

    public CustomizationClickListener(ConsultHomeHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        ConsultHomeHeader.getHeaderContext(header).startActivity(
                new Intent(ConsultHomeHeader.getHeaderContext(header), ConsultFreeCustomizeActivity.class));
    }
}

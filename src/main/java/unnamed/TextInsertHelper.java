/*
 * Builds grid click listeners that type items into one EditText. The last grid cell acts as a
 * backspace. Any other non-empty item is inserted at the cursor, the whole text is passed through
 * InputTextFormatter.format with the given code, and the cursor is moved to just after the
 * insertion. setEditText must be called before a click arrives.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

public class TextInsertHelper {

    public EditText editText;

    public static EditText getEditText(TextInsertHelper helper) {
        return helper.editText;
    }

    public TextInsertHelper setEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    /**
     * The code is passed unchanged to InputTextFormatter.format on every insertion.
     */
    public AdapterView.OnItemClickListener createItemClickListener(int code){
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextGridAdapter adapter = null;
                Adapter adapterTmp = parent.getAdapter();
                // Clicks from any adapter other than a TextGridAdapter are ignored.
                if (adapterTmp instanceof TextGridAdapter) {
                    adapter = (TextGridAdapter) adapterTmp;
                } else {
                    return;
                }
                if(position == adapter.getCount()-1){// 最后一项是删除选项
                    // This dispatches only a key-down DEL, which makes the EditText delete as the
                    // backspace key would.
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return;
                }
                String item = adapter.getItem(position);
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                // For example, with text "ab", cursor at 1 and item "x", the result is "axb" with
                // the cursor set to 2.
                int index = editText.getSelectionStart();
                StringBuilder sb = new StringBuilder(editText.getText().toString());
                sb.insert(index, item);

                editText.setText(InputTextFormatter.format(code, editText.getContext(), editText, sb.toString()));
                editText.setSelection(index + item.length());
            }
        } ;
    }


}

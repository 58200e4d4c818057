package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Makes the chat screens' panels by type: 1 is the emoji panel.
 */
public class FragmentFactory {

    public static final int TYPE_EMOTION = 1;

    private static final FragmentFactory INSTANCE = new FragmentFactory();

    public static FragmentFactory getInstance() {
        return INSTANCE;
    }

    public Fragment create(int type) {
        if (type == TYPE_EMOTION) {
            return new EmotionFragment();
        }
        return null;
    }
}

package unnamed;

/** The older live panels' slide: a panel is told as it slides open or closed, with how far it has gone (0 to 1). */
public class PanelSlider {
    public interface PanelSlideListener {
        void onSlideOpen(float ratio);

        void onSlideClose(float ratio);
    }
}

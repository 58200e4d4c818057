package unnamed;

/** Told by a step of the face analysis drawing (FaceAnalysisView) when its figure stands whole, and when it is done. */
public interface AnalysisAnimListener {
    void onDisplayed();

    void onFinished();
}

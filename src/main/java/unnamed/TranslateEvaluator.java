package unnamed;

/** The popups' closing ease (see EasingEvaluator) under the name this popup uses. */
public class TranslateEvaluator extends EasingEvaluator {
}

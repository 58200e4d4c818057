package unnamed;

/** The popups' closing ease (see EasingEvaluator) under the name this popup uses. */
public class TranslationEvaluator extends EasingEvaluator {
}

package unnamed;

/**
 * The error side of the consent-config request: the cached prompt flags stay as they were and
 * the error is only logged.
 */
public class ConsentErrorSubscriber extends ErrorObserver {
}

/*
 * Abstract buffer base that only forwards its capacity to the parent constructor.
 */
package unnamed;

public abstract class CapacityBuffer<E> extends AbstractBuffer<E> {

    public CapacityBuffer(int capacity) {
        super(capacity);
    }
}

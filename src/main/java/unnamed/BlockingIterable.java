/*
 * Turns a push-based ObservableSource into an Iterable whose iterator blocks until an item, an
 * error or completion arrives. BlockingObserverIterator is both the Observer that receives events
 * and the Iterator the caller pulls from. onNext, onError and onComplete fill a single-producer
 * single-consumer queue or set the volatile done and error fields, then signal a Condition.
 * hasNext and next drain the queue and wait on that Condition when it is empty. Disposing cancels
 * upstream and wakes a waiting consumer.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 将Observable转换成可遍历的Iterable，遍历时进入阻塞状态等待数据。
 */
public final class BlockingIterable<T> implements Iterable<T> {

    public final ObservableSource<? extends T> source;

    /**
     * Used as the queue's capacity hint, which is the size of each linked chunk; the queue itself
     * grows without bound.
     */
    public final int bufferSize;

    public BlockingIterable(ObservableSource<? extends T> source, int bufferSize) {
        this.source = source;
        this.bufferSize = bufferSize;
    }

    @Override
    public Iterator<T> iterator() {
        //将BlockingObserverIterator作为订阅者
        BlockingObserverIterator<T> it = new BlockingObserverIterator<T>(bufferSize);
        //为subscribe设置观察者之后，喂食数据，触发事件
        source.subscribe(it);
        // Subscribing before returning lets items emitted synchronously during subscribe wait in
        // the queue until the caller pulls them; each iterator() call starts its own subscription.
        return it;
    }

    /**
     * 作为iterator 具有遍历特性，作为订阅者，具有事件传播特性。
     */
    public static final class BlockingObserverIterator<T> extends AtomicReference<Disposable>
            implements Observer<T>, Iterator<T>, Disposable {
        private static final long serialVersionUID = 6695226475494099826L;

        public final SpscLinkedArrayQueue<T> queue;
        public final Lock lock;
        public final Condition condition;

        public volatile boolean done;
        public volatile Throwable error;

        public BlockingObserverIterator(int capacityHint) {
            //将指定容量存储与缓冲区的数据，通过SpscQueue进行维护。
            this.queue = new SpscLinkedArrayQueue<T>(capacityHint);
            this.lock = new ReentrantLock();
            this.condition = lock.newCondition();
        }

        //唤醒等待中的消费者
        public void signalConsumer() {
            lock.lock();
            try {
                condition.signalAll();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            //解除消费者等待状态，退出阻塞态
            signalConsumer();
        }

        /**
         * 检测是否还有下一个对象，作为Iterator，将链式调用中事件流处理进行轮询处理。
         */
        @Override
        public boolean hasNext() {
            // done is read before the queue is checked. onNext always queues before onComplete
            // sets done, so seeing done and then an empty queue proves no item is still coming;
            // the reverse order could miss an item queued in between. A recorded error is thrown
            // even while items remain buffered.
            while (!isDisposed()) {
                //任务是否结束
                boolean d = done;
                //队列是否为空
                boolean empty = queue.isEmpty();
                //若已经完成，就查询异常，
                if (d) {
                    Throwable e = error;
                    //若有异常，就抛出异常
                    if (e != null) {
                        throw ExceptionHelper.wrapOrThrow(e);
                    } else if (empty) {
                        return false;
                    }
                }
                //若队列不为空，直接返回
                if (!empty) {
                    return true;
                }

                try {
                    //线程检查
                    BlockingHelper.verifyNonBlocking();

                    // The conditions are rechecked under the same lock the producer takes to
                    // signal, so a signal sent between the checks above and await cannot be lost.
                    // The loop also absorbs spurious wakeups.
                    lock.lock();
                    try {
                        //队列为空，处于阻塞态
                        while (!done && queue.isEmpty() && !isDisposed()) {
                            //阻塞态锁，等待被唤醒
                            condition.await();
                        }
                    } finally {
                        lock.unlock();
                    }
                } catch (InterruptedException ex) {
                    // Interruption cancels the upstream subscription before the exception is
                    // rethrown as unchecked, so the source stops feeding a queue nobody will read.
                    dispose();
                    //抛出异常
                    throw ExceptionHelper.wrapOrThrow(ex);
                }
            }
            Throwable e = error;
            if (e != null) {
                throw ExceptionHelper.wrapOrThrow(e);
            }
            return false;
        }

        /**
         * 获取下一个对象，优先判断queue是否有数据，没有将进入阻塞态等待。
         */
        @Override
        public T next() {
            if (hasNext()) {
                return queue.poll();
            }
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }

        @Override
        public void onSubscribe(Disposable s) {
            DisposableHelper.setOnce(this, s);
        }

        @Override
        public void onNext(T t) {
            queue.offer(t);
            //存入后，发送信号，唤醒阻塞态
            signalConsumer();
        }

        @Override
        public void onError(Throwable t) {
            //存入异常信息，记录状态，并通知消费者
            error = t;
            // error is written before done, so a consumer whose volatile read sees done as true is
            // guaranteed to see the error as well.
            done = true;
            signalConsumer();
        }

        @Override
        public void onComplete() {
            //记录状态，并通知消费者
            done = true;
            signalConsumer();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }

}

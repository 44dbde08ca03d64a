/*
 * create makes a Bridged future, wraps it in a Completer and hands that to the Resolver, which
 * keeps it and resolves it later with complete or fail. The caller gets the same object back as a
 * ListenableFuture. The first outcome wins, as in CompletableFuture.
 */
package support.async.future;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Turns a callback-style job into a ListenableFuture that the job's completer resolves.
 */
public final class FutureBridge {

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static final class Completer<T> {
        private final Bridged<T> future;

        Completer(Bridged<T> future) {
            this.future = future;
        }

        /**
         * Returns false when the future already holds a value or an error, so a second call
         * changes nothing.
         */
        public boolean complete(T value) {
            return future.complete(value);
        }

        public boolean fail(Throwable throwable) {
            return future.completeExceptionally(throwable);
        }
    }

    public static <T> ListenableFuture<T> create(Resolver<T> resolver) {
        Bridged<T> future = new Bridged<>();
        try {
            resolver.attachCompleter(new Completer<>(future));
        } catch (Exception e) {
            // A Resolver that throws while attaching fails the future with that exception instead
            // of leaving it pending.
            future.completeExceptionally(e);
        }
        return future;
    }

    static final class Bridged<T> extends CompletableFuture<T> implements ListenableFuture<T> {
        @Override
        public void addListener(Runnable listener, Executor executor) {
            // whenComplete runs the listener on the given executor after completion, at once if
            // the future is already done, on success and failure alike.
            whenComplete((value, error) -> executor.execute(listener));
        }
    }
}

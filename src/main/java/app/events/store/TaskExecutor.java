package app.events.store;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the event queue's database and network work, one task after another, off the main thread. */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}

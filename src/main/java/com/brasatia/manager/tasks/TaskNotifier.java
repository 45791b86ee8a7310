package com.brasatia.manager.tasks;

/**
 * Receives a worker task's outcome and progress on the UI thread.
 *
 * @param <T> the task's result type
 */
public interface TaskNotifier<T> {

    void onSuccess(T response);

    void onError(Throwable response);

    /**
     * @param progress a percentage that only rises
     */
    void onProgressChange(int progress);
}

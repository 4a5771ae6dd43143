// Stand-in for Play services' task listener (an outside library): called once the task is done.
package com.google.android.gms.tasks;

/**
 * Receives the finished task.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

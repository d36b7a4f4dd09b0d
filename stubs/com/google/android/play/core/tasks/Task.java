// Stand-in for Play Core's com.google.android.play.core.tasks.Task (not served here): a result that
// arrives later; complete listeners run on the main looper.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

    public abstract boolean isSuccessful();

    public abstract ResultT getResult();
}

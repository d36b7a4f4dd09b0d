// Stand-in for Play's in-app review ReviewManagerFactory (the served play:review uses another Task package):
// requestReviewFlow completes with a ReviewInfo and launchReviewFlow completes without UI, both on the main looper.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new LaterTask<ReviewInfo>(new ReviewInfo() {});
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new LaterTask<Void>(null);
            }
        };
    }

    /** Completes successfully with its result when the main looper runs the posted completion. */
    private static class LaterTask<T> extends Task<T> {
        private final T result;
        private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
        private boolean complete;

        LaterTask(T result) {
            this.result = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                complete = true;
                for (OnCompleteListener<T> l : listeners) l.onComplete(this);
                listeners.clear();
            });
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            if (complete) new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            else listeners.add(listener);
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return complete;
        }

        @Override
        public T getResult() {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            return result;
        }
    }
}

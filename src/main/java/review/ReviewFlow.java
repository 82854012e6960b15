/*
 * Asks Play for review info, then launches the review flow with it on the same activity. A failed
 * request shows nothing and reports nothing.
 */
package review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * The in-app review flow of the Play review library.
 */
public class ReviewFlow {
    public ReviewFlow() {
    }

    public void launch(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult());
            }
        });
    }
}

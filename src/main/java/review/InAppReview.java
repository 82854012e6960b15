package review;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Each requestReviewFlow() call replaces the stored ReviewInfo, so launchReviewFlow accepts only the most
 * recent one.
 */
public class InAppReview implements ReviewManager {
  private final Context context;
  private ReviewInfo reviewInfo;
  public InAppReview(Context context) {
    this.context = context;
  }
  @Override
  public Task requestReviewFlow() {
    // Wraps an empty Intent in an immutable broadcast PendingIntent with request code 0.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
    reviewInfo = ReviewInfo.zzc(pendingIntent, false);
    return Tasks.forResult(reviewInfo);
  }
  // Only the ReviewInfo handed out by requestReviewFlow() is accepted.
  @Override
  public Task launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
    // Identity check, not equals. Before any requestReviewFlow() call the stored field is null, so a
    // null argument passes.
    if (reviewInfo != this.reviewInfo) {
      return Tasks.forException(new ReviewException(-2));
    }
    return Tasks.forResult(null);
  }

}

package reviewapi;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public interface ReviewFlow {
    Task<ReviewInfo> requestReview();

    Task<Void> launchReview(Activity activity, ReviewInfo reviewInfo);
}

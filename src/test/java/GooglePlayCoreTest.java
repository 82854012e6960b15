/*
 * Checks two things around Play Core. First, review requests from the engine reach the review
 * library only after the SDK start has run the manager, and the startup update check runs when
 * remote config enables it. Second, InAppReview ties launchReviewFlow to the ReviewInfo of its
 * latest request. The first test sets the remote flag before launching, so the first config load
 * sees it; with no Play Store present, that check fails and logs an install error instead of
 * opening any store page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telteto.jni.ZPEJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import app.common.ReflectUtils;
import app.event.TrackerType;
import manager.AdManager;
import review.InAppReview;

/** Job 22: the engine's review requests and the update check after the first config load. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayCoreTest {
    @Test
    public void engineStartsReviewsAndTheStartupCheckAsksTheUpdateLibrary() throws Throwable {
        // This is set before launchAccepted so that the first config load already contains the
        // update flag.
        FirebaseRemoteConfig.update(Collections.singletonMap("zpe_app_update", 1));
        // made before the SDK start without executing: it hears no request until the start runs it
        ReflectUtils.getInstanceWithInit("com.telteto.google.ZPEGooglePlayCoreMgr", "getInstance", false);
        // The manager exists at this point but has not been run, so this review post must leave no
        // GotoReview line.
        AdManager.getEventManager().post(TrackerType.GooglePlayCore, "fc3ed0b12d7a3a78bf978241ab4928ff");
        App.idle(300);
        assertTrue(ShadowLog.getLogsForTag("zpe_google_play_core").stream().noneMatch(l -> l.msg.contains("GotoReview")));
        Activity activity = App.launchAccepted();
        App.idle(300);
        assertTrue("no Play Store here: the update-info request fails", ShadowLog.getLogsForTag("zpe_google_play_core").stream()
                .anyMatch(l -> l.msg.contains("InstallException: -9")));
        assertNull("no store page of its own", shadowOf(activity).getNextStartedActivityForResult());

        ShadowLog.clear();
        // Three triggers follow: the review command, then level_success in mode 1 with success
        // true, then with success false. Only two requestInAppReview lines are expected, so the
        // success-false call must not ask for a review.
        ZPEJniService.customMethod("fc3ed0b12d7a3a78bf978241ab4928ff", "{}");
        App.idle(300);
        ZPEJniService.onTrack("level_success", "{\"event_track\":1,\"success\":true}");
        App.idle(300);
        ZPEJniService.onTrack("level_success", "{\"event_track\":1,\"success\":false}");
        App.idle(300);
        assertEquals("two review requests reach the Play review library", 2, ShadowLog.getLogsForTag("PlayCore").stream()
                .filter(l -> l.msg.contains("requestInAppReview")).count());
    }

    /** InAppReview accepts only the ReviewInfo of its last request. */
    @Test
    public void inAppReviewLaunchesOnlyTheRequestedInfo() {
        Application app = RuntimeEnvironment.getApplication();
        InAppReview review = new InAppReview(app);
        // Each request returns its own ReviewInfo, and the second request replaces the first as
        // the one that launchReviewFlow accepts.
        ReviewInfo first = (ReviewInfo) review.requestReviewFlow().getResult();
        ReviewInfo second = (ReviewInfo) review.requestReviewFlow().getResult();

        assertTrue(review.launchReviewFlow(null, second).isSuccessful());
        Task stale = review.launchReviewFlow(null, first);
        assertFalse(stale.isSuccessful());
        // The older info fails with error code -2. A fresh InAppReview has made no request, so it
        // rejects that info and accepts only null.
        assertEquals(-2, ((ReviewException) stale.getException()).getErrorCode());
        assertFalse(new InAppReview(app).launchReviewFlow(null, first).isSuccessful());
        assertTrue("before any request only null passes", new InAppReview(app).launchReviewFlow(null, null).isSuccessful());
    }
}

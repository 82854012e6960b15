import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telteto.jni.ZPEJniService;

import constants.AdParamKeys;
import manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** Job 23: the web dialog for the terms and privacy pages, the remote dialog and openUrlAsync. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {
    static final String OPEN_PAGE = "4aa96c9e13dd8ce8fa6017048a65d8dc";

    /** Plays Firebase for the tests and calls files: the remote dialog's JSON, fetched at the SDK start. */
    public static void remote(String json) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(AdParamKeys.DIALOG_CONFIG, json));
    }

    /** What the user sees in a text view, or "(none)". */
    public static String text(String id) {
        View view = App.view(id);
        return view == null ? "(none)" : ((TextView) view).getText().toString();
    }

    /** The user reads the shown dialog and taps a button (-1 positive, -2 negative). */
    public static String tap(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return "(no dialog)";
        String seen = shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
        dialog.getButton(which).performClick();
        return seen;
    }

    /** The page that the app asked Android to open last, or "(nothing)". */
    public static String opened() throws InterruptedException {
        App.idle(0);
        Intent intent = shadowOf(App.controller.get()).getNextStartedActivity();
        return intent == null ? "(nothing)" : intent.getDataString();
    }

    @Test
    public void pagesOpenTitledByTypeAndTheRemoteDialogOpensItsUrl() throws Exception {
        remote("{\"title\":\"News\",\"content\":\"New levels\",\"url\":\"https://example.com/news\",\"ok_button\":\"OK\",\"no_button\":\"Later\",\"show_count\":1}");
        App.launchAccepted();
        assertEquals("News: New levels", tap(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("https://example.com/news", opened());
        // a URL that nothing opens: the failure is logged on the handler, not thrown there
        shadowOf(App.controller.get().getApplication()).checkActivities(true);
        AdManager.getActivityHelper().openUrlAsync("https://example.com/nowhere");
        App.idle(0);
        assertTrue(ShadowLog.getLogsForTag("zpe_common").stream().anyMatch(l -> l.msg.contains("ActivityNotFoundException")));
        shadowOf(App.controller.get().getApplication()).checkActivities(false);

        ZPEJniService.customMethod(OPEN_PAGE, "subscribe");
        App.idle(0);
        View title = App.view("zpe_web_title");
        assertEquals("Terms of Service", text("zpe_web_title"));
        assertEquals("https://example.com/terms", shadowOf((WebView) App.view("zpe_web_view")).getLastLoadedUrl());
        assertTrue(App.click("zpe_web_close"));
        assertEquals("(none)", text("zpe_web_title"));
        ZPEJniService.customMethod(OPEN_PAGE, "privacy");
        App.idle(0);
        assertEquals("Privacy Policy", text("zpe_web_title"));
        assertNotSame("the close callback dropped the old dialog", title, App.view("zpe_web_title"));
        assertEquals("https://example.com/privacy", shadowOf((WebView) App.view("zpe_web_view")).getLastLoadedUrl());
        App.click("zpe_web_close");
        ZPEJniService.customMethod(OPEN_PAGE, "faq");
        App.idle(0);
        assertEquals("(none)", text("zpe_web_title"));

        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        remote("{\"title\":");
        App.launch(null);
        App.idle(100);
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowLog.getLogsForTag("zpe_common").stream().anyMatch(l -> l.msg.contains("JSONException")));
    }
}

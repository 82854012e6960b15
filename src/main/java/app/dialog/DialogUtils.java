/*
 * Shows a confirmation dialog. Callers set its options through the chained DialogBuilder setters,
 * then pass the builder to show. show keeps a per-title counter in PreferenceStore and checks it
 * before building the dialog. The optional AdCallback hears the positive button and every
 * dismissal. The negative button only closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.callback.AdCallback;
import app.common.PreferenceStore;

/**
 * Shows a two-button AlertDialog built by DialogBuilder, at most showCount times per title.
 */
public class DialogUtils {
    public static void show(DialogBuilder b) {
        if (b.activity == null) {
            return;
        }
        // All dialogs with the same title share one counter. A null title keys as
        // "ZPEDialogShowCount_null".
        String countKey = "ZPEDialogShowCount_" + b.title;
        int shown = PreferenceStore.getInt(countKey);
        // A showCount of 0 or less means no cap. With showCount 2, the stored count goes 0 then 1
        // then 2, so the third call returns without showing.
        if (b.showCount > 0 && shown >= b.showCount) {
            return;
        }
        // The count rises before the dialog is built, so the showing is counted even if building
        // or showing the dialog fails.
        PreferenceStore.putInt(countKey, shown + 1);
        AlertDialog dialog = new AlertDialog.Builder(b.activity)
                .setTitle(b.title)
                .setMessage(b.content)
                .setCancelable(b.cancelable)
                .setPositiveButton(b.positiveText, (d, which) -> {
                    if (b.callback != null) b.callback.onAccept();
                })
                .setNegativeButton(b.negativeText, null)
                .setOnDismissListener(d -> {
                    // Dismiss also fires after the positive button closes the dialog. A callback
                    // therefore sees onAccept and then onDismiss.
                    if (b.callback != null) b.callback.onDismiss();
                })
                .create();
        // Set on the dialog because AlertDialog.Builder has no outside-touch option.
        dialog.setCanceledOnTouchOutside(b.cancelOnTouchOutside);
        dialog.show();
    }

    public static class DialogBuilder {
        String title, content, positiveText, negativeText;
        Activity activity;
        int showCount;
        /**
         * Both default to true, so a dialog built without these setters closes on back and on an
         * outside touch.
         */
        boolean cancelable = true, cancelOnTouchOutside = true;
        AdCallback callback;

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public DialogBuilder setShowCount(int showCount) {
            this.showCount = showCount;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public DialogBuilder setCallback(AdCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}

/*
 * Handles an intent the app cannot serve by telling the user, and offers an update when one is
 * known. It reads the stored update URL and offered version from the key-value store. If the SDK
 * version, URL or offered version is missing, it shows a toast; if the current version is already
 * at or past the offered one, it shows a different toast. Otherwise it shows a non-cancellable
 * alert on the top page whose positive button opens the update URL. It returns false only when no
 * top page exists, and it never reads the intent argument.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.ui.AlertView;

public class UnsupportedIntentHandler {

    public final Activity activity;

    public UnsupportedIntentHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean handle(Intent intent) {
        final String sdkVersion = AppInfo2.getSdkVersion();

        SharedPreferences sp = ServiceLocator.get(KeyValueStore.class).get("SharedPreferences");

        final String updateUrl = sp.getString("updateUrl", "");
        final String amapVersion = sp.getString("updateAmapAppVersion", "");
        // All three strings must be non-empty; the empty default stands for an absent key.
        boolean canOfferUpdate = !TextUtils.isEmpty(sdkVersion) && !TextUtils.isEmpty(updateUrl) && (!TextUtils.isEmpty(amapVersion));

        if (!canOfferUpdate) {
            // The placeholder XXXX in the message text is replaced by
            // ThemeConfig.getDefaultConfig().
            ServiceLocator.get(ToastService.class).show(AMapAppGlobal.getApplication().getString(com
                    .autonavi.minimap.common.R.string.intent_not_support_and_update).replace("XXXX", ThemeConfig.getDefaultConfig()));
            return true;
        }

        // Versions are compared component by component, numerically where possible. At or past
        // the offered version there is nothing newer to install.
        if (compareVersions(sdkVersion, amapVersion) >= 0) {
            ServiceLocator.get(ToastService.class).show(AMapAppGlobal.getApplication().getString(com
                    .autonavi.minimap.common.R.string.intent_not_support_current));
            return true;
        }
        // The alert is shown through the top page's controller; without one, nothing is shown and
        // false tells the caller the intent was not handled.
        final AlertViewController alertViewController = ConversationManager.getTopPage();
        if (alertViewController == null) {
            return false;
        }
        final AlertView.Builder builder = new AlertView.Builder(activity);
        builder.setMessage(AMapAppGlobal.getApplication().getString(com.autonavi.minimap.common.R.string.intent_not_support_and_update).replace("XXXX", ThemeConfig.getDefaultConfig()));
        builder.setTitle(com.autonavi.minimap.common.R.string.update_remind);
        builder.setPositiveButton(com.autonavi.minimap.common.R.string.update_to_latest,
                new AlertClickListener() {
                    @Override
                    public void onClick(AlertView alert, int which) {
                        alertViewController.dismissAlert(alert);
                        // If no activity can open the URL, the exception is reported instead of
                        // thrown, and the alert is already dismissed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }
                });
        builder.setNegativeButton(com.autonavi.minimap.common.R.string.update_not_now,
                new AlertClickListener() {
                    @Override
                    public void onClick(AlertView alert, int which) {
                        alertViewController.dismissAlert(alert);
                    }
                });
        // Back and outside clicks do nothing; with setCancelable(false), the user must choose one
        // of the two buttons.
        builder.setOnBackClickListener(new AlertClickListener() {
            @Override
            public void onClick(AlertView alert, int which) {
            }
        });
        builder.setOnOutsideClickListener(new AlertClickListener() {
            @Override
            public void onClick(AlertView alert, int which) {
            }
        });
        builder.setCancelable(false);
        AlertView alertView = builder.build();
        // The alert is registered with the controller before it is shown, so the button handlers
        // can later dismiss it through that controller.
        alertViewController.showAlert(alertView);
        alertView.show();

        return true;
    }

    /**
     * Compares two dot-separated versions piece by piece and returns the sign of the first
     * difference. A missing piece counts as "0". Example: "10.2" against "10.10" gives 10 = 10,
     * then 2 < 10, so the result is -1; "1.2" against "1.2.0" gives 0.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                // A leading name such as "ANDH" is not part of the number.
                long lx = Long.parseLong(x.replaceFirst("^\\D+", ""));
                long ly = Long.parseLong(y.replaceFirst("^\\D+", ""));
                c = lx < ly ? -1 : (lx == ly ? 0 : 1);
            } catch (NumberFormatException e) {
                // A piece that is still not numeric after stripping falls back to
                // String.compareTo. For example, "3a" against "3b" compares as text, and the
                // result can be any negative or positive value, of which callers use only the
                // sign.
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}

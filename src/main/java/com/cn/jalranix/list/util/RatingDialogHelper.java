/*
 * Shows a rate-this-app dialog when Rating allows it, and on Ok records the rating and opens the
 * app's page in the Play Store client. getInstance replaces the static mContext on every call, so
 * the dialog and the store intent use whichever context was passed most recently.
 */
package com.cn.jalranix.list.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class RatingDialogHelper {
    private static RatingDialogHelper mRatingDialogHelper;
    static Context mContext;
    public static final String MARKET_PACKAGE_NAME = "com.android.vending";

    public static RatingDialogHelper getInstance(Context context) {
        mContext = context;
        if (mRatingDialogHelper == null) {
            mRatingDialogHelper = new RatingDialogHelper();
        }
        return mRatingDialogHelper;
    }

    public void ratingApp() {
        if (Rating.getInstance(mContext).isShouldShowRating()) {
            showRateDialog();
        }
    }

    private void showRateDialog() {
        // Cancel only dismisses the dialog; nothing is saved, so the count stays at its limit and
        // the next ratingApp call shows the dialog again.
        new AlertDialog.Builder(mContext)
                .setTitle("Rate me in market")
                .setMessage(
                        "Dear users, If you like our app, please give us 5 stars. Your sustained support is the source of our improvement.")
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The rated flag is saved before the store is opened, so the
                                // prompt stops appearing even if the store client turns out to be
                                // missing.
                                Rating.getInstance(mContext).saveIsHasRated();
                                doRating(mContext.getPackageName());
                            }

                        }).setNegativeButton("Cancel", null).create().show();
    }

    public void doRating(String packageName) {
        if (!isPackageInstalled(mContext, MARKET_PACKAGE_NAME)) {
            Toast.makeText(mContext, "Can't find Google Market Client.",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The market scheme is handled by the store client, which opens the listing for
            // packageName.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            mContext.startActivity(intent);
        }
    }

    public static boolean isPackageInstalled(Context context,
            String packageName) {
        boolean isInstalled;
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false.
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            isInstalled = pi != null;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }
}

package com.mf.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritia.seller.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the old account screens that several tests take. */
class Screens {

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the view, waits for a new tip popup or a toast; confirms the popup and answers its text, else the toast's. */
    static String clickForTip(Host host, int id) {
        PopupWindow before = latestPopup();
        ShadowToast.reset();
        host.click(id);
        host.until(() -> ShadowToast.getLatestToast() != null || latestPopup() != before, 15000);
        PopupWindow tip = latestPopup();
        if (tip != before) {
            tip.getContentView().findViewById(R.id.confirm_button).performClick();
            host.run(200);
            return ((TextView) tip.getContentView().findViewById(R.id.text_tip)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in on the login screen in front; answers clickForTip's text. */
    static String signIn(Host host, String name, String password) {
        host.type(R.id.ed_username, name);
        host.type(R.id.ed_password, password);
        return clickForTip(host, R.id.bt_confirm);
    }

    /** Adds a photo on MFSupplementActivity: its grid, the album, then the crop, which hand back a picture. */
    static void addPhoto(Host host) {
        Activity screen = host.front;
        GridView grid = (GridView) host.find(R.id.noScrollgridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf((AlertDialog) host.dialog()).clickOnItem(1); // 相册
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff20a040);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }
}

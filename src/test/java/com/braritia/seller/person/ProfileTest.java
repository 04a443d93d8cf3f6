/*
 * Checks the profile screen and the qualification that is sent with photos. The first test reads
 * demo's profile fields off the screen. The second takes a rejected seller through the edit
 * screen, where a gallery pick and a crop add one photo before committing. The third sends the
 * qualification request straight to the server to check its rules. The stored account and uploaded
 * images are read straight from the kept server.
 */
package com.braritia.seller.person;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.person.EditProfileActivity;
import com.braritia.seller.activity.person.ProfileActivity;
import com.braritia.seller.api.user.SuppApi;
import com.braritia.seller.api.user.UserInfoApi;
import com.braritia.seller.apientity.BaseReqEntity;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.user.SuppReqEntity;
import com.braritia.seller.apientity.user.UserInfoResEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import backend.Account;
import backend.BackendServer;
import backend.Png;
import host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile and its approval state; the qualification with photos. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Host host = new Host();
    /**
     * Kept from setUp, so the tests can read the stored account and the uploaded images directly.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The app is pointed at the backend before anything starts, and each test signs in with
        // its own account.
        Backend.pointAppAtIt();
        server = Backend.server();
    }

    @Test
    public void meTabOpensTheProfile() throws Exception {
        Backend.signedIn("demo");
        Person.openFromMe(host, R.id.rl_banner, ProfileActivity.class);

        // Once the name shows, every listed field has to appear somewhere on the screen text.
        assertTrue(Person.waitForText(host, "张明"));
        String screen = host.screen();
        for (String shown : new String[]{"13800000001", "浙江省杭州市西湖区文三路100号", "DEMO01", "旅行社", "演示旅行社",
                "91330100MA0000001X", "0571-88000001"}) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }
        // demo's profile grid holds exactly one image.
        assertEquals(1, ((GridView) host.find(R.id.nsg_images)).getAdapter().getCount());
    }

    @Test
    public void rejectedSellerResubmitsTheQualificationWithAPhoto() throws Exception {
        Backend.signedIn("rejected01");
        Account account = server.store.accountByLoginName("rejected01");
        // Counts the comma-separated image paths stored before the edit.
        int images = account.businessQualification.split(",").length;
        host.start(MainActivity.class);
        host.click(R.id.checked); // the home page's "under review" row
        assertTrue(host.waitFor(ProfileActivity.class, 5000));
        host.click(R.id.tv_right_tiile_bar);
        assertTrue(host.waitFor(EditProfileActivity.class, 5000));
        Activity edit = host.front;
        // Waits until the edit screen has loaded the saved profile before typing.
        assertTrue(Person.waitForText(host, "湖滨商贸有限公司"));
        host.type(R.id.cet_contact_name, "周洁明");

        // the add tile of the photo grid, then the gallery on the upload window
        GridView grid = (GridView) host.find(R.id.nsg_images);
        // The add tile is the grid's last cell, drawn through its adapter.
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        add.findViewById(R.id.iv_item_add).performClick();
        PopupWindow upload = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // btn_select on the upload popup starts the gallery pick.
        upload.getContentView().findViewById(R.id.btn_select).performClick();
        // the gallery hands back a picture; the crop writes it where it is asked to
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The picked image's content URI makes the screen start a crop next.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // An 8×8 PNG is written where the crop was asked to put its output. The crop then reports
        // OK with no data, so the screen has to read that file.
        byte[] photo = Png.solid(8, 8, 0xff20a040);
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        host.click(R.id.tv_commit);

        assertEquals(edit.getString(R.string.edit_profile_sucess), Backend.toast(host, edit.getString(R.string.edit_profile_sucess)));
        assertTrue(edit.isFinishing());
        // Resubmitting sets the account's check status back to 0.
        assertEquals(0, account.checkStatus); // under review again
        UserInfoResEntity.ResponseBody info = Backend.send(UserInfoApi::new, new BaseReqEntity()).responseBody;
        assertEquals("周洁明", info.corporater);
        String[] paths = info.businessQualification.split(",");
        // The commit appends one path to the stored images.
        assertEquals(images + 1, paths.length);
        // The bytes stored under the last path equal the cropped photo.
        assertArrayEquals(photo, server.images.get(paths[paths.length - 1]));
    }

    @Test
    public void qualificationRulesOfTheServer() throws Exception {
        Backend.signedIn("rejected01");
        Account account = server.store.accountByLoginName("rejected01");
        // The images stored before; the failed request below must leave them as they are.
        String kept = account.businessQualification;
        File png = File.createTempFile("photo", ".png");
        // A 4×4 PNG sent as every upload file.
        Files.write(png.toPath(), Png.solid(4, 4, 0xff0000ff));
        SuppReqEntity req = new SuppReqEntity();
        req.resellerType = "5";
        req.identifyType = "q";
        req.corporater = "周洁";
        req.mobileNumber = "1380000002";
        req.imgs = kept;
        req.oldMicroShopAvatar = account.microShopAvatar;

        // a mobile number of 10 digits
        assertEquals("手机号格式不正确", send(req, png, 0).message);
        // more than 5 qualification images
        req.mobileNumber = "13800000021";
        // Five paths plus one uploaded file are over the limit.
        req.imgs = "a.png,b.png,c.png,d.png,e.png";
        assertEquals("资质图片最多5张", send(req, png, 1).message);
        assertEquals(kept, account.businessQualification);
        // with no old avatar, upload0 is the new avatar and the qualification images stay
        req.imgs = kept;
        // With an empty old avatar, upload0 becomes the new avatar instead of a qualification
        // image.
        req.oldMicroShopAvatar = "";
        assertEquals("10000", send(req, png, 1).code);
        assertEquals(kept, account.businessQualification);
        // The avatar's stored bytes equal the PNG's bytes.
        assertArrayEquals(Files.readAllBytes(png.toPath()), server.images.get(account.microShopAvatar));
    }

    /**
     * Sets number to the file count and adds that many files, named upload0, upload1 and so on,
     * each the same PNG. A count of 0 sends none.
     */
    private static BaseResEntity send(SuppReqEntity req, File png, int files) throws Exception {
        req.number = files;
        return Backend.send(listener -> {
            SuppApi api = new SuppApi(listener);
            for (int i = 0; i < files; i++) {
                api.addFileUpload("upload" + i, png);
            }
            return api;
        }, req);
    }
}

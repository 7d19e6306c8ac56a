/*
 * Tests ActivityAbout and ActivityAboutLink against organisation JSON stored under
 * SP_ORGANIZATION_INFO before each test. The About screen shows the description, opens the link
 * page with PARAM_TYPE 2 from the WeChat row, and lists one phone row that starts a dial intent.
 * When the stored value is empty, the phone list is empty and the link page still opens. The
 * PARAM_TYPE 1 link page saves its QR image on tap, then offers to open WeChat, and the test
 * expects the not-installed toast.
 */
package com.garrotec.lyjy.ui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** 关于我们 and its QR pages, with the organisation stored as the start screen stores it. */
public class AboutScreensTest extends ServerTest {

    @Before
    public void storeOrganisation() {
        // spareMobile is empty, so only mobile becomes a phone row. The QR address points at a
        // file the test server serves.
        SharedPreferenceUtils.putString("SP_ORGANIZATION_INFO", "{\"appDescribe\":\"专注财会教育\",\"mobile\":\"400-100-2000\",\"spareMobile\":\"\","
                + "\"qrCodeOffAcount\":\"" + server.baseUrl() + "files/course-t1/1.pdf\"}");
    }

    @Test
    public void aboutShowsTheDescriptionOpensQrPagesAndDials() {
        ActivityAbout a = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals(View.VISIBLE, a.vb.tvDesc.getVisibility());
        assertEquals("专注财会教育", a.vb.tvDesc.getText().toString());
        a.vb.llWX.performClick();
        // PARAM_TYPE 2 is the link-page variant whose title ends with 客服微信, as the second test
        // shows.
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("PARAM_TYPE", 0));

        a.vb.llPhone.performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvList);
        assertEquals(1, list.getAdapter().getItemCount());
        // The sheet's list needs measure and layout before child 0 exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the stored mobile number as a tel: URI.
        assertEquals("tel:400-100-2000", dial.getDataString());
    }

    @Test
    public void withNoOrganisationStoredThePhoneSheetIsEmptyAndTheQrPageOpens() {
        SharedPreferenceUtils.putString("SP_ORGANIZATION_INFO", "");
        ActivityAbout a = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        a.vb.llPhone.performClick();
        assertEquals(0, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvList)).getAdapter().getItemCount());
        ActivityAboutLink link = Robolectric.buildActivity(ActivityAboutLink.class, new Intent().putExtra("PARAM_TYPE", 2)).setup().get();
        assertTrue(link.vb.tvName.getText().toString().endsWith("客服微信"));
    }

    @Test
    public void qrCodeIsSavedToPicturesThenWeChatIsOffered() {
        // Saving needs write permission and free space; registerStats gives the root filesystem
        // 1000 blocks, all of them free and available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ActivityAboutLink a = Robolectric.buildActivity(ActivityAboutLink.class, new Intent().putExtra("PARAM_TYPE", 1)).setup().get();
        assertTrue(a.vb.tvName.getText().toString().endsWith("公众号"));
        a.vb.ivImage.performClick();
        // Waits until the dialog says the image was saved, with exactly this message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null
                && "已下载到手机,打开微信选择相册.".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Confirming tries to open WeChat, and with no such app installed the screen shows a toast
        // instead.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}

package com.garrotec.lyjy.ui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.tencent.smtt.sdk.TbsReaderView;
import com.xuexiang.xaop.cache.XDiskCache;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PreviewTest extends ServerTest {

    static String readerText(ViewGroup container) {
        TbsReaderView reader = (TbsReaderView) container.getChildAt(0);
        return reader == null ? "" : ((TextView) reader.getChildAt(0)).getText().toString();
    }

    static File dir() {
        return App.getContext().getExternalFilesDir("Download");
    }

    @Test
    public void localDocumentOpensInTheReaderAndAnArchiveGoesOn() throws Exception {
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File pdf = new File(dir(), "讲义.pdf");
        Files.write(pdf.toPath(), "%PDF".getBytes());
        ActivityPreLocalFile a = Robolectric.buildActivity(ActivityPreLocalFile.class,
                new Intent(App.getContext(), ActivityPreLocalFile.class).putExtra("PARAM_CONTENT", pdf.getPath())).setup().get();
        assertEquals("讲义", ((TextView) a.vb.titleBarView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("讲义.pdf", readerText(a.vb.flContainer));

        ActivityPreLocalFile z = Robolectric.buildActivity(ActivityPreLocalFile.class,
                new Intent(App.getContext(), ActivityPreLocalFile.class).putExtra("PARAM_CONTENT", dir() + "/a.zip")).setup().get();
        assertEquals(ActivityZipContent.class.getName(), shadowOf(z).getNextStartedActivity().getComponent().getClassName());
        assertTrue(z.isFinishing());
    }

    @Test
    public void zipIsExtractedAndBrowsed() throws Exception {
        File zip = new File(dir(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("docs/notes.pdf"));
            out.write(new byte[2048]);
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write("hello".getBytes());
        }
        ActivityZipContent a = Robolectric.buildActivity(ActivityZipContent.class,
                new Intent(App.getContext(), ActivityZipContent.class).putExtra("PARAM_CONTENT", zip.getPath())).setup().get();
        waitFor(() -> a.mAdapter.getData().size() == 2);
        assertTrue(new File(dir(), "pack/docs/notes.pdf").exists());
        int docs = a.mAdapter.getData().indexOf("docs");
        waitFor(() -> a.vb.rvList.findViewHolderForAdapterPosition(1) != null);
        a.vb.rvList.findViewHolderForAdapterPosition(1 - docs).itemView.performClick();
        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(dir() + "/pack/readme.txt", show.getStringExtra("fileUrl"));

        a.vb.rvList.findViewHolderForAdapterPosition(docs).itemView.performClick();
        waitFor(() -> a.mAdapter.getData().contains("notes.pdf"));
        waitFor(() -> a.vb.rvList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("2.00KB", ((TextView) a.vb.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvState)).getText().toString());
        a.onBackPressed();
        waitFor(() -> a.mAdapter.getData().contains("docs"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void remoteDocumentIsDownloadedCachedAndShown() throws Exception {
        Map<String, Object> file = new HashMap<>();
        file.put("path", "files/x/1.pdf");
        file.put("text", "%PDF-1.4 讲义");
        server.db.add("file", file);
        String url = server.baseUrl() + "files/x/1.pdf";
        PdfShowActivity a = Robolectric.buildActivity(PdfShowActivity.class, new Intent(App.getContext(), PdfShowActivity.class)
                .putExtra("fileUrl", url).putExtra("fileName", "1.pdf")).setup().get();
        waitFor(() -> "1.pdf".equals(readerText(a.vb.fileReaderView)));
        File saved = new File(a.vb.fileReaderView.getCacheFileDir(), "1.pdf");
        assertEquals("%PDF-1.4 讲义", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals(saved.getPath(), XDiskCache.getInstance().load(url));
    }
}

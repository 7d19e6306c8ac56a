/*
 * Robolectric tests drive the document-preview screens against the test server and the app's
 * external "Download" folder that ServerTest and `dir()` provide. A local file is either shown in
 * the TBS reader or, for a zip, passed on to the archive screen. That screen extracts the archive
 * next to itself and lets the user browse folders. A remote document is downloaded into a per-URL
 * cache folder and recorded in the disk cache. Closing the screen mid-download cancels the HTTP
 * call. `waitFor` polls until the screen's background work catches up.
 */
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
import com.garrotec.lyjy.utils.File10Utils;
import com.tencent.smtt.sdk.TbsReaderView;
import com.xuexiang.xaop.cache.XDiskCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PreviewTest extends ServerTest {

    /**
     * Returns an empty string when the container holds no reader yet, so polling callers can
     * retry. Otherwise the reader's first child is read as a TextView, and in these tests it holds
     * the name of the opened file.
     */
    static String readerText(ViewGroup container) {
        TbsReaderView reader = (TbsReaderView) container.getChildAt(0);
        return reader == null ? "" : ((TextView) reader.getChildAt(0)).getText().toString();
    }

    /**
     * The app-specific external folder that the preview screens read from and extract into.
     */
    static File dir() {
        return App.getContext().getExternalFilesDir("Download");
    }

    @Test
    public void localDocumentOpensInTheReaderAndAnArchiveGoesOn() throws Exception {
        // The local preview screen checks storage access before opening the file, so the
        // permission is granted first.
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File pdf = new File(dir(), "讲义.pdf");
        Files.write(pdf.toPath(), "%PDF".getBytes());
        // The title drops the extension, so "讲义.pdf" shows as "讲义", while the reader gets the full
        // file name.
        ActivityPreLocalFile a = Robolectric.buildActivity(ActivityPreLocalFile.class,
                new Intent(App.getContext(), ActivityPreLocalFile.class).putExtra("PARAM_CONTENT", pdf.getPath())).setup().get();
        assertEquals("讲义", ((TextView) a.vb.titleBarView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("讲义.pdf", readerText(a.vb.flContainer));
        // A path with no dot keeps its whole last segment as the title. No file is written at that
        // path here.
        ActivityPreLocalFile bare = Robolectric.buildActivity(ActivityPreLocalFile.class,
                new Intent(App.getContext(), ActivityPreLocalFile.class).putExtra("PARAM_CONTENT", dir() + "/notes")).setup().get();
        assertEquals("notes", ((TextView) bare.vb.titleBarView.findViewById(R.id.tv_title)).getText().toString());

        // Only the ".zip" ending matters here, since no file exists at this path. The screen
        // starts ActivityZipContent and finishes itself instead of showing a reader.
        ActivityPreLocalFile z = Robolectric.buildActivity(ActivityPreLocalFile.class,
                new Intent(App.getContext(), ActivityPreLocalFile.class).putExtra("PARAM_CONTENT", dir() + "/a.zip")).setup().get();
        assertEquals(ActivityZipContent.class.getName(), shadowOf(z).getNextStartedActivity().getComponent().getClassName());
        assertTrue(z.isFinishing());
    }

    @Test
    public void zipIsExtractedAndBrowsed() throws Exception {
        File zip = new File(dir(), "pack.zip");
        // The archive holds one nested entry, so extraction must create "docs", plus one top-level
        // file. The root listing therefore has exactly two items.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("docs/notes.pdf"));
            out.write(new byte[2048]);
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write("hello".getBytes());
        }
        ActivityZipContent a = Robolectric.buildActivity(ActivityZipContent.class,
                new Intent(App.getContext(), ActivityZipContent.class).putExtra("PARAM_CONTENT", zip.getPath())).setup().get();
        waitFor(() -> a.mAdapter.getData().size() == 2);
        // The archive is extracted beside itself into a folder named after it without ".zip":
        // pack.zip goes to pack/.
        assertTrue(new File(dir(), "pack/docs/notes.pdf").exists());
        // The list order of the folder and the file is not fixed. `docs` is 0 or 1, so `1 - docs`
        // is the readme row: if docs is 0, the readme is at 1.
        int docs = a.mAdapter.getData().indexOf("docs");
        // Waiting for position 1 guarantees both rows are laid out before either is clicked.
        waitFor(() -> a.vb.rvList.findViewHolderForAdapterPosition(1) != null);
        a.vb.rvList.findViewHolderForAdapterPosition(1 - docs).itemView.performClick();
        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(dir() + "/pack/readme.txt", show.getStringExtra("fileUrl"));

        // Clicking a folder replaces the list with its contents. The row's state text shows the
        // size: 2048 bytes / 1024 = "2.00KB".
        a.vb.rvList.findViewHolderForAdapterPosition(docs).itemView.performClick();
        waitFor(() -> a.mAdapter.getData().contains("notes.pdf"));
        waitFor(() -> a.vb.rvList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("2.00KB", ((TextView) a.vb.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvState)).getText().toString());
        // Back first climbs one folder level, restoring the root listing. Only a back at the root
        // finishes the screen.
        a.onBackPressed();
        waitFor(() -> a.mAdapter.getData().contains("docs"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anExtractedFileWithoutExtensionGoesToTheViewer() throws Exception {
        // A temp folder outside "Download" shows that the extraction target follows the zip's own
        // parent directory.
        File zip = new File(Files.createTempDirectory("zip").toFile(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("readme"));
            out.write("hello".getBytes());
        }
        ActivityZipContent a = Robolectric.buildActivity(ActivityZipContent.class,
                new Intent(App.getContext(), ActivityZipContent.class).putExtra("PARAM_CONTENT", zip.getPath())).setup().get();
        waitFor(() -> a.mAdapter.getData().size() == 1 && a.vb.rvList.findViewHolderForAdapterPosition(0) != null);
        a.vb.rvList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A file with no extension still opens in the viewer, passed through the same "fileUrl"
        // extra as readme.txt.
        assertEquals(zip.getParent() + "/pack/readme", shadowOf(a).getNextStartedActivity().getStringExtra("fileUrl"));
    }

    @Test
    public void remoteDocumentIsDownloadedCachedAndShown() throws Exception {
        Map<String, Object> file = new HashMap<>();
        // The test server serves this record's text at `baseUrl() + path`.
        file.put("path", "files/x/1.pdf");
        file.put("text", "%PDF-1.4 讲义");
        server.db.add("file", file);
        String url = server.baseUrl() + "files/x/1.pdf";
        PdfShowActivity a = Robolectric.buildActivity(PdfShowActivity.class, new Intent(App.getContext(), PdfShowActivity.class)
                .putExtra("fileUrl", url).putExtra("fileName", "1.pdf")).setup().get();
        waitFor(() -> "1.pdf".equals(readerText(a.vb.fileReaderView)));
        // The download lands in the reader's cache folder, in a subfolder named by the MD5 of the
        // full URL, under the given file name.
        File saved = new File(a.vb.fileReaderView.getCacheFileDir() + File.separator + File10Utils.MD5(url), "1.pdf");
        assertEquals("%PDF-1.4 讲义", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // The disk cache maps the URL to the saved path, so a later open can find the local copy.
        assertEquals(saved.getPath(), XDiskCache.getInstance().load(url));

        // another document under the same title, and one without a title
        for (String path : new String[]{"files/y/1.pdf", "files/x/2.pdf"}) {
            Map<String, Object> other = new HashMap<>();
            other.put("path", path);
            other.put("text", "%PDF-1.4 " + path);
            server.db.add("file", other);
            // For "files/x/2.pdf" no file name is passed, and the reader still shows "2.pdf", the
            // URL's last segment.
            PdfShowActivity b = Robolectric.buildActivity(PdfShowActivity.class, new Intent(App.getContext(), PdfShowActivity.class)
                    .putExtra("fileUrl", server.baseUrl() + path).putExtra("fileName", path.endsWith("1.pdf") ? "1.pdf" : null)).setup().get();
            waitFor(() -> new File(path).getName().equals(readerText(b.vb.fileReaderView)));
            // The first download is unchanged, because a different URL hashes to a different
            // subfolder even under the same name "1.pdf".
            assertEquals("%PDF-1.4 讲义", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void closingTheScreenStopsItsDownload() throws Exception {
        // Port 0 picks a free local port. The server accepts the request but never answers, so the
        // download stays pending.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            silent.setSoTimeout(5000);
            ActivityController<PdfShowActivity> c = Robolectric.buildActivity(PdfShowActivity.class, new Intent(App.getContext(), PdfShowActivity.class)
                    .putExtra("fileUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/slow.pdf").putExtra("fileName", "slow.pdf")).setup();
            // `accept` returns once the screen has sent its request. Only then is the activity
            // destroyed, so the call is surely in flight.
            try (Socket request = silent.accept()) {
                c.destroy();
                // If the call were not cancelled, the client would keep the socket open and this
                // read would time out after 5 s, failing the test.
                request.setSoTimeout(5000);
                InputStream in = request.getInputStream();
                while (in.read() != -1) {
                    // the request's lines, then the end of the stream once the call is cancelled
                }
            }
        }
    }
}

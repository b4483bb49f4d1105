/*
 * Drives the service-guide and document screens against the stub server and checks what reaches
 * the user: list rows, toasts, permission requests and the files handed to a viewer. Navigation
 * goes through the helpers inherited from StubServerTest, so each screen is built from the intent
 * the previous one sent, and network answers are awaited with waitUntil. Downloaded files are
 * compared byte for byte with the copy under /files/ on the test classpath, read by serverFile.
 * Tests that change the seeded data do so before the first screen asks for it.
 */
package cn.com.zennelia.szgs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import cn.com.zennelia.szgs.activity.FileSignListActivity;
import cn.com.zennelia.szgs.activity.FileSignListActivity_;
import cn.com.zennelia.szgs.activity.HomeActivity_;
import cn.com.zennelia.szgs.activity.guide.AttachmentActivity_;
import cn.com.zennelia.szgs.activity.guide.ServiceGuideActivity_;
import cn.com.zennelia.szgs.activity.guide.ServiceGuideDetailActivity_;
import cn.com.zennelia.szgs.mode.FileBean;
import cn.com.zennelia.szgs.util.SHA1;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

public class GuideTest extends StubServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Home tile → first guide → its attachments, without login. */
    private AttachmentActivity_ attachments() throws Exception {
        // No logIn here: the service-guide tile layout4 must work for a user who has not signed
        // in.
        HomeActivity_ home = open(HomeActivity_.class);
        click(home, R.id.layout4);
        ServiceGuideActivity_ guides = next(home, ServiceGuideActivity_.class);
        final ListView list = guides.findViewById(R.id.listview);
        // The guide list fills from a network answer, so the first row is clicked only once the
        // list has one.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        // performItemClick calls the list's item listener with position 0; a null view and id 0
        // are enough for that call.
        list.performItemClick(null, 0, 0);
        ServiceGuideDetailActivity_ detail = next(guides, ServiceGuideDetailActivity_.class);
        // file_list on the detail screen opens the attachment list of the chosen guide.
        click(detail, R.id.file_list);
        return next(detail, AttachmentActivity_.class);
    }

    private static byte[] serverFile(String name) throws Exception {
        // The path is absolute on the classpath, so "form.pdf" reads /files/form.pdf; an unknown
        // name makes getResourceAsStream return null and this line throw.
        return StubServer.class.getResourceAsStream("/files/" + name).readAllBytes();
    }

    /**
     * Reaches the screen's item listener without building the row view.
     */
    private static void tap(Activity activity, int list, int position) {
        ((ListView) activity.findViewById(list)).performItemClick(null, position, 0);
    }

    @Test
    public void aFailedGuideQueryShowsTheEmptyMessageWhichRetries() throws Exception {
        // Nothing is expected to listen on port 1 of the loopback address, so the first guide
        // query fails.
        System.setProperty("szgs.server", "http://127.0.0.1:1");
        final ServiceGuideActivity_ guides = open(ServiceGuideActivity_.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // layout_list turning visible marks that the failed load has been handled.
                return guides.findViewById(R.id.layout_list).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(app.getString(R.string.no_guides), text(guides, R.id.empty));
        // The empty message doubles as the retry control: with the app pointed back at the stub,
        // clicking it must load one row per seeded guide.
        System.setProperty("szgs.server", server.url());
        click(guides, R.id.layout_list);
        waitForRowCount(guides, R.id.listview, server.store.seed.getAsJsonArray("serviceGuides").size());
    }

    @Test
    public void homeTileOpensADownloadedAttachment() throws Exception {
        AttachmentActivity_ attachments = attachments();
        tap(attachments, R.id.listview, 1);
        // Without storage permission the tap only asks for it, with request code 9.
        assertEquals(9, shadowOf(attachments).getLastRequestedPermission().requestCode);
        // Clears whatever was started so far, so the check below only sees what the refused tap
        // might start later.
        shadowOf(attachments).clearNextStartedActivities();
        // Gives any background work 300 ms to post back; toast() then drains the main looper
        // before the check.
        Thread.sleep(300);
        toast();
        assertNull(shadowOf(attachments).getNextStartedActivity());

        // With both storage permissions granted, the same tap must save the file and start a
        // viewer.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(attachments, R.id.listview, 1);
        Intent view = started(attachments);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets a file URI whose last segment is the attachment name, and the saved file
        // must match the classpath copy.
        assertEquals("form.pdf", view.getData().getLastPathSegment());
        assertArrayEquals(serverFile("form.pdf"), Files.readAllBytes(new File(view.getData().getPath()).toPath()));
    }

    @Test
    public void documentsAreListedHashedAndOpened() throws Exception {
        logIn("13800000001", "abc12345");
        final FileSignListActivity_ files = start(FileSignListActivity_.class, FileSignListActivity_.intent(app).id("1").get());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // tx_title_right turning visible is the sign that the document list has loaded.
                return files.findViewById(R.id.tx_title_right).getVisibility() == View.VISIBLE;
            }
        });
        ListView list = files.findViewById(R.id.files_list);
        assertEquals("0", ((FileBean) list.getAdapter().getItem(0)).getIsDownLoad());
        // The private field sha is read by reflection: after loading it must hold exactly one
        // SHA-1, the one the same SHA1 helper gives for a temp copy of the expected bytes.
        Field sha = FileSignListActivity.class.getDeclaredField("sha");
        sha.setAccessible(true);
        File form = File.createTempFile("form", ".pdf");
        Files.write(form.toPath(), serverFile("form.pdf"));
        assertEquals(Collections.singletonList(SHA1.getSha1(form)), sha.get(files));

        // The open action sits on layout_all inside a row view built by the adapter, so that view
        // is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_all).performClick();
        assertArrayEquals(serverFile("form.pdf"), Files.readAllBytes(new File(started(files).getData().getPath()).toPath()));
    }

    @Test
    public void aMissingAttachmentShowsItsTip() throws Exception {
        JsonObject gone = new JsonObject();
        gone.addProperty("fileName", "gone.pdf");
        // Appended to the first guide's attachments before any screen loads, so it shows at
        // position 2, after the seeded attachments, with no file behind it.
        server.store.seed.getAsJsonArray("serviceGuides").get(0).getAsJsonObject().getAsJsonArray("attachments").add(gone);
        AttachmentActivity_ attachments = attachments();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(attachments, R.id.listview, 2);
        waitForToast(app.getString(R.string.file_not_found));
        assertNull(shadowOf(attachments).getNextStartedActivity());
    }

    @Test
    public void documentsThatCannotBeSavedAreStillShownAndReported() throws Exception {
        logIn("13800000001", "abc12345");
        File folder = new File(Environment.getExternalStorageDirectory(), "szgs");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the download folder should be: no download can be saved
        FileSignListActivity_ files = start(FileSignListActivity_.class, FileSignListActivity_.intent(app).id("1").get());
        // The failed save is reported with print_server_error, yet the row must still be listed.
        waitForToast(app.getString(R.string.print_server_error));
        ListView list = files.findViewById(R.id.files_list);
        assertEquals(1, list.getCount());
        // A positive height shows the list was still sized for its row after the failed save.
        assertTrue(list.getLayoutParams().height > 0);
    }
}

/*
 * Drives the capture-image screen end to end against a local server and checks disk, server and
 * grid together. setUp gets a server and a prepared farm id; open() launches the screen for that
 * farm with crop type "Rice", and folder() names the directory whose file count each test checks.
 * The tests cover gallery picks, a camera shot, permission answers, downloading the server's
 * images, the improper-image flag, the image limit and deletion. Some tests call open() twice;
 * each call replaces the screen field, so later lookups go to the newest activity.
 */
package com.norlelio.renletia.CaptureImg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.ViewFullscreenImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.Images;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureImageTest {

    /**
     * Shared by folder(), open() and the permission grants, so all of them act on the same package
     * and permission state.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private String farmId;
    private CaptureImage screen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The farm id returned here is the key for the intent extra, the local folder and every
        // server image lookup in the tests.
        farmId = CaptureImage2Test.prepare(server);
    }

    private File folder() {
        // Rebuilds the per-farm image directory under external storage, so assertions can count
        // the files the screen really wrote.
        return new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName() + "/files/images/" + farmId);
    }

    private void open() throws Exception {
        Intent intent = new Intent(app, CaptureImage.class).putExtra("farmid", farmId).putExtra("cropType", "Rice");
        // setup() runs the activity through create, start and resume, so any loading the screen
        // starts on launch is already queued when this returns.
        screen = Robolectric.buildActivity(CaptureImage.class, intent).setup().get();
        TestSupport.idleUntil(() -> true);
    }

    private String waitForTitle(String title) throws Exception {
        // Blocks until the shown dialog title matches, which makes the upload tests wait on the
        // visible outcome rather than on a fixed delay.
        TestSupport.idleUntil(() -> title.equals(CaptureImage2Test.shownTitle()));
        return title;
    }

    private GridView grid() {
        return screen.findViewById(R.id.GridViewLocal);
    }

    @Test
    public void galleryMultiSelectIsStampedSavedAndUploaded() throws Exception {
        open();
        // A fix of 13.1330139 is expected to appear as "13.1330", four decimals, before any image
        // is stamped.
        CaptureImage2Test.fix(13.1330139, 77.5156584);
        assertEquals("13.1330", screen.latitudeText);
        screen.findViewById(R.id.galleryll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // Two files go into one ClipData, the shape a multi-select gallery pick returns, so both
        // images go through a single result.
        ClipData clip = ClipData.newRawUri("a", Uri.fromFile(CaptureImage2Test.jpegFile(new File(app.getExternalFilesDir(null), "a.jpg"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(CaptureImage2Test.jpegFile(new File(app.getExternalFilesDir(null), "b.jpg")))));
        picked.setClipData(clip);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        Dialog list = ShadowDialog.getLatestDialog();
        ((EditText) list.findViewById(R.id.edttxtcomment)).setText("Yellow leaves");
        list.findViewById(R.id.okbtn).performClick();
        waitForTitle("Image Uploaded Successful");
        assertEquals(2, folder().list().length);
        Images.Image first = server.images.list(farmId).get(0);
        assertEquals("Yellow leaves", first.comment);
        // Only the final underscore-separated segment of the stored name is cut off; for example
        // "Rice_F_1_X" becomes "Rice_F_1", which must equal the crop, the farm id and the sequence
        // number 1.
        assertEquals("Rice_" + farmId + "_1", first.name.substring(0, first.name.lastIndexOf('_')));
        // the next sync re-uploads the image that is only kept on the phone
        TestSupport.idleUntil(() -> server.images.list(farmId).size() == 2);
    }

    @Test
    public void anUnreadablePickIsSkippedAndTheNextOneUploaded() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // the decoder gives null for a file that is no image
        open();
        CaptureImage2Test.fix(13.13, 77.51);
        screen.findViewById(R.id.galleryll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File unreadable = new File(app.getExternalFilesDir(null), "broken.jpg");
        // Plain text bytes under a .jpg name give a file the decoder cannot read.
        java.nio.file.Files.write(unreadable.toPath(), "not a picture".getBytes());
        ClipData clip = ClipData.newRawUri("a", Uri.fromFile(unreadable));
        File readable = CaptureImage2Test.jpegFile(new File(app.getExternalFilesDir(null), "b.jpg"));
        // Gives the readable file a 64 by 48 size, so decoding it returns a bitmap while the
        // broken file still decodes to null.
        ShadowBitmapFactory.provideWidthAndHeightHints(readable.getPath(), 64, 48);
        clip.addItem(new ClipData.Item(Uri.fromFile(readable)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        waitForTitle("Image Uploaded Successful");
        // Only the readable image is saved, and it takes server id "1", so the skipped file used
        // up neither a file nor an id.
        assertEquals(1, folder().list().length);
        assertEquals("1", server.images.list(farmId).get(0).id);
    }

    @Test
    public void permissionAnswersLoadTheImagesOnlyOnAStorageGrant() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // An image already on disk before launch; the grid can only show it once the storage
        // permission is granted.
        CaptureImage2Test.jpegFile(new File(folder(), "Rice_" + farmId + "_1_01012024.jpg"));
        open();
        // Request code 75 with empty arrays, and then a camera grant under code 10, must both
        // leave the grid without an adapter.
        screen.onRequestPermissionsResult(75, new String[0], new int[0]); // the prompt dismissed
        screen.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(grid().getAdapter());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Only a storage grant under code 75 loads the folder, and the one file on disk gives a
        // count of 1.
        screen.onRequestPermissionsResult(75, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, grid().getAdapter().getCount());
    }

    @Test
    public void cameraPreviewIsSavedAndUploaded() throws Exception {
        open();
        CaptureImage2Test.fix(13.13, 77.51);
        CaptureImage2Test.forgetFileProviderRoots();
        screen.findViewById(R.id.camerall).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is given a content Uri under the app's provider authority as its output
        // target, not a plain file Uri.
        assertEquals("com.norlelio.renletia.provider", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // Writes a JPEG where the camera would have written it, since the returned intent data is
        // null and the screen reads from cameraFile.
        CaptureImage2Test.jpegFile(screen.cameraFile);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Waits until the preview dialog holds its image view before confirming.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.img_preview) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        waitForTitle("Image Uploaded Successful");
        // With nothing typed in the comment box, the uploaded record carries "No comment".
        assertEquals("No comment", server.images.list(farmId).get(0).comment);
        TestSupport.idleUntil(() -> screen.imageList.size() == 1);
    }

    @Test
    public void syncDownloadsTheServersImagesAndTapOpensTheAdvice() throws Exception {
        // An image with id "3" and flag "0" exists only on the server, so the first sync must
        // download it before the grid shows it.
        CaptureImage2Test.putImage(server, farmId, "3", "0");
        server.putRecord("imageadvisory", farmId, CaptureImage2Test.advice("3", "", "Healthy"));
        open();
        TestSupport.idleUntil(() -> screen.imageList.size() == 1);
        grid().performItemClick(null, 0, 0);
        Intent advice = TestSupport.nextStarted();
        assertEquals(ViewFullscreenImage.class.getName(), advice.getComponent().getClassName());
        // The array extra for the fullscreen screen carries the advice text at index 8 and the
        // image's local path at index 5.
        assertEquals("Healthy", advice.getStringArrayExtra("array")[8]);
        assertEquals(screen.imageList.get(0).path, advice.getStringArrayExtra("array")[5]);
    }

    @Test
    public void improperLimitAndDelete() throws Exception {
        for (int i = 1; i <= 5; i++) {
            // Five server images, and only the first one has flag "1".
            CaptureImage2Test.putImage(server, farmId, String.valueOf(i), i == 1 ? "1" : "0");
        }
        open();
        TestSupport.idleUntil(() -> folder().list().length == 5);
        open(); // reopened: the sync now finds all five and copies the server's flags
        // The image put first with flag "1" is expected at grid position 4 of 5.
        TestSupport.idleUntil(() -> "1".equals(screen.imageList.get(4).flag));
        View improper = grid().getAdapter().getView(4, null, grid());
        assertEquals(View.VISIBLE, improper.findViewById(R.id.improperImg).getVisibility());
        // Reusing the flagged row's view for position 0 must hide the marker again, so a recycled
        // view shows no stale flag.
        assertEquals(View.GONE, grid().getAdapter().getView(0, improper, grid()).findViewById(R.id.improperImg).getVisibility());
        grid().performItemClick(null, 4, 4);
        // Tapping a flagged image shows this title instead of opening the advice screen.
        waitForTitle("Improper Image.");
        screen.findViewById(R.id.galleryll).performClick();
        // With five images already present, a gallery tap is refused with the limit title.
        waitForTitle("Max images limit reached.");

        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the long-press delete is expected to remove the image from the list, the
        // server and the folder, leaving 4 in each.
        TestSupport.idleUntil(() -> screen.imageList.size() == 4);
        assertEquals(4, server.images.list(farmId).size());
        assertTrue(folder().list().length == 4);
    }
}

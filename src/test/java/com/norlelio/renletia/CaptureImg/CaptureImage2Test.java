/*
 * Robolectric tests of the CaptureImage2 image screen, run against the test server from
 * TestSupport. setUp gives every test a new farm and signed-in session. Each test opens the screen
 * for a farm and drives the camera, gallery, audio note, grid tap, long-press delete and limit
 * flows by clicking views. Outcomes are read from the server's image store and from shownTitle,
 * which finds the title of the app's shown dialogs. Asynchronous work is awaited with
 * TestSupport.idleUntil conditions. Only the playback test advances the main looper by fixed
 * times. The static helpers take no test state.
 */
package com.norlelio.renletia.CaptureImg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.FeedbackTest;
import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.ViewFullscreenImage;
import com.norlelio.renletia.locationServices.GoogleLocationService;
import com.norlelio.renletia.locationServices.GoogleLocationServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.dialogs.LoadingDialog;
import standin.Farms;
import standin.Images;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureImage2Test {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private String farmId;
    private CaptureImage2 screen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // farmId changes every test, so images put by one test never land in another test's farm.
        farmId = prepare(server);
    }

    /** A farm of a fresh signed-in user (the session holds its key), permissions granted, GPS on. */
    public static String prepare(StandInServer server) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants camera, media, location and audio up front, so the flows run without permission
        // requests.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        // The shadow LocationManager reports GPS on, so no GPS prompt appears.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Farms.Farm farm = new Farms.Farm();
        farm.ownerKey = server.newKey();
        // Example: if nanoTime % 300000 is 12345, the first try is 612345. When that id is taken,
        // putIfAbsent returns the existing farm, farm.id stays null and the loop tries 612346,
        // ending at the first free id.
        for (long id = 600000 + System.nanoTime() % 300000; farm.id == null; id++) {
            farm.id = server.farms.byId.putIfAbsent(String.valueOf(id), farm) == null ? String.valueOf(id) : null;
        }
        // commit writes the key and user name before returning. The user name is "98" followed by
        // the farm id.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ApiKey", farm.ownerKey).putString("UserName", "98" + farm.id).commit();
        return farm.id;
    }

    /**
     * Returns a one-element JSON array string for the advisory record of image imgId. The values
     * are inserted unescaped, so they must contain no quotes or backslashes.
     */
    public static String advice(String imgId, String disease, String description) {
        return "[{\"crop_name\":\"Rice\",\"disease_name\":\"" + disease + "\",\"disease_solution\":\"Spray\",\"img_id\":\"" + imgId
                + "\",\"pest_name\":\"\",\"pest_solution\":\"\",\"nutrient_deficiency\":\"\",\"nutrient_management\":\"\",\"description\":\"" + description + "\"}]";
    }

    /**
     * Adds a flagged or unflagged JPEG image to the farm's list on the server, creating that list
     * on first use. The flag is a string, and "1" marks the image as improper in the tests below.
     */
    public static void putImage(StandInServer server, String farm, String id, String flag) {
        Images.Image image = new Images.Image();
        image.farmId = farm;
        image.name = "Rice_" + farm + "_" + id + "_01012024.jpg";
        image.id = id;
        image.comment = "No comment";
        image.flag = flag;
        image.bytes = jpegBytes();
        server.images.byFarm.computeIfAbsent(farm, k -> new ArrayList<>()).add(image);
    }

    public static byte[] jpegBytes() {
        // A small solid green bitmap compressed as JPEG at quality 90 gives bytes that decode as a
        // real image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static File jpegFile(File file) throws Exception {
        // Creates missing parent folders first. The write then replaces any existing file at that
        // path.
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), jpegBytes());
        return file;
    }

    /** The title of the newest app dialog (dailog_show_error) showing, or null. */
    public static String shownTitle() {
        String title = null;
        // Every shown dialog is checked and the last match wins. Dialogs without a dialog_title
        // view, such as the delete confirmation, and hidden dialogs are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(R.id.dialog_title);
            if (view != null && dialog.isShowing()) {
                title = view.getText().toString();
            }
        }
        return title;
    }

    /** The host's part for location: runs the service the screen started and feeds it one fix. */
    public static void fix(double latitude, double longitude) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService takes the start off the queue, so the assert fails if the screen
        // started something else first.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GoogleLocationService.ACTION_START, started.getAction());
        // The service is created and started with flags 0 and start id 1, as the system would
        // after the screen's startService.
        Robolectric.buildService(GoogleLocationService.class, started).create().startCommand(0, 1);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(GoogleLocationServiceTest.location(latitude, longitude));
        TestSupport.idleUntil(() -> true);
    }

    /** FileProvider caches the first test's folders in a static map; each test has its own. */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so reflection is needed to reach and clear it.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private void open(String farm) throws Exception {
        // The cropType "Rice / Paddy" is what the first test later finds saved as "Rice___Paddy".
        Intent intent = new Intent(app, CaptureImage2.class).putExtra("farmid", farm).putExtra("cropType", "Rice / Paddy");
        screen = Robolectric.buildActivity(CaptureImage2.class, intent).setup().get();
        // Waits until the loading dialog has closed after the first load.
        TestSupport.idleUntil(() -> !LoadingDialog.isShowing());
    }

    private void pickFromGallery() throws Exception {
        screen.findViewById(R.id.galleryll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File picked = jpegFile(new File(app.getExternalFilesDir(null), "pick.jpg"));
        // A single gallery pick answers with the file uri set as the result data.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    private String saveAndWait(Dialog preview, String comment) throws Exception {
        ((EditText) preview.findViewById(R.id.edttxtcomment)).setText(comment);
        // Clicking OK saves. The method then waits for a titled dialog, the success or failure
        // message, and returns its title.
        preview.findViewById(R.id.okbtn).performClick();
        TestSupport.idleUntil(() -> shownTitle() != null);
        return shownTitle();
    }

    private GridView grid() {
        return screen.findViewById(R.id.GridViewLocal);
    }

    @Test
    public void cameraPhotoIsStampedPreviewedAndUploaded() throws Exception {
        open(farmId);
        fix(12.971598, 77.594566);
        forgetFileProviderRoots();
        // The latitude is kept as a string cut to three decimals, so 12.971598 becomes "12.971",
        // not "12.972".
        assertEquals("12.971", screen.latitude);
        screen.findViewById(R.id.camerall).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera gets a content uri from the app's FileProvider authority rather than a file
        // uri. forgetFileProviderRoots above lets that provider use this test's folders.
        assertEquals("com.norlelio.renletia.provider", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        jpegFile(screen.tempFile); // the camera app writes the photo where the provider's uri points
        // Null data fits a camera app that writes only to EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertEquals(app.getString(R.string.datauploadedsuccessfully), saveAndWait(ShadowDialog.getLatestDialog(), "Leaf spots"));
        TestSupport.idleUntil(() -> screen.imageItems != null && screen.imageItems.size() == 1);
        Images.Image saved = server.images.list(farmId).get(0);
        // Each of the space, slash and space in "Rice / Paddy" becomes an underscore. The first
        // upload to an empty farm gets id 1.
        assertEquals("Leaf spots|Rice___Paddy|1", saved.comment + "|" + saved.cropType + "|" + saved.id);
    }

    @Test
    public void pickingTheStatedLimitReachesThePreviewAndARecycledCellDropsTheImproperBadge() throws Exception {
        putImage(server, farmId, "1", "1");
        putImage(server, farmId, "2", "0");
        open(farmId);
        // Position 0 holds image 1, flagged "1", so its cell shows the improper badge.
        View improper = grid().getAdapter().getView(0, null, grid());
        assertEquals(View.VISIBLE, improper.findViewById(R.id.improperImg).getVisibility());
        // The flagged cell is passed back as convertView for image 2, so the adapter must hide the
        // badge when it reuses a view.
        assertEquals(View.GONE, grid().getAdapter().getView(1, improper, grid()).findViewById(R.id.improperImg).getVisibility());

        // two images on the server: the limit message allows 4 - 2 = 2 more
        pickTwo("p0.jpg", "p1.jpg");
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.img_previewlist);
        // Both picks reach the preview list.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void galleryPickWithRecordedAudioNoteIsUploaded() throws Exception {
        open(farmId);
        pickFromGallery();
        Dialog preview = ShadowDialog.getLatestDialog();

        // The preview's record button opens a separate recorder dialog. Its own button starts
        // recording on the first click, and on the second it stops and closes the dialog.
        preview.findViewById(R.id.recordButton).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.recordButton).performClick();
        assertTrue(screen.isRecording);
        recorder.findViewById(R.id.recordButton).performClick();
        assertFalse(recorder.isShowing());
        String note = screen.audioFileName;
        assertEquals(note, ((TextView) preview.findViewById(R.id.recPathName)).getText().toString());

        String path = screen.audioDirectory + File.separator + note;
        // Registers the note's path with ShadowMediaPlayer as a 3000 ms clip with no preparation
        // delay, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        preview.findViewById(R.id.playPauseBtn).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
        // The second click pauses, and readyToPlay stays true, so the next click resumes rather
        // than preparing again.
        preview.findViewById(R.id.playPauseBtn).performClick();
        assertTrue(screen.readyToPlay);

        assertEquals(app.getString(R.string.datauploadedsuccessfully), saveAndWait(preview, ""));
        Images.Image saved = server.images.list(farmId).get(0);
        // An empty comment is saved as "No comment".
        assertEquals("No comment", saved.comment);
        assertEquals(note, saved.audioName);
    }

    /** Picks two new photos at once from the gallery. */
    private void pickTwo(String first, String second) throws Exception {
        screen.findViewById(R.id.galleryll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // A multi-select result comes back as ClipData with one item per photo, not as setData.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(jpegFile(new File(app.getExternalFilesDir(null), first))));
        clip.addItem(new ClipData.Item(Uri.fromFile(jpegFile(new File(app.getExternalFilesDir(null), second)))));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void twoPhotosPickedAtOnceAreUploadedUnderTheirOwnNames() throws Exception {
        open(farmId);
        pickTwo("a.jpg", "b.jpg");
        saveAndWait(ShadowDialog.getLatestDialog(), "two");
        TestSupport.idleUntil(() -> server.images.list(farmId).size() == 2);
        // The two uploads get ids 1 and 2 in pick order.
        assertEquals("1 2", server.images.list(farmId).get(0).id + " " + server.images.list(farmId).get(1).id);
    }

    @Test
    public void tapOpensTheAdviceOrThePlainImage() throws Exception {
        putImage(server, farmId, "3", "0");
        putImage(server, farmId, "4", "0");
        // Only image 3 has an advisory record, so the two grid cells take different paths on tap.
        server.putRecord("imageadvisory", farmId, advice("3", "Blast", ""));
        open(farmId);
        assertEquals(2, screen.pendingRequests);

        // Image 3 has advice, so it opens ViewFullscreenImage with the advice array, where index 1
        // holds the disease name.
        grid().performItemClick(null, 0, 0);
        Intent advice = TestSupport.nextStarted();
        assertEquals(ViewFullscreenImage.class.getName(), advice.getComponent().getClassName());
        assertEquals("Blast", advice.getStringArrayExtra("array")[1]);

        // Image 4 has no advice, so it opens with only its url as the "path" extra.
        grid().performItemClick(null, 1, 1);
        assertEquals(screen.imageItems.get(1).url, TestSupport.nextStarted().getStringExtra("path"));
    }

    @Test
    public void longPressConfirmDeletesAndTheListReloads() throws Exception {
        putImage(server, farmId, "1", "0");
        open(farmId);
        // The long-press listener is called directly because the grid's cells are not laid out in
        // this test.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the emptied list and the end of the reload's loading dialog.
        TestSupport.idleUntil(() -> screen.imageItems.isEmpty() && !LoadingDialog.isShowing());
        assertTrue(server.images.list(farmId).isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noimagestxt).getVisibility());
        assertEquals(0, screen.pendingRequests);
    }

    @Test
    public void fiveImagesReachTheLimit() throws Exception {
        // Five stored images are more than the limit, so neither the camera nor the gallery may
        // start.
        for (int i = 1; i <= 5; i++) {
            putImage(server, farmId, String.valueOf(i), "0");
        }
        open(farmId);
        screen.findViewById(R.id.camerall).performClick();
        assertEquals(app.getString(R.string.image_limit_reached), shownTitle());
        screen.findViewById(R.id.galleryll).performClick();
        // A null result means the gallery click started no activity.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void uploadRefusedByTheServerShowsItsException() throws Exception {
        // This id lies far outside the 600000 to 900000 range prepare starts from, so the server
        // holds no such farm and refuses the upload.
        open("999999999");
        pickFromGallery();
        assertEquals(app.getString(R.string.failedtouploadtheimage), saveAndWait(ShadowDialog.getLatestDialog(), "x"));
    }

    /** Records a note from the preview's record dialog; the player knows it as a 3 s clip. */
    private void recordNote(Dialog preview) {
        preview.findViewById(R.id.recordButton).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.recordButton).performClick();
        recorder.findViewById(R.id.recordButton).performClick();
        String path = screen.audioDirectory + File.separator + screen.audioFileName;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void replayedNoteKeepsItsControlsAndANoteRecordedOverPlaybackPlays() throws Exception {
        // the players keep a device's states: a released player throws
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        open(farmId);
        pickFromGallery();
        Dialog preview = ShadowDialog.getLatestDialog();
        recordNote(preview);
        View play = preview.findViewById(R.id.playPauseBtn);
        play.performClick();
        // Plays 2000 ms of the 3000 ms clip, then pauses and resumes. A further 1500 ms makes 3500
        // ms, past the end, so playback completes.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        play.performClick();
        play.performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // After completion, readyToPlay is false while the seek bar stays visible.
        assertFalse(screen.readyToPlay);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.seekbar).getVisibility());

        // A new note recorded after playback ended must prepare on the next click and play on the
        // one after.
        recordNote(preview);
        play.performClick();
        assertTrue(screen.readyToPlay);
        play.performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
    }

    @Test
    @Config(shadows = FeedbackTest.DeviceRecorder.class)
    public void aBusyMicrophoneOrAnEarlySaveLeavesNoRecorderHeld() throws Exception {
        open(farmId);
        pickFromGallery();
        ShadowDialog.getLatestDialog().findViewById(R.id.recordButton).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        FeedbackTest.DeviceRecorder.microphoneBusy = true;
        recorder.findViewById(R.id.recordButton).performClick();
        // The failed start leaves the screen neither recording nor holding a recorder.
        assertFalse(screen.isRecording);
        assertNull(screen.mediaRecorder);

        FeedbackTest.DeviceRecorder.microphoneBusy = false;
        recorder.findViewById(R.id.recordButton).performClick();
        MediaRecorder started = screen.mediaRecorder;
        recorder.findViewById(R.id.recordButton).performClick(); // saved at once, so nothing was captured
        // The recorder that did start is released, not just dropped.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(started).getState());
        assertNull(screen.mediaRecorder);
    }

    @Test
    public void improperImageShowsItsDialogAndTheDemoFarmCannotDelete() throws Exception {
        putImage(server, farmId, "2", "1");
        open(farmId);
        grid().performItemClick(null, 0, 0);
        // Tapping the flagged image shows the improper-image dialog and starts no activity.
        assertEquals("Improper Image.", shownTitle());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The demo farm id comes from the app's resources.
        String demo = app.getString(R.string.demoFarmId);
        putImage(server, demo, "77", "0");
        try {
            open(demo);
            // On the demo farm, the llmain controls are hidden.
            assertEquals(View.GONE, screen.findViewById(R.id.llmain).getVisibility());
            Dialog before = ShadowDialog.getLatestDialog();
            assertTrue(grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0));
            // The long press is consumed, since it returns true, but opens no dialog: the latest
            // dialog is still the one from before.
            assertEquals(before, ShadowDialog.getLatestDialog());
        } finally {
            // Removes image 77 from the demo farm even if an assert failed, so a server reused by
            // later tests does not keep it.
            server.images.byFarm.get(demo).removeIf(i -> i.id.equals("77"));
        }
    }
}

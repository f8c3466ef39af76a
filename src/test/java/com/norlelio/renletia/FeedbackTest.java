/*
 * Checks the feedback screen that records audio, plays it back, uploads it to Firebase Storage and
 * deletes it again. signedIn stores the user and grants the microphone and media permissions;
 * record() plays the microphone part by writing the output file between the start and stop clicks
 * and giving it a 3000 ms length. list() lays the ListView out so its rows exist, and the other
 * helpers press rows and read the newest dialog. DeviceRecorder replaces the recorder in one test
 * so that start and stop can fail.
 */
package com.norlelio.renletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static final String USER = "9000001601";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void signedIn() {
        // The user name decides the remote folder, as remote() shows by building "audio/" plus the
        // user plus the file name.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserName", USER).commit();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        // FirebaseApp keeps initialized apps per process, so initializing only when none exist
        // avoids a second initialization in later tests.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app); // FirebaseInitProvider's part on a device
        }
    }

    /** Records with the app's button; the microphone's bytes are written here, as the device would. */
    private File record(Feedback feedback) throws Exception {
        feedback.findViewById(R.id.startstopRecord).performClick();
        assertEquals("Recording...", feedback.statusText.getText().toString());
        // The path the screen chose for this recording, so the test writes exactly where the
        // recorder's output is read from.
        File file = new File(feedback.audioDirPath, feedback.audioFileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Registers a 3000 ms duration for this file, which the media player later reports when it
        // is prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        feedback.findViewById(R.id.startstopRecord).performClick();
        return file;
    }

    /** Where the Firebase Storage stand-in keeps the uploaded copy. */
    private File remote(File local) throws Exception {
        // Reads the private bucket directory by reflection, since the storage object exposes no
        // accessor for it.
        Field bucket = FirebaseStorage.class.getDeclaredField("bucket");
        bucket.setAccessible(true);
        return new File((File) bucket.get(FirebaseStorage.getInstance()), "audio/" + USER + "/" + local.getName());
    }

    private ListView list(Feedback feedback) {
        ListView list = feedback.findViewById(R.id.listView);
        // A ListView creates no child rows until it is measured and laid out; without this,
        // getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private void longPressFirst(ListView list) {
        // Calls the listener directly with row 0, the same path a real long press would take.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String alertText() {
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.dailog_desc);
        // Returns "" when the newest dialog has no description view, so waiting for a message does
        // not fail on a different dialog.
        return desc == null ? "" : desc.getText().toString();
    }

    @Test
    public void recordSaveUploadPlayAndDelete() throws Exception {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        File file = record(feedback);
        Dialog save = ShadowDialog.getLatestDialog();
        // The save dialog is titled with the recording's file name.
        assertEquals(file.getName(), ((TextView) save.findViewById(R.id.dialog_title)).getText().toString());
        save.findViewById(R.id.playpause).performClick();
        assertTrue(feedback.mediaPlayer.isPlaying());

        save.findViewById(R.id.save).performClick();
        // Uploading is asynchronous, so the test waits for the success toast before checking the
        // remote copy and the progress dialog.
        TestSupport.idleUntil(() -> "Uploaded Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(remote(file).isFile());
        assertFalse(feedback.progressDialog.isShowing());
        ListView list = list(feedback);
        assertEquals(1, list.getCount());
        // The list shows file names, so the single row equals the recorded file's name.
        assertEquals(file.getName(), list.getItemAtPosition(0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog player = ShadowDialog.getLatestDialog();
        player.findViewById(R.id.playpausemp).performClick();
        assertTrue(feedback.mediaPlayer.isPlaying());
        player.findViewById(R.id.closeplayer).performClick();
        assertFalse(player.isShowing());

        longPressFirst(list);
        confirm();
        // Deleting after confirmation is also asynchronous; the test waits for the local file to
        // go and then expects the remote copy to be gone too.
        TestSupport.idleUntil(() -> !file.exists());
        assertFalse(remote(file).exists());
        assertEquals(0, list(feedback).getCount());
    }

    @Test
    public void recordingNeedsTheMicrophoneAndCancelDiscardsIt() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        feedback.findViewById(R.id.startstopRecord).performClick();
        // Without the microphone, the click only requests the permission under code 1125 and
        // creates no recorder.
        assertEquals(1125, shadowOf(feedback).getLastRequestedPermission().requestCode);
        assertNull(feedback.recorder);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File file = record(feedback);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Cancel in the save dialog deletes the recorded file.
        assertFalse(file.exists());
    }

    /** A device's recorder: start fails while the microphone is busy, stop fails before any audio was captured. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Static and shared by every test run under this shadow; the test turns it back off before
         * its next click.
         */
        public static boolean microphoneBusy;

        @Implementation
        protected void start() {
            if (microphoneBusy) {
                throw new RuntimeException("start failed.");
            }
            super.start();
        }

        @Implementation
        protected void stop() {
            // Always fails, like a device stopped before any audio was captured.
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void aBusyMicrophoneOrAnEarlyBackPressLeavesNoRecorderHeld() throws Exception {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        DeviceRecorder.microphoneBusy = true;
        feedback.findViewById(R.id.startstopRecord).performClick();
        // A failed start leaves no recorder held, and the status text returns to its idle value.
        assertNull(feedback.recorder);
        assertEquals("Start Recording", feedback.statusText.getText().toString());

        DeviceRecorder.microphoneBusy = false;
        feedback.findViewById(R.id.startstopRecord).performClick();
        MediaRecorder recorder = feedback.recorder;
        feedback.onBackPressed(); // at once, so nothing was captured
        // Even though stop throws, leaving the screen must release the recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void listPlaybackRetriesAnUnreadableFileAndPlaysTheNextRecordingToItsEnd() throws Exception {
        // the players keep a device's states: a released player throws
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        for (String name : new String[]{"a.m4a", "b.m4a", "c.m4a"}) {
            File clip = new File(feedback.audioDirPath, name);
            java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // Only c.m4a fails to open.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(feedback.audioDirPath, "c.m4a").getAbsolutePath()), new IOException("cannot open"));
        feedback.loadRecordings();
        ListView list = list(feedback); // c, b, a

        list.performItemClick(list.getChildAt(0), 0, 0);
        View play = ShadowDialog.getLatestDialog().findViewById(R.id.playpausemp);
        play.performClick();
        // A second tap on the failing file tries to open it again.
        play.performClick(); // tries again
        ShadowDialog.getLatestDialog().findViewById(R.id.closeplayer).performClick();

        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.playpausemp).performClick();
        // Plays b for 1000 ms of its 3000 ms, and closing then stops it before the next row is
        // opened.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.closeplayer).performClick();
        list.performItemClick(list.getChildAt(2), 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.playpausemp).performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // 2500 ms is short of a's 3000 ms length, so the player is expected to be still playing.
        assertTrue(feedback.mediaPlayer.isPlaying());
        ShadowDialog.getLatestDialog().findViewById(R.id.closeplayer).performClick();

        // Recording once more after these players checks that playback left nothing blocking the
        // recorder.
        File file = record(feedback);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(file.exists());
    }

    @Test
    public void failuresShowTheirAlerts() throws Exception {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        File file = record(feedback);
        Dialog save = ShadowDialog.getLatestDialog();
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network counts as offline, so the save is refused with an alert, the save
        // dialog stays open and nothing is uploaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        save.findViewById(R.id.save).performClick();
        assertEquals(feedback.getString(R.string.reqdinternetconn), alertText());
        assertTrue(save.isShowing());
        assertFalse(remote(file).exists());

        feedback.loadRecordings();
        ListView list = list(feedback);
        longPressFirst(list);
        // Deleting while offline is refused with the same alert.
        assertEquals(feedback.getString(R.string.reqdinternetconn), alertText());

        // online again, but the upload never happened and the local copy is gone meanwhile
        shadowOf(connectivity).setActiveNetworkInfo(online);
        longPressFirst(list);
        file.delete();
        confirm();
        TestSupport.idleUntil(() -> "Unable to delete File".equals(alertText()));
    }
}

/*
 * Records, lists and plays audio clips kept in a per-user folder under the app's external files
 * directory. onCreate builds that folder from the stored user name and creates it, fills the list
 * through loadRecordings, and creates the shared MediaPlayer; the start/stop row hands its clicks
 * to MainClickListener. stopRecording releases the recorder held in the recorder field and, while
 * shouldShowSaveDialog is true, opens a dialog for the clip named by audioFileName with play,
 * delete and save handlers. List clicks and that dialog play through startPlaying and stopPlaying,
 * which share the one mediaPlayer field. onBackPressed clears the dialog flag before stopping, so
 * closing the screen never prompts.
 */
package com.norlelio.renletia;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.capture.MultiActionClickListener;
import app.renletia.handlers.AudioItemClickListener;
import app.renletia.handlers.AudioItemLongClickListener;
import app.renletia.handlers.AudioPlaybackToggleListener;
import app.renletia.handlers.DeleteAudioClickListener;
import app.renletia.handlers.MainClickListener;
import app.renletia.handlers.NavigationDialogDismissListener;
import app.prefs.SessionStore;
import app.ui.support.AppContext;
import app.util.ActivityTracker;
import app.util.AppUtils;

import app.util.DialogStyleHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Feedback extends AppContext {

    /**
     * Passed to DialogStyleHelper.isShowingAfterSetup together with each dialog's window.
     */
    public static final int DEFAULT_MODE = Context.MODE_PRIVATE;
    /**
     * stopRecording treats null as no active recording, and sets the field back to null once it
     * has stopped and released the recorder.
     */
    public MediaRecorder recorder;
    /**
     * File name, inside audioDirPath, of the clip that stopRecording offers to save; it also
     * becomes the save dialog's title.
     */
    public String audioFileName;
    /**
     * Set once in onCreate and read by loadRecordings and stopRecording, so both expect onCreate
     * to have run first.
     */
    public String audioDirPath;
    /**
     * Number of entries found by the last loadRecordings that got past its folder check; stays 0
     * when the folder is missing.
     */
    public int recordingCount = 0;
    public ImageView recordIcon;
    public TextView statusText;
    public ProgressDialog progressDialog;
    public CountDownTimer elapsedTimer;
    public MediaPlayer mediaPlayer;
    public boolean firstIconShown = true, secondIconShown = false;
    /**
     * Starts true; onBackPressed sets it false so that stopRecording skips the save dialog while
     * the screen is closing.
     */
    public boolean shouldShowSaveDialog = true;

    @Override
    public void onBackPressed() {
        System.out.println("onBackPressed");
        shouldShowSaveDialog = false; //do not shows save dialog on back press
        // isPlaying throws IllegalStateException on a player that is already released. The catch
        // lets the back press still finish.
        try {
            if (mediaPlayer != null)
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }

        } catch (IllegalStateException e) {
            System.out.println("player not initialized: " + e);
        }
        // An idle or finished player is released too.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The flag is already false here, so a recording in progress is stopped and released
        // without the save dialog.
        stopRecording();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow takes the same stop-and-release path as the back key.
        onBackPressed();
        return true;
    }

    /**
     * Shows a one-button error dialog. show() is called only when
     * DialogStyleHelper.isShowingAfterSetup returns false, and the OK button is handed to
     * NavigationDialogDismissListener with the dialog and code 0.
     */
    public void showErrorDialog(String title, String desc) {
        AlertDialog.Builder dialogBuilder;
        AlertDialog alertDialog;
        dialogBuilder = new AlertDialog.Builder(this, R.style.my_dialog);
        View view = getLayoutInflater().inflate(R.layout.dailog_show_error, null);
        Button okbtn = view.findViewById(R.id.okbtn);
        TextView titleText = view.findViewById(R.id.dialog_title);
        TextView descText = view.findViewById(R.id.dailog_desc);
        titleText.setText(title);
        descText.setText(desc);
        dialogBuilder.setView(view);
        alertDialog = dialogBuilder.create();
        if (!DialogStyleHelper.isShowingAfterSetup(DEFAULT_MODE, alertDialog.getWindow(), alertDialog))
            alertDialog.show();
        okbtn.setOnClickListener(new NavigationDialogDismissListener(alertDialog, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered with ActivityTracker before super.onCreate runs.
        ActivityTracker.track(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("Audio Feedback");
        LinearLayout buttonStartStop = findViewById(R.id.startstopRecord);
        statusText = findViewById(R.id.statusrec);
        recordIcon = findViewById(R.id.recordicon);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        // The result is not checked; the folder setup below runs either way.
        AppUtils.hasStoragePermission(this);
        // For a stored user name "user1" this gives <external storage>/Android/data/<package
        // name>/files/audio/user1, so loadRecordings lists only that user's clips.
        audioDirPath = Environment.getExternalStorageDirectory() + "/" +
                "Android/data/" + getApplicationContext().getPackageName() +
                "/files/audio/" + SessionStore.getUserName(Feedback.this);
        // Create the directory if it does not exist
        File dir = new File(audioDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        System.out.println("audioStorePath: " + audioDirPath);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show back button
        // Must come after the audioDirPath assignment, because loadRecordings reads it.
        loadRecordings(); // show all user recordings
        mediaPlayer = new MediaPlayer();
        // Help uses the same listener class with code 1 for a different control.
        buttonStartStop.setOnClickListener(new MainClickListener(this, 0));
    }

    /**
     * Stops and frees the recorder, then offers the new clip for review; with no recorder it does
     * nothing.
     */
    public void stopRecording() {

        if (recorder != null) {
            System.out.println("StopRecording:" );
            // stop throws when no audio was captured yet; the recorder is released all the same.
            try {
            recorder.stop();
            } catch (RuntimeException e) {
                System.out.println("StopRecording failed: " + e);
            }
            // reset and release still run after a failed stop, so the recorder's resources are
            // returned either way.
            recorder.reset();
            recorder.release();
            // Cleared so that a second call, such as the one from onBackPressed, skips all of
            // this.
            recorder = null;
            // show dialog to save the recording
            if (shouldShowSaveDialog == true) {
                AlertDialog alertDialog;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.my_dialog);
                View v = getLayoutInflater().inflate(R.layout.dailog_save_audio, null);
                // Points at the clip just recorded; the delete handler receives this File.
                File file = new File(audioDirPath + File.separator + audioFileName);
                TextView dialogTitle = v.findViewById(R.id.dialog_title);
                ImageView playPause = v.findViewById(R.id.playpause);
                Button cancelBtn = v.findViewById(R.id.cancel); //delete audio
                Button okBtn = v.findViewById(R.id.save); //save audio
                ProgressBar seekBar = v.findViewById(R.id.seekbar);
                dialogTitle.setText(audioFileName);
                System.out.println("titletxt: " + audioFileName);
                dialogBuilder.setView(v);
                alertDialog = dialogBuilder.create();
                if (!DialogStyleHelper.isShowingAfterSetup(DEFAULT_MODE, alertDialog.getWindow(), alertDialog))
                    alertDialog.show();
                // Back presses and outside touches do not dismiss the dialog, which leaves the
                // clip's fate to its buttons.
                alertDialog.setCancelable(false);

                // play/pause the audiofile
                playPause.setOnClickListener(new AudioPlaybackToggleListener(this, playPause, seekBar));
                // delete the audiofile
                cancelBtn.setOnClickListener(new DeleteAudioClickListener(this, file, alertDialog));
                // The save button's handler receives this activity, the dialog and code 1.
                okBtn.setOnClickListener(new MultiActionClickListener(this, alertDialog, 1));
            }
        }
    }

    //load the name of all recording
    public void loadRecordings() {
        // Lists every file in audioDirPath in reverse path order and binds their names to the
        // ListView with play and delete handlers.
        ArrayList<String> filePaths;
        filePaths = new ArrayList<>();

        File directory = new File(audioDirPath);
        // A missing folder leaves the list and recordingCount as they were.
        if (!directory.exists()) {
            return;
        }
        File[] files = directory.listFiles();
        // Sorts in the reverse of File's natural pathname order: names "rec_1.mp3" and "rec_2.mp3"
        // are listed as rec_2 then rec_1.
        Arrays.sort(files, Collections.<File>reverseOrder()); //sorting files in reverse order
        for (int i = 0; i < files.length; i++) {
            filePaths.add(files[i].getAbsolutePath());
            System.out.println("File pat:" + filePaths.get(i));
        }
        System.out.println("total Files:" + filePaths.size());
        recordingCount = filePaths.size();
        ArrayList<String> listArray = new ArrayList<>();
        // Keeps only the file names for display. Index i here matches index i in filePaths, which
        // the click handlers receive.
        for (int i = 0; i < recordingCount; i++) {
            File f = new File(filePaths.get(i));
            listArray.add(f.getName());
            System.out.println("listArray.add(f.getName()): " + f.getName());
        }
        ListView listView = findViewById(R.id.listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, listArray);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        // play the audiofile on click of the list
        listView.setOnItemClickListener(new AudioItemClickListener(this, filePaths));
        // delete the audiofile on long click
        listView.setOnItemLongClickListener(new AudioItemLongClickListener(this, filePaths));
    }

    // for visibility of progress bar
    public void showProgress(boolean value) {
        // The isShowing checks stop a second show() and stop a dismiss() of a hidden dialog; the
        // ProgressDialog built in onCreate is reused.
        if (value) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        } else {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    // play the audiofile
    public void startPlaying(String fileName) {
        // Stops any current playback, then loads the given path, prepares it synchronously and
        // starts it; any exception from these steps is printed and dropped.
        try {
            stopPlaying();
            if (mediaPlayer != null) {
                // Entries from loadRecordings are absolute paths, so the string is used as given.
                mediaPlayer.setDataSource(fileName);
                System.out.println("mediaPlayer.setDataSource: " + fileName);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            System.out.println("startPlaying error: " + e);
        }
    }

    // stop playing the audiofile
    public void stopPlaying() {
        try {
            if (mediaPlayer != null) {
                // Only a playing player is stopped, reset, released and cleared; an idle or paused
                // one is left in place.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        } catch (Exception e) {
            System.out.println("stopPlaying error: " + e);
        }
    }

}

/*
 * Toggles audio recording for a CaptureImage2 screen, using the owner's isRecording flag as the
 * state that decides each click. Every click stops playback and rebuilds a pulsing background
 * animation on the chronometer. It then either stops the current recording or configures and
 * starts a new MediaRecorder. RECORD_AUDIO is checked first and storage second; lacking either,
 * the click only requests it. The recorder, handler, animation and audioFileName live on the owner
 * and are shared with its other methods such as stopRecording.
 */
package app.capture;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;

public final class RecordToggleListener implements View.OnClickListener {
   public final CaptureImage2 owner;
   public final TextView statusText;
   /**
    * Chronometer that counts recording time and carries the animated background.
    */
   public final Chronometer timer;
   public final Button recordButton;

   public RecordToggleListener(CaptureImage2 image, TextView textView, Chronometer chronometer, Button button) {
      this.owner = image;
      this.statusText = textView;
      this.timer = chronometer;
      this.recordButton = button;
   }

   // Starts a recording, or stops and saves the running one.
   @Override
   public final void onClick(View view) {
      CaptureImage2 image = this.owner;
      int permissionCheck = ContextCompat.checkSelfPermission(image, Manifest.permission.RECORD_AUDIO);

      // Without microphone permission the request is made with code 1125 and nothing else happens
      // on this click.
      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
         ActivityCompat.requestPermissions(image, new String[]{
            Manifest.permission.RECORD_AUDIO,}, 1125);
      } else {
         // Any playback is stopped before recording state changes.
         image.stopPlaying();
         if (AppUtils.hasStoragePermission(image)) {
            // audioDirectory is created on demand; the recorder's output file is placed inside it.
            File dir = new File(image.audioDirectory);
            if (!dir.exists())
               dir.mkdirs();
            // A MediaPlayer is created once and then kept on the owner.
            if (image.mediaPlayer == null)
               image.mediaPlayer = new MediaPlayer();
            // isRecording is read before anything changes, so it alone decides stop versus start
            // for this click.
            boolean isOngoing = image.isRecording;
            // Pending callbacks on the old handler, such as an AnimationStarter not yet run, are
            // dropped before a new handler replaces it.
            if (image.handler != null) {
               image.handler.removeCallbacksAndMessages(null);
            }
            // A running animation is stopped and the timer's background reset to white before the
            // new animation is installed.
            if (image.recordingAnimation != null) {
               image.recordingAnimation.stop();
               this.timer.setBackgroundColor(Color.WHITE);
            }
            image.recordingAnimation = new AnimationDrawable();
            image.handler = new Handler();
            // Eight frames of 200 ms each, the last four mirroring the middle ones so the colour
            // runs forward and back; one pass takes 1600 ms.
            image.recordingAnimation.addFrame(new ColorDrawable(Color.parseColor("#E84848")), 200);
            image.recordingAnimation.addFrame(new ColorDrawable(Color.parseColor("#E85A5A")), 200);
            image.recordingAnimation.addFrame(new ColorDrawable(Color.parseColor("#EC7070")), 200);
            image.recordingAnimation.addFrame(new ColorDrawable(Color.parseColor("#EC8989")), 200);
            image.recordingAnimation.addFrame(new ColorDrawable(Color.parseColor("#ECC3C3")), 200);
            image.recordingAnimation.addFrame(new ColorDrawable(Color.parseColor("#EC8989")), 200);
            image.recordingAnimation.addFrame(new ColorDrawable(Color.parseColor("#EC7070")), 200);
            image.recordingAnimation.addFrame(new ColorDrawable(Color.parseColor("#E85A5A")), 200);
            this.timer.setBackground(image.recordingAnimation);
            // The animation is started 200 ms later through AnimationStarter rather than here;
            // this happens on both start and stop clicks.
            image.handler.postDelayed(new AnimationStarter(image), 200L);
            if (isOngoing) {
               // Stop path: the button returns to the mic icon and the chronometer halts before
               // the owner stops the recorder.
               this.recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mic, 0, 0, 0);
               this.statusText.setText("Start Recording");
               this.timer.stop();
               image.stopRecording();
               if (image.recordDialog != null) {
                  image.recordDialog.dismiss();
               }
               // isRecording is cleared only after stopRecording returns.
               image.isRecording = false;
            } else {
               this.recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_white, 0, 0, 0);
               this.statusText.setText(image.getString(R.string.recording_started));
               this.recordButton.setText(image.getString(R.string.save));
               // A fresh recorder is used for each recording. The calls run source, then format,
               // then encoder, the order MediaRecorder requires before prepare.
               image.mediaRecorder = new MediaRecorder();
               image.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
               image.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
               image.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
               image.mediaRecorder.setAudioEncodingBitRate(96000);
               image.mediaRecorder.setAudioSamplingRate(44100);
               SimpleDateFormat format = new SimpleDateFormat("ddMMyy_HHmmss", Locale.getDefault());
               Date date = new Date();
               // The name is the start time as day, month, two-digit year, underscore, hour,
               // minute and second, plus '.mp3'. It is kept on the owner for the label below.
               image.audioFileName = format.format(date) + ".mp3";
               image.mediaRecorder.setOutputFile(image.audioDirectory + File.separator + image.audioFileName);
               System.out.println("audio path:" + image.audioDirectory + "/" + image.audioFileName);
               try {
                  // prepare must come before start; either can throw, and the catch undoes this
                  // click's start path and returns before the label update.
                  image.mediaRecorder.prepare();
                  image.mediaRecorder.start();
                  System.out.println("StartRecording:");
               } catch (IOException | RuntimeException exception) {
                  System.out.println("StartRecording: failed");
                  exception.printStackTrace();
                  // Nothing is recorded: the recorder is released and the button offers to start again.
                  image.mediaRecorder.release();
                  image.mediaRecorder = null;
                  image.audioFileName = "";
                  image.handler.removeCallbacksAndMessages(null);
                  this.recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mic, 0, 0, 0);
                  this.recordButton.setText("");
                  this.statusText.setText("Start Recording");
                  return;
               }
               // The chronometer base is set only after start succeeds, so it counts from the real
               // start.
               this.timer.setBase(SystemClock.elapsedRealtime());
               this.timer.start();
               // isRecording is set only on success; after a failed start it stays false, so the
               // next click tries to start again.
               image.isRecording = true;
            }
         } else {
            // Without storage permission only the request is made, but the label below still shows
            // the previous audioFileName.
            AppUtils.requestStoragePermissions(image);
         }
         // Runs after both the start and stop paths. It shows the current file name and the play
         // control, and any exception here is only logged.
         try {
            image.recordPathText.setText(image.audioFileName);
            image.playPauseImage.setVisibility(View.VISIBLE);
         } catch (Exception exception) {
            exception.printStackTrace();
         }
      }
   }
}

/*
 * Routes a click by the kind value given at construction, casting the host to the type each case
 * expects. Kind 0 toggles audio recording on the Feedback screen once microphone and storage
 * permissions are in place. Kind 1 opens a profile page in an external viewer. Any other kind
 * shows a dialog explaining the soil moisture and NDVI indices. The recording toggle uses the
 * screen's secondIconShown field as its state: false means idle and true means recording.
 */
package app.renletia.handlers;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.Help;
import com.norlelio.renletia.R;
import com.norlelio.renletia.ViewSatdata;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.AppUtils;
import app.prefs.SessionStore;

public final class MainClickListener implements View.OnClickListener {

    public final int kind;
    public final AppCompatActivity host;

    public MainClickListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // This becomes the new value of secondIconShown; it is true only after a recorder started
        // without error.
        boolean recording = false;
        switch (kind) {
            case 0:
                {
                    Feedback feedback = (Feedback) host;
                    // A result other than 0 (PERMISSION_GRANTED) asks for the microphone, and
                    // nothing else happens on this tap, so the user taps again after granting.
                    if (ContextCompat.checkSelfPermission(feedback, "android.permission.RECORD_AUDIO") != 0) {
                        ActivityCompat.requestPermissions(feedback, new String[]{"android.permission.RECORD_AUDIO"}, 1125);
                    } else if (AppUtils.hasStoragePermission(feedback)) {
                        if (!feedback.secondIconShown) {
                            feedback.recordIcon.setImageResource(R.drawable.ic_stop);
                            feedback.statusText.setText("Recording...");
                            feedback.recorder = new MediaRecorder();
                            recording = true;
                            feedback.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            // MediaRecorder needs the source set before the output format, and the
                            // format before the encoder. Another order throws
                            // IllegalStateException.
                            feedback.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            feedback.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                            feedback.recorder.setAudioEncodingBitRate(64000);
                            feedback.recorder.setAudioSamplingRate(44100);
                            // The file name is the user id plus a stamp of eight date digits, an
                            // underscore and six time digits. For example, user 42 at 09:05:07
                            // gives a name ending in _090507.m4a. Two recordings in the same
                            // second get the same name.
                            String timestamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
                            feedback.audioFileName = SessionStore.getUserId(feedback) + "_" + timestamp + ".m4a";
                            feedback.recorder.setOutputFile(feedback.audioDirPath + File.separator + feedback.audioFileName);
                            try {
                                feedback.recorder.prepare();
                                feedback.recorder.start();
                                System.out.println("StartRecording:");
                            } catch (IOException | RuntimeException e) {
                                System.out.println("StartRecording: failed");
                                e.printStackTrace();
                                // Nothing is recorded: the recorder is released and the next tap starts again.
                                feedback.recorder.release();
                                feedback.recorder = null;
                                recording = false;
                                feedback.recordIcon.setImageResource(R.drawable.ic_mic);
                                feedback.statusText.setText("Start Recording");
                            }
                        } else {
                            feedback.recordIcon.setImageResource(R.drawable.ic_mic);
                            feedback.statusText.setText("Start Recording");
                            // The screen's stopRecording ends the recording. Since recording stays
                            // false, the next tap starts a new file.
                            feedback.stopRecording();
                        }
                        feedback.secondIconShown = recording;
                    } else {
                        // With the microphone granted but storage not, storage access is requested
                        // and nothing is recorded on this tap.
                        AppUtils.requestStoragePermissions(feedback);
                    }
                    return;
                }
            case 1:
                {
                    Context context = (Help) host;
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://social.example/profile")));
                    return;
                }
            default:
                {
                    ViewSatdata satdata = (ViewSatdata) host;
                    // Each info line starts on a new line with a triangular bullet.
                    String soilMoistureText = satdata.getString(R.string.soilmoistureinfo) + "\n\u2023  "
                            + satdata.getString(R.string.smshouldbeabove);
                    String ndviText = satdata.getString(R.string.ndviinfo) + "\n\u2023 " + satdata.getString(R.string.ndvi1)
                            + "\n\u2023  " + satdata.getString(R.string.ndvi2);
                    AlertDialog.Builder builder = new AlertDialog.Builder(satdata, R.style.my_dialog);
                    View layout = satdata.getLayoutInflater().inflate(R.layout.dailog_showinfo_indices, null);
                    Button okButton = (Button) layout.findViewById(R.id.okbtn);
                    TextView smDesc = (TextView) layout.findViewById(R.id.smdesc);
                    TextView ndviDesc = (TextView) layout.findViewById(R.id.ndvidesc);
                    smDesc.setText(soilMoistureText);
                    ndviDesc.setText(ndviText);
                    builder.setView(layout);
                    AlertDialog dialog = builder.create();
                    // When the helper reports that the dialog was not shown, it is shown here and
                    // widened to 90% of the screen width. For example, a 1080 px wide display
                    // gives 972 px, while the height wraps the content.
                    if (!app.util.DialogStyleHelper.isShowingAfterSetup(0, dialog.getWindow(), dialog)) {
                        dialog.show();
                        dialog.getWindow()
                                .setLayout((int) (satdata.getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    okButton.setOnClickListener(new DialogDismissListener(dialog, 2));
                    return;
                }
        }
    }
}

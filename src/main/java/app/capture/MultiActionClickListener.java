/*
 * Click listener whose kind picks one of three actions, along with the types that target and view
 * are cast to. Kind 0 cancels the capture screen's audio-recording dialog, 1 uploads the feedback
 * screen's recorded audio to cloud storage, and any other value expands or collapses the water
 * tank time-series card on FarmDetails. AlertDialog and CardView both implement KeyEvent.Callback,
 * which lets the one view field hold either.
 */
package app.capture;

import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.renletia.handlers.FeedbackFailureCallback;
import app.renletia.handlers.FeedbackUploadCallback;
import app.renletia.handlers.ResponseListener;
import app.farm.WaterTimeSeriesErrorListener;
import app.prefs.SessionStore;
import app.util.AppUtils;

import app.analytics.AnalyticsLogger;

import app.ui.RequestRetryHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity target;
    public final KeyEvent.Callback view;
    public MultiActionClickListener(AppCompatActivity target, KeyEvent.Callback view, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                CaptureImage2 activity = (CaptureImage2)target;
                AlertDialog dialog = (AlertDialog)view;
                dialog.dismiss();
                activity.recordPathText.setText("");
                activity.playPauseImage.setVisibility(View.GONE);
                // stopRecording runs first; if it throws, stopPlaying is skipped and the error is
                // only logged.
                try {
                    activity.stopRecording();
                    activity.stopPlaying();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.hideKeyboard(activity);
                return;
            case 1:
                Feedback feedback = (Feedback)target;
                AlertDialog dialog_2 = (AlertDialog)view;
                // Without a network, the dialog stays open and only an error dialog is shown.
                if (AppUtils.isNetworkAvailable(feedback)) {
                    feedback.progressDialog.setTitle("Uploading Audio....");
                    feedback.showProgress(true);
                    // The elapsed-time timer is cancelled and playback stopped before the upload
                    // starts, so neither runs during it.
                    CountDownTimer timer = feedback.elapsedTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    feedback.stopPlaying();
                    String userName = SessionStore.getUserName(feedback);
                    StorageReference remoteFile = FirebaseStorage.getInstance().getReference().child("audio/" + userName + "/" + feedback.audioFileName);
                    try {
                        FileInputStream fileInputStream = new FileInputStream(feedback.audioDirPath + "/" + feedback.audioFileName);
                        // putStream returns at once. The failure and success callbacks added next
                        // report the outcome later.
                        UploadTask uploadResult = remoteFile.putStream(fileInputStream);
                        uploadResult.addOnFailureListener(new FeedbackFailureCallback(feedback));
                        uploadResult.addOnSuccessListener(new FeedbackUploadCallback(feedback));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // A missing local file hides the progress again. The dialog is still
                        // dismissed below in both cases.
                        feedback.showProgress(false);
                    }
                    dialog_2.dismiss();
                } else {
                    feedback.showErrorDialog(feedback.getString(R.string.nointernetconn), feedback.getString(R.string.reqdinternetconn));
                }
                return;
            default:
                FarmDetails farmDetails = (FarmDetails)target;
                CardView mCardView = (CardView)view;
                // Unsubscribed users only get the locked dialog, and isWaterTankEnabled is left
                // unchanged.
                if (!FarmDetails.isPaymentLoading) {
                    farmDetails.showLockedDialog(farmDetails.getString(R.string.timeseries), farmDetails.getString(R.string.contactus_orpurchase));
                } else if (farmDetails.isWaterTankEnabled) {
                    farmDetails.isWaterTankEnabled = false;
                    mCardView.setVisibility(View.GONE);
                    farmDetails.noDataWaterText.setVisibility(View.GONE);
                    farmDetails.waterTankEcIcon.setImageResource(R.drawable.ic_expand);
                } else {
                    farmDetails.isWaterTankEnabled = true;
                    farmDetails.noDataWaterText.setVisibility(View.GONE);
                    mCardView.setVisibility(View.VISIBLE);
                    farmDetails.waterTankEcIcon.setImageResource(R.drawable.ic_collapse);
                    // Every expanding click fetches again, creating a new request queue and a new
                    // GET request.
                    String farmId = FarmDetails.farmId;
                    ProgressBar WaterBODYProgress = (ProgressBar) farmDetails.findViewById(R.id.WBTSProgress);
                    WaterBODYProgress.setVisibility(View.VISIBLE);
                    // The API key and farm id go in as query parameters, for example
                    // ...water_tank/time_series/data?key=K&farmid=7.
                    String url = farmDetails.getString(R.string.baseUrl) + "water_tank/time_series/data?key=" + farmDetails.apiKey + "&farmid=" + farmId;
                    System.out.println("water_tank: " + url);
                    RequestQueue requestQueue = Volley.newRequestQueue(farmDetails);
                    // Both listeners receive the progress bar made visible above.
                    StringRequest request = new StringRequest(Request.Method.GET, url, new ResponseListener(farmDetails, WaterBODYProgress, 1), new WaterTimeSeriesErrorListener(farmDetails, WaterBODYProgress));
                    RequestRetryHelper.applyRetryPolicy(1.0f, 20000, 1, request);
                    requestQueue.add(request);
                    // The analytics event is logged when the request is queued, not when data
                    // arrives.
                    AnalyticsLogger.logEvent(farmDetails, FarmDetails.farmId, "WaterBodyTimeseries");
                }
                return;
        }
    }
}

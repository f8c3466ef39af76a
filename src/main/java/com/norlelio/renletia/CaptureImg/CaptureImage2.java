package com.norlelio.renletia.CaptureImg;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertController;

import app.ui.CapturedImageAdapter;
import app.ui.support.AppContext;
import callbacks.CameraResultCallback;
import helpers.ProgressVisibilityTask;
import app.ui2.RequestRetryHelper;
import loading.LoadingDialog;
import models.CapturedImage;
import app.prefs.SessionStore;
import tasks.SetLoadingTask;
import app.util.ActivityTracker;
import app.util.AppUtils;

import com.android.volley.toolbox.m_2;
import com.android.volley.toolbox.o;
import com.google.android.material.datepicker.s_2;
import com.norlelio.renletia.R;
import com.norlelio.renletia.ViewFullscreenImage;

import de.b0_2;
import de.d0_2;
import de.u_2;
import de.v_2;
import de.w_2;
import de.z_2;

import upload.ProgressListener;
import upload.ProgressRequestBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.capture.AdvisoryItemClickListener;
import app.capture.AudioToggleListener;
import capture.BackClickListener;
import app.capture.ButtonClickListener;
import capture.CameraClickListener;
import app.capture.ClickHandler;
import app.capture.DeleteImageLongClickListener;
import app.capture.DismissClickListener2;
import app.capture.DismissDialogListener;
import app.capture.ErrorHandler;
import capture.GalleryClickListener;
import capture.GalleryResultCallback;
import app.capture.LocationPermissionDialogListener;
import app.capture.LocationSettingsClickListener;
import app.capture.MultiActionClickListener;
import app.capture.RecordToggleListener;
import app.capture.ResponseHandler;
import app.capture.SaveImageClickListener2;
import app.capture.UploadProgressUpdater;
import app.capture.UploadResultHandler;

import x1.p_2;

/**
 * Capture screen for one farm. It lists the farm's uploaded images, takes a photo from the camera
 * or gallery, can attach a recorded audio note, and uploads both. Location fixes arrive by
 * broadcast while the screen is started.
 */
public class CaptureImage2 extends AppContext {
    /**
     * Defaults to "" when the "farmid" extra is absent. An empty value is still sent as farm_id in
     * both requests.
     */
    public String farmId = "";
    public String cropType = "";
    public ProgressDialog progressDialog;
    public String latitude = "", longitude = "", accuracy = "";
    public BroadcastReceiver locationReceiver;
    public File tempFile = null;
    public Bitmap thumbnailBitmap = null;
    public CapturedImageAdapter gridAdapter;
    public ArrayList<CapturedImage> imageItems;
    /**
     * Counts down on every non-null broadcast, before its action is checked. Once it reaches 0,
     * each further broadcast only stops the location service again.
     */
    public int remainingUpdates = 5;
    public MediaRecorder mediaRecorder;
    /**
     * Example: <external storage>/Android/data/<package>/files/audios/<user name>, with one folder
     * per session user.
     */
    public String audioDirectory = "";
    public String audioFileName = "";
    public boolean recordAllowed = true;
    public ActivityResultLauncher<Intent> galleryLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public String apiKey = "";
    public GridView localImageGrid;
    public TextView noImagesText;
    public Bitmap selectedBitmap;
    public Bitmap capturedBitmap;
    public int pendingRequests = 0;
    public androidx.appcompat.app.b_2 recordDialog;
    public boolean isRecording = false;
    public Handler handler;
    public AnimationDrawable recordingAnimation;
    public MediaPlayer mediaPlayer;
    public String statusText;
    public TextView recordPathText;
    public ImageView playPauseImage;
    /**
     * Starts at 0 and is never changed in this class.
     */
    public int fileCounter = 0;
    public int locationCheckCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_image2);
        ActivityTracker.track(this);

        Bundle extras = getIntent().getExtras();
        ((ImageView) findViewById(R.id.toolbarBackButton)).setOnClickListener(new BackClickListener(0, this));

        ((TextView) findViewById(R.id.toolBarTitle)).setText(getString(R.string.capturephoto));
        if (extras != null) {
            if (extras.containsKey("farmid")) {
                farmId = extras.getString("farmid");
            }
            if (extras.containsKey("cropType")) {
                cropType = extras.getString("cropType");
            }
        }
        System.out.println("cropType: " + cropType);

        // The demo farm hides llmain and takes its key from resources. Every other farm uses the
        // session key.
        if (farmId.equals(getString(R.string.demoFarmId))) {
            ((LinearLayout) findViewById(R.id.llmain)).setVisibility(View.GONE);
            apiKey = getString(R.string.demoFarmKey);
        } else {
            apiKey = SessionStore.getApiKey(this);
        }

        audioDirectory = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/files/audios/" + SessionStore.getUserName(this);
        try {
            File directory = new File(audioDirectory);
            // The boolean result of mkdirs is ignored. A directory that could not be created only
            // shows up later, when audio is written or read.
            if (!directory.exists()) {
                directory.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout cameraButton = findViewById(R.id.camerall);
        LinearLayout galleryButton = findViewById(R.id.galleryll);
        noImagesText = findViewById(R.id.noimagestxt);
        localImageGrid = findViewById(R.id.GridViewLocal);
        loadImages();

        cameraButton.setOnClickListener(new CameraClickListener(0, this));

        galleryButton.setOnClickListener(new GalleryClickListener(0, this));

        // registerForActivityResult must be called before the activity reaches STARTED, so both
        // launchers are registered here in onCreate.
        cameraLauncher = registerForActivityResult(new c.c_2(), new CameraResultCallback(this));

        galleryLauncher = registerForActivityResult(new c.c_2(), new GalleryResultCallback(this));

        // Takes a limited number of location fixes and stops the location service every fourth fix
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (remainingUpdates != 0) {
                        remainingUpdates = remainingUpdates - 1;
                        if ("LOCATION_UPDATE".equals(intent.getAction())) {
                            // Missing extras read as 0.0, which becomes the string "0.0".
                            String latitude = String.valueOf(intent.getDoubleExtra("latitude", 0.0));
                            String longitude = String.valueOf(intent.getDoubleExtra("longitude", 0.0));
                            String accuracy = String.valueOf(intent.getDoubleExtra("accuracy", 0.0));
                            // Values longer than 7 characters are cut to their first 6. For
                            // example, "12.971598" becomes "12.971" and "-12.97163" becomes
                            // "-12.97". A 7-character value is kept whole.
                            CaptureImage2.this.latitude = latitude.length() > 7 ? latitude.substring(0, 6) : latitude;
                            CaptureImage2.this.longitude = longitude.length() > 7 ? longitude.substring(0, 6) : longitude;
                            // Accuracy longer than 5 characters is cut to 4. For example, "15.123"
                            // becomes "15.1", while "15.12" is kept.
                            CaptureImage2.this.accuracy = accuracy.length() > 5 ? accuracy.substring(0, 4) : accuracy;

                            System.out.println("Coordinates: Lat= " + CaptureImage2.this.latitude + "  Lon= " + CaptureImage2.this.longitude + "  Accuracy= " + CaptureImage2.this.accuracy);

                            try {
                                if (locationCheckCount == 3) {
                                    AppUtils.stopLocationService(CaptureImage2.this);
                                    locationCheckCount = 0;
                                } else {
                                    locationCheckCount = locationCheckCount + 1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        AppUtils.stopLocationService(CaptureImage2.this);
                    }
                }
            }
        };

        localImageGrid.setOnItemClickListener(new AdvisoryItemClickListener(this));
        localImageGrid.setOnItemLongClickListener(new DeleteImageLongClickListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onStart(){
        super.onStart();
        // The export flag can be passed from API 33. RECEIVER_NOT_EXPORTED accepts only broadcasts
        // sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"));
        }
        // The receiver is registered before the service is asked to run, so fixes sent right after
        // the service starts are received.
        AppUtils.ensureLocationServiceRunning(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That exception and any from stopping the service are only printed.
        try {
            AppUtils.stopLocationService(CaptureImage2.this);
            unregisterReceiver(locationReceiver);
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public void openFullscreen(String objects) {
        System.out.println("no data");

        Intent intent = new Intent(CaptureImage2.this, ViewFullscreenImage.class);
        intent.putExtra("path", objects);
        startActivity(intent);
    }


    /**
     * Shows the loading dialog and requests this farm's image list. Responses go to
     * ResponseHandler and failures to ErrorHandler, with the same retry values that
     * DeleteConfirmListener uses.
     */
    public void loadImages() {
        LoadingDialog.setVisible(CaptureImage2.this,true);
        String apiUrl = getString(R.string.baseUrl) + "retrieve/image?farm_id=" + farmId;
        p_2 requestQueue = o.a(this);
        m_2 request = new m_2(1, apiUrl, new ResponseHandler(0, this), new ErrorHandler(0, this));
        RequestRetryHelper.setRetryPolicy(1.0F, 20000, 1, request);
        requestQueue.a(request);
    }

    /**
     * Posts to the UI thread, so the upload callbacks can call it from their own thread.
     */
    public void setLoading(boolean loading) {
        CaptureImage2.this.runOnUiThread(new SetLoadingTask(this, loading, 1));
    }

    public void showLocationPermissionDialog() {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this);
        builder.a.f = "Please Allow Location Permission.";
        builder.c("Yes", new LocationPermissionDialogListener(this));
        builder.b("No", new DismissDialogListener());
        builder.d();
    }

    public void showGpsDialog() {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this);
        String gpsText = getString(R.string.plzenablegps);
        AlertController.b_2 params = builder.a;
        params.d = gpsText;
        params.f = getString(R.string.gps_infectedcrop);
        builder.c("Yes", new LocationSettingsClickListener(this));
        builder.b("No", new DismissClickListener2());
        builder.d();
    }

    /**
     * Builds a multipart POST to save/image. The audio part is added only when audioFileName is
     * non-empty. The remaining fields are always sent, and selectedItemIndex goes out as img_id.
     */
    public void uploadImage(byte[] imageByteArray, String fileName, String comment, int selectedItemIndex) {
        runOnUiThread(new ProgressVisibilityTask(1,this));
        v_2.a_2 multipartBuilder = new v_2.a_2();
        multipartBuilder.d(v_2.f);
        File file = null;

        if (!audioFileName.equals("")) {
            String audioFilePath = audioDirectory + File.separator + audioFileName;
            file = new File(audioFilePath);
            if (file.exists()) {
                u_2 audioMediaType = u_2.a_2.b("audio/*mp3");
                multipartBuilder.b("audio", audioFileName, new z_2(file, audioMediaType));
            } else {
                try {
                    file.createNewFile();
                    u_2 audioMediaType = u_2.a_2.b("audio/*mp3");
                    multipartBuilder.b("audio", audioFileName, new z_2(file, audioMediaType));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // When no audio note is set, file is still null. The exception thrown here is caught,
            // and the upload goes on.
            System.out.println("file: " + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        u_2 imageMediaType = u_2.a_2.b("image/*jpg");
        int arrayByteCount = imageByteArray.length;
        ee.b_2.c(imageByteArray.length, 0, arrayByteCount);
        multipartBuilder.b("image", fileName, new b0_2(imageMediaType, imageByteArray, arrayByteCount, 0));
        multipartBuilder.a("farm_id", farmId);
        multipartBuilder.a("comment", comment);
        // Slashes and spaces become underscores. For example, "Rice / Paddy" becomes
        // "Rice___Paddy".
        multipartBuilder.a("croptype", cropType.replaceAll("/", "_").replaceAll(" ", "_"));
        multipartBuilder.a("img_id", String.valueOf(selectedItemIndex));
        // The key is read from SessionStore here, not from the apiKey field.
        multipartBuilder.a("key", SessionStore.getApiKey(this));

        v_2 multipartBody = multipartBuilder.c();

        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(float f) {
                // Progress values are handed to the UI thread before any view is touched.
                UploadProgressUpdater progressUpdater = new UploadProgressUpdater(this, f);
                CaptureImage2.this.runOnUiThread(progressUpdater);
            }
        };
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(multipartBody, progressListener);

        String apiUrl = getString(R.string.baseUrl) + "save/image";

        w_2.a_2 clientBuilder = new w_2.a_2();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.a(unit);
        clientBuilder.c(unit);
        clientBuilder.b(unit);
        w_2 client = new w_2(clientBuilder);
        de.y.a_2 requestBuilder = new de.y.a_2();
        requestBuilder.e(apiUrl);
        requestBuilder.c("POST", progressRequestBody);
        de.y request = requestBuilder.a();

        he.e_2 call = new he.e_2(client, request, false);
        call.e(new de.f_2() {
            @Override
            public void a(he.e_2 failedCall, IOException e) {
                System.out.println("Okhtttp error response: " + e);
                CaptureImage2.this.setLoading(false);
            }

            @Override
            public void b(he.e_2 responseCall, d0_2 response) throws IOException {
                CaptureImage2 image = CaptureImage2.this;
                image.setLoading(false);
                // The response text is obtained on the callback thread. Only the resulting string
                // and the call are passed on to the UI thread.
                String responseText = response.g.o();
                image.runOnUiThread(new UploadResultHandler(this, responseText, responseCall));
            }
        });
    }

    /**
     * Clears audioFileName, so a note from an earlier dialog is not attached unless a new one is
     * recorded. The dialog cannot be cancelled, so only the close button leaves it.
     */
    public void showRecordAudioDialog() {
        AppUtils.hideKeyboard(this);
        androidx.appcompat.app.b_2.a_2 audioRecordDialog = new androidx.appcompat.app.b_2.a_2(this, R.style.my_dialog);
        View audioDialogView = getLayoutInflater().inflate(R.layout.dailog_record_audio, null);
        Button closeButton = audioDialogView.findViewById(R.id.cancel);
        Button recordButton = audioDialogView.findViewById(R.id.recordButton);
        TextView recordStatusText = audioDialogView.findViewById(R.id.recInfoText);
        Chronometer recordTimer = audioDialogView.findViewById(R.id.chronometer);


        audioFileName = "";
        audioRecordDialog.a.p = audioDialogView;
        recordDialog = audioRecordDialog.a();
        recordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!recordDialog.isShowing()) {
            recordDialog.show();
        }
        recordDialog.setCancelable(false);
        isRecording = false;

        recordButton.setOnClickListener(new RecordToggleListener(this,recordStatusText,recordTimer,recordButton));
        closeButton.setOnClickListener(new ButtonClickListener(this,1));

    }

    /**
     * Any current playback is stopped first. Nothing plays while mediaPlayer is null, and errors
     * from setDataSource or prepare are only logged.
     */
    public void startPlaying(String audioFilePath) {
        try {
            stopPlaying();
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(audioFilePath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                System.out.println("mediaPlayer.setDataSource: " + audioFilePath);
            }

        } catch (Exception e) {
            System.out.println("startPlaying error: " + e);
        }
    }

    /**
     * Acts only while the player is playing. A paused or idle player is left as it is.
     */
    public void stopPlaying() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            System.out.println("stopPlaying error: " + e);
        }
    }

    /**
     * MediaRecorder.stop throws when nothing was recorded. In that case the exception is printed
     * and mediaRecorder keeps its reference, because it is cleared only after all three calls
     * succeed.
     */
    public void stopRecording() {
        try {
            if (mediaRecorder != null) {
                System.out.println("StopRecording:");
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the loading dialog and shows a non-cancellable preview with a comment field, audio
     * record and playback controls, and cancel and save buttons. Saving hands the dialog, the
     * comment and the bitmap to SaveImageClickListener2.
     */
    public void showImagePreview(Bitmap imageBitmap) {
        ActivityTracker.track(this);
        LoadingDialog.setVisible(CaptureImage2.this,false);
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this, R.style.my_dialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_image_preview, null);
        ImageView imagePreview = dialogView.findViewById(R.id.img_preview);
        EditText commentEditText = dialogView.findViewById(R.id.edttxtcomment);
        // Kept in fields so the record and playback listeners can update this dialog.
        recordPathText = dialogView.findViewById(R.id.recPathName);
        Button cancelButton = dialogView.findViewById(R.id.cancelbtn);
        Button saveButton = dialogView.findViewById(R.id.okbtn);
        saveButton.setText(getString(R.string.save));
        playPauseImage = dialogView.findViewById(R.id.playPauseBtn);
        Button recordAudioButton = dialogView.findViewById(R.id.recordButton);
        ProgressBar seekBar = dialogView.findViewById(R.id.seekbar);
        imagePreview.setImageBitmap(imageBitmap);
        builder.a.p = dialogView;
        androidx.appcompat.app.b_2 dialog = builder.a();
        if (!s_2.b(0, dialog.getWindow(), dialog)) {
            dialog.show();
        }
        dialog.setCancelable(false);

        recordAudioButton.setOnClickListener(new ClickHandler(0,this));
        playPauseImage.setOnClickListener(new AudioToggleListener(this, seekBar));
        cancelButton.setOnClickListener(new MultiActionClickListener(this,dialog,0));

        saveButton.setOnClickListener(new SaveImageClickListener2(this,dialog, commentEditText, imageBitmap));
    }
}

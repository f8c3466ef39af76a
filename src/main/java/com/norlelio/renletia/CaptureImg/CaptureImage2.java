/*
 * Lets the user add crop photos to one farm: it loads the farm's stored images into a grid, takes
 * new ones from the camera or gallery, previews each with a comment box and an optional voice
 * note, and uploads the result as a multipart form. The farm id and crop type arrive as intent
 * extras and feed both the listing request and the upload. While the screen is started, a
 * broadcast receiver copies LOCATION_UPDATE coordinates into the latitude, longitude and accuracy
 * fields. Recording, playback and upload share the audioFileName, audioDirectory, mediaRecorder
 * and mediaPlayer fields, and the helper listener classes call back into this activity's public
 * members.
 */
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
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.ui.CapturedImageAdapter;
import app.ui.support.AppContext;
import callbacks.CameraResultCallback;
import helpers.ProgressVisibilityTask;
import app.ui.RequestRetryHelper;
import app.dialogs.LoadingDialog;
import app.model.CapturedImage;
import app.prefs.SessionStore;
import tasks.SetLoadingTask;
import app.util.ActivityTracker;
import app.util.AppUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.util.DialogStyleHelper;
import com.norlelio.renletia.R;
import com.norlelio.renletia.ViewFullscreenImage;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.upload.ProgressListener;
import app.upload.ProgressRequestBody;

import java.io.File;
import java.io.IOException;
import android.content.DialogInterface;
import app.capture.DeleteResponseListener;
import app.capture.ErrorResponseListener;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.capture.AdvisoryItemClickListener;
import app.capture.AudioToggleListener;
import app.capture.MultiClickListener;
import app.capture.ButtonClickListener;
import app.capture.ActionClickListener;
import app.capture.ClickHandler;
import app.capture.DeleteImageLongClickListener;
import app.capture.DismissClickListener2;
import app.capture.DismissDialogListener;
import app.capture.ErrorHandler;
import app.capture.ScreenClickListener;
import app.capture.MultiCallback;
import app.capture.LocationPermissionDialogListener;
import app.capture.LocationSettingsClickListener;
import app.capture.MultiActionClickListener;
import app.capture.RecordToggleListener;
import app.capture.ResponseHandler;
import app.capture.SaveImageClickListener2;
import app.capture.UploadProgressUpdater;
import app.capture.UploadResultHandler;

public class CaptureImage2 extends AppContext {
    public static final int DEFAULT_INDEX = 0;
    public String farmId = "";
    public String cropType = "";
    public ProgressDialog progressDialog;
    /**
     * Shortened text forms of the last location fix, written by locationReceiver; they stay empty
     * until a LOCATION_UPDATE arrives.
     */
    public String latitude = "", longitude = "", accuracy = "";
    public BroadcastReceiver locationReceiver;
    public File tempFile = null;
    public Bitmap thumbnailBitmap = null;
    public CapturedImageAdapter gridAdapter;
    public ArrayList<CapturedImage> imageItems;
    /**
     * How many more broadcasts locationReceiver handles; it counts down from 5, and once it
     * reaches 0 each further broadcast only stops the location service.
     */
    public int remainingUpdates = 5;
    public MediaRecorder mediaRecorder;
    /**
     * Folder for recorded notes, built in onCreate; uploadImage joins it with audioFileName.
     */
    public String audioDirectory = "";
    /**
     * Empty means no voice note; showRecordAudioDialog clears it, and uploadImage adds an audio
     * part only when it is set.
     */
    public String audioFileName = "";
    public boolean recordAllowed = true;
    /** True while no audio note is playing, so the play button starts playback. */
    public boolean readyToPlay = true;
    public ActivityResultLauncher<Intent> galleryLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public String apiKey = "";
    public GridView localImageGrid;
    public TextView noImagesText;
    public Bitmap selectedBitmap;
    public Bitmap capturedBitmap;
    public int pendingRequests = 0;
    public AlertDialog recordDialog;
    /**
     * Reset to false each time the record dialog opens.
     */
    public boolean isRecording = false;
    public Handler handler;
    public AnimationDrawable recordingAnimation;
    public MediaPlayer mediaPlayer;
    public String statusText;
    /**
     * Set by showImagePreview to views of the open preview dialog, as playPauseImage is, so the
     * record and play listeners can reach them.
     */
    public TextView recordPathText;
    public ImageView playPauseImage;
    public int fileCounter = 0;
    /**
     * Counts fixes since locationReceiver last stopped the location service; reset to 0 on each
     * such stop.
     */
    public int locationCheckCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_image2);
        ActivityTracker.track(this);

        // Both extras are optional; without them farmId and cropType stay empty strings.
        Bundle extras = getIntent().getExtras();
        ((ImageView) findViewById(R.id.toolbarBackButton)).setOnClickListener(new MultiClickListener(0, this));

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

        // The demo farm hides the main layout and takes its key from resources instead of the
        // signed-in user's key.
        if (farmId.equals(getString(R.string.demoFarmId))) {
            ((LinearLayout) findViewById(R.id.llmain)).setVisibility(View.GONE);
            apiKey = getString(R.string.demoFarmKey);
        } else {
            apiKey = SessionStore.getApiKey(this);
        }

        // Notes are kept per user under the app's folder on external storage, ending in
        // /files/audios/ plus the user name; mkdirs also creates any missing parent folders.
        audioDirectory = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/files/audios/" + SessionStore.getUserName(this);
        try {
            File directory = new File(audioDirectory);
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
        // The listing request starts before the click listeners below are attached; loadImages
        // shows the loading dialog itself.
        loadImages();

        cameraButton.setOnClickListener(new ActionClickListener(0, this));

        galleryButton.setOnClickListener(new ScreenClickListener(0, this));

        // registerForActivityResult has to run before the activity is started, which is why both
        // launchers are created here in onCreate.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CameraResultCallback(this));

        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(this));

        // Takes a limited number of location fixes and stops the location service every fourth fix
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // Once remainingUpdates reaches 0, every broadcast only stops the service;
                    // with the start value 5, the first five broadcasts are counted whatever their
                    // action.
                    if (remainingUpdates != 0) {
                        remainingUpdates = remainingUpdates - 1;
                        if ("LOCATION_UPDATE".equals(intent.getAction())) {
                            String latitude = String.valueOf(intent.getDoubleExtra("latitude", 0.0));
                            String longitude = String.valueOf(intent.getDoubleExtra("longitude", 0.0));
                            String accuracy = String.valueOf(intent.getDoubleExtra("accuracy", 0.0));
                            // Text longer than 7 characters is cut to its first 6, e.g.
                            // "12.971598" becomes "12.971"; a value of exactly 7 characters, such
                            // as "12.9715", is kept whole.
                            CaptureImage2.this.latitude = latitude.length() > 7 ? latitude.substring(0, 6) : latitude;
                            CaptureImage2.this.longitude = longitude.length() > 7 ? longitude.substring(0, 6) : longitude;
                            // Accuracy keeps its first 4 characters once it is longer than 5, e.g.
                            // "14.825" becomes "14.8".
                            CaptureImage2.this.accuracy = accuracy.length() > 5 ? accuracy.substring(0, 4) : accuracy;

                            System.out.println("Coordinates: Lat= " + CaptureImage2.this.latitude + "  Lon= " + CaptureImage2.this.longitude + "  Accuracy= " + CaptureImage2.this.accuracy);

                            try {
                                // The first three fixes only raise the count; the fourth stops the
                                // service and resets the count to 0.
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

        // Tapping a grid item and long-pressing it are handled by separate listener classes, the
        // long press by DeleteImageLongClickListener.
        localImageGrid.setOnItemClickListener(new AdvisoryItemClickListener(this));
        localImageGrid.setOnItemLongClickListener(new DeleteImageLongClickListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the support library that the up navigation was handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onStart(){
        super.onStart();
        // From Android 13 a receiver registered at runtime takes an export flag;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending LOCATION_UPDATE to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"));
        }
        // The receiver is registered first, so it is already listening when the service is asked
        // to run.
        AppUtils.ensureLocationServiceRunning(this);
    }

    @Override
    public void onStop() {
        // onStart registers the receiver again, e.g. on the way back from the camera or gallery
        unregisterReceiver(locationReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the service comes first, so it still stops if unregisterReceiver throws because
        // onStop has already removed the receiver.
        try {
            AppUtils.stopLocationService(CaptureImage2.this);
            unregisterReceiver(locationReceiver);
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public void openFullscreen(String objects) {
        System.out.println("no data");

        // The tapped item's path string reaches ViewFullscreenImage as the "path" extra.
        Intent intent = new Intent(CaptureImage2.this, ViewFullscreenImage.class);
        intent.putExtra("path", objects);
        startActivity(intent);
    }


    public void loadImages() {
        // A new Volley queue is made for each call, and the farm id travels in the query string
        // even though the request is a POST; ResponseHandler and ErrorHandler receive the reply or
        // the error.
        LoadingDialog.show(CaptureImage2.this,true);
        String apiUrl = getString(R.string.baseUrl) + "retrieve/image?farm_id=" + farmId;
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(StringRequest.Method.POST, apiUrl, new ResponseHandler(0, this), new ErrorHandler(0, this));
        // RequestRetryHelper applies its retry settings to the request before it is queued.
        RequestRetryHelper.applyRetryPolicy(1.0F, 20000, 1, request);
        requestQueue.add(request);
    }

    public void setLoading(boolean loading) {
        // Posting SetLoadingTask with runOnUiThread makes this callable from OkHttp's background
        // callback threads; when called on the UI thread it runs at once.
        CaptureImage2.this.runOnUiThread(new SetLoadingTask(this, loading, 1));
    }

    public void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Allow Location Permission.");
        builder.setPositiveButton("Yes", new LocationPermissionDialogListener(this));
        builder.setNegativeButton("No", new DismissDialogListener());
        builder.show();
    }

    public void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String gpsText = getString(R.string.plzenablegps);
        builder.setTitle(gpsText);
        builder.setMessage(getString(R.string.gps_infectedcrop));
        builder.setPositiveButton("Yes", new LocationSettingsClickListener(this));
        builder.setNegativeButton("No", new DismissClickListener2());
        builder.show();
    }

    public void uploadImage(byte[] imageByteArray, String fileName, String comment, int selectedItemIndex) {
        runOnUiThread(new ProgressVisibilityTask(1,this));
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        File file = null;

        // A voice note is attached only when one was recorded for this preview; it is read from
        // audioDirectory plus audioFileName.
        if (!audioFileName.equals("")) {
            String audioFilePath = audioDirectory + File.separator + audioFileName;
            file = new File(audioFilePath);
            if (file.exists()) {
                MediaType audioMediaType = MediaType.get("audio/*mp3");
                multipartBuilder.addFormDataPart("audio", audioFileName, RequestBody.create(file, audioMediaType));
            } else {
                // If the note file is missing, an empty file is created so the audio part is still
                // sent; if that fails, only the audio part is left out.
                try {
                    file.createNewFile();
                    MediaType audioMediaType = MediaType.get("audio/*mp3");
                    multipartBuilder.addFormDataPart("audio", audioFileName, RequestBody.create(file, audioMediaType));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // file stays null when no note is attached; the try keeps this log line from ending the
        // upload in that case.
        try {
            System.out.println("file: " + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaType imageMediaType = MediaType.get("image/*jpg");
        multipartBuilder.addFormDataPart("image", fileName, RequestBody.create(imageByteArray, imageMediaType));
        multipartBuilder.addFormDataPart("farm_id", farmId);
        multipartBuilder.addFormDataPart("comment", comment);
        // Slashes and spaces become underscores, e.g. "Green gram/Moong" is sent as
        // "Green_gram_Moong".
        multipartBuilder.addFormDataPart("croptype", cropType.replaceAll("/", "_").replaceAll(" ", "_"));
        multipartBuilder.addFormDataPart("img_id", String.valueOf(selectedItemIndex));
        multipartBuilder.addFormDataPart("key", SessionStore.getApiKey(this));

        MultipartBody multipartBody = multipartBuilder.build();

        ProgressListener progressListener = new UploadProgressListener(this);
        // ProgressRequestBody wraps the form so that UploadProgressListener gets progress while it
        // is sent.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(multipartBody, progressListener);

        String apiUrl = getString(R.string.baseUrl) + "save/image";

        // Connect, read and write timeouts are each 60 seconds, and a new client is built for
        // every upload.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(60, unit);
        clientBuilder.readTimeout(60, unit);
        clientBuilder.writeTimeout(60, unit);
        OkHttpClient client = clientBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(apiUrl);
        requestBuilder.method("POST", progressRequestBody);
        Request request = requestBuilder.build();

        Call call = client.newCall(request);
        // enqueue returns at once; UploadResponseCallback runs on an OkHttp thread when the call
        // ends.
        call.enqueue(new UploadResponseCallback(this));
    }

    /** Hands upload progress to the UI thread. */
    public static final class UploadProgressListener implements ProgressListener {
        public final CaptureImage2 owner;

        public UploadProgressListener(CaptureImage2 owner) {
            this.owner = owner;
        }

        @Override
        public void onProgress(float f) {
            // The progress value is wrapped together with this listener and run on the UI thread,
            // where the views may be changed.
            UploadProgressUpdater progressUpdater = new UploadProgressUpdater(this, f);
            owner.runOnUiThread(progressUpdater);
        }
    }

    /** The reply of the save/image upload. */
    public static final class UploadResponseCallback implements Callback {
        public final CaptureImage2 owner;

        public UploadResponseCallback(CaptureImage2 owner) {
            this.owner = owner;
        }

        @Override
        public void onFailure(Call failedCall, IOException e) {
            // A network failure only clears the loading state; nothing else is shown from here.
            System.out.println("Okhtttp error response: " + e);
            owner.setLoading(false);
        }

        @Override
        public void onResponse(Call responseCall, Response response) throws IOException {
            CaptureImage2 image = owner;
            image.setLoading(false);
            // The whole body is read here on the callback thread, then the text and the call are
            // handed to UploadResultHandler on the UI thread.
            String responseText = response.body().string();
            image.runOnUiThread(new UploadResultHandler(this, responseText, responseCall));
        }
    }

    public void showRecordAudioDialog() {
        AppUtils.hideKeyboard(this);
        AlertDialog.Builder audioRecordDialog = new AlertDialog.Builder(this, R.style.my_dialog);
        View audioDialogView = getLayoutInflater().inflate(R.layout.dailog_record_audio, null);
        Button closeButton = audioDialogView.findViewById(R.id.cancel);
        Button recordButton = audioDialogView.findViewById(R.id.recordButton);
        TextView recordStatusText = audioDialogView.findViewById(R.id.recInfoText);
        Chronometer recordTimer = audioDialogView.findViewById(R.id.chronometer);


        // Clearing the name first means a note from an earlier recording is not attached unless a
        // new one is made.
        audioFileName = "";
        audioRecordDialog.setView(audioDialogView);
        recordDialog = audioRecordDialog.create();
        recordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!recordDialog.isShowing()) {
            recordDialog.show();
        }
        // Not cancelable, so back presses and taps outside the dialog do not close it.
        recordDialog.setCancelable(false);
        isRecording = false;

        // The toggle listener receives the status text, the timer and the button it works with.
        recordButton.setOnClickListener(new RecordToggleListener(this,recordStatusText,recordTimer,recordButton));
        closeButton.setOnClickListener(new ButtonClickListener(this,1));

    }

    public void startPlaying(String audioFilePath) {
        try {
            // stopPlaying releases and clears a player that is playing; after that, playback goes
            // ahead only while mediaPlayer is still set, and any failure from setDataSource,
            // prepare or start is printed.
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

    public void stopPlaying() {
        try {
            // A player that exists but is not playing is left as it is.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                // Nulling the field after release lets startPlaying see that no player is left.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            System.out.println("stopPlaying error: " + e);
        }
    }

    /**
     * MediaRecorder.stop throws when nothing was recorded. In that case the exception is printed
     * and the recorder is still released and cleared, so the microphone is freed.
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
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void showImagePreview(Bitmap imageBitmap) {
        ActivityTracker.track(this);
        LoadingDialog.show(CaptureImage2.this,false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.my_dialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_image_preview, null);
        ImageView imagePreview = dialogView.findViewById(R.id.img_preview);
        EditText commentEditText = dialogView.findViewById(R.id.edttxtcomment);
        recordPathText = dialogView.findViewById(R.id.recPathName);
        Button cancelButton = dialogView.findViewById(R.id.cancelbtn);
        Button saveButton = dialogView.findViewById(R.id.okbtn);
        saveButton.setText(getString(R.string.save));
        playPauseImage = dialogView.findViewById(R.id.playPauseBtn);
        Button recordAudioButton = dialogView.findViewById(R.id.recordButton);
        ProgressBar seekBar = dialogView.findViewById(R.id.seekbar);
        imagePreview.setImageBitmap(imageBitmap);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The dialog is shown here only when DialogStyleHelper reports it is not already showing
        // after setting up its window.
        if (!DialogStyleHelper.isShowingAfterSetup(0, dialog.getWindow(), dialog)) {
            dialog.show();
        }
        // The preview stays open on back presses and outside taps; only its buttons act on it.
        dialog.setCancelable(false);

        recordAudioButton.setOnClickListener(new ClickHandler(0,this));
        playPauseImage.setOnClickListener(new AudioToggleListener(this, seekBar));
        cancelButton.setOnClickListener(new MultiActionClickListener(this,dialog,0));

        // Save receives the dialog, the comment field and the previewed bitmap.
        saveButton.setOnClickListener(new SaveImageClickListener2(this,dialog, commentEditText, imageBitmap));
    }

    /**
     * Runs when the user confirms a delete: it turns on the loading state, retitles the progress
     * dialog and sends the url as a request.
     */
    public static final class DeleteConfirmListener implements DialogInterface.OnClickListener {
        public final CaptureImage2 image;
        public final String url;


        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // onClick runs on the UI thread, so runOnUiThread in setLoading runs SetLoadingTask at
            // once, before progressDialog is retitled below.
            image.setLoading(true);
            image.progressDialog.setTitle(image.getString(R.string.deleting));
            image.progressDialog.setMessage(image.getString(R.string.pleasewait));

            DeleteResponseListener responseListener = new DeleteResponseListener(this);
            ErrorResponseListener errorListener = new ErrorResponseListener(0,this);
            // Method 0 is Volley's GET; the reply and any error go to listeners built from this
            // instance.
            StringRequest request = new StringRequest(0,url,responseListener,errorListener);

            // Each confirmation creates its own request queue.
            RequestQueue requestQueue = Volley.newRequestQueue(image);
            RequestRetryHelper.applyRetryPolicy(1.0F, 20000, 1, request);
            requestQueue.add(request);
        }

        public DeleteConfirmListener(CaptureImage2 image, String url) {
            super();
            this.image = image;
            this.url = url;
        }
    }
}

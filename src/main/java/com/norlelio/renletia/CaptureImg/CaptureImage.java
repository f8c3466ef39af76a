/*
 * Shows a farm's crop photos kept in a per-farm folder under external storage, adds new ones from
 * the camera or gallery, and syncs them with a server. onCreate reads the farm id and crop type
 * from the launching intent, builds the progress dialog and a location receiver, and registers the
 * camera and gallery result launchers. loadImages then fills the grid from the folder and hands
 * the list to syncImagesFromServer, which uploads local files the server lacks through uploadImage
 * and fetches server files missing locally through downloadImage. Location broadcasts arrive only
 * between onStart and onStop and fill the text that addOverlayText draws.
 */
package com.norlelio.renletia.CaptureImg;

import app.capture.AdvisoryResponseListener;
import app.capture.ButtonClickHandler;
import app.capture.ButtonClickListener;
import app.capture.DialogCancelListener;
import app.capture.DismissClickListener;
import app.capture.FarmFetchErrorListener;
import app.capture.ImageSaveCallback;
import app.capture.PreviewRunnable;
import app.capture.SubmitImagesListener;
import app.dialogs.LoadingDialog;
import app.model.CapturedImage;
import app.model.LocalImage;
import app.prefs.SessionStore;
import app.tasks.TextUtil;
import app.ui.ImagePathAdapter;
import app.ui.LocalImageAdapter;
import app.ui.support.AppContext;
import app.ui.ClickHandler;
import app.ui.RequestRetryHelper;
import app.upload.ProgressListener;
import app.upload.ProgressRequestBody;
import app.util.AppUtils;
import app.util.FilePathResolver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.util.DialogStyleHelper;
import com.google.android.material.snackbar.Snackbar;
import com.norlelio.renletia.R;
import com.norlelio.renletia.ViewFullscreenImage;
import com.norlelio.renletia.locationServices.GoogleLocationService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are public because listener classes such as DeleteConfirmListener,
 * DeleteResponseListener and UploadCallback read and write them directly.
 */
public class CaptureImage extends AppContext {
    /**
     * Value that locationUpdatesLeft is compared against in the location receiver; once the count
     * reaches it, each further broadcast only stops the location service.
     */
    public static final int NO_FLAG = 0;
    /**
     * Request code for the fine-location prompt; onRequestPermissionsResult matches it in its last
     * case.
     */
    private static final int CAPTURE_LOCATION_PERMISSION_REQUEST_CODE = 14;
    public GridView gridView;
    public ArrayList<LocalImage> imageList;
    public LocalImageAdapter imageAdapter;
    public TextView noImagesText;
    public LinearLayout cameraLayout,galleryLayout;
    public androidx.activity.result.ActivityResultLauncher<Intent> cameraLauncher;
    public androidx.activity.result.ActivityResultLauncher<Intent> galleryLauncher;
    public ProgressBar progressBar;
    /**
     * Cleared by the gallery flow and by showErrorDialog; only while it and showFirstUploadTip are
     * both true does the message dialog swap its icon for the green tick, after which both are
     * reset.
     */
    public boolean pendingPreview = false;
    public String cropType = "", imageFileName;
    /**
     * Set by launchCamera to the fixed temppic/Camera.jpg file; the camera result handler does
     * nothing on success while it is still null.
     */
    public File cameraFile = null;
    /**
     * uploadFailed is written by UploadCallback on every upload result and read by
     * syncImagesFromServer before each auto-upload; showFirstUploadTip is raised when the folder
     * is empty and cleared together with pendingPreview.
     */
    public boolean uploadFailed = false,showFirstUploadTip = false;
    public BroadcastReceiver locationReceiver;
    /**
     * Filled by the location receiver and shortened there; they stay empty until the first
     * LOCATION_UPDATE broadcast arrives.
     */
    public String latitudeText = "", longitudeText = "", accuracyText = "";
    /**
     * Shared spinner dialog; downloadImage replaces it with a new one, so later setProgressVisible
     * calls act on whichever instance was assigned last.
     */
    public ProgressDialog progressDialog;
    /**
     * Last dialog built by showErrorDialog, kept so uploadImage can dismiss it before showing
     * progress.
     */
    public androidx.appcompat.app.AlertDialog ErrorDialog;
    public Bitmap capturedImage = null, firstBitmap, secondBitmap, thirdBitmap;
    /**
     * retryCount caps syncs at two per activity instance; locationUpdatesLeft starts at 5 and
     * drops by one per broadcast; pendingLocationCheck at 1 makes the next location fix launch the
     * camera; imageCount is the number of files in the folder; lastImageId is the highest numeric
     * id in the file names, at least 1; locationCheckCount cycles from 0 to 3 and stops the
     * location service on each fourth processed fix.
     */
    public int retryCount = 0, locationUpdatesLeft = 5, pendingLocationCheck = 0, imageCount = 0, lastImageId = 0, locationCheckCount = 0;
    public Bitmap lastBitmap = null;
    /**
     * Taken from the farmid intent extra and left empty when it is absent; it names the per-farm
     * folder and goes into every server URL.
     */
    public String farmId = "";

    /**
     * Returns a new bitmap of the same size and config with the source drawn in, a translucent
     * band along the bottom, and four text lines: latitude, longitude, accuracy, then date and
     * time, each line textSize pixels below the previous one, starting at location. The source
     * bitmap is left unchanged. For an image 1000 pixels high the band runs from y 880 to 1000.
     */
    public static Bitmap addOverlayText(CaptureImage ci, Bitmap bitmap, String latitudeText,String longitudeText,String accuracyText, Point location, int textSize) {
        // Create a new image bitmap and attach a brand new canvas to it

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Date and time are formatted in the device's default locale at the moment of the call.
        Locale locale = Locale.getDefault();
        SimpleDateFormat date_format = new SimpleDateFormat("dd-MM-yyyy", locale);
        String currentDate = date_format.format(new Date());

        SimpleDateFormat time_format = new SimpleDateFormat("HH:mm", locale);
        String currentTime = time_format.format(new Date());
        // With these patterns the label is 28 characters: 6 for "Date: ", 10 for the date, 7 for "
        // Time: " and 5 for the time, so the band width below does not change from call to call.
        String dateTime = "Date: " + currentDate + " Time: " + currentTime;


        // Drawing on a fresh bitmap keeps the caller's bitmap untouched; the copy has the same
        // width, height and pixel config.
        Bitmap tempBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas tempCanvas = new Canvas(tempBitmap);

        // Draw the image bitmap into the canvas
        tempCanvas.drawBitmap(bitmap, 0, 0, null);

        Paint paint = new Paint();

        Rect newRect = new Rect();

        int left;
        // The band starts at 88% of the height, e.g. 880 for a 1000-pixel image, and runs to the
        // bottom edge.
        int top = (int) (bitmap.getHeight() * 0.88);

        // Band width is 40 pixels per label character in landscape and 50 in portrait or square
        // images, so 1120 or 1400 pixels for the 28-character label, whatever the image width.
        if (w > h) {
            left = dateTime.length() * 40;
        } else {
            left = dateTime.length() * 50;
        }
        int textCorX = 0;

        // Background band spans to the bottom of the captured image
        newRect = new Rect(textCorX, top, left, bitmap.getHeight());
        // Filled translucent so the text stays readable over any photo.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#70000000")); // dark color
        tempCanvas.drawRect(newRect, paint);


        // Initialize a new Paint instance to draw the text
        Paint scaledPaint = new Paint();

        // Set the text color
        scaledPaint.setColor(Color.WHITE);
        scaledPaint.setAlpha(1000);

        // Set the text size
        float scaledSize = textSize;
        // setTextSize takes pixels, so the same textSize looks smaller on a larger image.
        scaledPaint.setTextSize(scaledSize);

        // Enable anti alias
        scaledPaint.setAntiAlias(true);

        // Disable underlining
        scaledPaint.setUnderlineText(false);


        // Draw the text on bitmap at x,y position with options paint

        tempCanvas.drawText(latitudeText, location.x, location.y, scaledPaint);
        // drawText places text by its baseline, so location.y is the baseline of the latitude line
        // and each following line sits textSize lower; with location.y 900 and textSize 30 the
        // baselines are 900, 930, 960 and 990.
        if (w > h) {
            tempCanvas.drawText(longitudeText, location.x, location.y + textSize, scaledPaint);
            tempCanvas.drawText(accuracyText, location.x, location.y + 2 * textSize, scaledPaint);
            tempCanvas.drawText(dateTime, location.x, location.y + 3 * textSize, scaledPaint);
        } else {
            tempCanvas.drawText(longitudeText, location.x, location.y + textSize, scaledPaint);
            tempCanvas.drawText(accuracyText, location.x, location.y + 2 * textSize, scaledPaint);
            tempCanvas.drawText(dateTime, location.x, location.y + 3 * textSize, scaledPaint);
        }


        return tempBitmap;
    }

    /**
     * Opens the full-screen viewer with the path as its path extra only if the file exists;
     * otherwise a File Not Found message is shown.
     */
    public static void openFullscreenImage(CaptureImage ci, String path) {
        File imgFile = new File(path);
        if (imgFile.exists()) {
            Intent intent = new Intent(ci, ViewFullscreenImage.class);
            intent.putExtra("path", path);
            ci.startActivity(intent);
        } else {
            ci.showErrorDialog("Error", "File Not Found");
        }

    }

    /**
     * Fetches one server image into the farm folder under img_name: it swaps in a fresh
     * non-cancelable progress dialog, makes sure the folder exists, refuses names that would land
     * outside it, then lets Glide load the URL asynchronously into an ImageSaveCallback given the
     * folder and name.
     */
    public static void downloadImage(CaptureImage ci, String img_url, final String img_name) {
        // Dismisses the current progress dialog before the field is replaced, since after the swap
        // no reference to the old dialog would remain to close it.
        ci.setProgressVisible(false);
        ci.progressDialog = new ProgressDialog(ci);
        ci.progressDialog.setMessage("Please wait...");
        ci.progressDialog.setTitle("Downloading Image.");
        ci.progressDialog.setCancelable(false);
        ci.setProgressVisible(true);
        // save the image
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + ci.getApplicationContext().getPackageName() + "/files/images/" + ci.farmId);
        if (!file.exists()) {
            ci.getApplicationContext().getExternalFilesDir(file.getAbsolutePath());
            file.mkdirs();
        }
        // A name such as ../other/a.jpg resolves outside the farm folder, so the download is
        // dropped and the progress dialog closed.
        if (!isInsideFolder(file, img_name)) {
            ci.setProgressVisible(false);
            return;
        }
        // Glide is tied to this activity and returns at once; the folder and name go to
        // ImageSaveCallback, which receives the loaded drawable.
        RequestBuilder<Drawable> request = Glide.with(ci).load(img_url);
        request.into(new ImageSaveCallback(ci, file, img_name));
    }

    /**
     * Both paths are made canonical so ".." parts and links are settled before comparing; the
     * trailing separator matters: for folder images/1, the name ../12/a.jpg resolves to
     * images/12/a.jpg, which starts with images/1 but not images/1/, so it is refused. Any
     * IOException also counts as outside.
     */
    private static boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap as a quality 95 JPEG into the farm folder under ci.imageFileName, which
     * must be set before the call; if the folder is missing and cannot be created nothing is
     * written, and write errors are only logged.
     */
    public static void saveBitmap(CaptureImage ci, Bitmap bitmap) {
        File imagePath = null;
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + ci.getApplicationContext().getPackageName() + "/files/images/" + ci.farmId);
        if (!file.exists()) {
            ci.getApplicationContext().getExternalFilesDir(file.getAbsolutePath());
            if (!file.mkdirs()) return;
            imagePath = new File(file.getPath() + File.separator + ci.imageFileName);
            System.out.println("mediaFile:" + imagePath.getPath());
        } else {
            imagePath = new File(file.getPath() + File.separator + ci.imageFileName);
            System.out.println("mediaFile:" + imagePath.getPath());
        }

        if (imagePath != null) {
            try {
                FileOutputStream fos = new FileOutputStream(imagePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                Log.d("TAG", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("TAG", "Error accessing file: " + e.getMessage());
            }
            System.out.println("Saved location: " + imagePath.getAbsolutePath());
        }
    }

    /**
     * Prompts to turn on GPS: Yes dismisses and opens the system location settings screen, No only
     * closes the prompt through GpsDenyListener.
     */
    public final void showGpsDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(CaptureImage.this);
        alertDialogBuilder.setTitle(getString(R.string.plzenablegps));
        alertDialogBuilder.setMessage(getString(R.string.gps_infectedcrop));
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Open the location settings screen
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialogBuilder.setNegativeButton("No", new GpsDenyListener());
        alertDialogBuilder.show();
    }

    /**
     * Rebuilds imageList and the grid from the farm folder, wires tap and long-press handlers,
     * and, when online, starts a server sync on the first two calls only. File names are split on
     * underscores and the second-to-last part must be a number, which becomes the entry's id, e.g.
     * a_7_b.jpg gives 7; a name whose part is not numeric is left out of the grid. A missing or
     * empty folder gives an empty grid, and an empty one also shows the capture tips. Any other
     * exception aborts the rest of the method after printing its trace.
     */
    public final void loadImages() {
        try {
            // A new list on each call keeps reloads, such as the one after a delete, from
            // duplicating entries.
            imageList = new ArrayList<>();

            File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/files/images/" + farmId);
            if (!file.exists()) {
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (file.exists()) {
                File[] files = file.listFiles();

                // listFiles gives null when the folder cannot be listed; both null and empty reach
                // the empty-adapter branch below, but only an empty folder brings up the tips.
                if (files != null && files.length == 0) {
                    // No files found in the directory
                    int delayInMilliseconds = 1000;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFirstUploadTip = true;
                            showErrorDialog("How to capture", "\u2023 Capture and upload 2 or more images of infected crop for accurate results.\n\u2023 Upload only the clear pictures of infected area of the crop.\n\u2023 Use the comment section to ask questions related to crop disease.\n\u2023  You can upload max 5 images for a farm.");
                        }
                    }, delayInMilliseconds);
                }

                if (files != null && files.length != 0) {
                    // Counts every file, including ones later skipped for a non-numeric id; the
                    // gallery picker limits new images with this count.
                    imageCount = files.length;

                    // Sorts by path in descending string order, not by id, so a_9_x.jpg comes
                    // before a_10_x.jpg because '9' is greater than '1'.
                    Arrays.sort(files, Collections.reverseOrder());

                    // add the images to the imageArrayList
                    for (int i = 0; i < files.length; i++) {
                        String name_of_file_without_ext = files[i].getName();
                        String[] accessYourFileHere = name_of_file_without_ext.split("_");
                        int id = 0;
                        try {
                            // A NumberFormatException only skips this file; the loop goes on with
                            // the next.
                            id = Integer.parseInt(accessYourFileHere[accessYourFileHere.length - 2]);
                            imageList.add(new LocalImage(files[i].getName(), files[i].getAbsolutePath(), id));
                            System.out.println("imageArrayList: " + imageList.get(imageList.size() - 1).id + "\n" + imageList.get(imageList.size() - 1).name + "\n" + imageList.get(imageList.size() - 1).path);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    System.out.println("total Files:" + imageList.size());
                    // Every name failed to parse, so the empty-state text is shown although files
                    // exist.
                    if (imageList.size() == 0) {
                        noImagesText.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            // Finds the highest id over all names, starting from 1, so ids 4, 9
                            // and 2 give 9 and a folder whose ids are all 0 gives 1.
                            int id = 1;
                            for (final File file1 : files) {
                                String name_of_file_without_ext = file1.getName();
                                String[] accessYourFileHere = name_of_file_without_ext.split("_");
                                // a name without a numeric id is skipped, so the highest id is still found
                                if (accessYourFileHere.length < 2 || !accessYourFileHere[accessYourFileHere.length - 2].matches("\\d+")) continue;
                                int parsedId = Integer.parseInt(accessYourFileHere[accessYourFileHere.length - 2]);
                                lastImageId = parsedId;
                                if (parsedId >= id)
                                    id = parsedId;

                            }
                            lastImageId = id;
                            System.out.println("LastImg ID:" + lastImageId);
                        } catch (NumberFormatException e) {
                            System.out.println("NumberFormatException: " + e);
                        }
                        noImagesText.setVisibility(View.GONE);
                    }
                    // The adapter is rebuilt around the new list each time, since imageList was
                    // replaced.
                    imageAdapter = new LocalImageAdapter(CaptureImage.this, imageList);
                    imageAdapter.notifyDataSetChanged();
                    gridView.setAdapter(imageAdapter);

                    // Tapping an image fetches the farm's advisory unless the server gave it flag
                    // "1", copied in by syncImagesFromServer; such an image only gets the
                    // improper-image message.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            System.out.println("selImgId: " + imageList.get(position).id);
                            if (!imageList.get(position).flag.equals("1")) {
                                final String filepath = imageList.get(position).path;
                                final int imgId = imageList.get(position).id;

                                LoadingDialog.show(CaptureImage.this, true);

                                // The request URL carries the API key, while the logged copy below
                                // leaves it out.
                                String url = getString(R.string.baseUrl) + "user/crop/get/advisory?key=" + SessionStore.getApiKey(CaptureImage.this) + "&farm_id=" + farmId;
                                // A one-element array lets the response listener set the result
                                // flag, which a plain final local would not allow.
                                final boolean[] apiResultBool = {false};
                                System.out.println("CropImgAdv url: " + getString(R.string.baseUrl) + "user/crop/get/advisory?farm_id=" + farmId);
                                StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url,
                                        new AdvisoryResponseListener(CaptureImage.this, imgId, filepath, apiResultBool), new FarmFetchErrorListener(CaptureImage.this, filepath));

                                //Creating a request queue
                                RequestQueue requestQueue = Volley.newRequestQueue(CaptureImage.this);

                                // Same retry settings as the sync and delete requests in this
                                // package.
                                RequestRetryHelper.applyRetryPolicy(1.0F, 20000, 1, stringRequest);

                                //Adding request to the queue
                                requestQueue.add(stringRequest);
                            } else {
                                showErrorDialog("Improper Image.", "The image doesn't cover the affected part of the crop. Please delete the image and take a clear picture of the affected part of the crop.");
                            }
                        }
                    });

                    // Long press opens the delete prompt for the pressed image.
                    gridView.setOnItemLongClickListener(new LocationItemLongClickListener(CaptureImage.this));
                } else {
                    try {
                        imageList = new ArrayList<>();
                        imageAdapter = new LocalImageAdapter(CaptureImage.this, imageList);
                        gridView.setAdapter(imageAdapter);
                        imageAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            } else {
                //create new directory
                file.mkdirs();
            }
            // Sync is skipped offline and after two runs; later reloads, such as after a delete,
            // only refresh from the folder. retryCount counts attempts whether or not the request
            // succeeds.
            if (isNetworkAvailable())
            {
                if (retryCount <= 1) {
                    //Now load images from server
                    syncImagesFromServer(imageList);
                    retryCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to grant location: Yes requests ACCESS_FINE_LOCATION with request code 14,
     * whose answer comes back through onRequestPermissionsResult, and No only closes the prompt.
     */
    public final void showLocationPermissionDialog() {

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(CaptureImage.this);
        alertDialogBuilder.setMessage("Please Allow Location Permission.");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Ask for the fine location permission
                dialog.dismiss();
                String[] permissions = new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                };
                ActivityCompat.requestPermissions(CaptureImage.this, permissions, CAPTURE_LOCATION_PERMISSION_REQUEST_CODE);
            }
        });
        alertDialogBuilder.setNegativeButton("No", new PermissionDenyListener());
        alertDialogBuilder.show();
    }

    /**
     * Shows a custom-layout message dialog with the given title and text, keeps it in ErrorDialog
     * so it can be dismissed later, and leaves closing to the OK button's DismissClickListener.
     * Any exception while building or showing it is swallowed, so no dialog appears.
     */
    public final void showErrorDialog(String title, String description) {
        try {
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CaptureImage.this, R.style.my_dialog);
            final View content = getLayoutInflater().inflate(R.layout.dailog_show_error, null);

            Button okbtn = (Button) content.findViewById(R.id.okbtn);
            TextView dialog_title = (TextView) content.findViewById(R.id.dialog_title);
            TextView dailog_desc = (TextView) content.findViewById(R.id.dailog_desc);
            ImageView imageView = (ImageView) content.findViewById(R.id.imgicon);
            // The green tick replaces the default icon only for the tip raised after an empty
            // folder while a preview is pending; both flags are then reset so the next dialog uses
            // the default icon.
            if (showFirstUploadTip && pendingPreview) {
                imageView.setImageResource(R.drawable.greentick);
                pendingPreview = false;
                showFirstUploadTip = false;
            }
            dialog_title.setText(title);
            dailog_desc.setText(description);

            builder.setView(content);

            ErrorDialog = builder.create();
            // A transparent window background leaves only the inflated layout's own shape visible.
            ErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!ErrorDialog.isShowing()) ErrorDialog.show();

            okbtn.setOnClickListener(new DismissClickListener(CaptureImage.this, 0));
        } catch (Exception ex) {
        }
    }

    /**
     * Reads the farm id and crop type extras, sets up views, loads images or asks for storage
     * permission, and creates the location receiver and the two activity-result launchers.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_image);

        ImageView toolbarBackButton = findViewById(R.id.toolbarBackButton);
        toolbarBackButton.setOnClickListener(new ButtonClickListener(CaptureImage.this, 0));
        TextView toolbarTitle = findViewById(R.id.toolBarTitle);
        toolbarTitle.setText(getString(R.string.capturepest));
        this.setTitle(getString(R.string.capturepest));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("farmid")) {
                farmId = extras.getString("farmid");

            }
            if (extras.containsKey("cropType")) {
                cropType = extras.getString("cropType");
            }
        }
        // The demo farm hides the llmain layout.
        if (farmId.equals(getString(R.string.demoFarmId)))
        {

            LinearLayout llmain = (LinearLayout) findViewById(R.id.llmain);
            llmain.setVisibility(View.GONE);
        }
        // These views must be found before loadImages runs below, since it fills gridView and
        // toggles noImagesText.
        cameraLayout = (LinearLayout) findViewById(R.id.camerall);
        galleryLayout = (LinearLayout) findViewById(R.id.galleryll);
        noImagesText = (TextView) findViewById(R.id.noimagestxt);
        gridView = (GridView) findViewById(R.id.GridViewLocal);

        // Without storage permission the folder is not read here; the grant result with code 75
        // calls loadImages later.
        if (AppUtils.hasStoragePermission(this)) {
            loadImages();
        } else {
            AppUtils.requestStoragePermissions(CaptureImage.this);
        }

        progressDialog = new ProgressDialog(this, R.style.AlertDialogStyle);
        progressDialog.setTitle("Uploading Image...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        ProgressBar tempProgressBar = new ProgressBar(this);
        // mutate gives this drawable its own state, so the colorAccent tint does not spread to
        // other progress bars using the same resource.
        Drawable drawable = tempProgressBar.getIndeterminateDrawable().mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        progressDialog.setIndeterminateDrawable(drawable);
        progressBar = (ProgressBar) findViewById(R.id.progress_circular);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Handles LOCATION_UPDATE broadcasts: at most five are processed per activity instance,
        // since locationUpdatesLeft is never reset, and after that each broadcast only stops the
        // location service. Each processed fix updates the overlay text, may launch a waiting
        // camera request, and every fourth one stops the service.
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null) {
                    if (locationUpdatesLeft != NO_FLAG) {
                        locationUpdatesLeft--;

                        if ("LOCATION_UPDATE".equals(intent.getAction())) {
                            String strLatValue, strLongValue;

                            // Missing extras default to 0, giving "0.0".
                            strLatValue = String.valueOf(intent.getDoubleExtra("latitude", 0));
                            strLongValue = String.valueOf(intent.getDoubleExtra("longitude", 0));

                            // Strings over 8 characters keep only their first 7, e.g. 12.3456789
                            // becomes 12.3456; strings of 8 or fewer are kept whole.
                            if (strLatValue.length() > 8) {
                                strLatValue = strLatValue.substring(0, strLatValue.length() - (strLatValue.length() - 7));
                            } else
                                strLatValue = String.valueOf(intent.getDoubleExtra("latitude", 0));

                            latitudeText = strLatValue;

                            if (strLongValue.length() > 8) {
                                strLongValue = strLongValue.substring(0, strLongValue.length() - (strLongValue.length() - 7));
                            } else
                                strLongValue = String.valueOf(intent.getDoubleExtra("longitude", 0));

                            longitudeText = strLongValue;
                            // Accuracy over 6 characters keeps its first 5, e.g. 15.123456 becomes
                            // 15.12, while 3.5 stays as is.
                            accuracyText = String.valueOf(intent.getDoubleExtra("accuracy", 0));

                            if(accuracyText.length() > 6){
                                accuracyText = accuracyText.substring(0, accuracyText.length() - (accuracyText.length() - 5));
                            }else
                                accuracyText = String.valueOf(intent.getDoubleExtra("accuracy", 0));

                            System.out.println("Draw: Lat= " + latitudeText + "  Lon= " + longitudeText + "  Accuracy= " + accuracyText);
                            // After any broadcast latitudeText holds at least "0.0", so this hides
                            // a visible spinner and, if a capture was waiting for a fix, launches
                            // the camera once.
                            if (!latitudeText.equals("") && progressBar.isShown()) {
                                progressBar.setVisibility(View.GONE);
                                if (pendingLocationCheck == 1) {
                                    pendingLocationCheck = 0;
                                    launchCamera();
                                }
                            }
                            try {
                                // Stops the service on the fourth processed fix, then counts from
                                // 0 again; a later onStart starts it anew.
                                if (locationCheckCount == 3) {
                                    stopLocationService();
                                    locationCheckCount = 0;
                                } else {
                                    locationCheckCount++;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        stopLocationService();

                    }
                }
            }
        };
        cameraLayout.setOnClickListener(new ClickHandler(1, CaptureImage.this) );

        galleryLayout.setOnClickListener(new ButtonClickHandler(CaptureImage.this, 0));


        // Launchers must be registered before the activity is started, which is why both are
        // created in onCreate.
        cameraLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // On success with a target file, shows the progress dialog and runs
                    // PreviewRunnable on the UI thread; a cancel or failure only shows a toast.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        try {
                            if (cameraFile != null) {
                                setProgressVisible(true);
                                progressDialog.setTitle("Uploading Image...");
                                runOnUiThread(new PreviewRunnable(CaptureImage.this));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(CaptureImage.this, "Unable to get photo", android.widget.Toast.LENGTH_SHORT).show();
                    }
                });

        galleryLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Several picked images arrive as ClipData, a single one as the intent data;
                    // both end up as file paths in abc.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // Handle the image selection result
                        if (data != null) {
                            ArrayList<String> abc = new ArrayList<>();
                            // Extract the URI of the selected image
                            if (data.getClipData() != null) {
                                System.out.println("data: " + data.getClipData().getItemCount());
                                // Allows fewer than 4 - imageCount new images: with 2 stored the
                                // limit reads 2 and picking 2 or more is refused, while with 4 or
                                // more stored any multi-pick is refused.
                                if (data.getClipData().getItemCount() >= (4 - imageCount)) {
                                    View contextView = CaptureImage.this.getWindow().getDecorView().getRootView();
                                    Snackbar.make(contextView, "Images limited to " + (4 - imageCount), 0).show();
                                    Toast.makeText(getApplicationContext(), "Images limited to " + (4 - imageCount), android.widget.Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ClipData mClipData = data.getClipData();
                                for (int i = 0; i < mClipData.getItemCount(); i++) {

                                    ClipData.Item item = mClipData.getItemAt(i);
                                    if (item != null) {
                                        Uri uri = item.getUri();
                                        System.out.println("clip uri: " + uri);
                                        // Each clip item's URI is turned into a file path for the
                                        // preview list.
                                        abc.add(FilePathResolver.getPath(this, uri));
                                    }
                                }
                            } else {
                                // No URI came back, so there is nothing to preview.
                                if (data.getData() == null) {
                                    return;
                                }
                                if (FilePathResolver.getPath(this, data.getData()) != null) {
                                    abc.add(FilePathResolver.getPath(this, data.getData()));
                                }
                                System.out.println("abc.size: " + abc.size());
                            }
                            // Shows the chosen paths in a preview list with a comment box; Cancel
                            // goes to DialogCancelListener and OK to SubmitImagesListener, which
                            // gets the dialog, the paths and the comment field.
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.my_dialog);
                            View view = getLayoutInflater().inflate(R.layout.dailog_imagelist_preview, null);
                            ListView img_previewlist = view.findViewById(R.id.img_previewlist);
                            final EditText edttxtcomment = view.findViewById(R.id.edttxtcomment);
                            Button cancelbtn = view.findViewById(R.id.cancelbtn);
                            Button okbtn = view.findViewById(R.id.okbtn);

                            //create our ListAdapter
                            ImagePathAdapter adapter = new ImagePathAdapter(CaptureImage.this, abc);
                            img_previewlist.setAdapter(adapter);
                            builder.setView(view);
                            pendingPreview = false;
                            androidx.appcompat.app.AlertDialog dialog = builder.create();
                            // The dialog is shown here only if DialogStyleHelper reports it was
                            // not already shown during setup.
                            boolean dismiss = DialogStyleHelper.isShowingAfterSetup(0, dialog.getWindow(), dialog);
                            if (!dismiss) dialog.show();
                            // Not cancelable, so back or an outside tap cannot close it; only its
                            // buttons do.
                            dialog.setCancelable(false);
                            cancelbtn.setOnClickListener(new DialogCancelListener(CaptureImage.this, dialog));
                            okbtn.setOnClickListener(new SubmitImagesListener(CaptureImage.this, dialog, abc, edttxtcomment));
                        }

                    }
                });

    }


    /**
     * Posts one image as a multipart form to baseUrl plus save/image with the fields image,
     * farm_id, comment, croptype, img_id and key, showing upload progress in the progress dialog.
     * The call is asynchronous; its outcome reaches UploadCallback, which also records
     * uploadFailed for the sync logic.
     */
    public final void uploadImage(byte[] img, final String imgName, String comment, final int imgId) {
        // An open message dialog is closed first so it does not sit over the progress dialog.
        if (ErrorDialog != null) {
            if (ErrorDialog.isShowing()) {
                ErrorDialog.dismiss();
            }
        }
        System.out.println("comment::::: " + comment);
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so callers
        // on any thread can use this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setProgressVisible(true);
                progressDialog.setTitle("Uploading...");
                progressDialog.setMessage("Preparing image...\nPlease wait...");
            }
        });
        // Image request Body
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        MediaType type = MediaType.get("image/*jpg");
        builder.addFormDataPart("image", imgName, RequestBody.create(img, type));
        builder.addFormDataPart("farm_id", farmId);
        builder.addFormDataPart("comment", comment);
        try {
            // The crop type is the part before the first underscore, e.g. a_7_b.jpg sends a; a
            // name without underscores sends the whole name.
            builder.addFormDataPart("croptype", imgName.split("_")[0]);
        } catch (Exception e) {
        }
        builder.addFormDataPart("img_id", String.valueOf(imgId));
        builder.addFormDataPart("key", SessionStore.getApiKey(CaptureImage.this));
        MultipartBody requestBody = builder.build();

        // Upload progress listener
        ProgressListener progress = new ProgressListener() {
            @Override
            public void onProgress(float progressPercent) {
                // The reported value is scaled by 100 and truncated, so 0.427 shows as 42%.
                int percent = (int) (progressPercent * 100);
                // OkHttp reports from its own thread; the dialog is changed on the UI thread, as
                // CaptureImage2's upload listener does.
                runOnUiThread(() -> progressDialog.setMessage("Uploading: " + percent + "%"));
                System.out.println("uploading :" + percent + "%");
            }
        };

        // Wrapping the body lets the listener hear about bytes as they are written.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, progress);

        // Full url of current post
        String url = getString(R.string.baseUrl)+"save/image";
        System.out.println("url1:" + url + " imgname:" + imgName);

        // request the network
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient httpClient = clientBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", progressRequestBody);
        Request request = requestBuilder.build();

        okhttp3.Call httpCall = httpClient.newCall(request);
        // Returns at once; UploadCallback runs later on an OkHttp worker thread.
        httpCall.enqueue(new UploadCallback(CaptureImage.this));
    }

    /**
     * Prepares temppic/Camera.jpg in the app's external files area and starts the camera app with
     * a FileProvider URI for it, so the photo lands in that file and the result reaches
     * cameraLauncher. Without a camera app it only shows a toast.
     */
    public final void launchCamera() {
        File dir = new File(CaptureImage.this.getExternalFilesDir("temppic").getAbsolutePath());

        // Create the output file
        cameraFile = new File(dir, "Camera.jpg");

        // Remove the previous capture if it exists
        if (cameraFile.exists()) {
            // Every capture reuses the same name, so the previous photo is removed first; on a
            // first run the folder is created instead.
            cameraFile.delete();
        } else {
            cameraFile.getParentFile().mkdirs();
        }

        System.out.println("output: " + cameraFile.getAbsolutePath());
        final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider configured for this app, or getUriForFile
        // throws.
        Uri photoUri = FileProvider.getUriForFile(this, "com.norlelio.renletia.provider", cameraFile);
        i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Grants the camera app write access to the URI.
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


        try {
            cameraLauncher.launch(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(CaptureImage.this, "no camera", android.widget.Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Asks the server for the farm's images and reconciles them with localImages by exact file
     * name. Local entries found on the server are marked synced; local files the server lacks are
     * re-encoded and uploaded; server images missing locally are downloaded; when both lists have
     * the same length each local entry takes its server flag. A response that is not a valid array
     * of image objects uploads every local image instead, and network errors are ignored.
     */
    public final void syncImagesFromServer(final ArrayList<LocalImage> localImages) {
        final ArrayList<CapturedImage> missingImages = new ArrayList<>();
        final ArrayList<String> list_to_upload = new ArrayList<>();
        String dUrl = getString(R.string.baseUrl)+"retrieve/image?farm_id=" + farmId;
        System.out.println("syncImagesFromServer:" + dUrl);
        RequestQueue queue = Volley.newRequestQueue(CaptureImage.this);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, dUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        TextUtil.printLine("retrive images:", response, System.out);
                        if (response != null) {
                            try {
                                // Throws JSONException unless the whole response is a JSON array,
                                // sending control to the catch block that uploads everything.
                                JSONArray stateArray = new JSONArray(response);
                                ArrayList<CapturedImage> serverImages = new ArrayList<>();
                                if (stateArray.length() != 0) {
                                    for (int i = 0; i < stateArray.length(); i++) {
                                        // getString throws when a key is missing, so an entry
                                        // lacking Image_Name, Image_URL, Image_ID, Comments or
                                        // flag also ends in the upload-everything path; Comments
                                        // is read but not kept.
                                        JSONObject jobject = stateArray.getJSONObject(i);
                                        String img_name = jobject.getString("Image_Name");
                                        String img_url = jobject.getString("Image_URL");
                                        String img_id = jobject.getString("Image_ID");
                                        jobject.getString("Comments");
                                        String flag = jobject.getString("flag");
                                        serverImages.add(new CapturedImage(img_name, img_url, img_id, flag));
                                    }
                                }

                                //compare local images with server images

                                for (int i = 0; i < serverImages.size(); i++) {
                                    // localImages is the list loadImages passes as imageList, so
                                    // index j reaches the same entry in both.
                                    boolean ret = false;
                                    for (int j = 0; j < localImages.size(); j++) {

                                        System.out.println("finalListFile: " + localImages.get(j).name);
                                        if (serverImages.get(i).name.equals(localImages.get(j).name)) {
                                            ret = true;
                                            System.out.println("img present: " + serverImages.get(i).name);
                                            imageList.get(j).synced = true;
                                            imageAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    if (!ret) {
                                        missingImages.add(serverImages.get(i));
                                        System.out.println("img n p: " + serverImages.get(i).name);
                                    }
                                }
                                // Second pass from the local side: each local file without a
                                // same-named server entry is queued for upload.
                                for (int j = 0; j < localImages.size(); j++) {  //iterating local files
                                    boolean ret = false;
                                    for (int i = 0; i < serverImages.size(); i++) {
                                        System.out.println("finalListFile: " + localImages.get(j).name);
                                        if (localImages.get(j).name.equals(serverImages.get(i).name)) {
                                            ret = true;
                                            System.out.println("img present: " + serverImages.get(i).name);
                                            imageList.get(j).synced = true;

                                            break;
                                        }
                                    }

                                    if (!ret) {
                                        list_to_upload.add(localImages.get(j).path);
                                        imageAdapter.notifyDataSetChanged();
                                        System.out.println("\nimg n p: " + localImages.get(j).name);
                                    }
                                }

                                // Auto upload failed image in image list.........
                                System.out.println("list to upload size: " + list_to_upload.size());
                                if (list_to_upload.size() != 0) {
                                    for (int i = 0; i < list_to_upload.size(); i++) {
                                        final File uploadfile = new File(list_to_upload.get(i));
                                        if (uploadfile.exists()) {
                                            // The file is decoded and re-encoded at JPEG quality
                                            // 95 rather than sent byte for byte; the id comes from
                                            // the second-to-last underscore part, as in
                                            // loadImages.
                                            Bitmap bitmap = BitmapFactory.decodeFile(uploadfile.getAbsolutePath());
                                            // convert image file to bytes
                                            String name_of_file_without_ext = uploadfile.getName();
                                            String[] accessYourFileHere = name_of_file_without_ext.split("_");
                                            try {
                                                int id = Integer.parseInt(accessYourFileHere[accessYourFileHere.length - 2]);
                                                System.out.println("autoImgUploadFailed: " + uploadFailed);
                                                // uploadFailed reflects upload callbacks that have
                                                // already run; once one failed, auto-uploads stop
                                                // until a later upload gets a server reply.
                                                if (!uploadFailed)
                                                    uploadImage(bitmapToJpegBytes(bitmap), uploadfile.getName(), "No comment", id);
                                                System.out.println("Auto Upload-------" + uploadfile.getName());
                                            } catch (NumberFormatException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // Each download replaces the shared progress dialog, as
                                // downloadImage does.
                                if (missingImages.size() != 0) {
                                    for (int i = 0; i < missingImages.size(); i++) {
                                        try {
                                            downloadImage(CaptureImage.this, missingImages.get(i).url, missingImages.get(i).name);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                //Compare imageLists
                                if (imageList.size() == serverImages.size()) {

                                    for (int i = 0; i < imageList.size(); i++) {
                                        for (int j = 0; j < serverImages.size(); j++) {
                                            if (imageList.get(i).name.equals(serverImages.get(j).name)) {
                                                imageList.get(i).flag = (serverImages.get(j).flag);
                                                System.out.println("-f-f-: " + imageList.get(i).flag + " " + i);
                                                break;
                                            }
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                // This fallback does not check uploadFailed and uploads every
                                // entry in imageList.
                                try {
                                    //auto upload failed image in image list.........
                                    ArrayList<String> list_to_upload_Images = new ArrayList<>();
                                    for (int i = 0; i < imageList.size(); i++) {
                                        list_to_upload_Images.add(imageList.get(i).path);
                                    }
                                    if (list_to_upload_Images.size() != 0) {
                                        for (int i = 0; i < list_to_upload_Images.size(); i++) {
                                            final File uploadfile = new File(list_to_upload_Images.get(i));
                                            if (uploadfile.exists()) {
                                                Bitmap bitmap = BitmapFactory.decodeFile(uploadfile.getAbsolutePath());
                                                // convert image file to bytes
                                                String name_of_file_without_ext = uploadfile.getName();
                                                String[] accessYourFileHere = name_of_file_without_ext.split("_");
                                                try {
                                                    int id = Integer.parseInt(accessYourFileHere[accessYourFileHere.length - 2]);
                                                    uploadImage(bitmapToJpegBytes(bitmap), uploadfile.getName(), "No comment", id);
                                                    System.out.println("Auto Upload-------" + uploadfile.getName());
                                                } catch (NumberFormatException e2) {
                                                    e2.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                                e.printStackTrace();
                            }

                        }
                    }
                }, new EmptyErrorListener()
        );
        // Same retry settings as the other Volley requests here.
        RequestRetryHelper.applyRetryPolicy(1.0F, 20000, 1, stringRequest);

        // Adding request to the queue
        queue.add(stringRequest);
    }

    /**
     * Encodes the whole bitmap as a quality 95 JPEG in memory and returns the bytes.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,95, stream);
        return stream.toByteArray();
    }

    /**
     * Scales so the longer side becomes 1000 pixels, keeping the aspect ratio and truncating the
     * other side: 4000 x 3000 gives 1000 x 750, 3000 x 4000 gives 750 x 1000, a square gives 1000
     * x 1000, and smaller images such as 500 x 400 are enlarged to 1000 x 800.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // Calculate the new dimensions while maintaining the aspect ratio
        int maxSize = 1000;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float aspectRatio = (float) width / height;

        if (aspectRatio > 1) {
            width = maxSize;
            height = (int) (width / aspectRatio);
        } else {
            height = maxSize;
            width = (int) (height * aspectRatio);
        }

        // Scale the bitmap to the new dimensions
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Hides the soft keyboard; with no focused view a new, unattached View supplies the window
     * token.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Check if no view has focus:
        if (view == null) {
            view = new View(getApplicationContext());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows or hides the shared progress dialog only when its state differs; any exception from
     * showing or dismissing is printed rather than thrown.
     */
    public final void setProgressVisible(boolean b) {
        try {
            if (b) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getRunningServices returns this app's own services on current Android, so the check looks
     * for GoogleLocationService and counts it only when it runs in the foreground; a service that
     * is started but not in the foreground reads as not running.
     */
    public final boolean isLocationServiceRunning() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (GoogleLocationService.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Starts GoogleLocationService with the action startLocationService unless a foreground
     * instance is already running.
     */
    public final void startLocationService() {
        System.out.println("locationservice running:" + isLocationServiceRunning());
        if (!isLocationServiceRunning()) {
            Intent intent = new Intent(getApplicationContext(), GoogleLocationService.class);
            intent.setAction("startLocationService");
            startService(intent);

            System.out.println("Location service started...");
        }
    }

    /**
     * Stopping also goes through startService, with the action stopLocationService, so the service
     * handles the stop itself; exceptions, such as startService being refused while the app is in
     * the background, are ignored.
     */
    public final void stopLocationService() {
        try {
            System.out.println("locationservice running:" + isLocationServiceRunning());
            Intent intent = new Intent(getApplicationContext(), GoogleLocationService.class);
            intent.setAction("stopLocationService");
            startService(intent);

            System.out.println("Location service stopped...");
        } catch (Exception ignored) {
        }
    }


    @Override
    public final void onBackPressed() {

        super.onBackPressed();

        finish();

    }

    @Override
    public final void onDestroy() {
        // Stop location updates and unregister the receiver
        super.onDestroy();
        // onStop has normally unregistered the receiver already, so the exception branch is the
        // usual path here; the location service is asked to stop first either way.
        try {
            stopLocationService();
            unregisterReceiver(locationReceiver);
        } catch (Exception e) {
            // the receiver may not be registered
            System.out.println(e);

        }
    }

    // Handles permission request results: 10 camera, 75 storage, 14 location
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A dismissed prompt gives no results.
        if (grantResults.length == 0) return;
        switch (requestCode) {
            // Whatever the camera answer, storage permission is asked next.
            case 10: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("camera permission granted");
                }
                AppUtils.requestStoragePermissions(this);
            }
            break;
            // A storage grant hides the spinner, loads the images that onCreate could not, and
            // offers the location prompt if that permission is missing; a denial leaves the grid
            // unloaded.
            case 75: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("Storage permission granted");
                    progressBar.setVisibility(View.GONE);
                    loadImages();

                    if (!AppUtils.hasLocationPermission(CaptureImage.this)) showLocationPermissionDialog();
                }
            }
            // falls through
            case CAPTURE_LOCATION_PERMISSION_REQUEST_CODE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("Location permission granted");
                }
            }
        }

    }

    /**
     * LoadingDialog.show with false runs whenever the activity returns to the front, the
     * counterpart of the true call made before a grid tap's advisory request.
     */
    @Override
    public final void onResume() {

        super.onResume();
        LoadingDialog.show(CaptureImage.this, false);

    }

    @Override
    public final void onStart() {
        super.onStart();
        // From Android 13 a runtime receiver must state whether other apps may send to it;
        // RECEIVER_NOT_EXPORTED limits it to this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"));
        }
        // Runs on every start, e.g. after the camera returns, but once locationUpdatesLeft has
        // reached 0 the receiver stops the service again on the next broadcast.
        startLocationService();
    }

    @Override
    public final void onStop() {
        // onStart registers the receiver again, e.g. on the way back from the camera
        unregisterReceiver(locationReceiver);
        super.onStop();
    }

    /**
     * The toolbar up arrow behaves like the back key, which finishes the activity.
     */
    @Override
    public final boolean onSupportNavigateUp() { //check the click of action bar back button
        onBackPressed();
        return true;
    }

    /**
     * True when the active network is connected or connecting; loadImages and the long-press
     * delete check it before going online.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}

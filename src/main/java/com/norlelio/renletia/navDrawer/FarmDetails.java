/*
 * Drives the detail screen for one farm. It reads the farm's identity and crop fields from the
 * launching intent, then fires Volley requests for payment state, crop info, satellite time
 * series, advisory, calendar and soil report, and turns the answers into charts, images, dialogs
 * and text. onCreate wires every view and listener, starts the map, and branches on the farm
 * category: "tank" loads NDCI/NDTI series, while other categories load SM, NDVI and LSWI. Raw
 * per-date records land in pngDataList, and parsePngData splits them into index-aligned lists. The
 * generate*Chart methods pair those lists with chart data before plotting. Most state sits in
 * public fields, several of them static, and many listeners are constructed with this activity as
 * an argument.
 */
package com.norlelio.renletia.navDrawer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageDateAdapter;
import app.ui.SliderAdapter;
import app.ui.WeatherTempAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import app.util.DialogStyleHelper;
import com.norlelio.renletia.R;
import com.norlelio.renletia.payment.PaymentGate;
import com.smarteist.autoimageslider.SliderView;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import androidx.appcompat.app.AlertDialog;

import app.model.CloudImage;
import app.model.CropAdvice;
import app.model.CropInfo;
import app.model.CropListItem;
import app.model.DataPoint;
import app.model.ImageItem;
import app.model.WaterAreaEntry;
import app.model.WeatherEntry;

import app.farm.CloudFilterCheckedListener;
import app.farm.CropAdvisoryCallback;
import app.farm.CropCalendarClickListener;
import app.farm.CropGeoResponseListener;
import app.farm.CropInfoUpdater;
import app.farm.DatePickerClickListener;
import app.farm.DatesResponseListener;
import app.farm.DecimalValueFormatter;
import app.renletia.handlers.DialogDismissListener;
import app.farm.FarmActionClickListener;
import app.farm.FarmActionClickListener2;
import app.farm.FarmActionClickListener3;
import app.farm.FarmDetailsClickListener;
import app.farm.FarmDetailsOptionClick;
import app.farm.FarmDetailsSortClickListener;
import app.farm.FarmInputsClickListener;
import app.farm.FarmInputsLaunchClick;
import app.farm.FarmMenuHandler;
import app.farm.FarmSectionClickListener;
import app.farm.FloatFormatter;
import app.farm.ImageAdvisoryClickListener;
import app.farm.ImageAdvisoryOptionClick;
import app.farm.ImagesClickListener;
import app.farm.LabelAxisFormatter;
import app.farm.MoreInfoToggleClickListener;
import app.farm.NdciInfoClickListener;
import app.farm.NextDayClickListener;
import app.farm.OneDecimalFormatter;
import app.farm.PaymentLaunchClickListener;
import app.farm.PestForewarningClickListener;
import app.farm.PngTimeSeriesResponseListener;
import app.farm.PolygonDrawRunnable;
import app.farm.PreviousDayClickListener;
import app.farm.RoundedFloatFormatter;
import app.farm.SafeRoundedFloatFormatter;
import app.farm.SectionIconClickListener;
import app.farm.SectionToggleClickListener;
import app.farm.SoilReportErrorListener;
import app.farm.SpeakStopRunnable;
import app.farm.TimeSeriesClickListener;
import app.farm.TouchParentInterceptListener;
import app.farm.TwoDecimalFormatter;
import app.events.CallbackHandler;
import app.farm.VolleyErrorLogger;
import app.farm.WeatherCardClickListener;
import app.farm.WeatherInfoClickListener;
import app.farm.ScreenActionClickListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.geo.PolygonAreaCalculator;
import app.ui.support.AppContext;

import app.renletia.handlers.ActionClickListener2;
import app.renletia.handlers.NavClickListener;
import app.handlers.DialogButtonClickListener;
import app.renletia.handlers.FarmActionListener;
import app.renletia.handlers.HelpNavClickListener;
import app.renletia.handlers.NavigationClickListener;

import app.capture.ButtonClickHandler;
import app.capture.ButtonClickListener;
import app.capture.ErrorHandler;
import app.capture.MultiActionClickListener;
import app.capture.MultiCallback;
import app.capture.MultiClickListener;
import app.capture.SwitchClickListener;

import app.ui.ActionClickListener;
import app.ui.ClickHandler;
import app.ui.FarmDetailsErrorListener;
import app.farm.NdciCardToggleAction;

import app.farm.BeforePlantationClickListener;
import app.farm.ImagePreviewClickListener;

import app.farm.CropCalendarResponseListener;
import app.farm.ImageAdvisoryCardClickListener;

import app.dialogs.VolleyCallback;

import app.handlers.DialogClickListener;

import app.farm.NdtiPremiumClickListener;

import app.farm.DemoPolygonResponseListener;
import app.farm.PolygonErrorListener;

import app.tasks.CropCalendarFailureListener;

import app.farm.WaterBodyErrorListener;

import app.farm.SoilReportResponseListener;

import app.util.ActivityTracker;
import app.util.AppUtils;

import app.prefs.SessionStore;

import app.stats.VolleyStringLoader;
import app.stats.DateComparator;

import ga.FarmDatabaseHelper;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

/**
 * Activity for one farm, also acting as the map-ready callback. Fields such as farmId, farmName,
 * cropType and cropAge are static, so they outlive a single instance. onCreate overwrites them
 * only when the intent carries the matching key; otherwise the values left by an earlier screen
 * remain.
 */
public class FarmDetails extends AppContext implements OnMapReadyCallback {
    /**
     * Read in onResume: when true and the category is not "tank", crop details reload from the
     * local database. Nothing in this class sets or clears it, so it keeps whatever value other
     * code leaves.
     */
    public static boolean needsRefresh;
    public static String extraInfo = "";
    public static String farmName = "";
    public static ArrayList<String> ndviDates;
    public static ArrayList<String> smDates;
    public static ArrayList<String> lswiDates;
    public static ArrayList<String> ndciDates;
    public static ArrayList<String> ndtiDates;
    /**
     * Raw per-date records, each with an epoch-millisecond date string plus image values and
     * means, and "None" for absent layers. The offline branches of onCreate and
     * fetchTimeSeriesData fill it before calling parsePngData, which splits it into the per-layer
     * lists.
     */
    public static ArrayList<DataPoint> pngDataList;
    public static String cropAge = "";
    /**
     * Advice entries for showAdvisory, which displays index 0 and counts the rest on the show-more
     * button. An empty list makes showAdvisory throw on get(0).
     */
    public static ArrayList<CropAdvice> adviceList;
    public static String farmId = "";
    public static boolean isPaymentLoading;
    /**
     * Replaced by an empty list in onCreate just before the crop-info request is queued.
     */
    public static ArrayList<CropListItem> cropItemList;
    public static String cropType = "";
    public ProgressBar ndviProgressBar;
    public TextView locationText;
    public ArrayList<WaterAreaEntry> waterAreaList;
    /**
     * Each *PngData list holds (yyyyMMdd date, image value) pairs, and each matching *ZonalData
     * list holds (epoch-millis date string, mean) pairs. parsePngData appends to both from the
     * same record, so index i in one always matches index i in the other. The generate*Chart
     * methods depend on that pairing.
     */
    public ArrayList<DataPoint> ndciPngData;
    public ImageView lswiCalendarIcon;
    public TextView noDataWaterText;
    public ArrayList<DataPoint> ndciZonalData;
    public TextView lswiChosenDate;
    public LineChart tankLineChart;
    public ArrayList<DataPoint> ndtiPngData;
    public PhotoView lswiImage;
    public LinearLayout waterGraphLayout;
    public ArrayList<DataPoint> ndtiZonalData;
    public LineChart lswiChart;
    /**
     * Each *ChartData list is read by its generate*Chart method, which sorts it with
     * DateComparator. The chart is drawn only when the list's size equals that of the matching
     * *ZonalData list. This class never assigns these lists.
     */
    public ArrayList<DataPoint> smChartData;
    public LinearLayout lswiLayout;
    /**
     * Chart entries at x = 0, 1, 2… over the non-zero readings, appended by the matching
     * generate*Chart method.
     */
    public ArrayList<Entry> smSeries;
    public DatePickerDialog lswiPicker;
    public ProgressBar soilHealthProgressBar;
    public ArrayList<Entry> optimalSmSeries;
    public CardView lswiEcCard;
    /**
     * Each *ChartDates list holds dd-MM-yy labels in the same order as the series x positions. The
     * x-axis formatter looks them up by index.
     */
    public ArrayList<String> smChartDates;
    public CardView lswiCard;
    public Button regenerateButton;
    public ArrayList<DataPoint> ndviChartData;
    public Button viewPdfButton;
    public ArrayList<Entry> ndviSeries;
    public ProgressBar lswiProgressBar;
    public Button downloadPdfButton;
    public ArrayList<String> ndviChartDates;
    public CardView irrigationEcCard;
    public CardView soilHealthCard;
    public ArrayList<DataPoint> lswiChartData;
    public CardView irrigationCard;
    /**
     * Built in showAdvisory as an opacity pulse from 0.5 to 1.0 over one second, reversing without
     * end.
     */
    public AlphaAnimation blinkAnimation;
    public ArrayList<Entry> lswiSeries;
    public ProgressBar irrigationProgressBar;
    public TextView tapToSpeakText;
    public ArrayList<String> lswiChartDates;
    public LinearLayout irrigationLayout;
    public ArrayList<DataPoint> ndciChartData;
    public ImageView irrigationEcIcon;
    public ArrayList<Entry> ndciSeries;
    public TextView paymentValidityText;
    public ArrayList<String> ndciChartDates;
    public TextView noDataIrrigationText;
    public ArrayList<DataPoint> ndtiChartData;
    public ImageView ndciCalendarIcon;
    public ImageView smEcIcon;
    public ArrayList<Entry> ndtiSeries;
    public TextView ndciChosenDate;
    public ImageView ndviEcIcon;
    public ArrayList<String> ndtiChartDates;
    public PhotoView ndciImage;
    public ImageView lswiEcIcon;
    public String nextDataAvailableText;
    public LineChart ndciChart;
    public ImageView imgAdvLockIcon;
    public String nextDataSoonText;
    public LinearLayout ndciLayout;
    public ImageView soilHealthEcIcon;
    public TextView dateTodayText;
    public DatePickerDialog ndciPicker;
    public ImageView weatherEcIcon;
    public TextView noDataCalendarText;
    public CardView ndciEcCard;
    public ImageView pdfEcIcon;
    public JSONObject cropInfoJson;
    public CardView ndciCard;
    public ImageView cropCalendarEcIcon;
    public ImageView ndciEcIcon;
    public ArrayList<CloudImage> photoItems;
    public ProgressBar ndciProgressBar;
    public ImageView ndtiEcIcon;
    public TextToSpeech textToSpeech;
    public ImageView ndtiCalendarIcon;
    public ImageView waterTankEcIcon;
    public TextView advisoryText;
    public TextView ndtiChosenDate;
    public ImageView moreInfoIcon;
    public PhotoView ndtiImage;
    /**
     * Assigned in onMapReady and null until the map fragment delivers it. Anything that draws on
     * the map has to run after that callback.
     */
    public GoogleMap googleMap;
    public LineChart ndtiChart;
    public LinearLayout ndtiLayout;
    public LinearLayout ndviLayout;
    public DatePickerDialog ndtiPicker;
    public TextView smChosenDate;
    public CardView ndtiEcCard;
    public PhotoView smImage;
    public CardView ndtiCard;
    public LineChart smChart;
    public LinearLayout smLayout;
    public ProgressBar ndtiProgressBar;
    public CardView smCard;
    public ProgressBar smProgressBar;
    public LinearLayout cropCalendarLayout;
    public TextView ndviChosenDate;
    public ProgressBar calendarProgressBar;
    public PhotoView ndviImage;
    /**
     * Created in onCreate and again on every loadFarmDetails call. computeFarmArea uses whichever
     * instance is current.
     */
    public FarmDatabaseHelper dbHelper;
    /**
     * Each *Photos list gets one entry per reading in chart order, with the flag set for zero
     * readings. showSixImagesDialog shows the last six of such a list, reversed.
     */
    public ArrayList<CloudImage> ndviPhotos;
    public ImageView takePhotoIcon;
    public ArrayList<CloudImage> lswiPhotos;
    public ArrayList<CloudImage> ndciPhotos;
    public ArrayList<CloudImage> ndtiPhotos;
    public LineChart ndviChart;
    public TextView noDataAdvisoryText;
    public ArrayList<DataPoint> smPngData;
    public CardView advisoryCardView;
    public ArrayList<DataPoint> ndviPngData;
    public DatePickerDialog ndviPicker;
    public CardView ndviEcCard;
    public ArrayList<DataPoint> lswiPngData;
    public ArrayList<DataPoint> smZonalData;
    public CardView ndviCard;
    public ProgressBar pdfProgressBar;
    public ArrayList<DataPoint> ndviZonalData;
    /**
     * Input to drawWeatherData, which calls size() on it, so it must be assigned before that
     * method runs.
     */
    public ArrayList<WeatherEntry> weatherList;
    public ArrayList<DataPoint> lswiZonalData;
    /**
     * Created during construction on the main thread, so work posted to it runs on the UI thread.
     */
    public final Handler handler = new Handler();
    public String variety = "";
    /**
     * Language code from the "Settings" preferences, appended to the soil report, advisory and
     * calendar URLs.
     */
    public String language = "en";
    public boolean isRefreshing = false;
    /**
     * Feature flags start false. loadFarmDetails loads the calendar and advisory only when
     * isCalendarEnabled and isAdvisoryEnabled are true, and no code in this class sets any flag to
     * true.
     */
    public boolean isSoilEnabled = false;
    public boolean isNdviEnabled = false;
    public boolean isNdciEnabled = false;
    public boolean isLswiEnabled = false;
    public boolean isNdtiEnabled = false;
    public boolean isIrrigationEnabled = false;
    public boolean isCalendarEnabled = false;
    public int sowingDaysOffset = 0;
    public int selectedPage = 1;
    public boolean isAdvisoryEnabled = false;
    public boolean isPdfEnabled = false;
    public boolean isWeatherEnabled = false;
    public boolean isWaterTankEnabled = false;
    public String reportUrl = "";
    /**
     * Reset to false every time showAdvisory runs.
     */
    public boolean isShowingMore = false;
    /**
     * Farm area in square metres, set by setupAreaConverter and read by the unit spinner's
     * listener.
     */
    public double areaSqMeters = 0.0;
    /**
     * Key added to every request URL: the demo key for the demo farm, otherwise the session key.
     */
    public String apiKey = "";
    /**
     * Compared against "farm", "tank", "garden" and "polyhouse" to decide which sections appear.
     * Stays "farm" when the intent has no category.
     */
    public String farmCategory = "farm";
    public String soilType = "";
    public boolean isFirstRun = true;
    /**
     * Area from the intent. setupAreaConverter treats it as acres, except for the demo farm, where
     * it is taken as square metres.
     */
    public double farmArea = 0.0;
    /**
     * When true, loadCropCalendar leaves the day header and the previous-day button as they are.
     */
    public boolean isDayChanged = false;

    /** Returns the newest six images (or all, if fewer) in reverse order. */
    public static ArrayList<CloudImage> latestSixReversed(ArrayList<CloudImage> list) {
        // Copies each chosen element into a new CloudImage, so the result shares no list with the
        // argument. With 8 elements, i runs from 7 down to 2, giving six items taken from the end;
        // with 3 elements it takes indexes 2, 1, 0. An empty list yields an empty result.
        ArrayList<CloudImage> result = new ArrayList<>();
        if (list.size() > 6) {
            for (int i = list.size() - 1; i >= list.size() - 6; i--) {
                result.add(new CloudImage(list.get(i).date, list.get(i).url, list.get(i).cloudy));
            }
            return result;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            result.add(new CloudImage(list.get(i).date, list.get(i).url, list.get(i).cloudy));
        }
        return result;
    }

    /**
     * Renders the label as white bold 36 px text on a transparent ARGB bitmap sized to fit it.
     * Width is the measured text width; height is 36 × 1.2 = 43 px after truncation. The canvas
     * shifts down 36 px so the baseline sits near the bottom, leaving about 7 px for descenders.
     * An empty label measures 0 px wide, and Bitmap.createBitmap refuses a zero width.
     */
    public static BitmapDescriptor createTextMarker(String label) {
        Paint paint = new Paint();
        paint.setTextSize(36.0F);
        paint.setFakeBoldText(true);
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);

        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(label), (int) (paint.getTextSize() * 1.2),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0.0F, paint.getTextSize());
        canvas.drawText(label, 0.0F, 0.0F, paint);
        // fromBitmap rejects a null bitmap.
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A tracking failure is swallowed so it cannot stop the screen from opening.
        try {
            ActivityTracker.track(this);
        } catch (Exception e) {
        }

        // The layout has to be set before the findViewById calls below, which return null without
        // it.
        setContentView(R.layout.activity_farm_details);
        ImageView btnBack = findViewById(R.id.toolbarBackButton);
        btnBack.setOnClickListener(new FarmDetailsClickListener(this, 0));

        // Cleared at the start of each creation, since being static it keeps any value from an
        // earlier instance.
        isPaymentLoading = false;
        // One fall-down animation, started later on both the image advisory header card and the
        // soil health header card.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.item_animation_fall_down);

        // Without a network, only a dialog is shown and setup continues. The request code below
        // then falls back to the Volley disk cache.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AlertDialogs.show(this, getString(R.string.nointernetconn), getString(R.string.reqdinternetconn), false);
        }

        if (!AppUtils.hasStoragePermission(this)) {
            AppUtils.requestStoragePermissions(this);
        }
        language = getSharedPreferences("Settings", MODE_PRIVATE).getString("My_Lang", "en");

        tankLineChart = findViewById(R.id.tankLineChart);
        waterGraphLayout = findViewById(R.id.WTGraphLL);
        nextDataAvailableText = getString(R.string.nextdata_available);
        nextDataSoonText = getString(R.string.nextdata_soon);
        noDataWaterText = findViewById(R.id.nodatatxtWT);
        calendarProgressBar = findViewById(R.id.mainProgressCalander);
        dateTodayText = findViewById(R.id.dateToday);
        Button btnPreviousDay = findViewById(R.id.previousDay);
        Button btnNextDay = findViewById(R.id.nextDay);
        takePhotoIcon = findViewById(R.id.takePhoto);
        paymentValidityText = findViewById(R.id.PaymentValidity);
        new ArrayList<>();
        new ArrayList<>();
        ActivityTracker.track(this);
        // Switches the loading indicator on. The data paths below pass false once data is shown or
        // found to be unavailable.
        LoadingDialog.show(this, true);

        // Map loading is asynchronous: onMapReady runs later and starts the polygon drawing.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        TextView recommendationText = findViewById(R.id.recmon);
        recommendationText.setOnTouchListener(new TouchParentInterceptListener());

        ImageView smCalendar = findViewById(R.id.SMCalendar);
        smChosenDate = findViewById(R.id.SMChosenDate);
        smImage = findViewById(R.id.SMpng);
        smChart = findViewById(R.id.SMLineChart);
        smLayout = findViewById(R.id.SMLL);
        CardView smEcCard = findViewById(R.id.cardSMec);
        smCard = findViewById(R.id.cardSM);
        smProgressBar = findViewById(R.id.smProgress);
        ImageView sixDaysImagesSM = findViewById(R.id.sixDaysImagesSM);
        smEcIcon = findViewById(R.id.SMecIcon);
        // Listener classes are shared across sections and distinguished by their integer argument.
        // For example, FarmDetailsSortClickListener gets 0 for irrigation, 1 for NDVI and 2 for
        // the LSWI image button. Keep each class/number pair together when moving a listener.
        smEcIcon.setOnClickListener(new SectionIconClickListener(this, 0));
        sixDaysImagesSM.setOnClickListener(new ImagesClickListener(this, 0));
        smEcCard.setOnClickListener(new FarmDetailsClickListener(this, 1));
        findViewById(R.id.smDisclaimer).setOnClickListener(new SectionToggleClickListener(this, 1));

        ImageView ndviCalendar = findViewById(R.id.NDVICalendar);
        ndviChosenDate = findViewById(R.id.NDVIChosenDate);
        ndviImage = findViewById(R.id.NDVIpng);
        ndviChart = findViewById(R.id.NDVILineChart);
        ndviLayout = findViewById(R.id.NDVILL);
        ndviEcCard = findViewById(R.id.cardNDVIec);
        ndviCard = findViewById(R.id.cardNDVI);
        ndviProgressBar = findViewById(R.id.ndviProgress);
        soilHealthProgressBar = findViewById(R.id.soilHealthProgress);
        ndviEcIcon = findViewById(R.id.NDVIecIcon);
        ndviEcIcon.setOnClickListener(new FarmDetailsSortClickListener(this, 1));
        ndviEcCard.setOnClickListener(new FarmSectionClickListener(this, 1));
        findViewById(R.id.ndviDisclaimer).setOnClickListener(new FarmActionClickListener3(this, 1));

        lswiCalendarIcon = findViewById(R.id.LSWICalendar);
        lswiChosenDate = findViewById(R.id.LSWIChosenDate);
        lswiImage = findViewById(R.id.LSWIpng);
        lswiChart = findViewById(R.id.LSWILineChart);
        lswiLayout = findViewById(R.id.LSWILL);
        lswiEcCard = findViewById(R.id.cardLSWIec);
        lswiCard = findViewById(R.id.cardLSWI);
        lswiProgressBar = findViewById(R.id.lswiProgress);
        lswiEcIcon = findViewById(R.id.LSWIecIcon);
        lswiEcIcon.setOnClickListener(new NdciInfoClickListener(this, 1));
        lswiEcCard.setOnClickListener(new SectionToggleClickListener(this, 0));

        irrigationLayout = findViewById(R.id.IrrigationLL);
        noDataIrrigationText = findViewById(R.id.noDataIrrigation);
        irrigationEcCard = findViewById(R.id.cardIrrigationec);
        irrigationCard = findViewById(R.id.cardIrrigation);
        irrigationProgressBar = findViewById(R.id.IrrigationProgress);
        irrigationEcIcon = findViewById(R.id.IrrigationecIcon);
        irrigationEcIcon.setOnClickListener(new FarmDetailsSortClickListener(this, 0));
        irrigationEcCard.setOnClickListener(new FarmSectionClickListener(this, 0));
        findViewById(R.id.irrigationDisclaimer).setOnClickListener(new FarmActionClickListener3(this, 0));

        ndciCalendarIcon = findViewById(R.id.NDCICalendar);
        ndciChosenDate = findViewById(R.id.NDCIChosenDate);
        ndciImage = findViewById(R.id.NDCIpng);
        ndciChart = findViewById(R.id.NDCILineChart);
        ndciLayout = findViewById(R.id.NDCILL);
        ndciEcCard = findViewById(R.id.cardNDCIec);
        ndciCard = findViewById(R.id.cardNDCI);
        ndciProgressBar = findViewById(R.id.NDCIProgress);
        ndciEcIcon = findViewById(R.id.NDCIecIcon);
        findViewById(R.id.ndciDisclaimer).setOnClickListener(new NdciInfoClickListener(this, 0));
        ndciEcCard.setOnClickListener(new NdciCardToggleAction(4, this));

        ndtiCalendarIcon = findViewById(R.id.NDTICalendar);
        ndtiChosenDate = findViewById(R.id.NDTIChosenDate);
        ndtiImage = findViewById(R.id.NDTIpng);
        ndtiChart = findViewById(R.id.NDTILineChart);
        ndtiLayout = findViewById(R.id.NDTILL);
        ndtiEcCard = findViewById(R.id.cardNDTIec);
        ndtiCard = findViewById(R.id.cardNDTI);
        ndtiProgressBar = findViewById(R.id.NDTIProgress);
        ndtiEcIcon = findViewById(R.id.NDTIecIcon);
        findViewById(R.id.ndtiDisclaimer).setOnClickListener(new MultiClickListener(4, this));
        ndtiEcCard.setOnClickListener(new app.handlers.MultiActionClickListener(this, 3));

        // Immersive sticky mode with the navigation bar hidden; a swipe brings the bars back only
        // briefly.
        View decorView = getWindow().getDecorView();
        System.out.println("Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Local farm database, read by loadFarmDetails and computeFarmArea.
        dbHelper = new FarmDatabaseHelper(this);
        cropCalendarLayout = findViewById(R.id.cropCalanderll);
        ProgressBar calendarBar = findViewById(R.id.progressCalander);
        advisoryCardView = findViewById(R.id.advisoryCardView);
        noDataCalendarText = findViewById(R.id.noDataCalenderTxt);
        noDataAdvisoryText = findViewById(R.id.nodatatxtAdvisory);
        LinearLayout pestDiseaseLayout = findViewById(R.id.pestDiseaseForewarningLL);
        // getSupportActionBar returns null when the theme has no action bar, hence the guard.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        imgAdvLockIcon = findViewById(R.id.lockImgAdv);
        soilHealthEcIcon = findViewById(R.id.soilHealthecIcon);
        weatherEcIcon = findViewById(R.id.weatherecIcon);
        pdfEcIcon = findViewById(R.id.PDFecIcon);
        waterTankEcIcon = findViewById(R.id.wTecIcon);
        cropCalendarEcIcon = findViewById(R.id.CCecIcon);
        // Every section starts with a lock icon. showPremiumIcons later swaps each one for an
        // expand icon and reveals a premium badge beside it.
        smEcIcon.setImageResource(R.drawable.ic_lock);
        lswiEcIcon.setImageResource(R.drawable.ic_lock);
        irrigationEcIcon.setImageResource(R.drawable.ic_lock);
        ndviEcIcon.setImageResource(R.drawable.ic_lock);
        imgAdvLockIcon.setImageResource(R.drawable.ic_lock);
        soilHealthEcIcon.setImageResource(R.drawable.ic_lock);
        pdfEcIcon.setImageResource(R.drawable.ic_lock);
        cropCalendarEcIcon.setImageResource(R.drawable.ic_lock);
        weatherEcIcon.setImageResource(R.drawable.ic_lock);
        ndciEcIcon.setImageResource(R.drawable.ic_lock);
        ndtiEcIcon.setImageResource(R.drawable.ic_lock);
        waterTankEcIcon.setImageResource(R.drawable.ic_lock);

        CardView weatherEcCard = findViewById(R.id.cardWeather);
        CardView weatherCardMain = findViewById(R.id.weatherCardMain);
        weatherEcCard.setOnClickListener(new WeatherCardClickListener(this, weatherCardMain));
        findViewById(R.id.weatherDisclaimer).setOnClickListener(new WeatherInfoClickListener(this, 0));

        CardView cropCalEcCard = findViewById(R.id.cardCCec);
        CardView cropCalCard = findViewById(R.id.cardCC);
        cropCalEcCard.setOnClickListener(new CropCalendarClickListener(this, cropCalCard));
        findViewById(R.id.calanderDisclaimer).setOnClickListener(new FarmActionClickListener(this, 0));

        CardView pdfEcCard = findViewById(R.id.cardPDFec);
        pdfProgressBar = findViewById(R.id.PDFProgress);
        CardView advisoryCard = findViewById(R.id.advisoryCardView);
        pdfEcCard.setOnClickListener(new PestForewarningClickListener(this, advisoryCard));

        CardView imgAdvEcCard = findViewById(R.id.ImgAdvCardEC);
        imgAdvEcCard.startAnimation(animation);
        CardView imgAdvCard = findViewById(R.id.cardImageAdv);
        imgAdvEcCard.setOnClickListener(new ImageAdvisoryCardClickListener(this, imgAdvCard, 1));
        findViewById(R.id.advDisclaimer).setOnClickListener(new FarmDetailsOptionClick(this, 0));

        // Each value is overwritten only when its key is present. Missing keys keep the defaults
        // or, for static fields, whatever an earlier instance left.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("farmId")) {
                farmId = extras.getString("farmId");
            }
            if (extras.containsKey("farmName")) {
                farmName = extras.getString("farmName");
                setTitle(farmName);
                ((TextView) findViewById(R.id.toolBarTitle)).setText(farmName);
            }
            if (extras.containsKey("variety")) {
                variety = extras.getString("variety");
                System.out.println("vsojiri" + variety);
            }
            if (extras.containsKey("cropAge")) {
                // Trimmed so daysAgoToDate and loadCropCalendar can parse it as a whole number of
                // days.
                cropAge = extras.getString("cropAge").trim();
                System.out.println("cropAgeCC" + cropAge);
            }
            if (extras.containsKey("cropType")) {
                cropType = extras.getString("cropType");
            }
            if (extras.containsKey("category")) {
                farmCategory = extras.getString("category");
            }
            if (extras.containsKey("soilType")) {
                soilType = extras.getString("soilType");
            }
            if (extras.containsKey("farmArea")) {
                farmArea = extras.getDouble("farmArea");
                System.out.println("farmArea11: " + farmArea);
            }
            // The calendar and advisory sections are hidden when no crop type is known or the
            // place is a tank. This check runs only when the intent has extras.
            if (cropType.equals("") || farmCategory.equalsIgnoreCase("tank")) {
                cropCalendarLayout.setVisibility(View.GONE);
                noDataCalendarText.setVisibility(View.VISIBLE);
                advisoryCard.setVisibility(View.GONE);
            }
            if (farmCategory.equalsIgnoreCase("garden")) {
                ((LinearLayout) findViewById(R.id.areaLL)).setVisibility(View.GONE);
            }
        }

        TextView farmDetailsTitleTxtview = findViewById(R.id.farm_detailstitle);
        System.out.println("jhfg:" + farmCategory);
        if (farmCategory.equalsIgnoreCase("polyhouse")) {
            farmDetailsTitleTxtview.setText(getString(R.string.polyhouse));
        } else if (farmCategory.equalsIgnoreCase("garden")) {
            farmDetailsTitleTxtview.setText(getString(R.string.terracegarden));
        } else if (farmCategory.equalsIgnoreCase("tank")) {
            farmDetailsTitleTxtview.setText(getString(R.string.waterbody));
        }

        Button btnEditFarmDetails = findViewById(R.id.editFarmDetails);

        // Demo farm: fixed demo key, crop age pinned to 25 days, and no edit or regenerate
        // controls.
        if (farmId.equals(getString(R.string.demoFarmId))) {
            btnEditFarmDetails.setVisibility(View.GONE);
            apiKey = getString(R.string.demoFarmKey);
            cropAge = String.valueOf(25L);
            LinearLayout regenerateLayout = findViewById(R.id.regenerateLL);
            regenerateLayout.setVisibility(View.GONE);
        } else {
            apiKey = SessionStore.getApiKey(this);
        }

        try {
            String currentFarmId = farmId;
            isPaymentLoading = false;
            LoadingDialog.show(this, true);
            // Payment info request with empty date bounds. FarmMenuHandler handles the answer when
            // it arrives, so code after this line cannot rely on payment state being known.
            final String url2 = getString(R.string.baseUrl) + "payment/info?key=" + apiKey
                    + "&startDate=&endDate=&farmid=" + currentFarmId;
            // Splitting on '?' keeps only the path in the log, leaving the key and farm id in the
            // query unprinted.
            System.out.println("checkpay: url " + url2.split("\\?")[0]);

            // Method 0 is GET in Volley. The policy gives a 20-second timeout and one retry.
            Request<String> request2 = new StringRequest(0, url2, new FarmMenuHandler(this, currentFarmId), new VolleyCallback(this));
            final RequestQueue q2 = Volley.newRequestQueue(this);
            request2.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            q2.add(request2);
            // The farm's crop information: its crop fields, and the irrigation per stage/date
            // (none until the answer comes).
            cropItemList = new ArrayList<>();
            // Shares the payment request's queue but keeps Volley's default retry policy.
            // CallbackHandler takes the success answer and MultiCallback the error.
            q2.add(new StringRequest(Request.Method.GET, getString(R.string.baseUrl) + "crop/info?key=" + apiKey + "&farm_id=" + currentFarmId,
                    new CallbackHandler(this), new MultiCallback(this)));

            Log.d("ContentValues", "loadFarmDetails: begfgforee" + cropAge);
            // cropAge is a day count, turned here into a dd/MM/yyyy sowing date: "25" gives the
            // date 25 days before now, and "" gives "". A non-numeric age throws, the catch below
            // swallows it, and setupAreaConverter is skipped as well.
            updateCropDetails(cropType, variety.trim(), cropAge, daysAgoToDate(cropAge), soilType);

            setupAreaConverter();

        } catch (Exception e) {
        }

        // Tank branch: hide crop-only sections, show the water, NDCI and NDTI sections, and load
        // their time series instead of calling fetchTimeSeriesData.
        if (farmCategory.equalsIgnoreCase("tank")) {
            btnEditFarmDetails.setVisibility(View.GONE);

            LinearLayout imageAdvisoryLinearLayout = findViewById(R.id.imgAdvLL);
            LinearLayout hideforWTmain2LinearLayout = findViewById(R.id.hideforWT);
            LinearLayout hideforWTLinearLayout = findViewById(R.id.hideforWT2);
            LinearLayout hideforWT3LinearLayout = findViewById(R.id.hideforWT3);
            LinearLayout waterTankLinearLayout = findViewById(R.id.waterTankLL);
            LinearLayout mainSoilHealthLinearLayout = findViewById(R.id.mainSoilHealthLL);
            LinearLayout mainNDCILinearLayout = findViewById(R.id.mainNDCILL);
            LinearLayout mainNDTILinearLayout = findViewById(R.id.mainNDTILL);
            imageAdvisoryLinearLayout.setVisibility(View.GONE);
            hideforWTmain2LinearLayout.setVisibility(View.GONE);
            hideforWTLinearLayout.setVisibility(View.GONE);
            hideforWT3LinearLayout.setVisibility(View.GONE);
            mainSoilHealthLinearLayout.setVisibility(View.GONE);
            waterTankLinearLayout.setVisibility(View.VISIBLE);
            mainNDCILinearLayout.setVisibility(View.VISIBLE);
            mainNDTILinearLayout.setVisibility(View.VISIBLE);

            // Time-series URL without the date bounds that other farms send. The offline branch
            // looks up the cache under this exact string.
            final String url = getString(R.string.baseUrl) + "api/info?key=" + apiKey + "&farm_id=" + farmId;
            System.out.println("url in getPNGTimeSeriesWaterBody: " + url.split("\\?")[0]);

            final RequestQueue q = Volley.newRequestQueue(this);

            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                LoadingDialog.show(this, true);
                // Uses an 8-second timeout with one retry, shorter than the other requests. The
                // response listener receives the queue and URL along with this activity.
                Request<String> request = new FarmDetailsStringRequest(url, new PngTimeSeriesResponseListener(this, q, url), new WaterBodyErrorListener(this));
                request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0F));
                q.add(request);
            } else if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                // offline: fall back to the cached response if it has not expired
                Cache cache = q.getCache();
                cache.initialize(); // the queue's cache thread may not have read the disk yet
                if (cache.get(url) != null) {
                    Cache.Entry cacheEntry = cache.get(url);
                    long now = System.currentTimeMillis();
                    // An entry counts as expired once its ttl time is earlier than now. Expired or
                    // missing entries only close the loading indicator and leave the charts empty.
                    boolean isExpired = cacheEntry.ttl < now;
                    if (!isExpired) {
                        // The indicator closes before parsing, so a JSONException below leaves the
                        // screen with no spinner and no data.
                        LoadingDialog.show(this, false);
                        String jsonString = new String(cache.get(url).data);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);
                            // Example record: png {ndci: "<ref>", ndti: "None"} with zonalStats
                            // {ndci: "0.12"} gives ndci "<ref>", mean "0.12", and "None" for both
                            // NDTI values. It is kept because one layer is present; a record with
                            // neither layer is dropped. A missing "png" or "zonalStats" object
                            // throws and abandons the whole list.
                            if (jsonArray.length() != 0) {
                                pngDataList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject dateRecord = jsonArray.getJSONObject(i);

                                    String date = dateRecord.getString("Date");
                                    JSONObject png = dateRecord.getJSONObject("png");
                                    JSONObject zonalStats = dateRecord.getJSONObject("zonalStats");

                                    String ndciMean;
                                    String ndci;
                                    if (png.has("ndci") && !png.getString("ndci").equals("None")) {
                                        ndci = png.getString("ndci");
                                        if (zonalStats.has("ndci")) {
                                            ndciMean = zonalStats.getString("ndci");
                                        } else {
                                            ndciMean = "None";
                                        }
                                    } else {
                                        ndci = "None";
                                        ndciMean = "None";
                                    }

                                    String turb;
                                    String turbMean;
                                    if (png.has("ndti") && !png.getString("ndti").equals("None")) {
                                        turb = png.getString("ndti");
                                        turbMean = zonalStats.has("ndti") ? zonalStats.getString("ndti") : "None";
                                    } else {
                                        turb = "None";
                                        turbMean = "None";
                                    }

                                    if (!ndci.equals("None") || !turb.equals("None")) {
                                        // Argument order is date, NDCI image, NDTI image, NDCI
                                        // mean, NDTI mean. parsePngData reads these as ndciPng,
                                        // ndtiPng, ndciZonal and ndtiZonal for tanks.
                                        pngDataList.add(new DataPoint(date, ndci, turb, ndciMean, turbMean));
                                    }
                                }
                                System.out.println("rawPngDataArraylistsize0: " + pngDataList.size());
                                // Splits the records into the NDCI and NDTI lists and shows
                                // no-data text for empty layers.
                                parsePngData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LoadingDialog.show(this, false);
                    }
                } else {
                    LoadingDialog.show(this, false);
                }
            } else {
                LoadingDialog.show(this, false);
            }

            findViewById(R.id.wbtsDisclaimer).setOnClickListener(new TimeSeriesClickListener(this, 0));
            CardView waterTankEcCard = findViewById(R.id.cardWaterTankec);
            CardView waterTimeSeriesCard = findViewById(R.id.cardWBTimeSeries);
            waterTankEcCard.setOnClickListener(new MultiActionClickListener(this, waterTimeSeriesCard, 2));

        } else {
            // All other categories can edit farm inputs. Garden and polyhouse also lose the
            // satellite and soil health sections.
            btnEditFarmDetails.setOnClickListener(new FarmInputsClickListener(this, 0));
            LinearLayout satLinearlayout = findViewById(R.id.satLayout);
            if (farmCategory.equals("garden") || farmCategory.equalsIgnoreCase("polyhouse")) {
                satLinearlayout.setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.mainSoilHealthLL)).setVisibility(View.GONE);
            }
        }

        takePhotoIcon.setOnClickListener(new ImageAdvisoryClickListener(this, 0));
        ((ImageView) findViewById(R.id.lockImgAdv)).setOnClickListener(new ImageAdvisoryOptionClick(this, 0));
        findViewById(R.id.imageDisclaimer).setOnClickListener(new DialogClickListener(3, this));
        // Reset after the tank branch. The offline tank path has already parsed its own list by
        // now, and fetchTimeSeriesData assigns a fresh list before parsing offline data.
        pngDataList = new ArrayList<>();
        System.out.println("***In DisplayPng***");
        // Tanks skip this call because their series was already requested above.
        if (apiKey == null && farmId == null) {
            LoadingDialog.show(this, false);
        } else if (!farmCategory.equalsIgnoreCase("tank")) {
            fetchTimeSeriesData(apiKey, farmId);
        }
        smCalendar.setOnClickListener(new FarmActionListener(this, 2));
        ndviCalendar.setOnClickListener(new DatePickerClickListener(0, this));
        lswiCalendarIcon.setOnClickListener(new ActionClickListener2(2, this));
        ndciCalendarIcon.setOnClickListener(new DatePickerClickListener(3, this));
        ndtiCalendarIcon.setOnClickListener(new DatePickerClickListener(2, this));
        dateTodayText.setOnClickListener(new NavClickListener(4, this));
        CardView soilHealthCardEC = findViewById(R.id.cardSoilHealthec);
        soilHealthCardEC.startAnimation(animation);
        soilHealthCard = findViewById(R.id.cardSoilHealth);
        soilHealthCardEC.setOnClickListener(new ButtonClickListener(this, 3));

        viewPdfButton = findViewById(R.id.btnViewPDF);
        downloadPdfButton = findViewById(R.id.btnDownloadPDF);
        regenerateButton = findViewById(R.id.Regenerate);
        viewPdfButton.setOnClickListener(new ClickHandler(3, this));
        downloadPdfButton.setOnClickListener(new ButtonClickHandler(this, 3));

        regenerateButton.setClickable(true);
        regenerateButton.setOnClickListener(new ActionClickListener(3, this));
        findViewById(R.id.soilHealthDisclaimer).setOnClickListener(new app.handlers.ClickHandler(3, this));

        // The more-info section exists only for the "farm" category. moreInfoIcon is assigned only
        // here, and showPremiumIcons reads it under the same condition.
        if (farmCategory.equalsIgnoreCase("farm")) {
            ((LinearLayout) findViewById(R.id.moreInfoLL)).setVisibility(View.GONE);
            CardView moreInfoCard = findViewById(R.id.cardMoreInfoLL);
            CardView moreInfoTitleCard = findViewById(R.id.cardMoreInfoTitle);
            moreInfoIcon = findViewById(R.id.moreInfoIcon);
            moreInfoIcon.setImageResource(R.drawable.ic_lock);
            moreInfoTitleCard.setOnClickListener(new MoreInfoToggleClickListener(this, moreInfoCard));
        }

        // For the demo farm, the polygon is also requested right away and handled by
        // DemoPolygonResponseListener. This is in addition to the drawing that onMapReady starts
        // for every farm.
        if (farmId.equals(getString(R.string.demoFarmId))) {
            RequestQueue queue = Volley.newRequestQueue(this);
            String url = getString(R.string.baseUrl) + "showPolygon?farmID=" + farmId + "&key=" + apiKey;
            System.out.println("Fetchgeodata url: " + url.split("\\?")[0]);
            StringRequest polygonRequest = new StringRequest(Request.Method.GET, url, new DemoPolygonResponseListener(this), new PolygonErrorListener());
            polygonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            queue.add(polygonRequest);
        }

        findViewById(R.id.baseMapDisclaimer).setOnClickListener(new FarmActionClickListener2(0, this));
    }

    /**
     * Requests the farm's polygon and hands CropGeoResponseListener an empty list. Each call
     * builds a new request queue; the request has a 20-second timeout and one retry.
     */
    public final void fetchPolygon() {
        ArrayList farmIdList = new ArrayList<>();

        RequestQueue queue = Volley.newRequestQueue(this);

        String url = getString(R.string.baseUrl) + "showPolygon?farmID=" + farmId + "&key=" + apiKey;

        System.out.println("Fetchgeodata url: " + url.split("\\?")[0]);
        StringRequest request = new StringRequest(Request.Method.GET, url, new CropGeoResponseListener(this, farmIdList), new VolleyErrorLogger(0));
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        queue.add(request);
    }

    /**
     * Plots water area over time on tankLineChart. Each reading's date is epoch milliseconds and
     * its area a decimal string; a value that fails to parse throws out of the method. Readings
     * are placed in list order at x = 0, 1, 2…, so three readings give (0,a), (1,b), (2,c),
     * labelled with their dd-MM-yy dates through ListLabelFormatter.
     */
    public final void drawWaterBodyChart(ArrayList<WaterAreaEntry> waterBodyReadings) {
        ArrayList<String> wbDates = new ArrayList<>();
        ArrayList<Entry> wbSeries = new ArrayList<>();
        for (int i = 0; i < waterBodyReadings.size(); i++) {
            long millisDate = Long.parseLong(waterBodyReadings.get(i).date);
            DateFormat labelFormat = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(millisDate);
            wbDates.add(labelFormat.format(cal.getTime()));
            wbSeries.add(new Entry(i, Float.parseFloat(waterBodyReadings.get(i).area)));
            System.out.println("water body val: " + waterBodyReadings.get(i).area + " " + waterBodyReadings.get(i).date);
        }

        LineDataSet set = new LineDataSet(wbSeries, "Timeseries");

        ArrayList dataSetGraph = new ArrayList<>();

        set.setColor(Color.parseColor("#3498DB"));//Blue
        set.setLineWidth(2.5F);
        set.setCircleColor(Color.parseColor("#1B4F72"));//Dark Blue
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSetGraph.add(set);
        LineData data = new LineData(dataSetGraph);

        // The data set is built even when the chart view is missing, but attached only if the view
        // exists. setVisibleXRange comes after setData and limits the window to between 5 and 30 x
        // units.
        if (tankLineChart != null) {
            tankLineChart.setData(data);
            tankLineChart.getAxisRight().setEnabled(false);
            tankLineChart.notifyDataSetChanged();
            tankLineChart.invalidate();
            tankLineChart.setVisibleXRange(5.0F, 30.0F);
            set.notifyDataSetChanged();

            XAxis xAxis = tankLineChart.getXAxis();
            // Granularity 1 keeps the axis from asking for labels at fractional x values between
            // readings.
            xAxis.setValueFormatter(new ListLabelFormatter(wbDates));
            xAxis.setGranularity(1.0F);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setLabelRotationAngle(-60.0F);
        }
    }

    /**
     * Reloads crop fields from the first local database row for this farm, then loads the calendar
     * and advisory if their flags are on. onResume calls it when needsRefresh is set. Every
     * failure is caught and printed.
     */
    public final void loadFarmDetails() {
        try {
            dbHelper = new FarmDatabaseHelper(this);
            ArrayList<CropInfo> cropInfo = dbHelper.getFarmsByFarmId(farmId);

            if (cropInfo.size() != 0) {
                cropType = cropInfo.get(0).cropType;

                String cropVariety = cropInfo.get(0).variety;
                System.out.println("vsirey" + cropVariety);

                System.out.println("sowing_date: " + cropInfo.get(0).sowingDate);

                String daysSinceSowing = "";
                String sowingDate;
                // A null sowing date leaves "" for both values. An empty one gives "None", which
                // loadCropCalendar skips when writing its header.
                if (cropInfo.get(0).sowingDate != null) {
                    sowingDate = cropInfo.get(0).sowingDate;
                    if (!sowingDate.equals("")) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = dateFormat.parse(sowingDate);
                        // Whole days since sowing, rounded down: a sowing date 10 days and 5 hours
                        // back gives 10. The date is parsed as midnight in the device time zone. A
                        // future date gives a negative count, which loadCropCalendar turns into 0.
                        long diff = new Date().getTime() - date.getTime();
                        daysSinceSowing = String.valueOf(diff / 86400000L);
                    } else {
                        daysSinceSowing = "None";
                    }
                } else {
                    sowingDate = "";
                }

                String cropSoilType = cropInfo.get(0).soilType;

                Log.d("ContentValues", "loadFarmDetails: beforee" + daysSinceSowing);

                // The demo farm always reports 25 days, the same value onCreate sets.
                if (farmId.equals(getString(R.string.demoFarmId))) {
                    daysSinceSowing = String.valueOf(25L);
                }

                // cropType here is the static field, so the value read from the database replaces
                // the intent's value for every reader of FarmDetails.cropType.
                updateCropDetails(cropType, cropVariety, daysSinceSowing, sowingDate, cropSoilType);
                System.out.println("fetch crop type:" + cropType);

                try {
                    // Both flags are false unless code outside this class turns them on.
                    if (isCalendarEnabled) {
                        loadCropCalendar(cropType, daysSinceSowing, cropVariety);
                    }
                    if (isAdvisoryEnabled) {
                        loadCropAdvisory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // onPause already runs on the UI thread, so runOnUiThread executes the runnable
            // immediately.
            runOnUiThread(new SpeakStopRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openPaymentGate() {
        // Opens the payment screen only when the isUserIndian preference is true, which is also
        // the default when it is unset. Otherwise the call does nothing.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isUserIndian", true)) {
            Intent intent = new Intent(getApplicationContext(), PaymentGate.class);
            intent.putExtra("farmid", farmId);
            intent.putExtra("farmCategory", farmCategory);
            startActivity(intent);
        }
    }

    /**
     * Shows the lock notice with a close button, plus a button to the payment flow for users
     * flagged isUserIndian. show() is called only when isShowingAfterSetup returns false.
     */
    public final void showLockedDialog(String title, String desc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.my_dialog);
        View v = getLayoutInflater().inflate(R.layout.dailog_show_locked, null);
        Button cancelBtn = v.findViewById(R.id.close);
        Button gotoPayment = v.findViewById(R.id.gotoPayment);
        TextView titlel = v.findViewById(R.id.titlel);
        TextView descl = v.findViewById(R.id.descl);

        titlel.setText(title);
        descl.setText(desc);

        builder.setView(v);

        boolean isUserIndian = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isUserIndian", true);
        if (!isUserIndian) {
            gotoPayment.setVisibility(View.GONE);
        }

        AlertDialog cancelDialog = builder.create();
        if (!DialogStyleHelper.isShowingAfterSetup(0, cancelDialog.getWindow(), cancelDialog)) {
            cancelDialog.show();
        }
        // Applied after show and still effective, since it governs later back presses and outside
        // touches.
        cancelDialog.setCancelable(false);

        cancelBtn.setOnClickListener(new DialogButtonClickListener(cancelDialog, 1));

        gotoPayment.setOnClickListener(new PaymentLaunchClickListener(this, cancelDialog, 0));
    }

    /**
     * Offers to edit farm inputs when no crop type is set. title and desc are not displayed here;
     * they are passed on to FarmInputsLaunchClick. The width is set after show to 90% of the
     * screen, so 1080 px becomes 972 px.
     */
    public final void showNoCropTypeDialog(String title, String desc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.my_dialog);
        View v = getLayoutInflater().inflate(R.layout.dailog_show_nocroptype, null);
        Button cancelBtn = v.findViewById(R.id.cancelbtn);
        Button gotoEdit = v.findViewById(R.id.gotoedit);

        builder.setView(v);

        AlertDialog cancelDialog = builder.create();
        if (!DialogStyleHelper.isShowingAfterSetup(0, cancelDialog.getWindow(), cancelDialog)) {
            cancelDialog.show();
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cancelDialog.getWindow().setLayout(width, height);
        }

        cancelBtn.setOnClickListener(new DialogDismissListener(cancelDialog, 0));

        gotoEdit.setOnClickListener(new FarmInputsLaunchClick(this, cancelDialog, title, desc));
    }

    /**
     * Shows the harvest message and sizes the window after show to 90% of both screen dimensions:
     * 1080 × 2340 px becomes 972 × 2106 px. The OK button gets code 4 of ActionClickListener with
     * the dialog.
     */
    public final void showHarvestDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.my_dialog);
        View v = getLayoutInflater().inflate(R.layout.dailog_show_harvest, null);
        TextView msgtxt = v.findViewById(R.id.recomendation);
        msgtxt.setText(message);
        Button yesButton = v.findViewById(R.id.okbtn);
        builder.setView(v);

        AlertDialog dialog = builder.create();
        if (!DialogStyleHelper.isShowingAfterSetup(0, dialog.getWindow(), dialog)) {
            dialog.show();
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
            dialog.getWindow().setLayout(width, height);
        }

        yesButton.setOnClickListener(new ActionClickListener(4, dialog));
    }

    /**
     * The grid shows only the last six entries, reversed. The cloud switch listener receives the
     * full list along with the no-data text and the adapter.
     */
    public final void showSixImagesDialog(ArrayList<CloudImage> photos) {
        ActivityTracker.track(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.my_dialog);
        View v = getLayoutInflater().inflate(R.layout.dailog_show_siximg, null);
        GridView sixImgGrid = v.findViewById(R.id.siximgGrid);
        Button okButton = v.findViewById(R.id.okbtn);
        TextView noDataSixImg = v.findViewById(R.id.tvNoDataSixImg);
        noDataSixImg.setVisibility(View.GONE);
        SwitchCompat cloudSwitch = v.findViewById(R.id.cloudSwitch);
        cloudSwitch.setVisibility(View.VISIBLE);
        builder.setView(v);
        ImageDateAdapter imageAdapter = new ImageDateAdapter(this, latestSixReversed(photos));
        sixImgGrid.setAdapter(imageAdapter);
        AlertDialog dialog = builder.create();
        if (!DialogStyleHelper.isShowingAfterSetup(0, dialog.getWindow(), dialog)) {
            dialog.show();
        }
        okButton.setOnClickListener(new DialogDismissListener(dialog, 0));
        cloudSwitch.setOnCheckedChangeListener(new CloudFilterCheckedListener(this, photos, noDataSixImg, imageAdapter));
    }

    /**
     * Posts the crop fields to CropInfoUpdater on the UI thread, so it can be called from any
     * thread. The daysToHarvest argument receives a day count, "" or "None" from the callers in
     * this class.
     */
    public final void updateCropDetails(String cropType, String variety, String daysToHarvest, String sowingDate, String soilType) {
        System.out.println("varity: " + variety);
        Log.d("ContentValues", "setFarmDetailscropagete: " + daysToHarvest);
        System.out.println("Hfiuhfeihf: " + daysToHarvest + " " + sowingDate);
        runOnUiThread(new CropInfoUpdater(this, soilType, cropType, daysToHarvest, sowingDate, variety));
    }

    /**
     * Unlocks every section: each lock icon becomes an expand icon, and a premium badge appears
     * with its own listener. For the "farm" category it also needs moreInfoIcon, which onCreate
     * assigns only for that category.
     */
    public final void showPremiumIcons() {
        smEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView smPremiumIcon = findViewById(R.id.premiumSM);
        smPremiumIcon.setVisibility(View.VISIBLE);
        smPremiumIcon.setOnClickListener(new WeatherInfoClickListener(this, 1));

        // The image advisory lock is cleared with resource 0 rather than replaced by an expand
        // icon.
        imgAdvLockIcon.setImageResource(0);
        ImageView imgAdvPremiumIcon = findViewById(R.id.premiumImgAdv);
        imgAdvPremiumIcon.setVisibility(View.VISIBLE);
        imgAdvPremiumIcon.setOnClickListener(new NavigationClickListener(this, 2));

        soilHealthEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView soilHealthPremiumIcon = findViewById(R.id.premiumSoilReport);
        soilHealthPremiumIcon.setVisibility(View.VISIBLE);
        soilHealthPremiumIcon.setOnClickListener(new ScreenActionClickListener(3, this));

        lswiEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView lswiPremiumIcon = findViewById(R.id.premiumLSWIicon);
        lswiPremiumIcon.setVisibility(View.VISIBLE);
        lswiPremiumIcon.setOnClickListener(new FarmDetailsOptionClick(this, 1));

        weatherEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView weatherPremiumIcon = findViewById(R.id.premiumweatherIcon);
        weatherPremiumIcon.setVisibility(View.VISIBLE);
        weatherPremiumIcon.setOnClickListener(new TimeSeriesClickListener(this, 1));

        ndviEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView premiumCropHealthicon = findViewById(R.id.premiumCropHealthicon);
        premiumCropHealthicon.setVisibility(View.VISIBLE);
        premiumCropHealthicon.setOnClickListener(new HelpNavClickListener(this, 3));

        pdfEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView premiumPDFIcon = findViewById(R.id.premiumPDFIcon);
        premiumPDFIcon.setVisibility(View.VISIBLE);
        premiumPDFIcon.setOnClickListener(new FarmInputsClickListener(this, 1));

        cropCalendarEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView cropCalenderPremiumIcon = findViewById(R.id.premiumCropCalenderIcon);
        cropCalenderPremiumIcon.setVisibility(View.VISIBLE);
        cropCalenderPremiumIcon.setOnClickListener(new ImageAdvisoryClickListener(this, 1));

        irrigationEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView irrigationPremiumIcon = findViewById(R.id.premiumIrrigationicon);
        irrigationPremiumIcon.setVisibility(View.VISIBLE);
        irrigationPremiumIcon.setOnClickListener(new ImageAdvisoryOptionClick(this, 1));

        ndciEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView ndciPremiumIcon = findViewById(R.id.premiumNDCI);
        ndciPremiumIcon.setVisibility(View.VISIBLE);
        ndciPremiumIcon.setOnClickListener(new SectionIconClickListener(this, 1));

        ndtiEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView ndtiPremiumIcon = findViewById(R.id.premiumNDTI);
        ndtiPremiumIcon.setVisibility(View.VISIBLE);
        ndtiPremiumIcon.setOnClickListener(new NdtiPremiumClickListener(this, 2));

        waterTankEcIcon.setImageResource(R.drawable.ic_expand);
        ImageView premiumWBTimeseries = findViewById(R.id.premiumWBTimeseries);
        premiumWBTimeseries.setVisibility(View.VISIBLE);
        premiumWBTimeseries.setOnClickListener(new SwitchClickListener(this, 2));

        if (farmCategory.equalsIgnoreCase("farm")) {
            moreInfoIcon.setImageResource(R.drawable.ic_expand);
            ImageView premiumMoreInfo = findViewById(R.id.premiumMoreInfo);
            premiumMoreInfo.setVisibility(View.VISIBLE);
            premiumMoreInfo.setOnClickListener(new FarmActionClickListener(this, 1));
        }
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        // Type 2 is GoogleMap.MAP_TYPE_SATELLITE. The map is stored before displayFarmId starts
        // the drawing thread.
        this.googleMap = map;
        map.setMapType(2);
        displayFarmId();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Tanks never reload crop details. Other farms reload when needsRefresh is set, and
            // the flag is left unchanged.
            if (!farmCategory.equalsIgnoreCase("tank") && needsRefresh) {
                loadFarmDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String currentFarmId = farmId;
            if (currentFarmId != null) {
                currentFarmId.equals("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes through the same path as the back button, which also
        // finishes the activity.
        onBackPressed();
        return true;
    }

    /**
     * Maps an x value to the label at its truncated index: 2.7 gives labels[2]. Any index outside
     * the array yields "0.0", including -1 from -1.2 and index 0 of an empty array when the log
     * line reads labels[0].
     */
    public static final class ArrayLabelFormatter extends ValueFormatter {
        public final String[] labels;

        public ArrayLabelFormatter(String[] labels) {
            this.labels = labels;
            System.out.println("value in getFormattedValue: " + labels.length);
        }

        @Override
        public final String getFormattedValue(float v) {
            try {
                System.out.println("getFormattedValue" + labels[0]);
                return labels[(int) v];
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("E: " + e);
                return "0.0";
            }
        }
    }

    /**
     * Same truncated-index lookup over a list, but out-of-range x returns an empty string; for
     * example, 5.0 with three labels.
     */
    public static final class ListLabelFormatter extends ValueFormatter {
        public final ArrayList<String> labels;

        public ListLabelFormatter(ArrayList<String> labels) {
            this.labels = labels;
        }

        @Override
        public final String getFormattedValue(float v) {
            try {
                return labels.get((int) v);
            } catch (IndexOutOfBoundsException e) {
                System.out.println("E: " + e);
                return "";
            }
        }
    }

    /**
     * Requests the soil report PDF in the current language. The success and error listeners both
     * receive the report layout and the no-data text to switch between.
     */
    public final void loadSoilReport() {
        final TextView soilnodata = findViewById(R.id.noDataSoil);
        final LinearLayout displaySoil = findViewById(R.id.SoilLL);

        String reportPdfUrl = getString(R.string.soilReportUrl) + "user/soilreport/pdf/" + farmId + "?key=" + apiKey + "&language=" + language;
        System.out.println("url: " + reportPdfUrl.split("\\?")[0]);
        new VolleyStringLoader(getApplicationContext(), reportPdfUrl, new SoilReportResponseListener(this, displaySoil, soilnodata), new SoilReportErrorListener(this, displaySoil, soilnodata)).sendRequest();
    }

    /**
     * Rebuilds all fifteen per-layer lists from pngDataList on each call. Tanks fill only
     * NDCI/NDTI, and other categories fill SM, NDVI and LSWI. For each layer whose value is not
     * "None", the record adds a yyyyMMdd-dated image pair, a date string, and a raw-millis mean
     * pair at the same index. A date that is not a whole number throws.
     */
    public final void parsePngData() {
        smDates = new ArrayList<>();
        ndciDates = new ArrayList<>();
        ndtiDates = new ArrayList<>();
        ndviDates = new ArrayList<>();
        lswiDates = new ArrayList<>();

        System.out.println("GetDates()");
        smPngData = new ArrayList<>();
        ndviPngData = new ArrayList<>();
        lswiPngData = new ArrayList<>();
        ndciPngData = new ArrayList<>();
        ndtiPngData = new ArrayList<>();

        System.out.println("in getPngDATA");
        smZonalData = new ArrayList<>();
        ndviZonalData = new ArrayList<>();
        lswiZonalData = new ArrayList<>();
        ndciZonalData = new ArrayList<>();
        ndtiZonalData = new ArrayList<>();

        for (int i = 0; i < pngDataList.size(); i++) {
            if (farmCategory.equalsIgnoreCase("tank")) {
                if (!pngDataList.get(i).ndciPng.equals("None")) {
                    ndciPngData.add(new DataPoint(formatDateYyyyMmDd(Long.parseLong(pngDataList.get(i).date)), pngDataList.get(i).ndciPng));
                    ndciDates.add(formatDateYyyyMmDd(Long.parseLong(pngDataList.get(i).date)));
                    ndciZonalData.add(new DataPoint(pngDataList.get(i).date, pngDataList.get(i).ndciZonal));
                }
                if (!pngDataList.get(i).ndtiPng.equals("None")) {
                    ndtiPngData.add(new DataPoint(formatDateYyyyMmDd(Long.parseLong(pngDataList.get(i).date)), pngDataList.get(i).ndtiPng));
                    ndtiDates.add(formatDateYyyyMmDd(Long.parseLong(pngDataList.get(i).date)));
                    ndtiZonalData.add(new DataPoint(pngDataList.get(i).date, pngDataList.get(i).ndtiZonal));
                }
            } else {
                if (!pngDataList.get(i).smPng.equals("None")) {
                    smPngData.add(new DataPoint(formatDateYyyyMmDd(Long.parseLong(pngDataList.get(i).date)), pngDataList.get(i).smPng));
                    smDates.add(formatDateYyyyMmDd(Long.parseLong(pngDataList.get(i).date)));
                    smZonalData.add(new DataPoint(pngDataList.get(i).date, pngDataList.get(i).smZonal));
                }
                if (!pngDataList.get(i).ndviPng.equals("None")) {
                    ndviPngData.add(new DataPoint(formatDateYyyyMmDd(Long.parseLong(pngDataList.get(i).date)), pngDataList.get(i).ndviPng));
                    ndviDates.add(formatDateYyyyMmDd(Long.parseLong(pngDataList.get(i).date)));
                    ndviZonalData.add(new DataPoint(pngDataList.get(i).date, pngDataList.get(i).ndviZonal));
                }
                if (!pngDataList.get(i).lswiPng.equals("None")) {
                    lswiPngData.add(new DataPoint(formatDateYyyyMmDd(Long.parseLong(pngDataList.get(i).date)), pngDataList.get(i).lswiPng));
                    lswiDates.add(formatDateYyyyMmDd(Long.parseLong(pngDataList.get(i).date)));
                    lswiZonalData.add(new DataPoint(pngDataList.get(i).date, pngDataList.get(i).lswiZonal));
                }
            }
        }

        // An empty layer shows its no-data text and hides its chart layout. For tanks the SM and
        // NDVI lists stay empty, so their no-data texts show too.
        if (smPngData.size() == 0) {
            TextView noDataTextView = findViewById(R.id.noDataSM);
            noDataTextView.setVisibility(View.VISIBLE);
            smLayout.setVisibility(View.GONE);
        }
        if (ndviPngData.size() == 0) {
            TextView noDataNDVI = findViewById(R.id.noDataNDVI);
            noDataNDVI.setVisibility(View.VISIBLE);
            ndviLayout.setVisibility(View.GONE);
        }
        if (ndciPngData.size() == 0) {
            TextView noDataNDCI = findViewById(R.id.noDataNDCI);
            noDataNDCI.setVisibility(View.VISIBLE);
            ndciLayout.setVisibility(View.GONE);
        }
        if (ndtiPngData.size() == 0) {
            TextView noDataNDTI = findViewById(R.id.noDataNDTI);
            noDataNDTI.setVisibility(View.VISIBLE);
            ndtiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Formats in the device time zone as eight digits: year, month, day. The same instant can
     * therefore land on different days on devices in different zones.
     */
    public final String formatDateYyyyMmDd(long milliSeconds) {
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * dd/MM/yyyy formatting of epoch milliseconds in the device time zone.
     */
    public static String formatDayMonthYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Counts back whole 24-hour days from now: "3" gives the date three days ago, "0" today, and
     * "-2" two days ahead. "" returns "". Anything non-numeric, such as "None", throws
     * NumberFormatException.
     */
    public static String daysAgoToDate(String daysAgo) {
        if (!daysAgo.equals("")) {
            long millis = new Date().getTime() - Long.parseLong(daysAgo) * 86400000L;
            return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(millis));
        }
        return "";
    }

    /**
     * Loads the time series for non-tank farms. Online, DatesResponseListener handles the answer.
     * Offline, an unexpired cached response is parsed here into pngDataList, and then parsePngData
     * runs.
     */
    public final void fetchTimeSeriesData(String apiKey, String farmId) {
        final String timeSeriesUrl = getString(R.string.baseUrl) + "api/info?key=" + apiKey + "&startDate=&endDate=&farm_id=" + farmId;
        System.out.println("url in GetTimeSeriesData: " + timeSeriesUrl.split("\\?")[0]);
        LoadingDialog.show(this, true);

        RequestQueue queue = Volley.newRequestQueue(this);

        if (AppUtils.isNetworkAvailable(this)) {
            LoadingDialog.show(this, true);

            Request<String> request = new FarmDetailsStringRequest(timeSeriesUrl, new DatesResponseListener(this, queue, timeSeriesUrl), new ErrorHandler(1, this));
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            queue.add(request);
        } else {
            // offline: fall back to the cached response if it has not expired
            Cache cache = queue.getCache();
            cache.initialize(); // the queue's cache thread may not have read the disk yet
            if (cache.get(timeSeriesUrl) != null) {
                Cache.Entry cacheEntry = cache.get(timeSeriesUrl);
                long now = System.currentTimeMillis();
                boolean isExpired = cacheEntry.ttl < now;
                if (!isExpired) {
                    LoadingDialog.show(this, false);
                    String jsonString = new String(cache.get(timeSeriesUrl).data);
                    try {
                        // ndvi and sm are required in both png and zonalStats; getString throws
                        // otherwise, which abandons the whole list. Every other layer falls back
                        // to "None". An empty array parses nothing and leaves the earlier lists in
                        // place.
                        JSONArray jsonArray = new JSONArray(jsonString);
                        if (jsonArray.length() != 0) {
                            pngDataList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String date = jsonObject.getString("Date");
                                JSONObject png = jsonObject.getJSONObject("png");
                                String ndvi = png.getString("ndvi");
                                String sm = png.getString("sm");
                                String rvi = png.has("rvi") ? png.getString("rvi") : "None";
                                String ari = png.has("ari") ? png.getString("ari") : "None";
                                String cari = png.has("cari") ? png.getString("cari") : "None";
                                String ci_green = png.has("ci_green") ? png.getString("ci_green") : "None";
                                String ci_red_edge = png.has("ci_red_edge") ? png.getString("ci_red_edge") : "None";
                                String evi = png.has("evi") ? png.getString("evi") : "None";
                                String lswi = png.has("lswi") ? png.getString("lswi") : "None";
                                String ndre = png.has("ndre") ? png.getString("ndre") : "None";
                                String ndwi = png.has("ndwi") ? png.getString("ndwi") : "None";
                                String sipi = png.has("sipi") ? png.getString("sipi") : "None";

                                JSONObject zonalStats = jsonObject.getJSONObject("zonalStats");
                                String ndviMean = zonalStats.getString("ndvi");
                                String smMean = zonalStats.getString("sm");
                                String rviMean = zonalStats.has("rvi") ? zonalStats.getString("rvi") : "None";
                                String ariMean = zonalStats.has("ari") ? zonalStats.getString("ari") : "None";
                                String cariMean = zonalStats.has("cari") ? zonalStats.getString("cari") : "None";
                                String ci_greenMean = zonalStats.has("ci_green") ? zonalStats.getString("ci_green") : "None";
                                String ci_red_edgeMean = zonalStats.has("ci_red_edge") ? zonalStats.getString("ci_red_edge") : "None";
                                String eviMean = zonalStats.has("evi") ? zonalStats.getString("evi") : "None";
                                String lswiMean = zonalStats.has("lswi") ? zonalStats.getString("lswi") : "None";
                                String ndreMean = zonalStats.has("ndre") ? zonalStats.getString("ndre") : "None";
                                String ndwiMean = zonalStats.has("ndwi") ? zonalStats.getString("ndwi") : "None";
                                String sipiMean = zonalStats.has("sipi") ? zonalStats.getString("sipi") : "None";

                                // Argument order: date, then the ndvi, sm and rvi images, their
                                // three means, the other nine images, and the other nine means.
                                pngDataList.add(new DataPoint(date, ndvi, sm, rvi, ndviMean, smMean, rviMean, ari, cari, ci_green, ci_red_edge, evi, lswi, ndre, ndwi, sipi, ariMean, cariMean, ci_greenMean, ci_red_edgeMean, eviMean, lswiMean, ndreMean, ndwiMean, sipiMean));
                            }
                            System.out.println("rawPngDataArraylistsize0: " + pngDataList.size());

                            parsePngData();
                        }
                        // Returning here skips the close call below, which serves only missing or
                        // expired entries; the indicator was already closed before parsing.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            LoadingDialog.show(this, false);
        }
    }

    /**
     * Plots SM means only when smChartData has as many entries as smZonalData. smChartData is
     * sorted by DateComparator, but labels come from smZonalData at the same index. Zero or
     * unparseable values are skipped: ["0.3","0","0.4"] yields (0,0.3) and (1,0.4), labelled with
     * the first and third dates, each paired with a point on a constant 0.5 line.
     */
    public final void generateSmChart() {
        System.out.println(smZonalData.size() + " kkkkk");

        if (smZonalData.size() == smChartData.size()) {
            Collections.sort(smChartData, new DateComparator());
            smChartDates = new ArrayList<>();
            int k = 0, q = 0;
            for (int i = 0; i < smZonalData.size(); i++) {
                System.out.println("mean: " + smChartData.get(i).value);

                try {
                    if (Float.parseFloat(smChartData.get(i).value) != 0 && Float.parseFloat(smChartData.get(i).value) != 0f) {
                        Date time = Calendar.getInstance().getTime();
                        time.setTime(Long.parseLong(smZonalData.get(i).date));
                        DateFormat sdf = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
                        smChartDates.add(sdf.format(time));
                        System.out.println("mean f: " + smChartData.get(i).value);

                        // k and q advance together, so the optimal line has one point at the same
                        // x as every plotted reading.
                        optimalSmSeries.add(new Entry(k++, 0.5f));

                        smSeries.add(new Entry(q++, Float.parseFloat(smChartData.get(i).value)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The progress bar hides before the chart is built, so it disappears even if chart
            // setup throws.
            smProgressBar.setVisibility(View.GONE);
            try {
                if (smChart != null) {
                    smChart.clear();
                    smChart.removeAllViews();
                    smChart.getAxisRight().setEnabled(false);
                }

                LineDataSet smSeriesEntry = new LineDataSet(smSeries, "SM".toUpperCase());
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(smSeriesEntry);

                smSeriesEntry.setValueFormatter(new DecimalValueFormatter());
                smSeriesEntry.setColor(Color.parseColor("#3498DB"));
                smSeriesEntry.setLineWidth(2.5f);
                smSeriesEntry.setCircleColor(Color.parseColor("#1B4F72"));
                smSeriesEntry.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                // The constant 0.5 line is filled red below it at alpha 50 of 255.
                LineDataSet optimalSmSeriesEntry = new LineDataSet(optimalSmSeries, "Optimal SM");
                optimalSmSeriesEntry.setColor(Color.parseColor("RED"));
                optimalSmSeriesEntry.setFillColor(Color.RED);
                optimalSmSeriesEntry.setFillAlpha(50);
                optimalSmSeriesEntry.setDrawFilled(true);
                optimalSmSeriesEntry.setValueFormatter(new SafeRoundedFloatFormatter());
                optimalSmSeriesEntry.setCircleColor(Color.parseColor("#B03A2E"));
                dataSets.add(optimalSmSeriesEntry);
                optimalSmSeriesEntry.setLineWidth(2.0f);

                Description description = new Description();
                description.setText("SM".toUpperCase());
                LineData lineData = new LineData(dataSets);
                if (smChart != null) {
                    smChart.setDescription(description);
                    smChart.setData(lineData);
                    smChart.notifyDataSetChanged();
                    smChart.invalidate();
                    // Shows 10 to 20 x units at a time; fitScreen at the end resets any zoom.
                    smChart.setVisibleXRange(10, 20);
                    smSeriesEntry.notifyDataSetChanged();

                    XAxis xAxis = smChart.getXAxis();
                    YAxis leftAxis = smChart.getAxisLeft();
                    // The y axis is fixed from 0 to 1 in steps of 0.1.
                    leftAxis.setAxisMinimum(0f);
                    leftAxis.setAxisMaximum(1.0f);
                    leftAxis.setGranularity(0.1f);

                    System.out.println("properDates for xAxis: " + smChartDates.size());
                    String[] stringDates = smChartDates.toArray(new String[0]);
                    // The labels are copied into an array, so later changes to smChartDates do not
                    // reach the axis.
                    xAxis.setValueFormatter(new ArrayLabelFormatter(stringDates));
                    xAxis.setGranularity(1.0f);
                    xAxis.setLabelRotationAngle(-35);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    smChart.fitScreen();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as generateSmChart, with three differences. It first recreates the series and
     * labels. It rebuilds lswiPhotos with one entry per reading, setting the flag for zero
     * readings and leaving them off the chart. And Float.parseFloat sits outside any try, so a
     * non-numeric value throws out of the method. The progress bar hides only after chart setup.
     */
    public final void generateLswiChart() {
        lswiPhotos = new ArrayList<>();

        if (lswiZonalData.size() == lswiChartData.size()) {
            Collections.sort(lswiChartData, new DateComparator());
            lswiChartDates = new ArrayList<>();
            lswiSeries = new ArrayList<>();
            int xIndex = 0;
            for (int i = 0; i < lswiZonalData.size(); i++) {
                System.out.println("mean: " + lswiChartData.get(i).value);

                if (Float.parseFloat(lswiChartData.get(i).value) != 0 && Float.parseFloat(lswiChartData.get(i).value) != 0f && !lswiChartData.get(i).value.equals("0") && !lswiChartData.get(i).value.equals("0.0")) {
                    Date time = Calendar.getInstance().getTime();
                    time.setTime(Long.parseLong(lswiZonalData.get(i).date));
                    DateFormat sdf = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
                    lswiChartDates.add(sdf.format(time));
                    System.out.println("mean f: " + lswiChartData.get(i).value);

                    lswiSeries.add(new Entry(xIndex, Float.parseFloat(lswiChartData.get(i).value)));
                    // Photo entries take the yyyyMMdd date and image value from lswiPngData at the
                    // same index, so that list must be at least as long as lswiZonalData.
                    lswiPhotos.add(new CloudImage(lswiPngData.get(i).date, lswiPngData.get(i).value, false));
                    xIndex++;
                } else {
                    lswiPhotos.add(new CloudImage(lswiPngData.get(i).date, lswiPngData.get(i).value, true));
                }

                System.out.println("sizee: " + lswiSeries.size() + " " + lswiChartDates.size());
            }

            ImageView sixDaysImagesLSWI = findViewById(R.id.sixDaysImagesLSWI);
            sixDaysImagesLSWI.setOnClickListener(new FarmDetailsSortClickListener(this, 2));

            try {
                System.out.println("generateChartLSWI");
                if (lswiChart != null) {
                    lswiChart.clear();
                    lswiChart.removeAllViews();
                    lswiChart.getAxisRight().setEnabled(false);
                }

                LineDataSet lswiSeriesEntry = new LineDataSet(lswiSeries, "LSWI".toUpperCase());
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(lswiSeriesEntry);

                lswiSeriesEntry.setColor(Color.parseColor("#3498DB"));//Blue
                lswiSeriesEntry.setLineWidth(2.5f);
                lswiSeriesEntry.setCircleColor(Color.parseColor("#1B4F72"));//Dark Blue
                lswiSeriesEntry.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                lswiSeriesEntry.setValueFormatter(new OneDecimalFormatter());

                Description description = new Description();
                description.setText("LSWI".toUpperCase());
                LineData lineData = new LineData(dataSets);
                if (lswiChart != null) {
                    lswiChart.setDescription(description);
                    lswiChart.setData(lineData);
                    lswiChart.notifyDataSetChanged();
                    lswiChart.invalidate();
                    lswiChart.setVisibleXRange(10, 20);
                    lswiSeriesEntry.notifyDataSetChanged();

                    XAxis xAxis = lswiChart.getXAxis();
                    YAxis leftAxis = lswiChart.getAxisLeft();
                    leftAxis.setAxisMinimum(0f);
                    leftAxis.setAxisMaximum(1.0f);
                    leftAxis.setGranularity(0.1f);

                    System.out.println("properDates for xAxis: " + lswiChartDates.size());
                    String[] stringDates = lswiChartDates.toArray(new String[0]);
                    xAxis.setValueFormatter(new ArrayLabelFormatter(stringDates));
                    xAxis.setGranularity(1.0f);
                    xAxis.setLabelRotationAngle(-45);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    lswiChart.fitScreen();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            lswiProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as generateLswiChart, applied to NDVI: photos and series rebuilt, zero readings
     * flagged and not plotted, point values shown through RoundedFloatFormatter, y axis 0 to 1.
     */
    public final void generateNdviChart() {
        ndviPhotos = new ArrayList<>();
        if (ndviZonalData.size() == ndviChartData.size()) {
            Collections.sort(ndviChartData, new DateComparator());
            ndviChartDates = new ArrayList<>();
            ndviSeries = new ArrayList<>();
            int xIndex = 0;
            for (int i = 0; i < ndviZonalData.size(); i++) {
                System.out.println("mean: " + ndviChartData.get(i).value);

                if (Float.parseFloat(ndviChartData.get(i).value) != 0 && Float.parseFloat(ndviChartData.get(i).value) != 0f && !ndviChartData.get(i).value.equals("0") && !ndviChartData.get(i).value.equals("0.0")) {
                    Date time = Calendar.getInstance().getTime();
                    time.setTime(Long.parseLong(ndviZonalData.get(i).date));
                    DateFormat sdf = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
                    ndviChartDates.add(sdf.format(time));
                    System.out.println("mean f: " + ndviChartData.get(i).value);

                    ndviSeries.add(new Entry(xIndex, Float.parseFloat(ndviChartData.get(i).value)));
                    ndviPhotos.add(new CloudImage(ndviPngData.get(i).date, ndviPngData.get(i).value, false));
                    xIndex++;
                } else {
                    ndviPhotos.add(new CloudImage(ndviPngData.get(i).date, ndviPngData.get(i).value, true));
                }
                System.out.println("sizee: " + ndviSeries.size() + " " + ndviChartDates.size());
            }

            ImageView sixDaysImagesNDVI = findViewById(R.id.sixDaysImagesNDVI);
            sixDaysImagesNDVI.setOnClickListener(new SectionToggleClickListener(this, 2));

            try {
                System.out.println("generateChartNDVI");
                if (ndviChart != null) {
                    ndviChart.clear();
                    ndviChart.removeAllViews();
                    ndviChart.getAxisRight().setEnabled(false);
                }

                LineDataSet ndviSeriesEntry = new LineDataSet(ndviSeries, "NDVI".toUpperCase());
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(ndviSeriesEntry);

                ndviSeriesEntry.setColor(Color.parseColor("#3498DB"));//Blue
                ndviSeriesEntry.setLineWidth(2.5f);
                ndviSeriesEntry.setCircleColor(Color.parseColor("#1B4F72"));//Dark Blue
                ndviSeriesEntry.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                ndviSeriesEntry.setValueFormatter(new RoundedFloatFormatter());

                Description description = new Description();
                description.setText("NDVI".toUpperCase());
                LineData lineData = new LineData(dataSets);

                if (ndviChart != null) {
                    ndviChart.setDescription(description);
                    ndviChart.setData(lineData);
                    ndviChart.notifyDataSetChanged();
                    ndviChart.invalidate();
                    ndviChart.setVisibleXRange(10, 20);
                    ndviSeriesEntry.notifyDataSetChanged();

                    XAxis xAxis = ndviChart.getXAxis();
                    YAxis leftAxis = ndviChart.getAxisLeft();
                    leftAxis.setAxisMinimum(0f);
                    leftAxis.setAxisMaximum(1.0f);
                    leftAxis.setGranularity(0.1f);

                    System.out.println("properDates for xAxis: " + ndviChartDates.size());
                    String[] stringDates = ndviChartDates.toArray(new String[0]);
                    xAxis.setValueFormatter(new ArrayLabelFormatter(stringDates));
                    xAxis.setGranularity(1.0f);
                    xAxis.setLabelRotationAngle(-45);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    ndviChart.fitScreen();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            ndviProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * NDCI variant with a y axis from -1 to 1 in 0.2 steps and 5 to 20 visible points. Only the
     * photo list and labels are recreated. ndciSeries is appended to as it stands, so it must
     * exist before the call.
     */
    public final void generateNdciChart() {
        ndciPhotos = new ArrayList<>();
        if (ndciZonalData.size() == ndciChartData.size()) {
            Collections.sort(ndciChartData, new DateComparator());
            ndciChartDates = new ArrayList<>();
            int xIndex = 0;
            for (int i = 0; i < ndciZonalData.size(); i++) {
                System.out.println("mean: " + ndciChartData.get(i).value);
                System.out.println("NDCIChartData.get(j).getUrl()): " + ndciChartData.get(i).value);

                // Only an exact zero counts as missing; negative readings are plotted, within the
                // axis range down to -1.
                if (Float.parseFloat(ndciChartData.get(i).value) != 0) {
                    Date time = Calendar.getInstance().getTime();
                    time.setTime(Long.parseLong(ndciZonalData.get(i).date));
                    DateFormat sdf = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
                    ndciChartDates.add(sdf.format(time));
                    System.out.println("mean f: " + ndciChartData.get(i).value);
                    ndciSeries.add(new Entry(xIndex, Float.parseFloat(ndciChartData.get(i).value)));
                    ndciPhotos.add(new CloudImage(ndciPngData.get(i).date, ndciPngData.get(i).value, false));
                    xIndex++;
                } else {
                    ndciPhotos.add(new CloudImage(ndciPngData.get(i).date, ndciPngData.get(i).value, true));
                }
            }

            ImageView sixDaysImagesNDCI = findViewById(R.id.sixDaysImagesNDCI);
            sixDaysImagesNDCI.setOnClickListener(new FarmActionClickListener2(1, this));

            try {
                if (ndciChart != null) {
                    ndciChart.clear();
                    ndciChart.removeAllViews();
                    ndciChart.getAxisRight().setEnabled(false);
                }

                LineDataSet ndciSeriesEntry = new LineDataSet(ndciSeries, "NDCI".toUpperCase());
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(ndciSeriesEntry);

                ndciSeriesEntry.setColor(Color.parseColor("#3498DB"));//Blue
                ndciSeriesEntry.setLineWidth(2.5f);
                ndciSeriesEntry.setCircleColor(Color.parseColor("#1B4F72"));//Dark Blue
                ndciSeriesEntry.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                ndciSeriesEntry.setValueFormatter(new TwoDecimalFormatter());

                Description description = new Description();
                description.setText("NDCI".toUpperCase());
                LineData lineData = new LineData(dataSets);
                if (ndciChart != null) {
                    ndciChart.setDescription(description);
                    ndciChart.setData(lineData);
                    ndciChart.notifyDataSetChanged();
                    ndciChart.invalidate();
                    ndciChart.setVisibleXRange(5, 20);
                    ndciSeriesEntry.notifyDataSetChanged();

                    XAxis xAxis = ndciChart.getXAxis();
                    YAxis leftAxis = ndciChart.getAxisLeft();
                    leftAxis.setAxisMinimum(-1f);
                    leftAxis.setAxisMaximum(1.0f);
                    leftAxis.setGranularity(0.2f);

                    System.out.println("properDates for xAxis: " + ndciChartDates.size());
                    String[] stringDates = ndciChartDates.toArray(new String[0]);
                    xAxis.setValueFormatter(new ArrayLabelFormatter(stringDates));
                    xAxis.setGranularity(1.0f);
                    xAxis.setLabelRotationAngle(-45);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ndciProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * NDTI variant with a narrow y axis from -0.2 to 0.2 in 0.1 steps. ndtiSeries is appended to
     * rather than recreated, so it must exist beforehand.
     */
    public final void generateNdtiChart() {
        ndtiPhotos = new ArrayList<>();
        if (ndtiZonalData.size() == ndtiChartData.size()) {
            Collections.sort(ndtiChartData, new DateComparator());
            ndtiChartDates = new ArrayList<>();
            int xIndex = 0;
            for (int i = 0; i < ndtiZonalData.size(); i++) {
                System.out.println("mean: " + ndtiChartData.get(i).value);
                System.out.println("NDTIChartData.get(j).getUrl()): " + ndtiChartData.get(i).value);

                if (Float.parseFloat(ndtiChartData.get(i).value) != 0) {
                    Date time = Calendar.getInstance().getTime();
                    time.setTime(Long.parseLong(ndtiZonalData.get(i).date));
                    DateFormat sdf = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
                    ndtiChartDates.add(sdf.format(time));
                    System.out.println("mean f: " + ndtiChartData.get(i).value);
                    ndtiSeries.add(new Entry(xIndex, Float.parseFloat(ndtiChartData.get(i).value)));
                    ndtiPhotos.add(new CloudImage(ndtiPngData.get(i).date, ndtiPngData.get(i).value, false));
                    xIndex++;
                } else {
                    ndtiPhotos.add(new CloudImage(ndtiPngData.get(i).date, ndtiPngData.get(i).value, true));
                }
            }

            ImageView sixDaysImagesNDTI = findViewById(R.id.sixDaysImagesNDTI);
            sixDaysImagesNDTI.setOnClickListener(new FarmSectionClickListener(this, 2));

            try {
                if (ndtiChart != null) {
                    ndtiChart.clear();
                    ndtiChart.removeAllViews();
                    ndtiChart.getAxisRight().setEnabled(false);
                }

                LineDataSet ndtiSeriesEntry = new LineDataSet(ndtiSeries, "NDTI".toUpperCase());
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(ndtiSeriesEntry);

                ndtiSeriesEntry.setColor(Color.parseColor("#3498DB"));//Blue
                ndtiSeriesEntry.setLineWidth(2.5f);
                ndtiSeriesEntry.setCircleColor(Color.parseColor("#1B4F72"));//Dark Blue
                ndtiSeriesEntry.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                ndtiSeriesEntry.setValueFormatter(new TwoDecimalFormatter());

                Description description = new Description();
                description.setText("NDTI".toUpperCase());
                LineData lineData = new LineData(dataSets);
                if (ndtiChart != null) {
                    ndtiChart.setDescription(description);
                    ndtiChart.setData(lineData);
                    ndtiChart.notifyDataSetChanged();
                    ndtiChart.invalidate();
                    ndtiChart.setVisibleXRange(5, 20);
                    ndtiSeriesEntry.notifyDataSetChanged();

                    XAxis xAxis = ndtiChart.getXAxis();
                    YAxis leftAxis = ndtiChart.getAxisLeft();
                    leftAxis.setAxisMinimum(-0.2f);
                    leftAxis.setAxisMaximum(0.2f);
                    leftAxis.setGranularity(0.1f);

                    System.out.println("properDates for xAxis: " + ndtiChartDates.size());
                    String[] stringDates = ndtiChartDates.toArray(new String[0]);
                    xAxis.setValueFormatter(new ArrayLabelFormatter(stringDates));
                    xAxis.setGranularity(1.0f);
                    xAxis.setLabelRotationAngle(-45);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ndtiProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the irrigation table for the given stage key. Expected shape: {stage:
     * {Surface|Sprinkler|Drip: {Gross_Irrig, Irrig_freq}}}. The layout becomes visible first, and
     * all six strings are read before any text is set. A missing key therefore leaves the earlier
     * values on screen, and its exception is swallowed.
     */
    public static void fillIrrigationTable(FarmDetails farmDetails, JSONObject jsonObject, String cropStageLocal) {
        farmDetails.irrigationLayout.setVisibility(View.VISIBLE);

        TextView dateTextView = farmDetails.findViewById(R.id.IrrigationDate);

        TextView surGITextView = farmDetails.findViewById(R.id.SurGI);
        TextView surIFTextView = farmDetails.findViewById(R.id.SurIF);

        TextView sprGITextView = farmDetails.findViewById(R.id.SprGI);
        TextView sprIFTextView = farmDetails.findViewById(R.id.SprIF);

        TextView dripGITextView = farmDetails.findViewById(R.id.DripGI);
        TextView dripIFTextView = farmDetails.findViewById(R.id.DripIF);

        try {
            JSONObject cropStageJsonObject = jsonObject.getJSONObject(cropStageLocal);
            JSONObject surfaceJsonObject = cropStageJsonObject.getJSONObject("Surface");

            String surGITextViewText = surfaceJsonObject.getString("Gross_Irrig");
            String surIFTextViewText = surfaceJsonObject.getString("Irrig_freq");

            JSONObject sprinklerJsonObject = cropStageJsonObject.getJSONObject("Sprinkler");
            String sprGITextViewText = sprinklerJsonObject.getString("Gross_Irrig");
            String sprIFTextViewText = sprinklerJsonObject.getString("Irrig_freq");

            JSONObject dripJsonObject = cropStageJsonObject.getJSONObject("Drip");
            String dripGITextViewText = dripJsonObject.getString("Gross_Irrig");
            String dripIFTextViewText = dripJsonObject.getString("Irrig_freq");
            // The stage key itself is shown on the date line.
            dateTextView.setText("Date: " + cropStageLocal);
            surGITextView.setText(surGITextViewText);
            surIFTextView.setText(surIFTextViewText);
            sprGITextView.setText(sprGITextViewText);
            sprIFTextView.setText(sprIFTextViewText);
            dripGITextView.setText(dripGITextViewText);
            dripIFTextView.setText(dripIFTextViewText);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the first entry of adviceList, which must not be empty, and a show-more button
     * counting the rest: four entries give "[3]". Empty fields keep whatever the views already
     * showed. A disease name takes precedence over a pest; with neither, the method returns before
     * touching the slider.
     */
    public final void showAdvisory() {
        ActivityTracker.track(this);
        TextView showAdvisoryBtn = findViewById(R.id.showMoreAdv);
        tapToSpeakText = findViewById(R.id.taptoSpeak);
        if (adviceList.size() > 1) {
            showAdvisoryBtn.setText(getString(R.string.showmore) + " [" + (adviceList.size() - 1) + "]-->");
            showAdvisoryBtn.setVisibility(View.VISIBLE);
        }
        isShowingMore = false;
        showAdvisoryBtn.setOnClickListener(new ImagesClickListener(this, 1));
        language.equals("en");
        // Built here for the tap-to-speak listener; nothing in this method starts it.
        blinkAnimation = new AlphaAnimation(0.5f, 1.0f);
        blinkAnimation.setDuration(1000L);
        blinkAnimation.setStartOffset(20L);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        tapToSpeakText.setOnClickListener(new FarmActionClickListener3(this, 2));

        TextView title = findViewById(R.id.title);
        TextView date = findViewById(R.id.date);
        TextView titleDisease = findViewById(R.id.titleDisease);
        TextView title2 = findViewById(R.id.title2);
        TextView titlePest = findViewById(R.id.titlePest);
        TextView affectedPart = findViewById(R.id.affectedPart);
        TextView mos = findViewById(R.id.mos);
        TextView pathogen = findViewById(R.id.pathogen);
        TextView solution = findViewById(R.id.solution);
        TextView soi = findViewById(R.id.soi);
        TextView symptoms = findViewById(R.id.symptoms);
        SliderView sliderView = findViewById(R.id.imageSlider);
        CropAdvice currentAdvice = adviceList.get(0);
        date.setText(currentAdvice.date);

        String symptomsInfo = currentAdvice.symptoms;
        if (!symptomsInfo.equals("")) {
            symptoms.setText(symptomsInfo);
        }
        String affectedPartInfo = currentAdvice.affectedPart;
        if (!affectedPartInfo.equals("")) {
            affectedPart.setText(affectedPartInfo);
        }
        String mosInfo = currentAdvice.mos;
        if (!mosInfo.equals("")) {
            mos.setText(mosInfo);
        }
        String soiInfo = currentAdvice.soi;
        if (!soiInfo.equals("")) {
            soi.setText(soiInfo);
        }
        String pathogenInfo = currentAdvice.pathogen;
        if (!pathogenInfo.equals("")) {
            pathogen.setText(pathogenInfo);
        }
        String solutionInfo = currentAdvice.solution;
        if (!solutionInfo.equals("")) {
            solution.setText(solutionInfo);
        }

        String diseaseName = currentAdvice.disease;
        SliderAdapter sliderAdapter;
        if (!diseaseName.equals("")) {
            title.setText(diseaseName);
            title2.setText(diseaseName);
            titlePest.setVisibility(View.GONE);
            titleDisease.setVisibility(View.VISIBLE);
            ArrayList<ImageItem> imgDiseaseArr = currentAdvice.diseaseImages;
            // With images, the slider gets the advice's own image list and the method returns.
            // Without images, execution falls through to the end and the slider is hidden.
            if (imgDiseaseArr.size() != 0) {
                ArrayList<ImageItem> sharedAdvisoryImages = new ArrayList<>();
                for (int i = 0; i < imgDiseaseArr.size(); i++) {
                    sharedAdvisoryImages.add(new ImageItem(imgDiseaseArr.get(i).url));
                }
                sliderAdapter = new SliderAdapter(imgDiseaseArr);
                sliderView.setVisibility(View.VISIBLE);
                sliderView.setSliderAdapter(sliderAdapter, false);
                return;
            }
        } else {
            String pestName = currentAdvice.pest;
            if (pestName.equals("")) {
                return;
            }
            title.setText(pestName);
            title2.setText(pestName);
            titleDisease.setVisibility(View.GONE);
            titlePest.setVisibility(View.VISIBLE);
            ArrayList<ImageItem> imgPestArr = currentAdvice.pestImages;
            if (imgPestArr.size() != 0) {
                ArrayList<ImageItem> sharedAdvisoryImages = new ArrayList<>();
                for (int i = 0; i < imgPestArr.size(); i++) {
                    sharedAdvisoryImages.add(new ImageItem(imgPestArr.get(i).url));
                }
                sliderAdapter = new SliderAdapter(imgPestArr);
                sliderView.setVisibility(View.VISIBLE);
                sliderView.setSliderAdapter(sliderAdapter, false);
                return;
            }
        }
        sliderView.setVisibility(View.GONE);
    }

    /**
     * Loads an image URL into a zoomable view with a loading GIF thumbnail, a 15-second timeout,
     * an error image and a 300 ms cross-fade. DiskCacheStrategy.NONE keeps results off disk, so a
     * reload fetches again unless the memory cache still holds the image. Tapping the view opens a
     * preview of the same URL.
     */
    public final void loadImage(String url, PhotoView view) {
        try {
            RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(this).load(url)
                    .thumbnail(Glide.with(this).load(R.drawable.loading_gif)).timeout(15000)
                    .error(Glide.with(this).load(R.drawable.image_loading_error));
            DrawableTransitionOptions transition = DrawableTransitionOptions.withCrossFade(300);
            request.transition(transition).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
            view.setOnClickListener(new ImagePreviewClickListener(this, url, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the horizontal temperature list from weatherList and draws rainfall (qpf) as a line
     * with dd/MM labels; weatherList must be set. The header shows today as weekday, day of month
     * and month name in the default locale.
     */
    public final void drawWeatherData() {
        LineChart rainfallChart = findViewById(R.id.rainfallChart);
        TextView todayDate = findViewById(R.id.todayDate);
        WeatherTempAdapter weatherAdapter = new WeatherTempAdapter(this, weatherList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView temperatureRecycler = findViewById(R.id.temperatureRecycler);
        temperatureRecycler.setLayoutManager(layoutManager);
        temperatureRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation));
        temperatureRecycler.setAdapter(weatherAdapter);
        rainfallChart.clear();
        rainfallChart.getAxisRight().setEnabled(false);
        rainfallChart.getAxisLeft().setEnabled(false);
        Description description = new Description();
        description.setText("");
        rainfallChart.setDescription(description);
        ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < weatherList.size(); i++) {
            long timestamp = weatherList.get(i).timestamp;
            DateFormat format = new SimpleDateFormat("dd/MM", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            // timestamps are in seconds
            cal.setTimeInMillis(timestamp * 1000L);
            dates.add(format.format(cal.getTime()));
        }
        System.out.println("date: " + dates.size());
        XAxis xAxis = rainfallChart.getXAxis();
        xAxis.setValueFormatter(new LabelAxisFormatter(dates));
        xAxis.setTextColor(Color.WHITE);
        LineData chartData = new LineData();
        ArrayList<Entry> rainfallEntries = new ArrayList<>();
        // An unparseable qpf is skipped, but x stays the list index, so points stay aligned with
        // their date labels: ["1.2","x","0.5"] gives points at x 0 and 2.
        for (int i = 0; i < weatherList.size(); i++) {
            System.out.println("ksfskfj: " + weatherList.get(i).qpf);
            try {
                float rainfall = Float.parseFloat(weatherList.get(i).qpf);
                rainfallEntries.add(new Entry(i, rainfall));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        System.out.println("valmax: " + rainfallEntries.size());
        LineDataSet rainfallSet = new LineDataSet(rainfallEntries, "Rainfall (mm)");
        rainfallSet.setValueTextColor(Color.BLACK);
        rainfallSet.setLineWidth(3.0F);
        rainfallSet.setDrawCircles(false);
        rainfallSet.setDrawCircleHole(false);
        rainfallSet.setColor(Color.parseColor("#eeeeee"));
        rainfallSet.setValueFormatter(new FloatFormatter());
        chartData.addDataSet(rainfallSet);
        rainfallChart.getXAxis().setAvoidFirstLastClipping(true);
        rainfallChart.getAxisLeft().setDrawGridLines(false);
        rainfallChart.getXAxis().setDrawGridLines(false);
        AxisBase labelAxis = rainfallChart.getXAxis();
        // At most five date labels, and only horizontal zoom is allowed.
        labelAxis.setLabelCount(5);
        rainfallChart.setScaleXEnabled(true);
        rainfallChart.setScaleYEnabled(false);
        rainfallChart.setData(chartData);
        rainfallChart.invalidate();
        rainfallChart.fitScreen();
        Calendar today = Calendar.getInstance();
        today.getTime();
        String dayOfMonth = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
        String monthName = today.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        todayDate.setText(today.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + ", " + dayOfMonth + " " + monthName);
    }

    /**
     * Fetches crop advice for this farm in the current language, handled by CropAdvisoryCallback.
     * The advisory card stays hidden until then. The variety "Khuneji", in any case, skips the
     * request and shows the no-data text.
     */
    public final void loadCropAdvisory() {
        if (variety.equalsIgnoreCase("Khuneji")) {
            pdfProgressBar.setVisibility(View.GONE);
            advisoryCardView.setVisibility(View.GONE);
            noDataAdvisoryText.setVisibility(View.VISIBLE);
        } else {
            String url = getString(R.string.baseUrl) + "cropadvisory/info?key=" + apiKey + "&farm_id=" + farmId + "&language=" + language;
            System.out.println("cropadv url: " + url.split("\\?")[0]);
            Log.d("ContentValues", "GetCropAdv:sfds" + cropAge);

            advisoryCardView.setVisibility(View.GONE);
            RequestQueue q = Volley.newRequestQueue(this);
            StringRequest adviceRequest = new StringRequest(Request.Method.GET, url, new CropAdvisoryCallback(this), new FarmDetailsErrorListener(this));
            // 10-second timeout with one retry.
            adviceRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
            q.add(adviceRequest);
        }
    }

    /**
     * Loads the crop calendar for a day count since sowing. The Khuneji check reads the variety
     * field, not the cropVariety argument.
     */
    public final void loadCropCalendar(String crop, String daysSinceSowing, String cropVariety) {
        String calendarCrop = crop;
        if (variety.equalsIgnoreCase("Khuneji")) {
            calendarProgressBar.setVisibility(View.GONE);
            noDataCalendarText.setVisibility(View.VISIBLE);
        } else {
            String days = daysSinceSowing;
            // Any "-" in the count, as produced by a future sowing date, turns it into "0".
            if (daysSinceSowing.contains("-")) {
                days = "0";
            }
            Button btnPreviousDay = findViewById(R.id.previousDay);
            noDataCalendarText.setVisibility(View.GONE);
            // Unless the user has moved between days, the header is rewritten. "12" gives "12 "
            // plus the days-of-sowing text, then today's dd/MM/yyyy and the today text in
            // brackets. "0" gives the sowed-today text and today's date from daysAgoToDate("0").
            // "" and "None" skip the header, and any other non-integer throws here.
            if (!isDayChanged) {
                if (!days.equals("") && !days.equals("None")) {
                    StringBuilder builder;
                    String suffix;
                    if (Integer.parseInt(days) != 0) {
                        builder = new StringBuilder();
                        builder.append(days);
                        builder.append(" ");
                        builder.append(getString(R.string.daysofsowing));
                        builder.append("\n");
                        builder.append(new SimpleDateFormat("dd/MM/yyyy").format(Long.valueOf(new Date().getTime())));
                        builder.append(" (");
                        builder.append(getString(R.string.today));
                        suffix = ")";
                    } else {
                        builder = new StringBuilder();
                        builder.append(getString(R.string.sowedtoday));
                        builder.append("\n");
                        suffix = daysAgoToDate(days);
                    }
                    dateTodayText.setText(builder.append(suffix).toString());
                }
                // Day 0 hides the previous-day button while keeping its space in the row.
                if (days.equalsIgnoreCase("0")) {
                    btnPreviousDay.setVisibility(View.INVISIBLE);
                } else {
                    btnPreviousDay.setVisibility(View.VISIBLE);
                }
            }
            TextView mainCropTitle = findViewById(R.id.mainCropTitle);
            TextView dateSowing = findViewById(R.id.dateSowing);
            TextView recommendationText = findViewById(R.id.recmon);
            Button btnNextDay = findViewById(R.id.nextDay);
            Button btnBeforePlantation = findViewById(R.id.BeforePlantation);
            ProgressBar progressCalendar = findViewById(R.id.progressCalander);
            // Underscores become spaces in the title, and spaces become underscores in the URL, so
            // "Green_Gram" shows as "Green Gram".
            mainCropTitle.setText(crop.replaceAll("_", " "));
            progressCalendar.setVisibility(View.VISIBLE);
            btnBeforePlantation.setOnClickListener(new BeforePlantationClickListener(this, crop, cropVariety, 1));
            btnPreviousDay.setOnClickListener(new PreviousDayClickListener(this, crop, cropVariety));
            btnNextDay.setOnClickListener(new NextDayClickListener(this, crop, cropVariety));
            if (crop.equals("Paddy")) {
                try {
                    if (cropVariety != null && !cropVariety.equals("")) {
                        // Paddy varieties found in this list by exact, case-sensitive match
                        // request "Paddymedium", any other variety requests "Paddylong", and an
                        // empty or missing variety requests "Paddymedium".
                        String[] mediumVarieties = {"Mahaveer", "Amrut", "Shakthi", "IR-64", "CO-47", "ADT-36", "Tulsi", "Roshi",
                                "Annada", "Maibee", "Govind", "Dimroo", "Saket-4", "Narender-80"};
                        // nanoTime only times the lookup for the log line.
                        long nanoTime = System.nanoTime();
                        calendarCrop = Arrays.asList(mediumVarieties).contains(cropVariety) ? "Paddymedium" : "Paddylong";
                        System.out.println("diff: " + (System.nanoTime() - nanoTime) / 1000L + " micro second");
                    }
                    if (cropVariety == null || cropVariety.equals("")) {
                        calendarCrop = "Paddymedium";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(getString(R.string.baseUrl));
            urlBuilder.append("display/crop/calender/v2?key=");
            urlBuilder.append(apiKey);
            urlBuilder.append("&farm_id=");
            urlBuilder.append(farmId);
            urlBuilder.append("&sowing_date=");
            // The day count, not a date, goes into sowing_date, and "None" is sent as it is.
            urlBuilder.append(days);
            urlBuilder.append("&crop=");
            String url = urlBuilder.append(calendarCrop.replace(" ", "_")).append("&lang=").append(language).toString();
            System.out.println("ee " + url.split("\\?")[0]);
            // CropCalendarResponseListener receives the views to fill and the day count; the
            // failure listener receives the progress bar.
            new VolleyStringLoader(this, url, new CropCalendarResponseListener(this, progressCalendar, recommendationText, dateSowing, days), new CropCalendarFailureListener(this, progressCalendar)).sendRequest();
        }
    }

    /**
     * Computes area from a stored polygon string such as "[[12.5,77.1],[12.6,77.2],[12.6,77.1]]".
     * Brackets are dropped, the numbers are split on commas, and they are read in pairs as
     * latitude then longitude. No stored row, an odd number count or a bad number gives 0.0.
     */
    public final double computeFarmArea(String id) {
        try {
            ArrayList coordinates = dbHelper.queryColumnValues("coordinates", id.trim(), "farmID");
            ArrayList<LatLng> points = new ArrayList<>();
            if (coordinates.size() != 0) {
                String joined = ((String) coordinates.get(0)).replace("[", "").replace("]", "");
                // The string is split again on each access, and i moves two numbers per point.
                for (int i = 0; i < joined.split(",").length; i += 2) {
                    points.add(new LatLng(Double.parseDouble(joined.split(",")[i]), Double.parseDouble(joined.split(",")[i + 1])));
                }
                return PolygonAreaCalculator.calculateArea(points);
            }
            return 0.0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Shows the farm id and starts the polygon drawing on a new background thread with an empty
     * list. A thread starts on every map-ready callback.
     */
    public final void displayFarmId() {
        ArrayList farmIdList = new ArrayList<>();
        ((TextView) findViewById(R.id.farmIdtxt)).setText("Farm ID: " + farmId);
        new Thread(new PolygonDrawRunnable(this, farmIdList)).start();
    }

    /**
     * Sets up the area line and the unit spinner. Spinner positions 0 to 6 follow the units array
     * order, and onItemSelected converts using the same positions, so the two must change
     * together. Position 1, acres, is selected first.
     */
    public final void setupAreaConverter() {
        try {
            final TextView areaText = findViewById(R.id.areatxt);
            Spinner spinner = findViewById(R.id.conversionSpinner);
            String[] units = {getString(R.string.sqmtrs), getString(R.string.acre),
                    getString(R.string.guntha), getString(R.string.hectare),
                    getString(R.string.kacchabigha),
                    getString(R.string.puccabigha), getString(R.string.sqyard)};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, units);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(1);
            // areaSqMeters holds the area in square metres
            if (farmId.equals(getString(R.string.demoFarmId))) {
                areaSqMeters = farmArea;
            } else if ((areaSqMeters = farmArea / 0.00024710538146717) == 0.0) {
                try {
                    areaSqMeters = computeFarmArea(farmId);
                } catch (Exception e) {
                }
            }
            final DecimalFormat areaFormat = new DecimalFormat("0.000");
            // Initial text in acres with three decimals; a zero area shows nothing.
            areaText.setText(areaSqMeters != 0.0
                    ? ": " + areaFormat.format(areaSqMeters * 0.00024710538146717) + " " + getString(R.string.acre) : "");
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    NumberFormat format = areaFormat;
                    FarmDetails details = FarmDetails.this;
                    StringBuilder builder;
                    int unitRes;
                    // Conversions from square metres: 1000 m² gives 0.247 acre, 9.884 guntha,
                    // 0.100 hectare, 1.186 kacchabigha, 0.395 puccabigha and 1195.990 sqyard, all
                    // with three decimals.
                    if (position == 0) {
                        builder = new StringBuilder(": ");
                        builder.append(format.format(details.areaSqMeters));
                        builder.append(" ");
                        unitRes = R.string.sqmtrs;
                    } else if (position == 1) {
                        builder = new StringBuilder(": ");
                        builder.append(format.format(details.areaSqMeters * 0.00024710538146717));
                        builder.append(" ");
                        unitRes = R.string.acre;
                    } else if (position == 2) {
                        builder = new StringBuilder(": ");
                        builder.append(format.format(details.areaSqMeters * 0.009884205693296602));
                        builder.append(" ");
                        unitRes = R.string.guntha;
                    } else if (position == 3) {
                        builder = new StringBuilder(": ");
                        builder.append(format.format(details.areaSqMeters / 10000.0));
                        builder.append(" ");
                        unitRes = R.string.hectare;
                    } else if (position == 4) {
                        builder = new StringBuilder(": ");
                        builder.append(format.format(details.areaSqMeters / 10000.0 * 11.86105832));
                        builder.append(" ");
                        unitRes = R.string.kacchabigha;
                    } else if (position == 5) {
                        builder = new StringBuilder(": ");
                        builder.append(format.format(details.areaSqMeters / 10000.0 * 3.953686105));
                        builder.append(" ");
                        unitRes = R.string.puccabigha;
                    } else {
                        // Positions beyond 6 leave the text unchanged.
                        if (position != 6) {
                            return;
                        }
                        builder = new StringBuilder(": ");
                        builder.append(format.format(details.areaSqMeters * 1.19599005));
                        builder.append(" ");
                        unitRes = R.string.sqyard;
                    }
                    areaText.setText(builder.append(details.getString(unitRes)).toString());
                }

                // Falls back to square metres with the fixed text "sqmtrs" and moves the selection
                // to position 0.
                @Override
                public final void onNothingSelected(AdapterView<?> parent) {
                    double area = FarmDetails.this.areaSqMeters;
                    String text = ": " + areaFormat.format(area) + " sqmtrs";
                    areaText.setText(text);
                    parent.setSelection(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

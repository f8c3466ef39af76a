/*
 * Shows the help or about screen, picked by the "page" extra. For "help", it builds a fixed list
 * of six question and answer pairs and shows them through FaqAdapter in a vertical RecyclerView
 * inside the help layout. "about" and any other value hide that layout. The back key closes the
 * screen by finishing it directly.
 */
package com.norlelio.renletia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FaqAdapter;

import app.ui.support.AppContext;

import app.renletia.handlers.HelpNavClickListener;

import app.model.FaqItem;

import java.util.ArrayList;

public class ViewHelp extends AppContext {


    /**
     * Null until the help page is shown, and rebuilt on each onCreate for that page.
     */
    public ArrayList<FaqItem> faqItems;


    public static final int NO_FLAG = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_help);

        ImageView backbutton=findViewById(R.id.toolbarBackButton);
        backbutton.setOnClickListener(new HelpNavClickListener(this,2));

        // The toolbar title is set to the help string for every page, including "about", which
        // only changes the activity title.
        TextView tvToolBarTitle = (TextView) findViewById(R.id.toolBarTitle);
        tvToolBarTitle.setText(getString(R.string.help));
        LinearLayout helperll = findViewById(R.id.llhelp);
        // With no extras none of the branches run, and the help layout keeps the visibility set in
        // the layout file.
        Bundle bundle = getIntent().getExtras();
        String page;
        if (bundle != null) {
            // The extras must carry "page": the equals calls below dereference it, so a missing
            // value would throw a NullPointerException.
            page = bundle.getString("page");

            if (page.equals("help")) {
                setTitle(getString(R.string.help));
                helperll.setVisibility(View.VISIBLE);


                // Items show in the order they are added. The number is part of each question's
                // text, so adding or removing an item means renumbering the ones after it by hand.
                faqItems = new ArrayList<>();
                faqItems.add(new FaqItem("1. How can you add your farm?","Click on the plus symbol located at the top left in a Home page and there are two options for selection namely walk, as well as draw. If you would like to opt on a walk option, you need to enter your farm details such as farm name, crop type, and crop age. Once entered, a new page will appear and you will need to wait for a few seconds to come to your current location  depending on your GPS signal & internet connectivity. Once reached to your current location, it is coming as a red point on the same page. Now simply click on a triangular shaped button and walk through your farm boundary. While you are moving, the yellow color point will be showing as your current location. When you complete your walk along the farm, just hit the same button, and the entire farm will be added to your mobile application Care 2 Crop. You can also add your farm by opting for a draw option where you simply draw a polygon by putting points on your desired location."));
                faqItems.add(new FaqItem("2. How can you check your new farm uploaded in Care 2 Crop app?","Once you have added your farm in Care 2 Crop Application, it appears in My Farms section."));
                faqItems.add(new FaqItem("3. How can I change language?","Go to Settings and click on Switch Language. You can choose according to your comfort access."));
                faqItems.add(new FaqItem("4. How can I monitor the added farms?","Click on your farm placed under the My Farms, and check SM (Soil Moisture), NDVI (Normalized Difference Vegetation Index), LSWI and weather data."));
                faqItems.add(new FaqItem("5. What does NDVI show?","Normalized Difference Vegetative Index is a measure of the health of crops by using remote sensing technique. The value of NDVI ranges from -1 to +1 where the values less than 0 do not have any importance in terms of crop monitoring. Negative values mostly correspond to water and snow, sometimes it can be due to the cloud. Values close to zero are formed primarily from rocks, roads, buildings and bare soil. The values from 0.2 to 0.9 correspond to varying health of plants. Higher values corresponding to large differences between the RED and NIR recorded by the sensor which indicate highly photosynthetically active vegetation. Low values mean little difference between the values of RED and NIR signals. This is due to less photosynthetic activity and less reflectance of NIR (e.g., water reflects very less NIR). Values close to +1 (0.8 \u2013 0.9) indicate forest areas or dense vegetation."));
                faqItems.add(new FaqItem("6. Why is weather data important?","Weather is important as they are used in early warnings, protecting lives, crops, and property. So, it is important to agriculture, and therefore to traders within commodity markets."));
                RecyclerView faqsView = findViewById(R.id.faqrecycler);
                FaqAdapter faqAdapter = new FaqAdapter(this,faqItems);
                faqsView.setAdapter(faqAdapter);
                // Nested scrolling is turned off for the list, and the LinearLayoutManager set
                // next gives the vertical layout. A RecyclerView lays out no items until it has a
                // layout manager.
                faqsView.setNestedScrollingEnabled(false);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                faqsView.setLayoutManager(linearLayoutManager);

            }else if (page.equals("about")) {
               // This title is a fixed English string rather than a string resource like the help
               // title, so it is not translated.
               setTitle("About");
               helperll.setVisibility(View.GONE);

            }
            else {

                // Any other page value hides the help layout and leaves the title unchanged.
                helperll.setVisibility(View.GONE);

            }

        }

    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super.onBackPressed, so the screen closes with no further
        // handling.
        finish();
    }
}

/*
 * Shows an About screen made of a toolbar, with a back button and a localized title, above a
 * vertical list of award and milestone cards built from a fixed in-code list. Each AwardItem pairs
 * a drawable with a heading, a period label and a description, and AwardsAdapter turns the list
 * into rows of the RecyclerView. Toolbar back taps go through NavClickListener. The system back
 * key runs AppContext's handling before the activity is finished.
 */
package com.norlelio.renletia;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.renletia.handlers.NavClickListener;
import app.ui.AwardsAdapter;
import app.ui.support.AppContext;
import app.util.AppUtils;

import app.model.AwardItem;

import java.util.ArrayList;

public class AboutUs extends AppContext {
      /**
       * Passed as the type argument to NavClickListener for the toolbar back button; its value is
       * 0.
       */
      public static final int NO_TYPE = 0 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById call. Otherwise those lookups return
        // null, and the setOnClickListener and setText calls below would throw
        // NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        RecyclerView AwardRecycler=  findViewById(R.id.awardrecycler);
        // The status bar colour is set through AppUtils with the lightwhite colour resource before
        // the toolbar views are wired.
        AppUtils.setStatusBarColor(AboutUs.this,R.color.lightwhite);
        ImageView imgBackBtn = (ImageView) findViewById(R.id.toolbarBackButton);

        imgBackBtn.setOnClickListener(new NavClickListener(NO_TYPE, AboutUs.this));
        TextView toolBarTitle = (TextView) findViewById(R.id.toolBarTitle);
        toolBarTitle.setText(getString(R.string.aboutus));

        // The order in which items are added is the order they are shown. The layout manager below
        // is vertical with reverseLayout false, so the first item added becomes the top row.
        ArrayList<AwardItem> awardItems=new ArrayList<>();

        // The arguments are a drawable resource, a heading, a period label and a description.
        // These texts are literals rather than string resources, so only the toolbar title follows
        // the app's language.
        awardItems.add(new AwardItem(R.drawable.awardimage10, "Award of Recognition", "November 2019", "IKP Knowledge Park, Hyderabad recognized Agrovia Labs among the top 50 startups across all sectors."));
        awardItems.add(new AwardItem(R.drawable.awardimage5,"Award of Recognition","December 2019","Agrovia is a part of five startups which got selected to represent under Maitri: Indo-Brazil Agri-Tech Cross Border Incubation Program. Maitri is an Inter-Government program between Indian and Brazil." ));
        awardItems.add( new AwardItem(R.drawable.awardimage2,"Award of Recognition","January 2020","Agrovia is among the twelve innovations selected by Social Alpha quest for agritech innovations programs which have transformative technologies to address a curated set of challenges faced by the smallholder farmers in Uttar Pradesh." ));
        awardItems.add( new AwardItem(R.drawable.awardimage3,"Award of Recognition","February 2020","Received the “Gold” award for providing farm-scale data from multi satellites by the Department of Administrative Reforms and Public Grievances, Government of India under the Category V – “Innovation Use of ICT in e-governance solutions by startups. under the National Awards for e-Governance 2020."));
        awardItems.add( new AwardItem(R.drawable.awardimage9,"Award of Recognition","February 2020","Agrovia was among finalists to present under Digital Innovation Summit (DIS) 2019 program which is held annually by HDFC Bank and the objective was to interface with FinTech and new age technology companies and start-ups in the BFSI domain, whilst exploring new and disruptive ideas that fit into the overall objective simplifying their customer’s lives." ));
        awardItems.add( new AwardItem(R.drawable.awardimage15,"Award of Recognition","February 2020","Agrovia is among seven finalists selected under OCP Innovation challenge program designed and developed by the Larta Institute for the OCP Group. The program is designed to solicit solutions from early-stage food and ag companies focused on data-driven methods for use by farmers." ));
        awardItems.add( new AwardItem(R.drawable.awardimage1,"Award of Recognition","April 2020","Agrovia is among twenty finalists selected under the Agriculture Risk Innovation challenge developed by the World Bank’s Agriculture Observatory with the support of Draper University to harness new technology and data to address the agriculture and food security risks in Southern Africa." ));
        awardItems.add( new AwardItem(R.drawable.awardimage4,"Award of Recognition","April 2020","Agrovia is among eight finalists selected under the first Cohort for Enable Startup Track Accelerator program created through a strategic partnership between the state govt. (Start-up Punjab Cell) and AIC, Indian School of Business, Mohali for Agri-startups with an aim to foster entrepreneurship and innovation in the Punjab state." ));
        awardItems.add( new AwardItem(R.drawable.awardimage18,"Award of Recognition","April 2020","Agrovia is among the finalists to take part in the ClimateLaunchpad which is the world’s largest green business ideas competition. Program mission is to unlock the world’s cleantech potential that addresses climate change. ClimateLaunchpad is part of the Entrepreneurship offerings of EIT Climate-KIC." ));
        // The same drawable can back more than one card; this item reuses the image of an earlier
        // entry.
        awardItems.add( new AwardItem(R.drawable.awardimage2,"Started a farm scale pilot project with Social Alpha","July 2020","The objective is also to provide a near real-time dynamic crop advisories at a farm level to the farmers of Balarampur district of Uttar Pradesh through Sat2farm mobile application. " ));
        awardItems.add( new AwardItem(R.drawable.awardimage16,"Investment","October 2020","Satellite data analytics startup Agrovia has raised $500,000 (Rs 3.7 crore) in seed funding from Nabventures and Social Alpha." ));
        awardItems.add( new AwardItem(R.drawable.awardimage14,"Got selected to carry out pilot project in Telangana","December 2020","Agrovia Labs Pvt Ltd partnered with AgHub to offer for pilot run of technology namely Irrigation Water Management at a Farm-level to Telangana farmers under the AgriTech Innovation Pilots (AIP) Program of ‘AgHub’, PJTSAU." ));
        awardItems.add( new AwardItem(R.drawable.awardimage11,"Got selected for UPJA grant","March 2021","UPJA 2020, offered by Pusa Krishi, is a unique program developed to improve the landscape of innovation and increase the participation of startups in the field of agriculture. Through this program Agrovia Labs objective is also to provide a near real-time dynamic crop advisories at a farm level to the farmers through Sat2farm mobile application." ));
        awardItems.add( new AwardItem(R.drawable.awardimage13,"Got selected for Krishi Mangal progrom to carry out a pilot project","April 2021","Krishi Mangal program an initiative to transform the agriculture and allied sector by accelerating innovations for the wellbeing and prosperity of smallholders farmers in India. " ));
        awardItems.add( new AwardItem(R.drawable.awardimage6,"Got selected a project under ARISE ANIC program ","January 2021","The Aatmanirbhar Bharat ARISE-ANIC program is national initiative to promote research & innovation and increase competitiveness of Indian startups and small enterprises (MSMEs). The objective is also to provide a steady stream of innovative products & solutions where the Central Government Ministries / Departments will become the potential first buyers.  We will provide \"Geo spatial information - Geo-spatial information using ML /AI useful in crop monitoring, weather forecasting and program evaluations for Indian Space Research Organization (ISRO) ministry." ));


        // The adapter receives this activity as its context together with the finished list, so
        // all items must be added before this call.
        AwardRecycler.setAdapter(new AwardsAdapter(AboutUs.this,awardItems));
        // Lets the RecyclerView take part in nested scrolling with a scrolling parent in the
        // layout.
        AwardRecycler.setNestedScrollingEnabled(true);
        // RecyclerView lays out no rows until it has both an adapter and a layout manager, so
        // setting the manager after the adapter within onCreate still produces the full list.
        AwardRecycler.setLayoutManager(new LinearLayoutManager(AboutUs.this,LinearLayoutManager.VERTICAL,false));


    }

    @Override
    public void onBackPressed() {
        // AppContext's back handling runs first, and then the activity is finished explicitly.
        super.onBackPressed();
        AboutUs.this.finish();
    }

}

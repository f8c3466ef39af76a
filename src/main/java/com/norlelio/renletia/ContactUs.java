/*
 * Shows a contact screen: a toolbar with a back button and a localized title, plus icons for a
 * website, email and several social profiles. The back button, website and email taps are handled
 * by listener classes that receive this activity and a type code. Each social icon starts an
 * ACTION_VIEW intent for a fixed web address, which Android resolves to a browser or a matching
 * app.
 */
package com.norlelio.renletia;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import android.content.Intent;
import android.net.Uri;

import app.capture.ActionClickListener;
import app.capture.ScreenClickListener;
import app.renletia.handlers.ActivityClickListener;
import app.ui.support.AppContext;
import app.util.ActivityTracker;

public class ContactUs extends AppContext {
    /**
     * Type code passed to ActivityClickListener for the toolbar back button.
     */
    public static final int NO_TYPE = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ContactUs.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is registered with ActivityTracker before the superclass onCreate runs.
        ActivityTracker.track(ContactUs.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);


        ImageView imgBackBtn = (ImageView) findViewById(R.id.toolbarBackButton);
        imgBackBtn.setOnClickListener(new ActivityClickListener(NO_TYPE, ContactUs.this));
        TextView toolBarTitle = (TextView) findViewById(R.id.toolBarTitle);
        toolBarTitle.setText(getString(R.string.contactus));

        ImageView facebook=findViewById(R.id.facebook);
        ImageView twitter=findViewById(R.id.twitter);
        final ImageView youtube=findViewById(R.id.youtube);
        ImageView linkedIn=findViewById(R.id.linkedin);
        ImageView instagram=findViewById(R.id.instagram);
        ImageView email=findViewById(R.id.email);
        TextView website=findViewById(R.id.website);

        // The website text and the email icon each get a listener built with type code 1 and this
        // activity, rather than an inline intent.
        website.setOnClickListener(new ActionClickListener(1,ContactUs.this));
        email.setOnClickListener(new ScreenClickListener(1,ContactUs.this));
        // The social icons open the same pages as Help's.
        facebook.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecompany"))));
        // startActivity throws ActivityNotFoundException when no installed app can handle an
        // ACTION_VIEW link, and these lambdas do not catch it.
        twitter.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/profile"))));
        youtube.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/example-channel"))));
        linkedIn.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/profile"))));
        instagram.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplecompany"))));

    }


}

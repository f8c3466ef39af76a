/*
 * Test screen whose only button runs MultiActionClickListener with this activity and selector
 * INITIAL_VALUE (1).
 */
package com.norlelio.renletia.LoginSignup2;

import android.os.Bundle;

import app.handlers.MultiActionClickListener;
import app.ui.support.AppContext;

import com.norlelio.renletia.R;

/**
 * A test screen: its button sends the crop-calendar request of MultiActionClickListener (1).
 */
public class LoginNew extends AppContext {

    public static final int INITIAL_VALUE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        findViewById(R.id.loginBtn).setOnClickListener(new MultiActionClickListener(this, INITIAL_VALUE));
    }
}

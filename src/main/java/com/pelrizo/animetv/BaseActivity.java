/*
 * Runs a fixed sequence of abstract hooks from onCreate, so each screen only fills in its own
 * parts and never calls setContentView itself.
 */
package com.pelrizo.animetv;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screens fill in these hooks; onCreate runs them in this order around setContentView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void setupExtras();

    public abstract void bindViews();

    public abstract void initialize();

    public abstract void bindListeners();

    public abstract void setupContent(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupExtras();
        // setupExtras runs before this, so it may read the intent but must not look up views;
        // bindViews and the hooks after it run once the layout exists.
        setContentView(getLayoutId());
        bindViews();
        initialize();
        bindListeners();
        setupContent(savedInstanceState);
    }
}

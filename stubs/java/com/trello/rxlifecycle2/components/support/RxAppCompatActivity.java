/*
 * Stand-in for rxlifecycle2's RxAppCompatActivity, on androidx AppCompatActivity (the served jar
 * extends the old support library's). The app binds no streams to the lifecycle, so it adds nothing.
 */
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

public abstract class RxAppCompatActivity extends AppCompatActivity {
}

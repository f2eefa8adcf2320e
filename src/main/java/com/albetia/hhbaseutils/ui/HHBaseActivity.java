/*
 * An abstract activity that sets a fixed layout in onCreate and hands every message on its Handler
 * to the subclass's processMessage. Subclasses get messages through getNewMessage and post them
 * with sendMessage, often from worker threads, and handle them back on the thread that created the
 * activity. They must also supply initListener, initValue and initView, each given the saved
 * state.
 */
package com.albetia.hhbaseutils.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.albetia.hhbaseutils.R;

public abstract class HHBaseActivity extends AppCompatActivity {

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            processMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.hh_activity_main);
    }

    protected abstract void processMessage(Message message);

    protected Handler getHandler() {
        return mHandler;
    }

    protected Message getNewMessage() {
        // Taken from the handler's pool, so the message is already targeted at this handler.
        return mHandler.obtainMessage();
    }

    protected void sendMessage(Message message) {
        mHandler.sendMessage(message);
    }

    protected abstract void initListener(Bundle savedInstanceState);

    protected abstract void initValue(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);
}

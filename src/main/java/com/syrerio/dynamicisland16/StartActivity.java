package com.syrerio.dynamicisland16;

import android.os.Bundle;
import android.widget.ProgressBar;

import base.BaseActivity;

import island.LaunchThread;

/**
 * Launch screen; the thread receives the progress bar and this activity to drive startup.
 */
public class StartActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Gọi phương thức onCreate của lớp cha.
        super.onCreate(savedInstanceState);
        // Thiết lập giao diện cho hoạt động.
        setContentView(R.layout.activity_start);
        // Tìm progress bar từ giao diện.
        ProgressBar progressBar = findViewById(R.id.progress_bar);

        // Bắt đầu luồng khởi chạy tùy chỉnh.
        new LaunchThread(this, progressBar).start();
    }
}

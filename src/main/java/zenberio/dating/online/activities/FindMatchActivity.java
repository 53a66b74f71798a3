/*
 * Plays a counting screen. A background thread raises counter from 0 to a random total every 15 ms
 * and posts each value to tvNumbers. When it finishes it reveals btnStart with a slide-up
 * animation on the UI thread, and tapping btnStart opens MainActivity and closes this screen.
 */
package zenberio.dating.online.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Random;

import zenberio.dating.online.R;

public class FindMatchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Written by the worker thread and read by the posted runnables. Each runnable reads the field
     * when it runs, not when it was posted, so the text shows whatever value counter has at that
     * moment.
     */
    private int counter = 0;
    /**
     * The initial 30 is replaced in init before the thread starts.
     */
    private int total = 30;
    private TextView tvNumbers;
    private Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_find_match);
        init();
    }

    private void init() {
        ImageView ivSearching = findViewById(R.id.iv_searching);
        btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(this);
        Glide.with(this)
                .load("")
                .thumbnail(Glide.with(this).load(R.drawable.ic_search))
                .into(ivSearching);

        tvNumbers = findViewById(R.id.tv_numbers);

        Random random = new Random();
        // nextInt(100) returns 0 to 99, so total is 100 to 199. For example, a total of 150 means
        // 150 sleeps of 15 ms, about 2.25 s, before the button appears.
        total = 100 + random.nextInt(100);

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (counter < total) {
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    tvNumbers.post(new Runnable() {
                        @Override
                        public void run() {
                            tvNumbers.setText("" + counter);
                        }
                    });
                    counter++;
                }
                Log.e("mye", "End");

                // Views may only be changed on the UI thread, so the reveal is handed over from
                // the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Animation bottomUp = AnimationUtils.loadAnimation(FindMatchActivity.this,
                                R.anim.slide_up);
                        btnStart.setVisibility(View.VISIBLE);
                        btnStart.startAnimation(bottomUp);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // btnStart is the only view that uses this listener.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

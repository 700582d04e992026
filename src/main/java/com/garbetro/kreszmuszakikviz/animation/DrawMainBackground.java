/*
 * Plays a frame animation on an ImageView by swapping its background drawable from a background
 * thread's timer loop. doInBackground sleeps and advances a frame counter, and publishProgress
 * hands each new frame to onProgressUpdate, which AsyncTask runs on the UI thread to set the
 * matching drawable. Calling finish() from another thread ends the loop.
 */
package com.garbetro.kreszmuszakikviz.animation;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.Random;

public class DrawMainBackground extends AsyncTask<Void, Integer, Void> {

    private boolean running;
    /**
     * Volatile because finish() is called from another thread while doInBackground reads the flag.
     */
    private volatile boolean finish;
    private int frameDelayMillis;
    private int fasterFrameDelayMillis;
    private int frame;
    private Context context;
    private ImageView view;
    private String drawableName;
    private Random random;

    public DrawMainBackground(Context context, ImageView view) {
        this.context = context;
        this.view = view;
        running = true;
        frameDelayMillis = 180;
        fasterFrameDelayMillis = 60;
        frame = 1;
        finish = false;
        random = new Random();
    }

    public void finish() {
        finish = true;
    }

    @Override
    protected Void doInBackground(Void... params) {

        while (running) {
            try {
                // Frame 1 is a random pause of 1000 to 2999 ms between cycles. Frames 2 to 13 step
                // every 180 ms, and frames from 14 on step every 60 ms.
                if(frame == 1) {
                    Thread.sleep((random.nextInt(2000) + 1000));
                } else if(frame < 14) {
                    Thread.sleep(frameDelayMillis);
                } else {
                    Thread.sleep(fasterFrameDelayMillis);
                }
                // Published frames run from 2 to 50. Once frame is 50, the next pass waits 60 ms
                // and resets to 1 without publishing, which starts the random pause again.
                if(frame < 50) {
                    frame++;
                    publishProgress(frame);
                } else {
                    frame = 1;
                }

                // The flag is checked only after the sleep, so stopping can take up to one full
                // delay.
                if(finish) {
                    return null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void onProgressUpdate(Integer... progress) {
        // Pads the frame to two digits: 5 gives "anim05" and 23 gives "anim23".
        drawableName = "anim";
        if(progress[0] < 10) {
            drawableName += "0";
        }
        drawableName += progress[0];
        int imageResource = context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName());
        view.setBackgroundResource(imageResource);

    }
}

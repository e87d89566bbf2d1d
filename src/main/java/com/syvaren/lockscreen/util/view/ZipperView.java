package com.syvaren.lockscreen.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvaren.lockscreen.util.SharedPref;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the chosen background, zipper and pendant; pulling the pendant down past two thirds of the
 * view opens the zipper.
 */
public class ZipperView extends View {

    private Bitmap background;
    private Bitmap zipper;
    private Bitmap pendant;
    private OnUnlockListener onUnlockListener;
    /**
     * Top of the pendant; the cover is open above it.
     */
    private float pendantTop;
    /**
     * Where the touch took the pendant, from its top.
     */
    private float dragOffset;
    private boolean dragging;

    public ZipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SharedPref sharedPref = new SharedPref(context);
        try {
            background = loadAsset("background", "background", sharedPref.getBgSelected());
            zipper = loadAsset("zipper", "zipper_thumbnail", sharedPref.getZipperSelected());
            pendant = loadAsset("pendant", "pendant_thumbnail", sharedPref.getPendantSelected());
        } catch (IOException e) {
            // A missing folder or file makes the view fail to inflate, so it never holds null
            // bitmaps.
            throw new IllegalStateException(e);
        }
    }

    /**
     * An empty name stands for the first file of the folder the list shows, as the lists mark it.
     */
    private Bitmap loadAsset(String folder, String listFolder, String name) throws IOException {
        if (name.equals("")) {
            // The lists show the listFolder files, so the default name comes from there while the
            // bitmap comes from folder. Both folders have to hold the same file names. An empty
            // listFolder throws here.
            name = getContext().getAssets().list(listFolder)[0];
        }
        InputStream in = getContext().getAssets().open(folder + "/" + name);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        this.onUnlockListener = onUnlockListener;
    }

    private float pendantLeft() {
        // Centred horizontally. For example, a view 1080 wide with a pendant 200 wide gives 440.
        return (getWidth() - pendant.getWidth()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The opened part is a V from the top corners down to the pendant.
        Path opened = new Path();
        opened.moveTo(0, 0);
        opened.lineTo(getWidth(), 0);
        // The tip of the V follows the pendant's top, so at 0 nothing is open.
        opened.lineTo(getWidth() / 2f, pendantTop);
        opened.close();
        canvas.save();
        // DIFFERENCE draws the cover everywhere except inside the V, which stays transparent.
        canvas.clipPath(opened, Region.Op.DIFFERENCE);
        canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
        int zipperLeft = (getWidth() - zipper.getWidth()) / 2;
        canvas.drawBitmap(zipper, null,
                new Rect(zipperLeft, 0, zipperLeft + zipper.getWidth(), getHeight()), null);
        canvas.restore();
        // This is drawn after restore, so the clip never cuts the pendant.
        canvas.drawBitmap(pendant, pendantLeft(), pendantTop, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // As the window's root view this gets every event of a touch, so a touch that missed the
        // pendant has to be ignored here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX() - pendantLeft();
                dragOffset = event.getY() - pendantTop;
                // A drag starts only on a down inside the pendant's bounds. The offset keeps the
                // grab point under the finger.
                dragging = x >= 0 && x < pendant.getWidth() && dragOffset >= 0 && dragOffset < pendant.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamped so the pendant stays fully inside the view, with its top between 0
                    // and the height minus the pendant's height.
                    pendantTop = Math.max(0, Math.min(event.getY() - dragOffset, getHeight() - pendant.getHeight()));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Strictly past two thirds: on a view 1920 high the top has to pass 1280.
                    if (pendantTop > getHeight() * 2 / 3f) {
                        onUnlockListener.onZipperUnlocked();
                    } else {
                        // An early release snaps the pendant back to closed. An unlock leaves it
                        // where it was released.
                        pendantTop = 0;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true on a down inside the pendant claims the rest of the gesture.
        return dragging;
    }
}

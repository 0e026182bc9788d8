package com.lanbelor.refaceface.videochange.Destiny_cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * Shows a photo fitted in the view with a crop frame over it. Dragging inside the frame moves it,
 * dragging a corner resizes it; the frame stays inside the photo and, with a fixed aspect ratio,
 * keeps that ratio. getCroppedImage returns the photo's pixels under the frame.
 */
public class CropImageView extends View {
    /**
     * In view pixels, not dp.
     */
    private static final float MIN_FRAME = 40f;

    private Bitmap bitmap;
    /**
     * Where the photo is drawn, and the crop frame, both in view pixels.
     */
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private boolean fixedAspectRatio;
    /**
     * Only their quotient matters. Both must be non-zero, because the frame maths divides by each.
     */
    private float aspectRatioX = 1, aspectRatioY = 1;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * While a finger is down: which corner it holds (0 top-left, 1 top-right, 2 bottom-right,
     * 3 bottom-left), MOVE when it drags the whole frame, NONE otherwise.
     */
    private static final int NONE = -1, MOVE = 4;
    private int touchMode = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x99 is about 60 % opaque black, drawn over the photo outside the frame.
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // 3 dp on any screen density.
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes the photo off the main thread and shows it when ready.
     */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream even when decoding throws. decodeStream
                // returns null for undecodable data, which setImageBitmap treats as no photo.
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    final Bitmap decoded = BitmapFactory.decodeStream(in);
                    // The result is posted because view state may only change on the main thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(decoded);
                        }
                    });
                } catch (Exception e) {
                    Log.e("CropImageView", "cannot load " + uri, e);
                }
            }
        }).start();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new photo, ratio or view size always resets the frame, so a frame the user placed is
        // lost.
        resetFrame();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetFrame();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetFrame();
    }

    /**
     * The photo's pixels under the frame, at the photo's own resolution; null before a photo is
     * shown.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        // One scale serves both axes because the photo is fitted keeping its proportions. For
        // example, a 4000-wide photo drawn 1000 wide gives scale 4, so a frame 100 px in starts at
        // pixel 400.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.round((cropRect.left - imageRect.left) * scale);
        int top = Math.round((cropRect.top - imageRect.top) * scale);
        // Clamped so rounding cannot run past the photo's right or bottom edge.
        int width = Math.min(Math.round(cropRect.width() * scale), bitmap.getWidth() - left);
        int height = Math.min(Math.round(cropRect.height() * scale), bitmap.getHeight() - top);
        if (fixedAspectRatio) {
            // Rounding must not break the ratio: the height follows the width.
            height = Math.min(height, Math.round(width * aspectRatioY / aspectRatioX));
            // For example, at 16:9, width 1601 and height 900 give height min(900, 901) = 900,
            // then width 1600.
            width = Math.round(height * aspectRatioX / aspectRatioY);
        }
        // At least 1 pixel each way, because createBitmap rejects a zero width or height.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on the first layout as well, which is when a photo set earlier first gets a frame.
        resetFrame();
    }

    /**
     * Fits the photo in the view and puts the largest frame of the ratio, at 80 %, in its centre.
     */
    private void resetFrame() {
        // With no frame, onDraw draws nothing, onTouchEvent ignores touches and getCroppedImage
        // returns null.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            cropRect.setEmpty();
            invalidate();
            return;
        }
        // For example, a 4000×3000 photo in a 1000×1000 view gives scale 0.25, drawn 1000×750 with
        // 125 px above and below.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float fw = w * 0.8f, fh = h * 0.8f;
        if (fixedAspectRatio) {
            // The widest frame of the ratio within 80 % of both sides. For example, 1:1 in a
            // 1000×750 photo gives fw = min(800, 600) = 600 and fh = 600.
            fw = Math.min(fw, fh * aspectRatioX / aspectRatioY);
            fh = fw * aspectRatioY / aspectRatioX;
        }
        cropRect.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        Path shade = new Path();
        shade.addRect(imageRect, Path.Direction.CW);
        // Opposite windings make the frame a hole, so only the photo outside it is shaded.
        shade.addRect(cropRect, Path.Direction.CCW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no frame yet, the touch is passed on.
        if (cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hit(x, y);
                lastX = x;
                lastY = y;
                // A gesture is claimed only on a corner or inside the frame. Returning false on
                // DOWN means no MOVE or UP arrives.
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    move(x - lastX, y - lastY);
                } else if (touchMode != NONE) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
        }
        return false;
    }

    private int hit(float x, float y) {
        float radius = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top}, {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Corners are tested before the inside, so a touch near a corner resizes rather than
            // moves. A corner is hit within a 24 dp square around it.
            if (Math.abs(x - corners[i][0]) <= radius && Math.abs(y - corners[i][1]) <= radius) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void move(float dx, float dy) {
        // Each delta is clamped so an edge stops at the photo's edge, and the frame's size never
        // changes. For example, with 10 px left of the frame, a drag of -30 moves it -10.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /**
     * The held corner follows the finger while the opposite corner stays; the frame keeps its
     * ratio when fixed and never leaves the photo.
     */
    private void resize(float x, float y) {
        // Corners 0 and 3 sit on the left, and 0 and 1 on the top.
        boolean left = touchMode == 0 || touchMode == 3;
        boolean top = touchMode == 0 || touchMode == 1;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        // The most room the photo leaves on the held corner's side of the anchor.
        float maxW = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxH = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        // The distance from the anchor is used, so dragging past the opposite corner does not flip
        // the frame. It keeps growing on the held corner's side.
        float w = Math.max(MIN_FRAME, Math.min(maxW, Math.abs(x - anchorX)));
        float h = Math.max(MIN_FRAME, Math.min(maxH, Math.abs(y - anchorY)));
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / aspectRatioY;
            // The larger size the finger asks for is taken, then shrunk to the largest frame of
            // the ratio that fits the room. For example, ratio 2 with w 100 and h 80 gives w 160
            // and h 80, if the room allows.
            w = Math.min(Math.max(w, h * ratio), Math.min(maxW, maxH * ratio));
            h = w / ratio;
        }
        // The anchor corner stays put, and the frame is rebuilt from it toward the held side.
        cropRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY, left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}

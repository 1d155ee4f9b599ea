/*
 * Replacement for the QRCodeView library (com.dordazo.qrcodeview): a camera preview that decodes QR codes
 * with ZXing and reports each recognised code to its listener on the main thread. Its attributes come
 * through the checked-in com.dordazo.qrcodeview.R (facing, frame, points, slider and their colours).
 */
package com.dordazo.qrcodeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QRCodeView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnQRCodeRecognitionListener {
        void onQRCodeRecognition(Result result);
    }

    private static final int FACING_BACK = 0;

    private final int facing;
    private final int frameColor;
    private final boolean showFrame;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final QRCodeReader reader = new QRCodeReader();
    private OnQRCodeRecognitionListener listener;
    private Camera camera;
    private boolean previewing;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QRCodeView);
        facing = a.getInt(R.styleable.QRCodeView_facing, FACING_BACK);
        frameColor = a.getColor(R.styleable.QRCodeView_frameColor, Color.WHITE);
        showFrame = a.getBoolean(R.styleable.QRCodeView_showFrame, true);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        setWillNotDraw(false);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeListener(OnQRCodeRecognitionListener listener) {
        this.listener = listener;
    }

    /** Opens the camera of the configured facing and starts decoding its preview frames. */
    public void startPreview() {
        previewing = true;
        if (camera == null) {
            try {
                int wanted = facing == FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == wanted) {
                        camera = Camera.open(i);
                        break;
                    }
                }
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        if (camera != null && getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            try {
                camera.setPreviewDisplay(getHolder());
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (java.io.IOException | RuntimeException e) {
                // the preview starts again when the surface is created
            }
        }
    }

    public void stopPreview() {
        previewing = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /** Decodes one NV21 frame; a recognised code goes to the listener on the main thread. */
    public boolean decodeFrame(byte[] yuv, int width, int height) {
        LuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            final Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            main.post(() -> {
                if (listener != null) {
                    listener.onQRCodeRecognition(result);
                }
            });
            return true;
        } catch (ReaderException e) {
            return false;
        } finally {
            reader.reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showFrame) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            paint.setColor(frameColor);
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (previewing) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}

package cn.brinevio.oa.app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import cn.brinevio.oa.app.ServerTestCase;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The scanner: the com.zbar CaptureActivity opens the camera and its decode loop reads the
 * code in the preview frames.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Before
    public void addCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    private static Camera openedCamera() throws Exception {
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.get());
    }

    /** A preview frame (luminance plane, then chroma) with a QR code of the text at its centre. */
    private static byte[] frameWith(String text, int width, int height) throws Exception {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        if (text != null) {
            int size = Math.min(width, height) / 2;
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    frame[(top + y) * width + left + x] = matrix.get(x, y) ? 0 : (byte) 0xff;
                }
            }
        }
        return frame;
    }

    private static CaptureActivity startScanning(ActivityController<CaptureActivity> controller) {
        CaptureActivity activity = controller.setup().get();
        activity.surfaceCreated(((SurfaceView) activity.findViewById(com.zbar.lib.R.id.capture_preview)).getHolder());
        return activity;
    }

    @Test
    public void decodeLoopReturnsTheScannedText() throws Exception {
        CaptureActivity activity = startScanning(Robolectric.buildActivity(CaptureActivity.class));
        Camera camera = openedCamera();
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        int width = CameraManager.get().getPreviewWidth();
        int height = CameraManager.get().getPreviewHeight();

        // a frame without a code: the loop asks for the next frame
        shadowCamera.invokePreviewCallback(frameWith(null, width, height));
        Thread.sleep(300);
        ServerTestCase.waitFor(() -> true);
        assertFalse(activity.isFinishing());

        shadowCamera.invokePreviewCallback(frameWith("https://oa.example/meeting/42", width, height));
        ServerTestCase.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://oa.example/meeting/42", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void pausingStopsThePreviewAndReleasesTheCamera() throws Exception {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class);
        CaptureActivity activity = startScanning(controller);
        Camera camera = openedCamera();
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(null, activity.getHandler());
    }
}

/*
 * Turns accelerometer readings into shake events for a caller-supplied listener. startListening
 * registers an internal sensor callback, and each reading is scaled and compared with the previous
 * one. The per-axis increase is tested against thresholds on two or three axes. A shake fires only
 * after three qualifying readings: the first starts timing, one at least 25 ms later marks a shake
 * in progress, and the next calls onShake and resets. A delayed task clears the timing if no shake
 * got underway within 500 ms, and stopListening unregisters the callback.
 */
package cn.brinevio.oa.app.attendance;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;

import java.util.List;

/**
 * 检测重力变化
 */
public class ShakeDetector {

    /**
     * 重力变化监听器
     */
    public interface ShakeListener {
        /**
         * 重力变化回调
         */
        void onShake();

        /**
         * 是否允许监听重力变化
         */
        boolean isEnabled();
    }

    /**
     * Static, so every detector instance posts its reset tasks to this one handler.
     */
    static private android.os.Handler handler = new android.os.Handler();
    private Context context;
    private SensorManager sensorManager;
    private float[] lastLinearAcceleration;
    private Vibrator vibrator;
    private boolean sensorRegistered = false;
    // 灵敏度阈值
    private float thresholdX = 6;
    private float thresholdY = 6;
    private float thresholdZ = 6;
    // 是否启用三个方向的检测值来进行比较
    private boolean useThreeAxes =false;

    private ShakeListener listener;
    private boolean listenerSet = false;

    private long lastShakeTime;
    private boolean shakeInProgress = false;
    private long firstShakeTime = 0;
    private long lastTimestamp = 0;

    public ShakeDetector(Context context) {
        this.context = context;
        // The service names "sensor" and "vibrator" are the string values of
        // Context.SENSOR_SERVICE and Context.VIBRATOR_SERVICE.
        sensorManager = (SensorManager) context.getSystemService("sensor");
        vibrator = (Vibrator) context.getSystemService("vibrator");
    }

    public void startListening(ShakeListener listener) {
        if (hasAccelerometer() && !sensorRegistered) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Rate 0 is SensorManager.SENSOR_DELAY_FASTEST, and keeping the result in the flag
            // stops repeated calls from registering twice.
            sensorRegistered = sensorManager.registerListener(sensorListener, sensor, 0);
        }

        // The listener is stored only if registration succeeded or listenerSet is true, so without
        // an accelerometer the new listener is not kept and incoming events are ignored.
        if (sensorRegistered || listenerSet) {
            this.listener = listener;
        }
    }

    public boolean hasAccelerometer() {
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensors != null && sensors.size() > 0) return true;
        return false;
    }

    public void stopListening() {
        if (sensorRegistered) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Clearing the flag lets a later startListening register again.
            sensorManager.unregisterListener(sensorListener, sensor);
            sensorRegistered = false;
        }
    }

    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            processValues(event.values);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 设置重力变化阈值，值越小，越灵敏
     */
    public void setThresholds(float trX, float trY, float trZ, boolean useThreeAxes) {
        thresholdX = trX;
        thresholdY = trY;
        thresholdZ = trZ;
        this.useThreeAxes = useThreeAxes;
    }

    private void processValues(float[] values) {
        // Readings are dropped while the listener is missing or disabled, so the stored baseline
        // is not updated during that time.
        if (listener == null || !listener.isEnabled()) {
            return;
        }

        // Remove the gravity contribution with a high-pass filter.
        float[] linear_acceleration = new float[3];
        final float alpha = (float) 0.8;
        float[] gravity = new float[3];
        // gravity starts at zero on each call, so each component is 0.2 times the reading and the
        // linear value is 0.8 times it; a reading of 10 gives gravity 2 and linear 8.
        gravity[0] = alpha * gravity[0] + (1 - alpha) * values[0];
        gravity[1] = alpha * gravity[1] + (1 - alpha) * values[1];
        gravity[2] = alpha * gravity[2] + (1 - alpha) * values[2];
        linear_acceleration[0] = values[0] - gravity[0];
        linear_acceleration[1] = values[1] - gravity[1];
        linear_acceleration[2] = values[2] - gravity[2];


        // The first reading after construction only seeds the baseline, because there is nothing
        // yet to compare it with.
        if (lastLinearAcceleration == null) {
            lastLinearAcceleration = new float[3];
            lastLinearAcceleration[0] = linear_acceleration[0];
            lastLinearAcceleration[1] = linear_acceleration[1];
            lastLinearAcceleration[2] = linear_acceleration[2];
            return;
        }

        // 本次加速度与上次加速度的差值
        float deltaX = linear_acceleration[0] - lastLinearAcceleration[0];
        float deltaY = linear_acceleration[1] - lastLinearAcceleration[1];
        float deltaZ = linear_acceleration[2] - lastLinearAcceleration[2];
        // 保存加速度值
        lastLinearAcceleration[0] = linear_acceleration[0];
        lastLinearAcceleration[1] = linear_acceleration[1];
        lastLinearAcceleration[2] = linear_acceleration[2];

        // useThreeAxes defaults to false, so only X and Y count unless setThresholds enables Z.
        if (useThreeAxes) {
            detectShakeXYZ(deltaX, deltaY, deltaZ);
        } else {
            detectShakeXY(deltaX, deltaY);
        }
    }

    /**
     * 判断摇一摇动作是否成立
     * @param deltaX  x轴加速度变化值
     * @param deltaY  y轴加速度变化值
     */
    private void detectShakeXY(float deltaX, float deltaY) {
        if (listener == null) {
            return;
        }
        // 水平方向是否符合摇一摇条件
        boolean isShake = deltaX > thresholdX || deltaY > thresholdY;

        if (isShake) {
            if (!shakeInProgress) {
                // 摇动时长是否足够
                shakeInProgress = checkShakeDuration();
            } else {
                // 如果在摇一摇过程中，就直接触发摇动事件
                lastShakeTime = System.currentTimeMillis();
                // The third qualifying reading fires here, and clearing firstShakeTime and
                // shakeInProgress makes the next shake start the sequence over.
                listener.onShake();
                firstShakeTime = 0;
                shakeInProgress = false;
            }
        }
    }

    /**
     * 判断摇一摇动作是否成立
     * @param deltaX  x轴加速度变化值
     * @param deltaY  y轴加速度变化值
     * @param deltaZ  z轴加速度变化值
     */
    private void detectShakeXYZ(float deltaX, float deltaY, float deltaZ) {
        if (listener == null) {
            return;
        }

        // 各个方向是否符合摇一摇条件
        boolean isShake = deltaX > thresholdX || deltaY > thresholdY || deltaZ > thresholdZ;

        if (isShake) {
            if (!shakeInProgress) {
                // 摇动时长是否足够
                shakeInProgress = checkShakeDuration();
            } else {
                // 如果在摇一摇过程中，就直接触发摇动事件
                lastShakeTime = System.currentTimeMillis();
                listener.onShake();
                firstShakeTime = 0;
                shakeInProgress = false;
            }
        }
    }

    // 符合条件后，如果摇一摇的时间没达到一定时长，则判断摇一摇动作不成立
    private boolean checkShakeDuration() {
        boolean flag = false;
        final long firstUpdate = System.currentTimeMillis();
        // 如果没有在摇动中，重置
        handler.postDelayed(new Runnable() {
            public void run() {
                // Each call posts its own task, and firstShakeTime is cleared only if no shake is
                // in progress 500 ms later, so a slow second qualifying reading starts a new
                // sequence.
                if ((System.currentTimeMillis() - firstUpdate >= 500) && !shakeInProgress) {
                    firstShakeTime = 0;
                }
            }
        }, 500);

        // Example: a first qualifying reading at t=1000 stores 1000 and returns false; one at
        // t=1030 is 30 ms later and returns true; one at t=1010 would return false and keep 1000.
        if (firstShakeTime == 0) {
            firstShakeTime = firstUpdate;
        } else if (firstUpdate - firstShakeTime >= 25) {
            flag = true;
        }
        return flag;
    }
}

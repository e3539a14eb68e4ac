package at.calnoren.merkur.gui.common;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

/**
 * Counts strong accelerometer movements and reports a shake to the registered listener;
 * registration starts in the constructor.
 */
public class ShakeListener implements SensorListener 
{
	// force constants
	private static final int FORCE_THRESHOLD = 400;
	
	// minimum time between two evaluated sensor readings
	private static final int TIME_THRESHOLD = 100;
	
	// time without a strong movement after which the shake count is reset
	private static final int SHAKE_TIMEOUT = 500;
	
	// How often the shake has to occur
	private static final int SHAKE_COUNT = 6;
	
	// minimum time between two reported shakes
	private static final int SHAKE_DURATION = 2000;
	
	private SensorManager mSensorMgr;
	
	/**
	 * Start at -1 so the first evaluated reading is compared against this baseline rather than
	 * zero.
	 */
	private float mLastX=-1.0f, mLastY=-1.0f, mLastZ=-1.0f;
	private int mShakeCount = 0;
	private long mLastShake;
	private long mLastForce;
	private long  mLastTime;
	
	private Context mContext;
	private OnShakeListener mShakeListener;
	
	public ShakeListener(Context context)
	{
		mContext = context; 
		resume();          
	}
	
	public void setOnShakeListener(OnShakeListener listener)
	{
		mShakeListener = listener;
	}
	
	/**
	 * Looks up the sensor service again on every call, so resume after pause re-registers.
	 */
	public void resume() {
		mSensorMgr = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorMgr == null) {
            return;
        }
		boolean supported = mSensorMgr.registerListener(this, SensorManager.SENSOR_ACCELEROMETER, 
		                SensorManager.SENSOR_DELAY_GAME); 
		
		// Registration failed, so the listener is removed again.
		if(!supported) {
			mSensorMgr.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
        }
	}
	
	public void pause() {
		if(mSensorMgr != null) {	
			mSensorMgr.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
			// Cleared so a second pause does nothing until resume runs.
			mSensorMgr = null;
		}
	}
	
	@Override
    public void onAccuracyChanged(int sensor, int accuracy) {
    }

	@Override
    public void onSensorChanged(int sensor, float[] values) {
        if (sensor != SensorManager.SENSOR_ACCELEROMETER) {
            return;
        }
        
        long now = System.currentTimeMillis();
        
        // Any gap longer than SHAKE_TIMEOUT since the last strong reading starts counting again
        // from zero.
        if(now-mLastForce > SHAKE_TIMEOUT) {
        	mShakeCount = 0;
        }
        // Readings closer than TIME_THRESHOLD are dropped entirely, which also keeps diff above
        // zero in the division.
        if((now-mLastTime) > TIME_THRESHOLD) {
	        long diff = now - mLastTime;
	        // The summed axes are compared with the last stored reading and scaled to a
	        // per-10-second rate; a 5-unit change over 125 ms gives 5/125*10000 = 400, exactly the
	        // threshold, which does not count.
	        float speed = Math.abs(values[SensorManager.DATA_X] + values[SensorManager.DATA_Y] + values[SensorManager.DATA_Z] - mLastX - mLastY - mLastZ) / diff * 10000;
	        if (speed > FORCE_THRESHOLD) {
	        	// A shake fires only after six strong readings without a 500 ms gap, and never
	        	// within 2000 ms of the previous shake; the count keeps growing past six while
	        	// that wait runs.
	        	if((++mShakeCount >= SHAKE_COUNT) && (now-mLastShake > SHAKE_DURATION)) {	
	        		mLastShake = now;
	        		mShakeCount = 0;
	        		if(mShakeListener != null) {
	        			mShakeListener.onShake();
	        		}
	        	}
        		mLastForce = now;
	        }
	        mLastTime = now;
	        mLastX = values[SensorManager.DATA_X];
	        mLastY = values[SensorManager.DATA_Y];
	        mLastZ = values[SensorManager.DATA_Z];
        }
    }
	
	public interface OnShakeListener
	{
		public void onShake();
	}
}

/*
 * Sends debug text to Android's info log, prefixing each message with "--", and every method
 * writes nothing when the static log flag is false.
 */
package com.garronex;

import android.util.Log;

public class BandLogs{  
	 static final String DEBUG_TAG = "YJT_BLE";  
	 /**
	  * Every method checks this flag; nothing shown changes it, so output stays on unless this
	  * initializer is edited.
	  */
	 private static boolean log = true ;   

	    public  static void  print(Object object){  
	        if (log) {  
	        	Log.i(DEBUG_TAG, "--" + object);  
	        }  
	    }   
	    
	    public  static void  i(Object object){  
	        if (log) {  
	            Log.i("LogUtils", "--" + object);  
	        }  
	    }  
	    
	    public  static void  i(Object tag ,Object object){  
	        if (log) {  
	            // The tag is the runtime class name of the given object, not its text, and a null
	            // tag throws NullPointerException.
	            Log.i(tag.getClass().getName(), "--" + object);  
	        }  
	    }  
	    
	    public  static void  i(String tag,Object object){  
	        if (log) {  
	            Log.i(tag, "--" + object);  
	        }  
	    }   
}

// Stand-in for com.lanvedor.VideoFrameConverter, the app's native video frame converter (a JNI library that is not available here).
package com.lanvedor;

public class VideoFrameConverter {
	// the native converter wrote its log there; the stand-in converts nothing and logs nothing
	public static void setLogFilePath(String path) {
	}
}

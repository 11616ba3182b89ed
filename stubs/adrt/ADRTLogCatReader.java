// Stand-in for the IDE's debug log reader (not part of this app): every onCreate calls
// onContext(this, "com.aide.ui"); outside the IDE there is no log to read, so it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String idePackage) {
	}
}

/*
 * Stand-in for the IDE's LogCatBroadcaster, which forwards the app's log to the IDE that built it.
 * No such IDE runs here, so start does nothing.
 */
package unnamed;

import android.content.Context;

public final class LogCatBroadcaster {

	private LogCatBroadcaster() {
	}

	public static void start(Context context) {
	}
}

// Stand-in for the com.tencent.android.tpush XG push SDK's internal connection manager (not the SDK): what ConnectionCallRunnable reads and calls.
package unnamed;

class ConnectionManager {

	Object pendingArgument;
	Object pendingExtra;

	/** The stand-in keeps no XG connection, so there is nothing to forward to. */
	static void access$5200(ConnectionManager owner, Object argument, Object extra) {
	}
}

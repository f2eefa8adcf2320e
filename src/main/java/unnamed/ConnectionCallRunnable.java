/*
 * A Runnable that hands the owner's pendingArgument and pendingExtra to
 * ConnectionManager.access$5200. It reads them when run, not when constructed.
 */
package unnamed;

class ConnectionCallRunnable
  implements Runnable
{
  final ConnectionManager owner;

  ConnectionCallRunnable(ConnectionManager owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    ConnectionManager.access$5200(this.owner, this.owner.pendingArgument, this.owner.pendingExtra);
  }
}

/*
 * Callbacks that report when a load starts, its percentage progress, and when it finishes.
 */
package unnamed;

public interface LoadListener {
  void onLoadStarted();

  void onLoadProgress(int percent);

  void onLoadFinished();
}

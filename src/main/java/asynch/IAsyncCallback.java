package asynch;

/**
 * A job for AsyncTaskLoader: workToDo runs in the background, then onComplete on the main thread.
 */
public interface IAsyncCallback {

	public abstract void workToDo();

	public abstract void onComplete();
}

/*
 * Relays progress, errors and completion from this BaseResultConsumer to the wrapped
 * ResultConsumer, turning onError into onFailure. The delegate is fixed at construction and
 * exposed by getCallback.
 */
package unnamed;

/**
 * Forwards completion, failure and progress to a delegate {@link ResultConsumer}.
 */
public abstract class ProgressFutureAdapter<I, O> extends BaseResultConsumer<I> {

  private final ResultConsumer<O> callback;

  public ProgressFutureAdapter(ResultConsumer<O> callback) {
    super();
    this.callback = callback;
  }

  @Override
  protected void onProgress(float progress) {
    callback.onProgress(progress);
  }

  @Override
  protected void onError(Throwable error) {
    callback.onFailure(error);
  }

  @Override
  protected void onComplete() {
    callback.onComplete();
  }

  public ResultConsumer<O> getCallback() {
    return callback;
  }

}

/*
 * Forwards every DataItem it receives to the DrawableCallback's update with true as the second
 * argument; the observer argument is ignored.
 */
package unnamed;

class ItemSubscriber extends AbstractSubscriber<DataItem> {

    final Pipeline pipeline;
    final DrawableCallback callback;

    ItemSubscriber(Pipeline pipeline, DrawableCallback callback) {
        this.pipeline = pipeline;
        this.callback = callback;
    }

    @Override
    public void onNext(DataItem dataItem, Observer<? super DataItem> observer) {
        callback.update(dataItem, true);
    }
}

/*
 * Wraps one snapshot request as a TaskGuard.Task. create captures the worker, request and config,
 * and execute hands all three to the static SnapshotWorker.doTakeSnapshot and returns its result.
 */
package unnamed;

final class OperationCallable implements TaskGuard.Task {

    private final SnapshotWorker owner;
    private final SnapshotRequest request;
    private final SnapshotConfig config;

    private OperationCallable(SnapshotWorker owner, SnapshotRequest request, SnapshotConfig config) {
        this.owner = owner;
        this.request = request;
        this.config = config;
    }

    public static TaskGuard.Task create(SnapshotWorker owner, SnapshotRequest request, SnapshotConfig config) {
        return new OperationCallable(owner, request, config);
    }

    @Override
    public Object execute() {
        return SnapshotWorker.doTakeSnapshot(owner, request, config);
    }
}

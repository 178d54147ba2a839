/*
 * Task that passes its params map to TransferManagerImpl.onFileDataShared when supplied and
 * returns Unit; its constructor passes 0 to LambdaBase.
 */
package unnamed;

import kotlin.Unit;
import java.util.HashMap;

final class SaveParamsTask extends LambdaBase implements ResultSupplier {
    final HashMap params;

    @Override
    public Object supply() {
        this.saveParams();
        return Unit.INSTANCE;
    }

    public final void saveParams() {
        TransferManagerImpl.getInstance().onFileDataShared(this.params);
    }

    SaveParamsTask(HashMap params) {
        super(0);
        this.params = params;
    }
}

/*
 * A singleton supplier whose supply call registers KnownNetworksController as a permission
 * listener, loads its known networks and then returns Kotlin's Unit.
 */
package unnamed;

import kotlin.Unit;
import com.calmetra.wmc.utils.PermissionUtils;

final class WarmUpAction extends LambdaBase implements ResultSupplier {
	public static final WarmUpAction INSTANCE = new WarmUpAction();

	@Override
	public Object supply() {
		this.initialize();
		return Unit.INSTANCE;
	}

	public final void initialize() {
		PermissionUtils.addPermissionListener(KnownNetworksController.INSTANCE);
		KnownNetworksController.loadKnownNetworks(KnownNetworksController.INSTANCE);
	}

	WarmUpAction() {
		super(0);
	}
}

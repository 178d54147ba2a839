/*
 * A zero-argument Kotlin function that, on invoke, sets the send mode of owner.owner to the
 * captured index, then calls its forEachNumber.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final /* synthetic */ class ScheduledTask extends Lambda implements Function0 {

	final ValueChangeForwarder owner;
	final int index;

	@Override
	public Object invoke() {
		execute();
		return Unit.INSTANCE;
	}

	public final void execute() {
		ForwardHistoryEntriesWork.setSendMode(owner.owner, index);
		owner.owner.forEachNumber();
	}

	ScheduledTask(ValueChangeForwarder owner, int index) {
		// The Lambda arity is 0, matching Function0.
		super(0);

		this.owner = owner;
		this.index = index;
	}

}

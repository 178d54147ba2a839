package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the executor of the contact and call list work (two threads).
 */
final class ContactsExecutorInitializer
		extends Lambda<ThreadPoolExecutor>
		implements Function0<ThreadPoolExecutor> {

	public static final ContactsExecutorInitializer INSTANCE = new ContactsExecutorInitializer();

	@Override
	public final ThreadPoolExecutor invoke() {
		return ThreadExecutors.newThreadPool("contacts", 2);
	}

	ContactsExecutorInitializer() {
		super(0);
	}
}

/*
 * Executor whose execute passes each command on to M.b().b instead of running it.
 */
package unnamed;

import java.util.concurrent.Executor;

final class PostingExecutor implements Executor {
   @Override
   public void execute(Runnable command) {
      M.b().b(command);
   }
}

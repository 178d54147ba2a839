/*
 * Callback interface that receives a non-null mean opinion score.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import com.dortatra.wcl.CallDefinitions;

public interface MeanOpinionScoreListener {
  void onMeanOpinionScore(@NotNull CallDefinitions.MeanOpinionScore score);
}

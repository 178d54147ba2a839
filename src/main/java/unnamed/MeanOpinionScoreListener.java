package unnamed;

import com.dortatra.wcl.CallDefinitions;

public interface MeanOpinionScoreListener {
  void onMeanOpinionScore(@yna CallDefinitions.MeanOpinionScore score);
}

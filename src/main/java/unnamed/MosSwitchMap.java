/*
 * Lookup table from MeanOpinionScore ordinals to case numbers. FAIR maps to 1, GOOD to 2 and
 * EXCELLENT to 3, and every other constant keeps 0.
 */
package unnamed;

import com.dortatra.wcl.CallDefinitions;

public final class MosSwitchMap {

    /* synthetic */ public final static int[] $SwitchMap$com$wit$wcl$CallDefinitions$MeanOpinionScore = new int[CallDefinitions.MeanOpinionScore.values().length];

    static {
        // Indexing by ordinal ties each slot to the enum's declaration order at class load, not to
        // the constant's name.
        MosSwitchMap.$SwitchMap$com$wit$wcl$CallDefinitions$MeanOpinionScore[
                CallDefinitions.MeanOpinionScore.MEAN_OPINION_SCORE_FAIR.ordinal()] = 1;
        MosSwitchMap.$SwitchMap$com$wit$wcl$CallDefinitions$MeanOpinionScore[
                CallDefinitions.MeanOpinionScore.MEAN_OPINION_SCORE_GOOD.ordinal()] = 2;
        MosSwitchMap.$SwitchMap$com$wit$wcl$CallDefinitions$MeanOpinionScore[
                CallDefinitions.MeanOpinionScore.MEAN_OPINION_SCORE_EXCELLENT.ordinal()] = 3;
    }
}

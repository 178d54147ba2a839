package unnamed;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.DrawableRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.galsavik.join.R;
import com.dortatra.wcl.CallDefinitions;

/**
 * ViewModel for Call quality
 */
public final class CallQualityViewModel extends ViewModel implements MeanOpinionScoreListener{

    /**
     * Log tag shared by every message this ViewModel writes.
     */
    private final String tag="CallQualityViewModel";


    private final CallQualityHandler qualityMonitor;

    private final androidx.lifecycle.MutableLiveData<CallQualityWrapper> qualityData;

    @NonNull
    private final LiveData<CallQualityWrapper> qualityLiveData;

    public CallQualityViewModel(){
        super();
        // qualityData is assigned after this line, so the handler must not call back into
        // onMeanOpinionScore while it is being constructed.
        qualityMonitor=new CallQualityHandler(this);
        qualityData=new androidx.lifecycle.MutableLiveData<>();
        // Observers get the same object as qualityData, but only through the read-only LiveData
        // type.
        qualityLiveData=qualityData;
    }

    /**
     *implement MeanOpinionScoreListener
     * @param meanOpinionScore
     */
    @Override
    public void onMeanOpinionScore(@NonNull CallDefinitions.MeanOpinionScore meanOpinionScore) {
        UiLog.debug(tag, "onStrengthChange | meanOpinionScore=" + meanOpinionScore);

        final String[] signalStrings =
                ResourceHelperKt.getStringArrayResource(R.array.call_signal_strength);

        int iconResId;
        String signalString;

        // FAIR shows the Good icon and entry 3, while EXCELLENT and GOOD both show the Excellent
        // icon and entry 4. Any other score falls to Poor and entry 1, so call_signal_strength
        // needs at least five entries.
        switch (meanOpinionScore){
            case MEAN_OPINION_SCORE_FAIR:
                iconResId = R.attr.iconQualityGood;
                signalString = signalStrings[3];
                break;
            case MEAN_OPINION_SCORE_EXCELLENT:
            case MEAN_OPINION_SCORE_GOOD:
                iconResId = R.attr.iconQualityExcellent;
                signalString = signalStrings[4];
                break;
            default:
                iconResId = R.attr.iconQualityPoor;
                signalString = signalStrings[1];
        }

        // The label is stored with a leading space, so equality checks see it that way too.
        postQuality(meanOpinionScore,iconResId," " + signalString);
    }

    /**
     * LiveData wrapper
     * @return call quality data only
     */
    @NonNull
    public final LiveData<CallQualityWrapper> getQualityLiveData(){
        //return data
        return qualityLiveData;
    }

    /**
     * start monitoring call quality
     */
    public final void startMonitoring(){
        //start monitoring
        qualityMonitor.onCallQualityChanged(0);
    }

    /**
     * Check current live status
     * @return true if monitoring is already started
     */
    public final boolean isMonitoring(){
        return qualityMonitor.getShowCallQuality();
    }

    /**
     * Override on cleared callback
     */
    @Override
    protected void onCleared(){
        super.onCleared();
        qualityMonitor.refreshCallQuality();
    }

    /**
     * post quality against live data
     * @param meanOpinionScore: update enum
     * @param iconResId: update icon resource
     * @param signal: update signal text
     */
    private void postQuality(CallDefinitions.MeanOpinionScore meanOpinionScore,@DrawableRes int iconResId, String signal){
        CallQualityWrapper callQualityWrapper=new CallQualityWrapper(meanOpinionScore,iconResId,signal);

        // An equal wrapper is dropped with a warning before postValue is reached, so a score that maps
        // to the same icon and text is not passed on twice.
        if (Intrinsics.areEqual(callQualityWrapper,qualityData.getValue())) {
            UiLog.warnMessage(tag, "notifyCallQualityUpdated | Same Call Quality | Ignoring Update");
            return;
        }
        // Notifies the observer of the quality change.
        qualityData.postValue(callQualityWrapper);
    }

}

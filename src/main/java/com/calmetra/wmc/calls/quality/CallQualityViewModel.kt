/*
 * Turns mean opinion score callbacks from a CallQualityHandler into an icon attribute and a text
 * label, published through callQuality LiveData. The handler gets this object as its callback, is
 * started by initViewModel and stopped in onCleared, so updates flow from it into onStrengthChange
 * and then updateCallQuality, which drops repeats of the last published value.
 */
package com.calmetra.wmc.calls.quality

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.galsavik.join.R
import com.dortatra.wcl.CallDefinitions.MeanOpinionScore
import com.calmetra.wmc.calls.quality.cb.ICallQualityCallback
import com.calmetra.wmc.calls.quality.entities.CallQualityWrapper
import unnamed.DebugLog
import unnamed.ResourceUtils

class CallQualityViewModel : ViewModel(), ICallQualityCallback {

    private val tag = "CallQualityViewModel"
    private val qualityHandler = CallQualityHandler(this)
    private val mutableCallQuality = MutableLiveData<CallQualityWrapper>()
    val callQuality: LiveData<CallQualityWrapper> = mutableCallQuality

    fun initViewModel() {
        qualityHandler.start(0)
    }

    override fun onCleared() {
        super.onCleared()
        qualityHandler.stop()
    }

    /**
     * True while the handler is running, so the quality display follows the handler's state.
     */
    fun showCallQuality() = qualityHandler.isRunning()

    override fun onStrengthChange(meanOpinionScore: MeanOpinionScore) {
        DebugLog.d(tag, "onStrengthChange | meanOpinionScore=$meanOpinionScore")

        val signalStrengthArray =
                ResourceUtils.getStringArray(R.array.call_signal_strength)

        var quality: Int
        var qualityTxt: String

        // FAIR maps to the good icon and array entry 3, GOOD or EXCELLENT to the excellent icon
        // and entry 4, and any other score to the poor icon and entry 1, so the string array needs
        // at least five entries.
        when (meanOpinionScore) {
            MeanOpinionScore.MEAN_OPINION_SCORE_FAIR -> {
                quality = R.attr.iconQualityGood
                qualityTxt = signalStrengthArray[3]
            }
            MeanOpinionScore.MEAN_OPINION_SCORE_GOOD, MeanOpinionScore.MEAN_OPINION_SCORE_EXCELLENT -> {
                quality = R.attr.iconQualityExcellent
                qualityTxt = signalStrengthArray[4]
            }
            else -> {
                quality = R.attr.iconQualityPoor
                qualityTxt = signalStrengthArray[1]
            }
        }

        // Add a space between the score and the text
        qualityTxt = " $qualityTxt"
        updateCallQuality(meanOpinionScore, quality, qualityTxt)
    }

    private fun updateCallQuality(quality: MeanOpinionScore, key: Int, text: String) {
        val latestCallQuality =
                CallQualityWrapper(quality, key, text)
        // Don't notify if it's the same quality as last one
        if (latestCallQuality == mutableCallQuality.value) {
            DebugLog.i(tag, "notifyCallQualityUpdated | Same Call Quality | Ignoring Update")
            return
        }
        // LiveData.setValue must run on the main thread.
        mutableCallQuality.value = latestCallQuality
    }
}

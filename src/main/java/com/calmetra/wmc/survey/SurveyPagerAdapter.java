package com.calmetra.wmc.survey;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * One SurveyFragment page per survey question.
 */
class SurveyPagerAdapter extends FragmentStatePagerAdapter {

    private final Survey survey;

    SurveyPagerAdapter(Survey survey, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.survey = survey;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return SurveyFragment.newInstance(survey.getQuestion(position));
    }

    @Override
    public int getCount() {
        return survey.getQuestionCount();
    }

    /**
     * An answer may rename the product in every question (Survey.checkQuestion), so pages are
     * rebuilt from the current questions on each notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

package com.callator.mobile.sdk.service;

import com.galsavik.join.R;

/**
 * The second job of the LS pair: the mirror of LSJobService (base id + 1, shutdown actions swapped),
 * so the two jobs take turns.
 */
public class LSJobService2 extends LSJobService {

    @Override
    protected Class<?> getOtherJobServiceClass() {
        return LSJobService.class;
    }

    @Override
    protected int getOtherJobServiceJobId() {
        return getResources().getInteger(R.integer.callator_job_id_start);
    }

    @Override
    protected String getOtherShutdownAction() {
        return SHUTDOWN_JOB_ACTION_A;
    }

    @Override
    protected String getOwnShutdownAction() {
        return SHUTDOWN_JOB_ACTION_B;
    }
}

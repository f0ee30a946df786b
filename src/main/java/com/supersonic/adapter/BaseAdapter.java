package com.supersonic.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.supersonic.adapter.logging.ErrorCodes;
import com.supersonic.adapter.logging.Logger;
import com.supersonic.adapter.settings.SettingsProvider;
import com.supersonic.adapter.events.EventReporter;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class BaseAdapter {


    Activity activity;

    String userId;
    String appKey;
    final String userIdKey = "userId";
    final String appKeyKey = "appKey";

    EventReporter eventReporter;

    protected int timeoutSeconds;
    protected int failureCount;
    protected int successCount;
    protected int requestCount;
    protected int pollIntervalMs;

    boolean loading = false;
    boolean paused = false;


    //Background thread backing the handler
    protected HandlerThread handlerThread = null;
    //Handler that is executed in the thread
    protected Handler handler;
    protected AtomicBoolean started = new AtomicBoolean(false);

    Logger logger = Logger.getInstance();

    AtomicBoolean ready = new AtomicBoolean(true);
    boolean firstLoad = false;


    /***
     * Sets for each provider the mediatinoSDK custom params age,gender,mediationSegment
     * @param params {@link ProviderParams}
     */
    protected void applyCustomParams(ProviderParams params){
        // Each value is applied only when set, so provider defaults stay otherwise. Any exception
        // is logged at level 3. The values after the failing one are then skipped, so an age error
        // also drops gender and segment.
        try {
            // AGE
            Integer customParamsAge = SettingsProvider.getInstance().getAge();
            if(customParamsAge != null)
               params.setAge(customParamsAge);
            //GENDER
            String customParamsGender = SettingsProvider.getInstance().getGender();
            if(customParamsGender != null)
               params.setGender(customParamsGender);
            //MEDIATION SEGMENT
            String customParamsMediationSegment = SettingsProvider.getInstance().getMediationSegment();
            if(customParamsMediationSegment != null)
                params.setMediationSegment(customParamsMediationSegment);
        }

        catch (Exception e) {
            logger.log(ErrorCodes.ErrorCategory.INTERNAL,params.getProviderName() + ":setCustomParams():"+e.toString(),3);
        }
    }



    /**
     * succeeded starts true, and only the callback's onFailure sets it false. errorMessage holds
     * the latest failure message and stays null until one arrives. Being non-static, each task
     * belongs to one adapter instance.
     */
    public abstract class AdapterTask implements Runnable{
        protected boolean succeeded = true;
        protected String errorMessage;
        protected CustomParamsProvider.ValueCallback callback = new CustomParamsProvider.ValueCallback(){
            @Override
            public void onFailure(String message) {
                succeeded = false;
                errorMessage = message;
            }
        };
    }

}

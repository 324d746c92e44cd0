package com.lorvonia.cardfortenants.cardfortenants.base;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: starts Fresco and keeps the open screens, newest last, so that they can be
 * closed together.
 */
public class NFCTenantsApplication extends Application {
    private static NFCTenantsApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static NFCTenantsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Java memory and the platform's decoders, not Fresco's native libraries, which the host
        // cannot load.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Closes every open screen except the newest one. */
    public void finishAllExceptTop() {
        for (Activity activity : new ArrayList<>(activities.subList(0, Math.max(0, activities.size() - 1)))) {
            activity.finish();
        }
    }

    /** Closes every open screen. */
    public void finishActivitiesSafely() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}

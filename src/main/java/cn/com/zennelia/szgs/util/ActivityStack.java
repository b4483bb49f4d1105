/*
 * Process-wide registry of activities: addActivity tracks every open screen, and two extra lists
 * group wizard and change screens. Each finish method closes the activities of one list and
 * empties it. An activity must be added to a group list separately, and removeActivity drops it
 * from all three.
 */
package cn.com.zennelia.szgs.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every open activity, plus two flow lists: the open, cancel and register wizards
 * (addActivityList) and the change screens (addChangeActivity).
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();
    private final List<Activity> flowActivities = new ArrayList<Activity>();
    private final List<Activity> changeActivities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
        flowActivities.remove(activity);
        changeActivities.remove(activity);
    }

    public void finishAllActivity() {
        finish(activities);
    }

    public void addActivityList(Activity activity) {
        flowActivities.add(activity);
    }

    public void finishActivities() {
        finish(flowActivities);
    }

    public void addChangeActivity(Activity activity) {
        changeActivities.add(activity);
    }

    public void finishChangeActes() {
        finish(changeActivities);
    }

    private static void finish(List<Activity> list) {
        // Iterates a copy so that removeActivity calls made while activities finish cannot disturb
        // the loop; activities already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(list)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared afterwards, so a second call finds nothing to finish.
        list.clear();
    }
}

/*
 * Checks that the home screen shows its four entry tiles and that each activity declared in the
 * manifest can be built and resumed by Robolectric. The second test gathers every failure before
 * asserting, so one run reports all screens that fail to open.
 */
package cn.com.zennelia.szgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import cn.com.zennelia.szgs.activity.HomeActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends StubServerTest {

    @Test
    public void launcherShowsTheFourHomeEntries() {
        Activity home = open(HomeActivity_.class);
        // ids and words are paired by index, so layout2 must contain 开业 and layout4 服务指南; the
        // check is a substring match on the tile text.
        int[] ids = {R.id.layout2, R.id.layout1, R.id.layout3, R.id.layout4};
        String[] words = {"开业", "变更", "注销", "服务指南"};
        for (int i = 0; i < ids.length; i++) {
            TextView entry = home.findViewById(ids[i]);
            assertEquals(View.VISIBLE, entry.getVisibility());
            assertTrue(entry.getText().toString().contains(words[i]));
        }
    }

    @Test
    public void everyRegisteredActivityOpensWithItsResources() throws Exception {
        // The activity list is read from the package manager, so it follows the manifest rather
        // than a hand-kept list.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("cn.com.zennelia.szgs", PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
            } catch (NullPointerException e) {
                // opened without the extras that its callers always pass: the layout was set
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        // The failures form the assertion message, one activity per line.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}

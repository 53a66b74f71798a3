package zenberio.dating.online;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenberio.dating.online.activities.DashboardActivity;
import zenberio.dating.online.activities.MainActivity;
import zenberio.dating.online.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void dashboard() {
        TestProfiles.seed(34);
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewPager p = a.findViewById(R.id.viewPager);
        assertEquals(3, p.getAdapter().getCount());
        ViewPager profiles = a.findViewById(R.id.view_pager_profiles);
        assertEquals(33, profiles.getAdapter().getCount());
    }
    @Test
    public void main() {
        TestProfiles.seed(34);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, a.vpPager.getCurrentItem());
    }
}

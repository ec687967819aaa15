package cn.brinevio.oa.app.personalcenter;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The (empty) shake-sound setting screen opens from its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class ShakdingSoundSettingTest {

    @Test
    public void opensFromItsManifestEntry() {
        ShakdingSoundSetting screen = Robolectric.buildActivity(ShakdingSoundSetting.class).setup().get();
        assertFalse(screen.isFinishing());
    }
}

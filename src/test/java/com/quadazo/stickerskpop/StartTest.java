package com.quadazo.stickerskpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.quadazo.stickerskpop.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void startFetchesTheRemoteFilesAndShowsThreePages() {
        MainActivity activity = launch();
        ViewPager2 pager = activity.findViewById(R.id.fragmentsView);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertTrue(MainApplication.ImagenApi);
        assertTrue(MainApplication.StickersApi);
        System.out.println(texts(activity.getWindow().getDecorView()));
    }
}

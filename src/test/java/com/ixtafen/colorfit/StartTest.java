/*
 * Checks a first launch end to end through Host. The splash seeds the database with one Work row
 * for each asset under works/, starts MainActivity and finishes itself. The main list then shows
 * every row, and the first row's thumb path matches the first asset name.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixtafen.colorfit.dao.DaoMaster;
import com.ixtafen.colorfit.dao.Work;
import com.ixtafen.colorfit.data.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchSeedsWorksAndOpensMain() throws Exception {
        SplashActivity splash = Host.launch();
        MainActivity main = Host.follow(splash);
        assertNotNull(main);
        assertTrue(splash.isFinishing());

        String[] pictures = splash.getAssets().list("works");
        List<Work> works = new DaoMaster(new DbHelper(splash).getReadableDatabase()).newSession().getWorkDao().loadAll();
        assertEquals(pictures.length, works.size());
        assertEquals("thumb/" + pictures[0], works.get(0).getThumbPath());
        assertEquals(pictures.length, main.recyclerView.getAdapter().getItemCount());
    }
}

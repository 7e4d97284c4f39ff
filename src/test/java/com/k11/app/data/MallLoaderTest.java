/*
 * Loads the mall list from the StubServer through MallLoader and checks its side effects. The only
 * mall returned must become MallLoader.selectedMall, and its ids must be written to UserPrefs. The
 * CRM id written here is the one gift queries read back.
 */
package com.k11.app.data;

import static com.k11.app.DataTestSupport.PENDING;
import static com.k11.app.DataTestSupport.await;
import static com.k11.app.DataTestSupport.settle;
import static org.junit.Assert.assertEquals;

import com.k11.app.callback.DataCallback;
import com.k11.app.model.Mall;
import com.k11.app.utility.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MallLoaderTest {

    @Test
    public void loadedMallIsSelectedAndItsIdsFeedTheQueries() {
        StubServer.start();
        settle();
        // Resets the static malls field, so this load starts without a list from an earlier test.
        MallLoader.malls = null;
        // The callback replaces PENDING with the loaded array, which await waits for.
        final Object[] got = {PENDING};
        new MallLoader().loadMalls(new DataCallback<Mall[]>() {
            @Override
            public void onGetData(Mall[] data, Throwable error) {
                got[0] = data;
            }
        });
        await(got);
        assertEquals(1, ((Mall[]) got[0]).length);
        // The single loaded mall becomes the selected one without any user choice.
        assertEquals("Harbour Art Mall", MallLoader.selectedMall.name);
        assertEquals("mall-1", UserPrefs.getMallId());
        assertEquals("SH01", UserPrefs.getMallCrmId());
    }
}

package com.k11.app.data;

import static com.k11.app.AppTestSupport.waitIdle;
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
        MallLoader.malls = null;
        final Mall[][] got = new Mall[1][];
        new MallLoader().loadMalls(new DataCallback<Mall[]>() {
            @Override
            public void onGetData(Mall[] data, Throwable error) {
                got[0] = data;
            }
        });
        waitIdle();
        assertEquals(1, got[0].length);
        assertEquals("Harbour Art Mall", MallLoader.selectedMall.name);
        assertEquals("mall-1", UserPrefs.getMallId());
        assertEquals("SH01", UserPrefs.getMallCrmId());
    }
}

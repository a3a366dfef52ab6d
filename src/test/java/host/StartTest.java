/*
 * Checks that launching the game fills Constants with its version, channels and pay channel.
 */
package host;

import static org.junit.Assert.assertEquals;

import com.talrenor.util.Constants;

import org.junit.Test;

public class StartTest extends GameTest {

    @Test
    public void startReadsVersionChannelsAndPayChannel() {
        // Cleared first, so the values asserted below were written by this launch.
        Constants.VERCODE = 0;
        Constants.VERNAME = null;
        Constants.CHANNEL = null;
        Constants.PAYCHANNEL = null;
        Constants.WOSHOP = 0;
        Constants.EGAME = 0;
        launch(MOBILE);
        assertEquals(10, Constants.VERCODE);
        assertEquals("1.0", Constants.VERNAME);
        assertEquals("tencent", Constants.CHANNEL);
        assertEquals(1, Constants.WOSHOP);
        assertEquals(1, Constants.EGAME);
        assertEquals("tcs0001", Constants.PAYCHANNEL);
    }
}

/*
 * Runs a deal and draw on the landscape layout, chosen by the land resource qualifier. There the
 * meter fits on one line and royals are counted as stars in a separate text.
 */
package com.dorrofen.drawpoker6.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The landscape screen plays the same game, with the royal count beside the meter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LandscapeTest extends GameTestBase {

    @Test
    public void landscapeDealsDrawsAndCountsRoyals() {
        start();
        assertFalse(game.GlobalPortraitMode);
        assertEquals("CREDITS = $100.00", text(R.id.textCredits));
        // Dealing NOTHING takes 125 cents, and drawing all five brings the spade royal, which pays
        // 250 x 125 cents.
        deal(NOTHING, ROYAL_SPADES);
        assertEquals("CREDITS = $98.75", text(R.id.textCredits));
        draw();
        assertEquals("ROYAL FLUSH", text(R.id.winText));
        assertEquals("\u2606", text(R.id.RoyalCountLayoutText));
        assertEquals(10000 - 125 + 250 * 125, game.Credits);
    }
}

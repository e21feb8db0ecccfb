/*
 * Checks the bet panel opened from settingsButton1, the key handling around it, and the preference
 * screen reached from the panel. The panel's views exist only while it is open, so panelOpen looks
 * for denomButton1. Changes made on the preference screen take effect when BACK closes it. Font
 * sizes are read from the default preferences at start and again by UpdateFontSizes.
 */
package com.dorrofen.drawpoker6.app;

import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The bet panel, the settings screen and what the settings change on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class PanelAndSettingsTest extends GameTestBase {

    /**
     * Resource id that the image button's drawable was created from.
     */
    int image(int id) { return shadowOf(((ImageButton) game.findViewById(id)).getDrawable()).getCreatedFromResId(); }

    boolean panelOpen() { return game.findViewById(R.id.denomButton1) != null; }

    @Test
    public void betPanelSetsTheNextBetWithinOneToFive() {
        start();
        tap(R.id.settingsButton1);
        // Defaults are 5 credits at the $0.25 denomination, shown in colour.
        assertEquals("5", text(R.id.betCreditText));
        assertEquals("$1.25", text(R.id.betValueText));
        assertEquals(R.drawable.denom25c, image(R.id.denomButton1));

        // The third denomination is $5, so 5 credits read $25.00, and the unselected denominations
        // turn gray.
        tap(R.id.denomButton3);
        assertEquals("$25.00", text(R.id.betValueText));
        assertEquals(R.drawable.denom5d, image(R.id.denomButton3));
        assertEquals(R.drawable.denom25c_gray, image(R.id.denomButton1));
        // The bet stays within 1 to 5: going up at 5, or down five times from 5, stops at the
        // bound.
        tap(R.id.betUpButton);
        assertEquals("5", text(R.id.betCreditText));
        for (int i = 0; i < 5; i++) tap(R.id.betDownButton);
        assertEquals("1", text(R.id.betCreditText));
        // The second denomination is $1, so 1 credit reads $1.00.
        tap(R.id.denomButton2);
        assertEquals("$1.00", text(R.id.betValueText));
        // The mute button shows its state by image and flips on each tap.
        tap(R.id.muteButton);
        assertEquals(R.drawable.mute_button, image(R.id.muteButton));
        tap(R.id.muteButton);
        assertEquals(R.drawable.unmute_button, image(R.id.muteButton));

        // The new bet takes effect only at the next DEAL. Credits stay at 10000 until then, then
        // 100 cents go, and whole-dollar pays drop the cents: $1, and 250 x $1 = $250.
        tap(R.id.backButton);
        assertEquals(false, panelOpen());
        assertEquals(10000, game.Credits);
        tap(R.id.dealButton);
        assertEquals(10000 - 100, game.Credits);
        assertEquals("$1", text(R.id.handPay1));
        assertEquals("$250", text(R.id.handPay9));
    }

    @Test
    public void menuKeyOpensThePanelOnlyWhenIdleAndBackKeyClosesIt() {
        start();
        // With no hand in play, MENU opens the panel and BACK closes it; during a hand MENU is
        // ignored.
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(true, panelOpen());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(false, panelOpen());
        deal(NOTHING, NOTHING);
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(false, panelOpen());
    }

    @Test
    public void settingsListEveryPreferenceAndTakeEffectAfterTheBackKey() {
        start();
        tap(R.id.settingsButton1);
        // The settings button leaves the panel for the preference screen and hides the main
        // layout; game.Prefs holds that screen and answers findPreference.
        tap(R.id.settingsButton);
        assertEquals(false, panelOpen());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.main_screen_layout).getVisibility());
        String[] keys = {"pref_PlayShuffleSound", "pref_PlayCardTurnSound", "pref_PlayDealtWinHandSound",
                "pref_PlayCreditUpSound", "pref_PlayHoldSound", "pref_EnableWinMusic", "soundFullHouse", "sound4Kind",
                "soundSFlush", "soundRFlush", "pref_BackgroundIndex", "pref_EnablePayTableColor", "pref_ShowInCredits",
                "pref_EnablePortFontSizes", "game_over_font_size", "credit_font_size", "hold_font_size",
                "button_font_size", "paytable_font_size", "pref_EnableLandFontSizes", "lgame_over_font_size",
                "lcredit_font_size", "lhold_font_size", "lbutton_font_size", "pref_ShowScreenSize", "pref_AutoBillInsert"};
        for (String key : keys) assertNotNull(key, game.Prefs.findPreference(key));
        PreferenceScreen screen = game.Prefs.getPreferenceScreen();
        // The version is shown as the summary of the screen's last preference.
        Preference version = screen.getPreference(screen.getPreferenceCount() - 1);
        assertEquals("Version 1.0", version.getSummary());

        ((CheckBoxPreference) game.Prefs.findPreference("pref_ShowInCredits")).setChecked(true);
        ((CheckBoxPreference) game.Prefs.findPreference("pref_ShowScreenSize")).setChecked(true);
        ((ListPreference) game.Prefs.findPreference("pref_BackgroundIndex")).setValue("3");
        // BACK closes the preference screen, clears game.Prefs and shows the game again. The 400
        // ms play lets the game apply the changed settings.
        key(KeyEvent.KEYCODE_BACK);
        assertNull(game.Prefs);
        assertEquals(View.VISIBLE, game.findViewById(R.id.main_screen_layout).getVisibility());
        play(400);

        // In credits mode, 10000 cents at $0.25 read 400 credits, and the first pay row reads the
        // bet of 5 credits.
        assertEquals("CREDITS \n 400", text(R.id.textCredits));
        assertEquals("5", text(R.id.handPay1));
        // The screen size text gives pixels and dp for the test screen at density 1.0.
        assertEquals(View.VISIBLE, game.findViewById(R.id.ScreenLayoutInfo).getVisibility());
        assertEquals(" (320 x 470)px (320 x 470)dp (1.0)px/dp", text(R.id.ScreenLayoutText));
        // Background index 3 shows the dealbtn2 deal button and colours the win text with
        // NeonColor00 at full opacity, since Color.rgb sets alpha to 255.
        assertEquals(R.drawable.dealbtn2, shadowOf(game.findViewById(R.id.dealButton).getBackground()).getCreatedFromResId());
        int neon = game.getResources().getColor(R.color.NeonColor00);
        assertEquals(Color.rgb(Color.red(neon), Color.green(neon), Color.blue(neon)), game.WinText.getCurrentTextColor());
    }

    @Test
    public void customFontSizesAreClampedWrittenBackAndUsedOnlyWhenSwitchedOn() {
        // Bad sizes are saved before start so the game meets them while loading. 1000 and 1 are
        // clamped to twice and half the portrait defaults, abc goes back to its default, each
        // result is written back, and 30 is used as it is.
        settings().edit().putBoolean("pref_EnablePortFontSizes", true).putString("game_over_font_size", "1000")
                .putString("hold_font_size", "1").putString("credit_font_size", "abc")
                .putString("button_font_size", "30").commit();
        start();
        int gameOver = (int) game.getResources().getDimension(R.dimen.GameOverDefaultFontSizePortrait);
        int hold = (int) game.getResources().getDimension(R.dimen.HoldDefaultFontSizePortrait);
        int credit = (int) game.getResources().getDimension(R.dimen.CreditDefaultFontSizePortrait);
        assertEquals("" + gameOver * 2, settings().getString("game_over_font_size", null));
        assertEquals("" + hold / 2, settings().getString("hold_font_size", null));
        assertEquals("" + credit, settings().getString("credit_font_size", null));
        assertEquals(30f, game.DealButton.getTextSize(), 0f);

        // With custom sizes switched off, UpdateFontSizes goes back to the default dimension,
        // within a pixel for float rounding.
        settings().edit().putBoolean("pref_EnablePortFontSizes", false).commit();
        game.UpdateFontSizes();
        assertEquals(game.getResources().getDimension(R.dimen.DealDefaultFontSizePortrait), game.DealButton.getTextSize(), 1f);
    }
}

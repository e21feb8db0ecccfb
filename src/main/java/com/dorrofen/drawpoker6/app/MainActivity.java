/*
 * Runs a five-card draw poker machine in one Android activity. onCreate picks the portrait or
 * landscape layout, restores the saved game from a private preferences file, and starts
 * mUpdateTimeTask, a Handler runnable that reposts itself every 150 ms and acts on TimerState.
 * Button handlers such as onDealButtonClick, the card clicks and the money and purchase buttons
 * change TimerState and set up the hand; the runnable then plays the timed deal and draw, counts
 * the credit meter up and cycles the idle messages. They all share HandIndex (ten deck positions:
 * five dealt cards, then the replacements), CardHeldFlag, Credits with its displayed copy
 * LagCredits, and WinHand. onStop writes this state back so a later onCreate can resume mid-hand,
 * the in-app billing helper sets AppPurchased, and the bet fragment reports choices through
 * respond.
 */
package com.dorrofen.drawpoker6.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.drawpoker6.app.util.AutoSizeTextView;
import com.dorrofen.drawpoker6.app.util.IabHelper;
import com.dorrofen.drawpoker6.app.util.IabResult;
import com.dorrofen.drawpoker6.app.util.Inventory;
import com.dorrofen.drawpoker6.app.util.Purchase;

import java.text.NumberFormat;
import java.util.Random;

public class MainActivity   extends Activity implements Communicator
{
	private static final boolean				AUTO_HIDE						=   true;
	private static final int					AUTO_HIDE_DELAY_MILLIS			=   3000;

	/**
	 * StartInsertMoney adds this to PissOffCredits each time the insert-money screen opens while
	 * the app is unpurchased. Amounts are in cents, since UpdateCreditText divides by 100 for
	 * dollars, so 10000 shows as $100.00.
	 */
	public static final long					MIN_INSERTED_CREDIT				=   10000;
	/**
	 * Starting value of InsertCredits, the amount one bill insert adds. It is also the default
	 * when no saved value exists.
	 */
	public static final long					INSERTED_CREDITS				=	10000;			/* credits when you insert any bills */
	/**
	 * Balance for a fresh game, and the value DoMoneyInsert resets InsertCredits to. 10000 cents
	 * shows as $100.00.
	 */
	public static final long					START_CREDITS 					=	10000;			/* starting credits */
	/**
	 * Number of free play countdown steps. Each step takes one setup tick plus seven counting
	 * ticks of the runnable, which is 8 × 150 ms = 1.2 s rather than exactly one second.
	 */
	public static final int						FREE_PLAY_DELAY					=  		10;			/* number of seconds to delay after free play limit */
	public static final boolean            		CONSUME_SKU						=   false;
	/**
	 * GetPissOffFactor reports true once PissOffCredits reaches this value. With
	 * MIN_INSERTED_CREDIT added per prompt, that happens on the tenth prompt: 10 × 10000 = 100000.
	 */
	public static final long					PISS_OFF_AFTER_CREDITS			= 100000;			/* after credits reaches this, bring up purchase dialog */
    /**
     * DoMoneyInsert subtracts this from InsertCredits after every insert. At 0, each insert adds
     * the same amount.
     */
    public static final long 					DECREMENT_CREDITS				=   0;              /* set to non zero to decrement for testing */

    /* in app billing public key, split into parts */
    public static final String					public_key1						= "YOUR_BASE64_PUBLIC_KEY_PART1";
    public static final String					public_key2						= "YOUR_BASE64_PUBLIC_KEY_PART2";
    public static final String					public_key3						= "YOUR_BASE64_PUBLIC_KEY_PART3";
    public static final String					public_key4						= "YOUR_BASE64_PUBLIC_KEY_PART4";
    public static final String					public_keyX						= "YOUR_BASE64_PUBLIC_KEY_PARTX";
    /**
     * Joins parts 1 to 4 in order; public_keyX is left out. onCreate builds the same joined string
     * itself for IabHelper.
     */
    public static final String					public_key						= public_key1 + public_key2 + public_key3 + public_key4;


    /**
     * Tick period of mUpdateTimeTask. Every animation step, credit count-up step and message cycle
     * is measured in these ticks.
     */
    public static final int				HANDLER_TIMER_MS			= 150;
	/**
	 * Added only while TimerState is TS_DONE, so idle and count-up ticks are 175 ms apart.
	 */
	public static final int				HANDLER_TIMER_EXTRA_MS		=  25;
	
	/**
	 * Length of DoWinMessage's idle cycle, in TS_DONE ticks. At 10 (SHOW_WIN_HAND_BREAK) it shows
	 * the win amount; at 20 it shows GAME OVER and restarts, so one cycle is about 20 × 175 ms =
	 * 3.5 s.
	 */
	public static final int				SHOW_GAME_OVER_BREAK =  20;
	/**
	 * Half period of the pay-table border flash. The border turns black at count 2 and white at
	 * count 4, and then the count restarts.
	 */
	public static final int				SHOW_GAME_OVER_BOARDER_BREAK =  2;
	public static final int				SHOW_WIN_HAND_BREAK =  10;
	
	/**
	 * Per-image byte estimate, used only to size the bitmap cache.
	 */
	public static final int				CARD_IMAGE_SIZE				=  256200;
	/**
	 * 6 × 256200 = 1537200 bytes. That fits the five cards plus the card back that SetupForDeal
	 * and SetupForDraw preload. onCreate lowers it to a fifth of the app memory class when that is
	 * smaller.
	 */
	public static final int				CARD_IMAGE_CACHE_SIZE		=  CARD_IMAGE_SIZE*6;   /* cache 6 images */
    /**
     * One pay-table row per winning enumHands value (ordinals 1 to 12). Row i is fed from
     * HandWinInfo[i+1].
     */
    public static final int             NOF_WINNING_HANDS           = 12;

	/* name of the file holding the saved game data */
	public static final String			GAME_DATA					= "GameDataFile";

	/**
	 * Pay-table views, indexed by hand ordinal minus 1. They are created only in portrait, so
	 * every caller checks GlobalPortraitMode, directly or through its own caller, before touching
	 * them.
	 */
	public TextView[]				HandWinAmount;
	public TextView[]				HandName;
	public LinearLayout[]           HandBoarder;
	/**
	 * Default shared preferences holding the user settings, read on each settings reload. Game
	 * progress lives in the separate GAME_DATA file.
	 */
	public SharedPreferences 		SP;

	/**
	 * Set once in onCreate from the current orientation. It selects the layout, the pay table, the
	 * background rotation and the font size keys.
	 */
	public boolean					GlobalPortraitMode			=   false;
	/**
	 * Starts true so the first tick of mUpdateTimeTask loads every setting. respond and the back
	 * key from settings set it again to force a reload.
	 */
	public boolean					gbSettingsChanged			=   true; 
	/**
	 * Lets UpdatePayTableColors repaint only after the colourful pay-table setting actually
	 * changed.
	 */
	public boolean					gbPayTableColorChanged		=   true;
	

	public TextView 				CreditText;
	public TextView 				HighestText;
	/**
	 * Sample ids returned by soundPool.load in onCreate and later passed to soundPool.play.
	 */
	public int 						HoldSoundOn1;
	public int 						HoldSoundOff1;
	public int 						ShuffleSound;
	public int                      WinHandSound;
	public int 						CreditUpSnd0;
	public int 						CreditUpSnd1;
	public int 						CreditUpSnd2;
	public int 						CreditUpSnd3;
	public int 						CreditUpSnd4;
	public myCountDownTimer 		CreditUpTimer;
	
	public int 						FlipSound0;
	public int 						FlipSound1;
	public int 						FlipSound2;
	public int 						FlipSound3;
	public int 						FlipSound4;
	
	
	public final int   				CARDS_IN_HAND				= 5;
	/**
	 * Covers the five dealt cards plus up to five replacements, all taken from the front of the
	 * shuffled DeckIndex.
	 */
	public final int				CARDS_IN_PLAY				= 10;
	public final int				CARDS_IN_DECK				= 52;
	/**
	 * One past the last deck position. LoadCardImage therefore falls through to the card back, and
	 * the cache key cannot collide with a real card.
	 */
	public final int				IMAGE_ID_CARDBACK			= 52;
	public int 						NOF_CARDS_IN_A_SUIT			= 13;
    /**
     * Cards scored by JudgeHand. SetupForDeal fills it from the dealt positions, and SetupForDraw
     * then swaps in the replacements.
     */
    public Card[]    				Hand;
    /**
     * Entries 0-4 are the dealt cards and 5-9 the replacements, handed out left to right to unheld
     * positions. Values are deck positions 0-51.
     */
    public int[]                    HandIndex;

    /**
     * Permutation of 0..51 rearranged by Shuffle. Each deal copies its first ten entries into
     * HandIndex.
     */
    public int[]                    DeckIndex;           // points to a particular unshuffled card 
	public ImageButton[]       		CardButton;
	
	public Button         			DealButton;

	// UI objects
	public LinearLayout   				cardLayout;
	public LinearLayout					winnerLayout;
	public TextView 					WinText;
	public TextView						hold[];
	public LinearLayout					BillInLayout;
	public LinearLayout					PurchaseLayout;
	public ImageButton					BillInButton;
	public LinearLayout					ScreenSizeInfoLayout;
	public ImageButton					DotDotDotSettingsButton;
	/**
	 * Guard that makes a Shuffle call return at once while another one is running.
	 */
	volatile static boolean				shuffling					= false;
	/**
	 * Flash phase of the winner image during the count-up. DoCreditUp flips it on each step.
	 */
	static boolean						win_showing					= false;
	/**
	 * Last meter mode seen by DoCreditUp. When gbShowMeterInCredits differs, the meter and pay
	 * table are redrawn in the new unit.
	 */
	static boolean						in_credits					= false;
	static boolean						cardTouched					= false;


	/**
	 * True until the first deal of a fresh game, and saved. While it is set, onCreate resumes in
	 * TS_RAMCLEAR whatever state was saved.
	 */
	public boolean 				gbRamClear					= false;
	public boolean				gbWinMusic					= false;
	public boolean 				gbHoldSound					= false;
	public boolean				gbCreditUpSound				= false;
	public boolean				gbShowMeterInCredits		= false;
	public boolean				gbCardTurnSound				= false;
	public boolean				gbShuffleSound				= false;
	public boolean				gbDealtWinHandSound			= false;
	public boolean				gbMuteSound					= false;
	public boolean				gbShowScreenSize			= false;
	public boolean              gbColorfulPayTable          = true; 
	public boolean				gbAutoBillInsert			= false;

	/**
	 * onStop saves the ordinals and onCreate reads them back by position. Adding or reordering
	 * values therefore changes which state a saved game resumes in.
	 */
	public enum enumTimerStates
	{
		TS_RAMCLEAR,
		TS_INVALID,
		TS_PRE_DEAL,
		TS_DEAL,
		TS_DEALT,
		TS_PRE_DRAW,
		TS_DRAW,
		TS_INSERT_MONEY,
		TS_MONEY_INSERTED,
		TS_OPEN_FRAG,
		TS_FREE_PLAY_DELAY,
		TS_DONE
	}
	
	public boolean				gbPortFontSize				= false;
	public boolean				gbLandFontSize				= false;
	public int					giPortGameOverSize			=	0;
	/**
	 * Set true by the load listener once any sample has finished loading.
	 */
	public Boolean 				SoundLoaded                 =   false;
	
	/**
	 * Stays null below API 12. In that case LoadCardToCache does nothing and LoadCardImage sets
	 * images straight from resources.
	 */
	public ImageButtonCache		mCardCache					=   null;
	/**
	 * Set and cleared by respond. The menu key opens the bet menu only while this is false; the
	 * back key closes the fragment while it is true.
	 */
	public boolean				BetFragmentOpen				= false;
	public BetAmountFragment 	BetFrag 					= null;
	/**
	 * True only when onCreate ran on API 12 or later. The bet menu and settings screen open only
	 * then.
	 */
	public boolean				FragmentsSupported			= false;
	public FragmentManager 		FragManager 				= null;
	public FragmentTransaction	FragTransaction				= null;
	/**
	 * The settings fragment while it is on screen. The back key closes it and sets this back to
	 * null.
	 */
	public Preferences			Prefs						= null;

	/**
	 * Countdown steps left, decremented by the runnable. DoMoneyInsert resets it to
	 * FREE_PLAY_DELAY.
	 */
	public int					FreePlayDelay				= FREE_PLAY_DELAY;
	public int 					giStartVolume				= -1;
	
	public SoundPool 			soundPool;
	
	/**
	 * Created while the activity is built on the main thread, so mUpdateTimeTask runs there too
	 * and may update views directly.
	 */
	private Handler 			mHandler					= new Handler();
	/**
	 * Real balance in cents. Bets come off and wins go on at once, while LagCredits carries the
	 * value the meter shows during the count-up.
	 */
	public long 				Credits						= START_CREDITS;
	/**
	 * Highest real balance reached, raised after each draw payout.
	 */
	public long 				HighestCredits				= START_CREDITS;
	/**
	 * Cents one bill insert adds.
	 */
	public long 				InsertCredits				= INSERTED_CREDITS;
	/**
	 * Royal flushes won so far, shown as stars by UpdateRoyalFlushCount.
	 */
	public long 				RoyalFlushCount				= 0;
	public boolean				AppPurchased				= false;
	/**
	 * Running total tested by GetPissOffFactor. It is reset when the free play delay starts.
	 */
	public long					PissOffCredits				= 0;
	/**
	 * Cents staked on the current hand: Denomination times the bet multiplier, capped at the
	 * balance. A win pays HandWinInfo pay times this.
	 */
	public long 				BetAmount					= 25;						//  Default bet amount for game 
	/**
	 * Cents per credit for the current hand. It is also the step size of the credit count-up.
	 */
	public long 				Denomination				= 25;						//  Default denomination for game 
	/**
	 * Multiplier chosen in the bet fragment, from 1 to 5. It takes effect at the next deal.
	 */
	public long  				nextBetMultiplier			= 1;						//	default bet multiplier for next game
	/**
	 * Next denomination in cents (25, 100 or 500, as set by respond). It takes effect at the next
	 * deal.
	 */
	public long 				nextDenomination			= 25;						//	default denomination for next game

	/**
	 * enumHands ordinal of the final hand. SetupForDraw sets it, and it indexes HandWinInfo.
	 */
	public volatile int			WinHand						= enumHands.HAND_NON_WINNER.ordinal();
	/**
	 * Result of the last DoCreditUp call. PlayLocked stays set while the count-up is running.
	 */
	public volatile boolean 	CreditUp					= false;
	/**
	 * Ticks DoCreditUp waits before stepping the meter. The end of a draw sets it to 2.
	 */
	public int					CreditUpDelay				= 0;

	/**
	 * Blocks a new deal after a full house or better. The TS_DONE tick clears it when
	 * PlayLockedCount reaches zero or the count-up finishes, whichever comes first. Example: a
	 * full house at one credit counts up in 2 delay ticks plus 9 steps, so play unlocks on the
	 * twelfth idle tick instead of after 28.
	 */
	public boolean 				PlayLocked					= false;
	public long 				PlayLockedCount 			= 0;

	/**
	 * Credit value currently shown. DoCreditUp steps it toward Credits.
	 */
	public long 				LagCredits					= Credits;
	/**
	 * High value currently shown. UpdateCreditText raises it as the meter passes it, and each deal
	 * resets it to HighestCredits.
	 */
	public long 				LastHighCredits				= 0;
	/**
	 * Replaced in onCreate by the restored state before the first tick runs.
	 */
	public enumTimerStates 		TimerState 					= enumTimerStates.TS_INVALID;

    /**
     * Tick counters for DoWinMessage's idle message and border cycles, and for the no-credit
     * prompt.
     */
    public int IdleMessageCount                             = SHOW_GAME_OVER_BREAK;
    public int IdleBoarderCount                             = SHOW_GAME_OVER_BOARDER_BREAK;
    public int InsertMoneyCount                             = 0;
    
	/**
	 * One pay-table row: pay per staked cent, display name, playback rate of the dealt-win sound,
	 * and how many ticks PlayLocked lasts after that hand.
	 */
	public class HandInfo
	{
		long 						pay;
		String 						name;
		float						pitch;
		long 						lock_count;
		private HandInfo(long handpay, String handname, float pitch, long lock)
		{
			this.pay 			= handpay;
			this.name 			= handname;
			this.pitch			= pitch;
			this.lock_count		= lock;
		}
	}
	/**
	 * Indexed by enumHands ordinal, so the four royal flush rows stand for the four suits.
	 * Example: a full house on a 125-cent bet pays 9 × 125 = 1125 cents, shown as $11.25.
	 */
	HandInfo[] HandWinInfo = 
	{
		new HandInfo(  0, "GAME OVER", 					0.000f, 0),
		new HandInfo(  1, "JACKS OR BETTER", 			1.000f, 0),
		new HandInfo(  2, "TWO PAIR", 					1.125f, 0),
		new HandInfo(  3, "THREE OF A KIND", 			1.250f, 0),
		new HandInfo(  4, "STRAIGHT", 					1.375f, 0),
		new HandInfo(  6, "FLUSH", 						1.500f, 0),
		new HandInfo(  9, "FULL HOUSE", 				1.625f, 28),
		new HandInfo( 25, "FOUR OF A KIND", 			1.750f, 57),
		new HandInfo( 50, "STRAIGHT FLUSH", 			1.875f, 85),
		new HandInfo(250, "ROYAL FLUSH", 				2.000f, 114),
		new HandInfo(250, "ROYAL FLUSH", 				2.000f, 114),
		new HandInfo(250, "ROYAL FLUSH", 				2.000f, 114),
		new HandInfo(250, "ROYAL FLUSH", 				2.000f, 114),
	};
	/**
	 * The order must match HandWinInfo. The code compares ordinals: play locks from
	 * HAND_FULL_HOUSE up, and royals are counted from HAND_ROYAL_FLUSH_CLUBS up.
	 */
	public enum enumHands
	{
		HAND_NON_WINNER						,
		HAND_JACKS_OR_BETTER				,
		HAND_TWO_PAIR						,
		HAND_THREE_OF_A_KIND				,
		HAND_STRAIGHT						,
		HAND_FLUSH							,
		HAND_FULL_HOUSE						,
		HAND_FOUR_OF_A_KIND					,
		HAND_STRAIGHT_FLUSH					,
		HAND_ROYAL_FLUSH_CLUBS				,
		HAND_ROYAL_FLUSH_DIAMONDS			,
		HAND_ROYAL_FLUSH_HEARTS				,
		HAND_ROYAL_FLUSH_SPADES				
	}

	/**
	 * Suit and rank are bit values so JudgeHand can AND the suits and OR the ranks. imageId is the
	 * drawable shown for the card.
	 */
	public class Card
	{
		boolean drawn;
		int imageId;
		int suit;
		int rank;

		private Card(int id, int suit, int rank)
		{
			this.imageId = id;
			this.suit = suit;
			this.rank = rank;
		}
	}

	/* suit bits: spades 8, hearts 4, diamonds 2, clubs 1; rank bits: 2 = bit 1 .. ace = bit 13 (ace also sets bit 0 for low straights) */
	public Card[] deck =
	{
		new Card(R.drawable.sa, 8, 8193),	new Card(R.drawable.sk2, 8, 4096),	new Card(R.drawable.sq2, 8, 2048),	new Card(R.drawable.sj2, 8, 1024),
		new Card(R.drawable.st, 8, 512),	new Card(R.drawable.s9, 8, 256),	new Card(R.drawable.s8, 8, 128),	new Card(R.drawable.s7, 8, 64),
		new Card(R.drawable.s6, 8, 32),		new Card(R.drawable.s5, 8, 16),		new Card(R.drawable.s4, 8, 8),		new Card(R.drawable.s3, 8, 4),
		new Card(R.drawable.s2, 8, 2),
		new Card(R.drawable.ha, 4, 8193),	new Card(R.drawable.hk2, 4, 4096),	new Card(R.drawable.hq2, 4, 2048),	new Card(R.drawable.hj2, 4, 1024),
		new Card(R.drawable.ht, 4, 512),	new Card(R.drawable.h9, 4, 256),	new Card(R.drawable.h8, 4, 128),	new Card(R.drawable.h7, 4, 64),
		new Card(R.drawable.h6, 4, 32),		new Card(R.drawable.h5, 4, 16),		new Card(R.drawable.h4, 4, 8),		new Card(R.drawable.h3, 4, 4),
		new Card(R.drawable.h2, 4, 2),
		new Card(R.drawable.da, 2, 8193),	new Card(R.drawable.dk2, 2, 4096),	new Card(R.drawable.dq2, 2, 2048),	new Card(R.drawable.dj2, 2, 1024),
		new Card(R.drawable.dt, 2, 512),	new Card(R.drawable.d9, 2, 256),	new Card(R.drawable.d8, 2, 128),	new Card(R.drawable.d7, 2, 64),
		new Card(R.drawable.d6, 2, 32),		new Card(R.drawable.d5, 2, 16),		new Card(R.drawable.d4, 2, 8),		new Card(R.drawable.d3, 2, 4),
		new Card(R.drawable.d2, 2, 2),
		new Card(R.drawable.ca, 1, 8193),	new Card(R.drawable.ck2, 1, 4096),	new Card(R.drawable.cq2, 1, 2048),	new Card(R.drawable.cj2, 1, 1024),
		new Card(R.drawable.ct, 1, 512),	new Card(R.drawable.c9, 1, 256),	new Card(R.drawable.c8, 1, 128),	new Card(R.drawable.c7, 1, 64),
		new Card(R.drawable.c6, 1, 32),		new Card(R.drawable.c5, 1, 16),		new Card(R.drawable.c4, 1, 8),		new Card(R.drawable.c3, 1, 4),
		new Card(R.drawable.c2, 1, 2),
	};
	

	int cheat_cnt 													= 0;
	
	/**
	 * One intent reused for every win music request. Its play_file extra is replaced before each
	 * startService.
	 */
	public Intent WinMusicServiceIntent;

	/**
	 * Returns false so the touch is not consumed and the view still handles it as usual.
	 */
	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent)
		{
			return false;
		}
	};

	/**
	 * Game clock. Each run computes its next time first, reloads settings if flagged, performs one
	 * step of the current TimerState, and reposts itself. It keeps running until onDestroy removes
	 * it.
	 */
	private Runnable mUpdateTimeTask = new Runnable()
	{
		// Step within the current state, ticks spent in that step, and how many replacement cards
		// the draw has turned so far.
		public int TimerPhase 										= 0;
		public int TimerCount 										= 0;
		public int CardIndex 										= 0;
		
		@Override
		public void run()
		{
			// Taken before the work, so the time this run spends is not added to the period.
			long next =  SystemClock.uptimeMillis() + HANDLER_TIMER_MS;
			
			if (TimerState == enumTimerStates.TS_DONE) next += HANDLER_TIMER_EXTRA_MS;       // add extra delay for last state
			
			/* check for global stuff here */
			if (gbSettingsChanged)
			{
				// Reapplies everything a settings change can affect: mute, background and fonts
				// first, then the sound and display flags below.
				SetMute(gbMuteSound);
				UpdateBackgroundImage();
				UpdateFontSizes();
				
				gbShuffleSound			= SP.getBoolean("pref_PlayShuffleSound", true);
				gbCardTurnSound			= SP.getBoolean("pref_PlayCardTurnSound", true);
				gbDealtWinHandSound		= SP.getBoolean("pref_PlayDealtWinHandSound", true);
				gbCreditUpSound			= SP.getBoolean("pref_PlayCreditUpSound", true);
				gbHoldSound				= SP.getBoolean("pref_PlayHoldSound", true);
				gbWinMusic				= SP.getBoolean("pref_EnableWinMusic", false);
				gbShowScreenSize		= SP.getBoolean("pref_ShowScreenSize", false);	
				gbAutoBillInsert		= SP.getBoolean("pref_AutoBillInsert", false);
								
				// The screen-size info line follows its setting on every reload.
				if (gbShowScreenSize)
					ScreenSizeInfoLayout.setVisibility(View.VISIBLE);
				else
					ScreenSizeInfoLayout.setVisibility(View.INVISIBLE);
								
				// The old value is kept so a pay-table colour repaint is requested only on a real
				// change.
				boolean old = gbColorfulPayTable;
				
				gbColorfulPayTable  = SP.getBoolean("pref_EnablePayTableColor", true);
				
				if (old != gbColorfulPayTable){
					gbPayTableColorChanged = true;
				}
				
				gbPortFontSize = false;
				gbLandFontSize = false;
				giPortGameOverSize = 0;
														
				gbShowMeterInCredits	= SP.getBoolean("pref_ShowInCredits", false);
				
				// Cleared last, so the reload happens once per change.
				gbSettingsChanged 		= false;
			}
			
			switch (TimerState)
			{
			// Deal sequence: four ticks of card backs, then one card turned per tick, then the
			// dealt hand is judged.
			case TS_DEAL:
				switch (TimerPhase)
				{
				case 0:
					// Card backs and the shuffle sound appear only on the first tick of the deal.
					if (TimerCount == 0)
					{      
						if (gbShuffleSound && !gbMuteSound) 
							soundPool.play(ShuffleSound, 1,1,2,0,1f);	
						
						LoadCardImage(IMAGE_ID_CARDBACK, CardButton[0]);
						LoadCardImage(IMAGE_ID_CARDBACK, CardButton[1]);
						LoadCardImage(IMAGE_ID_CARDBACK, CardButton[2]);
						LoadCardImage(IMAGE_ID_CARDBACK, CardButton[3]);
						LoadCardImage(IMAGE_ID_CARDBACK, CardButton[4]);
					}
							                      
					// The count reaches 4 on the fourth tick, about 600 ms after the backs
					// appeared. The first flip sound then starts the turning phase.
					if (++TimerCount > 3)
					{	
						if (gbCardTurnSound && !gbMuteSound)
							soundPool.play(FlipSound0,.8f,.8f,3,0,1f); 
                       
						TimerCount = 0;
						TimerPhase ++;
					}
					break;
                    
				// Turns one card per tick from HandIndex 0-4. Each flip sample gets a higher
				// SoundPool priority than the one before, rising from 3 to 6.
				case 1:
					LoadCardImage(HandIndex[0], CardButton[0]);
					if (gbCardTurnSound && !gbMuteSound) 
						soundPool.play(FlipSound1,.8f,.8f,3,0,1f);
					TimerPhase++;
					break;
				case 2:
					LoadCardImage(HandIndex[1], CardButton[1]);
					if (gbCardTurnSound && !gbMuteSound) 
						soundPool.play(FlipSound2,.8f,.8f,4,0,1f);
					TimerPhase++;
					break;
				case 3:
					LoadCardImage(HandIndex[2], CardButton[2]);
					if (gbCardTurnSound && !gbMuteSound) 
						soundPool.play(FlipSound3,.8f,.8f,5,0,1f);
					TimerPhase++;
					break;
				case 4:
					LoadCardImage(HandIndex[3], CardButton[3]);
					if (gbCardTurnSound && !gbMuteSound) 
						soundPool.play(FlipSound4,.8f,.8f,6,0,1f);
					TimerPhase++;
					break;
				case 5:
					LoadCardImage(HandIndex[4], CardButton[4]);
                    
					// Only a preview of the dealt hand: its name and a sound played at
					// HandWinInfo's rate, from 1.0 for jacks up to 2.0 for royals. Payment happens
					// at the draw.
					int hand = JudgeHand();
					if (hand > 0)
					{
						WinText.setText(HandWinInfo[hand].name);
						if (gbDealtWinHandSound && !gbMuteSound)
						{
							float pitch = HandWinInfo[hand].pitch;
							soundPool.play(WinHandSound, 100,100,1,0,pitch);
						}
					}
					// Points at position 5, the first entry after the dealt cards.
					cardIndex = CARDS_IN_HAND;
					TimerPhase = 0;
					TimerCount = 0;
					DealButton.setText("DRAW");
					
					// Stays here while the player sets holds, until the DRAW click.
					TimerState = enumTimerStates.TS_DEALT;
					break;
				default:
					TimerPhase = 0;
					break;
				}
				break;
                
			// Draw sequence: unheld cards flip to backs, then each unheld position gets the next
			// replacement card, one per tick.
			case TS_DRAW:
				switch (TimerPhase)
				{
				case 0:
					CardIndex = 0;
					// not_held is counted only on the tick where TimerCount is 0 and is 0 on later
					// ticks. The phase therefore moves on at the second tick, or at the first when
					// every card is held.
					int not_held = 0;
        	                  
					if (TimerCount == 0)
					{
						for (int i=0; i<CARDS_IN_HAND; i++)
						{                                               
							if (!CardHeldFlag[i])
							{ 
								LoadCardImage(IMAGE_ID_CARDBACK, CardButton[i]);
								not_held ++;
							}
						}
					}
					if (++TimerCount > 2 || not_held == 0)
					{
						TimerCount = 0;
						TimerPhase++;
					}
					break;
           
				case 1:
					boolean turned = false;
					// Skips held positions without spending a tick, so each tick turns at most one
					// card. When every card is held, the whole row is passed in one tick.
					while (!turned)
					{
						if (!CardHeldFlag[TimerCount])
						{
							if (gbCardTurnSound && !gbMuteSound)
							switch (TimerCount)
							{
							case 0:
								soundPool.play(FlipSound0,.8f,.8f,2,0,1.2f); 
								break;
							case 1:	
								soundPool.play(FlipSound1,.8f,.8f,2,0,1.2f); 
								break;
							case 2:
								soundPool.play(FlipSound2,.8f,.8f,2,0,1.2f); 
								break;
							case 3:
								soundPool.play(FlipSound3,.8f,.8f,2,0,1.2f); 
								break;
							case 4:
								soundPool.play(FlipSound4,.8f,.8f,2,0,1.2f); 
								break;
							}
							// CardIndex counts the cards turned so far, so replacements 5, 6, 7
							// and so on go to unheld positions from left to right. That is the
							// same order SetupForDraw used when it scored the hand.
							LoadCardImage(HandIndex[CardIndex+CARDS_IN_HAND], CardButton[TimerCount]);
							CardIndex ++;
							turned = true;
						}
						if (++TimerCount >= CARDS_IN_HAND){
							turned = true;
						}
					}
					// The draw is finished. The payout was already added to Credits on the DRAW
					// click; this shows the result and hands the meter to the TS_DONE count-up
					// after a 2-tick delay.
					if (TimerCount >= CARDS_IN_HAND)
					{
						DoWinMessage(WinHand,false, false);
						PlayCelebrationSound(WinHand, false);

						TimerPhase = 0;
						TimerCount = 0;
						DealButton.setText(PlayLocked ? "PLEASE WAIT":"DEAL");
						CreditUpDelay = 2;
						DotDotDotSettingsButton.setVisibility(View.VISIBLE);
						TimerState = enumTimerStates.TS_DONE;
					}
					break;
				default:
					TimerPhase = 0;
					break;
				}
				break;

			// Free play delay: phase 0 shows the remaining count, phase 1 waits, and then the
			// count drops. At zero, play returns to TS_DONE.
			case TS_FREE_PLAY_DELAY:
				switch (TimerPhase)
				{
				case 0:
					WinText.setText("FREE PLAY DELAY " + FreePlayDelay  + " ");
					DealButton.setText("PLEASE WAIT");
					TimerCount = 0;
					TimerPhase++;
					break;
					
				case 1:
					// 1000/150 is 6 in integer arithmetic. With the post-increment, the test first
					// passes on the seventh tick of this phase.
					if (TimerCount++ >= 1000/HANDLER_TIMER_MS)
					{
						TimerCount = 0;
						TimerPhase = 0;
						FreePlayDelay --;
						if (FreePlayDelay <= 0)
							TimerState = enumTimerStates.TS_DONE;
					}
					break;
					
				default:
					TimerPhase = 0;
					break;
				}
				break;
				
			// These states have no timed work; button handlers move them on.
			case TS_INVALID:
				break;
                
			case TS_RAMCLEAR:
				break;

			case TS_PRE_DEAL:
				break;
				
			case TS_DEALT:
				break;
					
			case TS_INSERT_MONEY:
				break;
				
			case TS_OPEN_FRAG:
				break;
									
			case TS_MONEY_INSERTED:
				break;
				
			// Idle tick: counts down the lock, steps the meter, and runs the idle message cycle.
			case TS_DONE:
				if (PlayLockedCount > 0)
				{
					PlayLockedCount --;
					if (PlayLockedCount == 0)
						PlayLocked = false;
				}
				CreditUp  					= DoCreditUp();
                
				// Once the count-up has finished the lock is released, even if PlayLockedCount has
				// not reached zero.
				if (!CreditUp) PlayLocked 	= false;
     
				DealButton.setText(PlayLocked ? "PLEASE WAIT":"DEAL");
				DoWinMessage(WinHand, true, CreditUp);
				
				break;
                
			default:
				// Only TS_PRE_DRAW can arrive here, since every other value has its own case. It
				// falls back to TS_DONE.
				TimerState = enumTimerStates.TS_DONE;
				break;                  
			}
			// Posted at an absolute time. The pending post is what onDestroy removes to stop the
			// loop.
			mHandler.postAtTime(this, next);
		}};
    
              
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);                
        
		// Portrait gets the layout with the pay table. The landscape layout has no pay-table
		// views.
		int orientation = getResources().getConfiguration().orientation;
        
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			GlobalPortraitMode = true;
			setContentView(R.layout.activity_main);      
			Log.i("startup", "Orientation = Portrait");
		}
		else
		{
			setContentView(R.layout.activity_main_landscape); 
			Log.i("startup", "Orientation = Landscape");
		}
        
		if (savedInstanceState == null)
			Log.i("startup", "savedInstanceState == null");
		else
			Log.i("startup", "savedInstanceState != null");
        
		int currentApiVersion = Build.VERSION.SDK_INT;
        
		// The LruCache-based card cache and the fragments are used only from API 12.
		if (currentApiVersion >= 12)
		{
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        	
			// getMemoryClass reports megabytes; converted to bytes here for comparison with the
			// cache size.
			int memoryClassBytes = am.getMemoryClass() * 1024 * 1024;
            
			Log.i("startup", " memoryClassBytes = " + memoryClassBytes);
        	
			int cache_size = CARD_IMAGE_CACHE_SIZE;
            // Example: a 4 MB memory class gives 4194304 / 5 = 838860 bytes, which is below
            // 1537200, so the cache shrinks to 838860.
            if ((memoryClassBytes/5) < cache_size) 
            {
                cache_size = memoryClassBytes / 5;   
                Log.i("startup", "Image Cache reduced to cache_size = " + cache_size);
            }

			mCardCache = new ImageButtonCache(cache_size);
        Log.i("startup", "Image Cache FULL SIZE cache_size = " + cache_size);
            
		FragmentsSupported = true; 
        }
        // Setup runs asynchronously. The purchased flag loaded below from saved data applies until
        // the inventory query answers.
        Log.i("IAB", "Setting up In App Billing");
        String base64EncodedPublicKey =
                        public_key1 +
						public_key2 +
					    public_key3 +
					    public_key4
					    ;
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new
                IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result)
                    {
                        if (!result.isSuccess()) {
                            Log.i("IAB", "Problem setting up In-app Billing: " + result);
                        }
                        else
                        {
                        	Log.i("IAB", "In App Billing successful!");
                        	mHelper.queryInventoryAsync(mGotInventoryListener);
                        }

                    }
                });

        
        SP = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
	    
		gbColorfulPayTable  = SP.getBoolean("pref_EnablePayTableColor", true);

        // Saved game state. Each default is what a first run starts with.
        SharedPreferences GameData = this.getSharedPreferences(GAME_DATA, MODE_PRIVATE);
        Credits 					= GameData.getLong("credits", START_CREDITS);
        HighestCredits 				= GameData.getLong("highest", START_CREDITS);
        InsertCredits 				= GameData.getLong("insertcredits", INSERTED_CREDITS);
        SetAppPurchased(GameData.getBoolean  ("purchased",  false));
        LagCredits 					= GameData.getLong  ("lagcredits", 		Credits);
        LastHighCredits 			= GameData.getLong  ("laghighest", 		HighestCredits);
        RoyalFlushCount 			= GameData.getLong  ("royalcount", 		0);
        PissOffCredits 				= GameData.getLong  ("pissoffcredits",  0);
        // Default bet of 25 × 5 = 125 cents, matching the default next multiplier of 5.
        BetAmount					= GameData.getLong  ("betamount",		25*5);				/* last saved bet amount */
        Denomination				= GameData.getLong  ("denom",			25);				/* last saved denomination */
        nextBetMultiplier			= GameData.getLong	("nextbetmult",		5);					/* initial bet multiplier */
        nextDenomination			= GameData.getLong  ("nextdenom",		25);				/* initial denomination */
        PlayLocked 				 	= GameData.getBoolean ("playlocked",		false);				/* next play is locked */
        gbRamClear               	= GameData.getBoolean ("ramclear",  true);  
		enumTimerStates savedTimerState  = enumTimerStates.TS_RAMCLEAR;
		// Reads the saved ordinal back by position, so the stored int must be a valid index into
		// values().
		savedTimerState = enumTimerStates.values()[GameData.getInt ("TimerState", savedTimerState.ordinal())];
        // A game that never dealt resumes in TS_RAMCLEAR whatever state was saved.
        if (gbRamClear) savedTimerState = enumTimerStates.TS_RAMCLEAR;
        
        // Bit i set means card i was held, as written by onStop. For example, 5 means positions 0
        // and 2 were held.
        int                         last_held = GameData.getInt ("holdfalgs", 0);
        gbMuteSound             	= GameData.getBoolean("mutesound",  false);
                
		HandIndex 					= new int[CARDS_IN_PLAY];
		HandIndex[0] = GameData.getInt ("HandIndex0", -1);
		HandIndex[1] = GameData.getInt ("HandIndex1", -1);	
		HandIndex[2] = GameData.getInt ("HandIndex2", -1);
		HandIndex[3] = GameData.getInt ("HandIndex3", -1);
		HandIndex[4] = GameData.getInt ("HandIndex4", -1);
		HandIndex[5] = GameData.getInt ("HandIndex5", -1);
		HandIndex[6] = GameData.getInt ("HandIndex6", -1);
		HandIndex[7] = GameData.getInt ("HandIndex7", -1);
		HandIndex[8] = GameData.getInt ("HandIndex8", -1);
		HandIndex[9] = GameData.getInt ("HandIndex9", -1);
		
		boolean last_hand_valid = true;
		
		// All ten saved positions must lie in 0..51; otherwise the saved hand is discarded.
		for (int i=0; i<CARDS_IN_PLAY; i++)
			if (HandIndex[i] < 0 || HandIndex[i] >=CARDS_IN_DECK)
				last_hand_valid = false;
		
		// Falls back to a fixed hand of the first five deck cards, with the replacements repeating
		// them. A saved TS_RAMCLEAR stays; any other state becomes TS_INVALID.
		if (!last_hand_valid || savedTimerState == enumTimerStates.TS_RAMCLEAR)
		{
			// -1 has every bit set, so all five cards come back marked held.
			last_held = -1;
			HandIndex[0] = 0;
			HandIndex[1] = 1;
			HandIndex[2] = 2;
			HandIndex[3] = 3;
			HandIndex[4] = 4;
			HandIndex[5] = 0;
			HandIndex[6] = 1;
			HandIndex[7] = 2;
			HandIndex[8] = 3;
			HandIndex[9] = 4;
			
			if (savedTimerState != enumTimerStates.TS_RAMCLEAR)
				savedTimerState = enumTimerStates.TS_INVALID;
		}
		
		// Built from the first five positions before any view exists. SetupForDeal rebuilds it for
		// the restored states that need it.
		Hand = new Card[CARDS_IN_HAND];
        Hand[0] = deck[HandIndex[0]];
        Hand[1] = deck[HandIndex[1]];
        Hand[2] = deck[HandIndex[2]];
        Hand[3] = deck[HandIndex[3]];
        Hand[4] = deck[HandIndex[4]];
        
        CardButton = new ImageButton[CARDS_IN_HAND];
        hold 		= new TextView[CARDS_IN_HAND];
    
        // Identity order before the Shuffle at the end of onCreate.
        DeckIndex = new int[CARDS_IN_DECK];
       
        for (int i=0; i<CARDS_IN_DECK; i++)
            DeckIndex[i] = i;
        
        CreditText = (TextView) findViewById(R.id.textCredits);
        HighestText = (TextView) findViewById(R.id.textHighest);
        
        // Needs CreditText and HighestText, which are found just above.
        UpdateCreditText(Credits);

        CardButton[0] = (ImageButton) findViewById(R.id.cardButton1);
        CardButton[1] = (ImageButton) findViewById(R.id.cardButton2);
        CardButton[2] = (ImageButton) findViewById(R.id.cardButton3);
        CardButton[3] = (ImageButton) findViewById(R.id.cardButton4);
        CardButton[4] = (ImageButton) findViewById(R.id.cardButton5);
        CardButton[0].setSoundEffectsEnabled(false);
        CardButton[1].setSoundEffectsEnabled(false);
        CardButton[2].setSoundEffectsEnabled(false);
        CardButton[3].setSoundEffectsEnabled(false);
        CardButton[4].setSoundEffectsEnabled(false);
    
        hold[0] = (TextView) findViewById(R.id.holdText1);
        hold[1] = (TextView) findViewById(R.id.holdText2);
        hold[2] = (TextView) findViewById(R.id.holdText3);
        hold[3] = (TextView) findViewById(R.id.holdText4);
        hold[4] = (TextView) findViewById(R.id.holdText5);
 
                       
        // Up to 20 simultaneous streams, played on the music stream.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {        	
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
            {
               SoundLoaded = true;
            }
        });

        ShuffleSound = soundPool.load(this, R.raw.shuffle,  1);
        HoldSoundOn1			= soundPool.load(this, R.raw.hold1, 1);
        HoldSoundOff1			= soundPool.load(this, R.raw.hold2, 1);
        
        // The same flip file is loaded five times, giving one sample id per card position.
        FlipSound0 = soundPool.load(this, R.raw.flip,  2);
        FlipSound1 = soundPool.load(this, R.raw.flip,  3);
        FlipSound2 = soundPool.load(this, R.raw.flip,  4);
        FlipSound3 = soundPool.load(this, R.raw.flip,  5);
        FlipSound4 = soundPool.load(this, R.raw.flip,  6);

        WinHandSound 			= soundPool.load(this, R.raw.dealendwin,  4);
        
        // The coin sound is also loaded five times; DoCreditUp picks one of the five by step
        // number.
        CreditUpSnd0 			= soundPool.load(this, R.raw.coin1,     6);
        CreditUpSnd1 			= soundPool.load(this, R.raw.coin1,     6);
        CreditUpSnd2 			= soundPool.load(this, R.raw.coin1,     6);
        CreditUpSnd3 			= soundPool.load(this, R.raw.coin1,     6);
        CreditUpSnd4 			= soundPool.load(this, R.raw.coin1,     6);

        
        DealButton				= (Button)      findViewById(R.id.dealButton);
        DealButton.setSoundEffectsEnabled(false);
  
        BillInButton			= (ImageButton) findViewById(R.id.imageBillIn);
        // The insert and purchase panels start hidden; StartInsertMoney shows them.
        BillInButton.setEnabled(false);
        BillInLayout			= (LinearLayout) findViewById(R.id.InsertMoneyLayout);
        BillInLayout.setVisibility(View.GONE);
        
        PurchaseLayout			= (LinearLayout) findViewById(R.id.PurchaseLayout);
        PurchaseLayout.setVisibility(View.GONE);

        ScreenSizeInfoLayout	= (LinearLayout) findViewById(R.id.ScreenLayoutInfo);
        ScreenSizeInfoLayout.setVisibility(View.INVISIBLE);
        
        DotDotDotSettingsButton	= (ImageButton) findViewById(R.id.settingsButton1);
        // Made visible further below only if the restored state is idle.
        DotDotDotSettingsButton.setVisibility(View.INVISIBLE);
        
        winnerLayout			= (LinearLayout) findViewById(R.id.WinnerLayout);
        winnerLayout.setVisibility(View.GONE);
               
        cardLayout				= (LinearLayout) findViewById(R.id.cardLayout1);
        cardLayout.setVisibility(View.VISIBLE);
        
      	// Only the portrait layout holds pay-table views, so these arrays stay null in landscape.
      	if (GlobalPortraitMode)
		{
      		/* paytable stuff, very limited on landscape so we don't do this */

      		HandWinAmount = new TextView[ NOF_WINNING_HANDS ];
      		HandName	  = new TextView[ NOF_WINNING_HANDS ];
      		HandBoarder		= new LinearLayout [ NOF_WINNING_HANDS ];
      		
      		HandWinAmount[0]	= (TextView) findViewById(R.id.handPay1);
      		HandWinAmount[1]		= (TextView) findViewById(R.id.handPay2);
      		HandWinAmount[2]	= (TextView) findViewById(R.id.handPay3);
      		HandWinAmount[3]		= (TextView) findViewById(R.id.handPay4);
      		HandWinAmount[4]		= (TextView) findViewById(R.id.handPay5);
      		HandWinAmount[5]		= (TextView) findViewById(R.id.handPay6);
      		HandWinAmount[6]		= (TextView) findViewById(R.id.handPay7);
      		HandWinAmount[7]		= (TextView) findViewById(R.id.handPay8);
      		HandWinAmount[8]		= (TextView) findViewById(R.id.handPay9);
      		// Rows 9 to 11 reuse the ninth row's views, so all four royal flush ordinals highlight
      		// and label the same row.
      		HandWinAmount[9]		= (TextView) findViewById(R.id.handPay9);
      		HandWinAmount[10]		= (TextView) findViewById(R.id.handPay9);
      		HandWinAmount[11]		= (TextView) findViewById(R.id.handPay9);
      		
      		HandName[0]  		= (TextView) findViewById(R.id.handText1);
      		HandName[1]  		= (TextView) findViewById(R.id.handText2);
      		HandName[2]  		= (TextView) findViewById(R.id.handText3);
      		HandName[3]			= (TextView) findViewById(R.id.handText4);
      		HandName[4]			= (TextView) findViewById(R.id.handText5);
      		HandName[5]			= (TextView) findViewById(R.id.handText6);
      		HandName[6]			= (TextView) findViewById(R.id.handText7);
      		HandName[7]			= (TextView) findViewById(R.id.handText8);
      		HandName[8]			= (TextView) findViewById(R.id.handText9);
      		HandName[9]			= (TextView) findViewById(R.id.handText9);
      		HandName[10]		= (TextView) findViewById(R.id.handText9);
      		HandName[11]		= (TextView) findViewById(R.id.handText9);
      		
      		HandBoarder[0]		= (LinearLayout) findViewById(R.id.handBoarder1);
      		HandBoarder[1]		= (LinearLayout) findViewById(R.id.handBoarder2);
      		HandBoarder[2]		= (LinearLayout) findViewById(R.id.handBoarder3);
      		HandBoarder[3]		= (LinearLayout) findViewById(R.id.handBoarder4);
      		HandBoarder[4]		= (LinearLayout) findViewById(R.id.handBoarder5);
      		HandBoarder[5]		= (LinearLayout) findViewById(R.id.handBoarder6);
      		HandBoarder[6]		= (LinearLayout) findViewById(R.id.handBoarder7);
      		HandBoarder[7]		= (LinearLayout) findViewById(R.id.handBoarder8);
      		HandBoarder[8]		= (LinearLayout) findViewById(R.id.handBoarder9);
      		HandBoarder[9]			= (LinearLayout) findViewById(R.id.handBoarder9);
      		HandBoarder[10]			= (LinearLayout) findViewById(R.id.handBoarder9);
      		HandBoarder[11]			= (LinearLayout) findViewById(R.id.handBoarder9);
    		
      		// The multiplier comes from the saved bet, e.g. 125 / 25 = 5.
      		UpdatePayTable(Denomination, BetAmount/Denomination);
		}
      	      	
    	// In portrait this writes into the last pay-table label, which is the royal flush row.
    	UpdateRoyalFlushCount(RoyalFlushCount);
         
        // Card backs first; real cards are drawn by the restore switch below.
        LoadCardImage(IMAGE_ID_CARDBACK, CardButton[0]);
        LoadCardImage(IMAGE_ID_CARDBACK, CardButton[1]);
        LoadCardImage(IMAGE_ID_CARDBACK, CardButton[2]);
        LoadCardImage(IMAGE_ID_CARDBACK, CardButton[3]);
        LoadCardImage(IMAGE_ID_CARDBACK, CardButton[4]);
       
        // Applied once here; the runnable reapplies both after each settings change.
        UpdateBackgroundImage();
        UpdateFontSizes();
        
        /* intent for our background music service */
        WinMusicServiceIntent = new Intent(this, WinMusicService.class);
        
        // Must be assigned before the restore switch below, and before SetupForDeal, which writes
        // to it.
        WinText 				= (TextView) findViewById(R.id.winText);
  
        // Turns the saved bitmask back into hold flags.
        for (int i=0; i<CARDS_IN_HAND; i++)
        	if ((1<<i & last_held) > 0)  
        		CardHeldFlag[i] = true;
        
        // Shows HOLD over the restored held cards.
        SetupHolds(true);
       
        // Fallback for saved states that need no handling; most cases below overwrite it.
        TimerState = enumTimerStates.TS_DONE;
        switch (savedTimerState)
		{
		// ShowHand(true) takes unheld positions from the replacement entries. After a reset every
		// card is held, so positions 0-4 appear.
		case TS_RAMCLEAR:
        	WinText.setText("WELCOME AND GOOD LUCK!");
        	ShowHand(true);
			TimerState = savedTimerState; 
			break;
			
		case TS_INVALID:
        	WinText.setText("CAN'T RECOVER LAST GAME");
        	TimerState = savedTimerState;
			break;
			
		// Rebuilds Hand and the cache. The runnable of this new activity starts at phase 0, so the
		// deal animation replays from the start.
		case TS_DEAL: 
        	SetupForDeal();
        	DealButton.setText("DEALING");
			TimerState = savedTimerState;
			break;
			
		// The dealt five are shown and the game waits for holds and DRAW again.
		case TS_DEALT: 
        	SetupForDeal();
        	ShowHand(false);
        	DealButton.setText("DRAW");
			TimerState = savedTimerState;
			break;
			
		// SetupForDraw rescores the hand and sets WinHand. The saved Credits already include the
		// payout, and the draw animation replays.
		case TS_DRAW:
        	SetupForDeal();
        	ShowHand(false);
        	SetupForDraw();
        	DealButton.setText("DRAWING");
			TimerState = savedTimerState;
			break;
			
		// Brings back the insert or purchase screen that was open.
		case TS_INSERT_MONEY:
			StartInsertMoney();
			TimerState = savedTimerState;
			break;
			
		// FreePlayDelay is not saved, so the countdown restarts from FREE_PLAY_DELAY.
		case TS_FREE_PLAY_DELAY:
			TimerState = savedTimerState;
			break;
			
		// States after the end of a hand resume as a finished hand in TS_DONE.
		case TS_MONEY_INSERTED:
		case TS_OPEN_FRAG:
		case TS_DONE:
        	SetupForDeal();
        	SetupForDraw();
        	ShowHand(true);
        	DealButton.setText("DEAL");
			TimerState = enumTimerStates.TS_DONE;
			break;
			
		// TS_PRE_DEAL and TS_PRE_DRAW land here. The dealt cards are shown and TimerState stays
		// TS_DONE.
		default:
            /* else we just recovered */
            this.LoadCardImage(HandIndex[0], CardButton[0]);
            this.LoadCardImage(HandIndex[1], CardButton[1]);
            this.LoadCardImage(HandIndex[2], CardButton[2]);
            this.LoadCardImage(HandIndex[3], CardButton[3]);
            this.LoadCardImage(HandIndex[4], CardButton[4]);
            break;
        }
        Log.i("startup", "TimerState = " + TimerState);
        // The settings button is offered only when the game is idle.
        if (TimerState == enumTimerStates.TS_DONE ||
        	TimerState == enumTimerStates.TS_RAMCLEAR)
        {
        	DotDotDotSettingsButton.setVisibility(View.VISIBLE);
	    }
        // Needs DeckIndex, which was filled above.
        Shuffle();
        // Removing any pending post first keeps a single chain of ticks. The first tick comes 1 s
        // after startup.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 1000);
	}

	/**
	 * Handles codes from the bet fragment. After a code that changes a shown value, it pushes the
	 * denomination, multiplier and mute state back to the fragment.
	 */
	@Override
	public void respond(Communicator.enumRespondCode code) 
	{
		boolean update = false;
		switch(code)
		{
		// Leaving the bet menu returns to TS_DONE. OpenChangeBetMenu had moved to TS_OPEN_FRAG,
		// which blocks dealing.
		case RC_SETTINGS:
			BetFragmentOpen = false;
			TimerState = enumTimerStates.TS_DONE;
			OpenSettings();
			break;
		case RC_CLOSE:
			BetFragmentOpen = false;
			TimerState = enumTimerStates.TS_DONE;
			Log.i("fragment", "fragment closed");
			break;
		case RC_OPEN:
			BetFragmentOpen = true;
			Log.i("fragment", "fragment open");
			update = true;
			break;
		case RC_MUTE:
			// Forces the next tick to reload settings. Unmuting replays the win music for the last
			// hand when that hand qualifies.
			gbMuteSound = !gbMuteSound;
			gbSettingsChanged = true;      // force stuff to be updated
			if (gbMuteSound)
				stopMusicService();
			else
				PlayCelebrationSound(WinHand, true);
			update = true;
			break;
		
		// Denominations in cents: $0.25, $1.00 and $5.00.
		case RC_DENOM_1:
			nextDenomination = 25;
			update = true;
			break;
		case RC_DENOM_2:
			nextDenomination = 100;
			update = true;
			break;
		case RC_DENOM_3:
			nextDenomination = 500;
			update = true;
			break;
		case RC_BET_DOWN:
			// Keeps the multiplier between 1 and 5; a press past either end changes nothing.
			if (nextBetMultiplier > 1)  
				nextBetMultiplier = nextBetMultiplier - 1;
			update = true;
			break;
		case RC_BET_UP:
			if (nextBetMultiplier < 5)  
				nextBetMultiplier = nextBetMultiplier + 1;
			update = true;
			break;
		default:
			break;
		}
		
		// Only codes that change what the fragment shows set update.
		if (update)
			BetFrag.UpdateInfo(nextDenomination, nextBetMultiplier, gbMuteSound);
	}
    
	/**
	 * Product id looked up in the inventory and compared with each finished purchase.
	 */
	public String SKU = "purchase_application_01";

    public void SetAppPurchased(boolean value)
    {
    	AppPurchased = value;
    }

    public boolean GetAppPurchased()
    {
    	return AppPurchased;
    }
    
    /**
     * Adds to the running total, then reports whether it has reached PISS_OFF_AFTER_CREDITS;
     * passing 0 only tests. Example: after nine additions of 10000 the total is 90000 and the
     * answer is false; the tenth makes it true.
     */
    public boolean GetPissOffFactor(long add_credits)
    {
    	boolean rtn = false;
    	PissOffCredits += add_credits;
    	
    	if (PissOffCredits >= PISS_OFF_AFTER_CREDITS)
    	{
    		rtn = true;
    	}
    	return rtn;
    }
    
    public void ResetPissOffFactor()
    {
    	PissOffCredits = 0;
    }
    
    /**
     * Created in onCreate, and disposed and cleared in onDestroy.
     */
    IabHelper mHelper;
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {
            if (result.isFailure()) 
            {
            	Log.i("IAB", "Error in query products");
            }
            else
            {
                try 
                {
                	if (inventory.hasPurchase(SKU))
                	{
                		Log.i("IAB", "Query: user has purchased " + SKU + " ");
                		SetAppPurchased(true);
                	}
                	else
                	{
                		Log.i("IAB", "Query: user has NOT purchased " + SKU + " ");
                		SetAppPurchased(false);
                	}
                	
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * TimerState is set first because MoneyInserted acts only in TS_INSERT_MONEY. The purchase
     * then credits the player like an inserted bill.
     */
    public void PurchaseSuccessful()
    {
    	SetAppPurchased(true);
    	
    	TimerState = enumTimerStates.TS_INSERT_MONEY;
    	MoneyInserted();
    }
    
    /**
     * An app already purchased goes straight to the credit. Otherwise the purchase flow's result
     * comes back through onActivityResult with request code 10001.
     */
    public void PurchaseAppStart()
    {
    	if (GetAppPurchased())
    	{
    		PurchaseSuccessful();
    	}
    	else
    	{
    		Log.i("IAB", "Purchase App Started.");
    		mHelper.launchPurchaseFlow(this, SKU, 10001,   mPurchaseFinishedListener); 
    	}
    }
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        @Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            // A failure only logs, and a different product id is not credited.
            if (result.isFailure()) 
            {
            	Log.i("IAB", "Error purchasing: " + result);
            }
            else if (purchase.getSku().equals(SKU))
            {
            	PurchaseSuccessful();
            	Log.i("IAB", "Product " + SKU + " Purchased");
            }
            else
            {	
            	Log.i("IAB", "Product " + SKU + " Not Purchased");
             }
            }
    };		
	

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    		Log.d("IAB", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	        // The billing helper gets the result first; anything it does not handle goes to the
	        // default handling.
	        if (!mHelper.handleActivityResult(requestCode, resultCode, data))
	        {
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	        else 
	        {
	            Log.d("IAB", "onActivityResult handled by IABUtil.");
	        }
	}


    
	/**
	 * Paints the chosen background. In portrait the image is turned 90 degrees, except for the
	 * third choice, which stays upright and also switches the deal button and GAME OVER text to a
	 * neon style.
	 */
	public void UpdateBackgroundImage()
	{
		Boolean vegasBackground = false; 
		
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_screen_layout);
		
        // Stored as a string by the settings screen. parseInt below throws if the value is not a
        // number.
        String bg_string = SP.getString("pref_BackgroundIndex", "1");
        int bg_index = 1;
        // Defaults for every background but the third: black text with a white shadow, no offset
        // and radius 3.
        int TextColor= 0xFF000000;	
        int Rotate = 0;
        int ShadowColor = 0xFFFFFFFF;
        int RadiusDx = 0;
        int RadiusDy = 0;
        int RadiusR = 3;
        
		// Portrait turns the image 90 degrees; case 3 resets this to 0.
		if (GlobalPortraitMode) Rotate = 90;
        bg_index = Integer.parseInt(bg_string);
    	Bitmap bg = null;
               
        switch (bg_index)
        {
        // default shares case 1, so any index other than 2, 3 or 4 uses the first background.
        default:
        case 1:
        	bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg00);
        	break;
        case 2:
        	bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
        	break;
        case 3:
        	bg = BitmapFactory.decodeResource(getResources(), R.drawable.vegas1);
        	TextColor  = getResources().getColor(R.color.NeonColor00);
        	ShadowColor= getResources().getColor(R.color.NeonColor01);
        	RadiusDx = 3;
            RadiusDy = 3;
            RadiusR  = 5;
            vegasBackground = true;
            Rotate = 0;
        	break;   
        case 4:
        	bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg03);
        	break;
        }
        
    	// The image is decoded and rotated again on every call, which happens after each settings
    	// change.
    	Bitmap dst = RotateBitmap(bg, Rotate);
    	Drawable drawable = new BitmapDrawable(this.getResources(),dst);
    	
    	mainLayout.setBackground(drawable);
    	
    	Button dealButton = (Button)      findViewById(R.id.dealButton);
    	
    	// The third background also swaps the deal button image and makes its text white; the
    	// others use black text.
    	dealButton.setBackgroundResource(vegasBackground ? R.drawable.dealbtn2 : R.drawable.dealbtn);
    	dealButton.setTextColor(vegasBackground ? 0xFFFFFFFF : 0xFF000000);

    	TextView gameOverText = (TextView) findViewById(R.id.winText);
    	// Color.rgb drops the alpha channel, so the text is always drawn opaque.
    	gameOverText.setTextColor(Color.rgb(Color.red(TextColor),Color.green(TextColor),Color.blue(TextColor)));
    	gameOverText.setShadowLayer(RadiusR, RadiusDx, RadiusDy, Color.rgb(Color.red(ShadowColor),Color.green(ShadowColor),Color.blue(ShadowColor)));
	}


	
	/**
	 * Colours the rows only after the setting changed. Callers reach it only in portrait, where
	 * the arrays exist. In colour mode rows 0-8 get their own colours and rows 9-11 share views
	 * with row 8; otherwise every row gets PayTableColor05.
	 */
	public void UpdatePayTableColors()
	{
		if (gbPayTableColorChanged)
		{
			gbPayTableColorChanged = false;
		
			if (gbColorfulPayTable)
			{
				int C;
				C = getResources().getColor(R.color.PayTableColor00);
	    		HandName[0].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));
	    		HandWinAmount[0].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));
	    		
				C = getResources().getColor(R.color.PayTableColor01);
	    		HandName[1].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));                  
	    		HandWinAmount[1].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));
	    		
	    			C = getResources().getColor(R.color.PayTableColor02);
	    		HandName[2].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));                    
	    		HandWinAmount[2].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));
	    		
	    			C = getResources().getColor(R.color.PayTableColor03);
	    		HandName[3].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));                     
	    		HandWinAmount[3].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));	    		
	    		
					    		C = getResources().getColor(R.color.PayTableColor04);
	    		HandName[4].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));                    
	    		HandWinAmount[4].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));
	    		
					    		C = getResources().getColor(R.color.PayTableColor05);
	    		HandName[5].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));                     
	    		HandWinAmount[5].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));
	    		
					    		C = getResources().getColor(R.color.PayTableColor06);
	    		HandName[6].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));                    
	    		HandWinAmount[6].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));
	    		
					    		C = getResources().getColor(R.color.PayTableColor07);
	    		HandName[7].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));                    
	    		HandWinAmount[7].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));
	    		
					    		C = getResources().getColor(R.color.PayTableColor08);
	    		HandName[8].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));                    
	    		HandWinAmount[8].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));
			}
			else
			{
				int C = getResources().getColor(R.color.PayTableColor05);
				for (int i=0; i<NOF_WINNING_HANDS; i++)
				{
					HandName[i].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));                     
					HandWinAmount[i].setBackgroundColor(Color.rgb(Color.red(C),Color.green(C),Color.blue(C)));
				}
			}
		}
	}
	/**
	 * Shows up to five royal flushes as that many stars.
	 */
	public void UpdateRoyalFlushCount(long count)
    {
    	String royal_count_string = "";
    	
    	// Above five, one star is followed by "=" and the number, so 7 shows the star then "=7".
    	if (count > 5)
    		royal_count_string = String.format("%c=%d", '\u2606', count);
    	else
    		for (int i=0; i<count; i++)
    			royal_count_string += "\u2606";
    	
    	// Portrait puts the count in the royal flush row label; landscape has its own text view
    	// for it.
    	if (GlobalPortraitMode)
    	{
    		HandName[11].setText("Royal Flush " + royal_count_string);
    	}
    	else
    	{
    		TextView RoyalFlushLayoutText = (TextView) findViewById(R.id.RoyalCountLayoutText);
    		RoyalFlushLayoutText.setText(royal_count_string);
    	}
    }

	/**
	 * Fills the pay-table amounts for one bet. Credit mode shows pay × multiplier. Dollar mode
	 * shows pay × denom × multiplier cents, in the locale's currency format when the denomination
	 * has cents and as a whole-dollar number otherwise.
	 */
	public void UpdatePayTable(long denom, long multiplier)
    {    
		UpdatePayTableColors();
		
    	if (gbShowMeterInCredits)
    	{
    		/*  Unit in Credits Paytable */
    		for (int i=0; i<NOF_WINNING_HANDS; i++)
            {
    			// HandWinInfo[i+1] skips the non-winner row, so row i shows ordinal i+1. Example:
    			// a full house at multiplier 5 shows 9 × 5 = 45.
    			long credits = HandWinInfo[i+1].pay * multiplier;
    			
    			HandWinAmount[i].setText("" + credits);
            }
    	}
    	else
    	{
    		/*  Credits ( $ ) in Credits Paytable */
    		NumberFormat fmt = NumberFormat.getCurrencyInstance();
            
           // Denominations with cents, such as 25, need the decimal format; 100 and 500 are whole
           // dollars.
           if ((denom%100) > 0)
    		{
                for (int i=0; i<NOF_WINNING_HANDS; i++)
                {
                	// Divided by 100.0 so the cents survive. Example: a royal at 25 × 5 is 250 ×
                	// 125 / 100.0 = 312.5, shown as currency.
                	double amount = (HandWinInfo[i+1].pay * (denom*multiplier))/100.00;
                	HandWinAmount[i].setText(fmt.format(amount));
                }
    		}
    		else
    		{  
    			fmt.setParseIntegerOnly(true);
    			fmt = NumberFormat.getNumberInstance();
                for (int i=0; i<NOF_WINNING_HANDS; i++)
                {
                	// Integer division is exact because denom is a multiple of 100. Example: 250 ×
                	// 500 × 5 / 100 = 6250, shown as $6,250.
                	HandWinAmount[i].setText("$" + fmt.format((HandWinInfo[i+1].pay * (denom*multiplier))/100));
                }
    		}
    	}
    }

	 /**
	  * Keys are deck positions, with 52 for the card back. Without a cache this does nothing.
	  */
	 public void LoadCardToCache(int card_Id, Bitmap bMap)
	 {
		 if (mCardCache != null)
		 {
			 Long cardId = (long)(card_Id);
			 mCardCache.put(cardId, bMap);
		 }	
	 }
	    
    /**
     * Uses the preloaded bitmap when it is cached. On a miss it sets the drawable resource
     * directly and does not add it to the cache.
     */
    public void LoadCardImage(int card_Id, ImageButton button)
    {
    	Long cardId = (long)(card_Id);
    	
    	Bitmap cachedBmp = null;
    	
    	if (mCardCache != null)
    	 	cachedBmp = mCardCache.get(cardId);
    	
         if (cachedBmp != null)
         {
        	 Log.i("images", "cache = " + card_Id + " size = " + cachedBmp.getByteCount());
        	 button.setImageBitmap(cachedBmp);
         }
         else
         {
        	 Log.i("images", "raw = " + card_Id);
        	 // Deck positions 0-51 use that card's drawable; 52 and above show cardback2.
        	 if (card_Id < CARDS_IN_DECK)
        	 {
        		 button.setImageResource(deck[card_Id].imageId);
        	 }
        	 else
        		 button.setImageResource(R.drawable.cardback2);
         }
    }
    
    /**
     * Builds a new filtered bitmap, turned by angle degrees.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle)
    {
          Matrix matrix = new Matrix();
          matrix.postRotate(angle);
          return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Swaps each position with a random one at or before it, so every order is equally likely; a
     * call made while another is running returns at once.
     */
    public void Shuffle()
    {
    	if (shuffling == false)
    	{
	    	shuffling = true;
	        // A new Random is made on each call. A deal uses only the first ten entries of the
	        // result.
	        Random rand = new Random();
	        
	        for (int i=0; i<CARDS_IN_DECK; i++)
	        {
	        	int randomIndex = rand.nextInt(i + 1);
	        	
	        	// swap
	        	int tempCardIndex = DeckIndex[i];
	        	
	        	DeckIndex[i] = DeckIndex[randomIndex];
	        	DeckIndex[randomIndex] = tempCardIndex;
	        }
	        shuffling = false;
    	}
    } 
    
	public void SetMute(boolean mute)
	{
		if (giStartVolume == -1)
        {
        	
        }
        
		// Only logs the new state. Sounds are silenced by the gbMuteSound test before each play
		// call.
		if (mute)
		{
			Log.i("startup", "Mute ON");
		}
		else
		{
			Log.i("startup", "Mute OFF");
		}
	}
    
	/**
	 * Blocks the calling thread for msec milliseconds. An interruption is printed and ends the
	 * wait early.
	 */
	public void Delay(int msec)
	{
	    try
        {
	        Thread.sleep(msec);
        }
        catch(Exception e){System.out.println(e);}
	}
  	
	/**
	 * Toggled by the card clicks during the deal and before the draw, cleared at every deal, and
	 * saved as a bitmask in onStop.
	 */
	public boolean[]	CardHeldFlag					= {false, false, false, false, false};
	/**
	 * Set to 5 when the deal animation finishes.
	 */
	public int			cardIndex						= 0;
	
	/**
	 * Credits one bill insert. Either way, InsertCredits is added at once and LagCredits is set to
	 * match, so the meter jumps instead of counting up.
	 */
	public void DoMoneyInsert()
    {	    
    	// Passing 0 only tests the counter. An unpurchased app at its limit gets a free play delay
    	// and a reset counter; otherwise play returns straight to TS_DONE.
    	if (!GetAppPurchased() && GetPissOffFactor(0))
    	{
    		if (InsertCredits < START_CREDITS)
    		{
    			InsertCredits = START_CREDITS;
    		}
    		FreePlayDelay = FREE_PLAY_DELAY;
    		TimerState = enumTimerStates.TS_FREE_PLAY_DELAY;
    		ResetPissOffFactor();
    	}
    	else
    	{
    		InsertCredits = START_CREDITS;
    		TimerState = enumTimerStates.TS_DONE;
    	}
    	
        // Added while TimerState already names the next state, so the next tick runs the delay or
        // the idle cycle.
        Credits += InsertCredits;
        LagCredits = Credits; /* set credits */
       
        UpdateCreditText(Credits);

        // With DECREMENT_CREDITS at 0, InsertCredits keeps the value set above.
        InsertCredits -=  DECREMENT_CREDITS;
    
        DotDotDotSettingsButton.setVisibility(View.VISIBLE);
    }

	
	/**
	 * Values are in cents. A line break follows the label in portrait and an equals sign in
	 * landscape.
	 */
	public void UpdateCreditText(long now_credits)
    {
		
    	boolean show_pennies  = false;
    	String str = "";
    	String nl = "=";
    	
    	// Cents are shown when the denomination has cents or the value is not whole dollars. So
    	// 12345 shows $123.45, while 12300 at a whole-dollar denomination shows $123.
    	if ((Denomination%100) > 0 || (now_credits%100) > 0)
    		show_pennies = true;
        
        if (GlobalPortraitMode)
        	nl = "\n";
        
    	if (gbShowMeterInCredits)
	    {
	    	
	    	// Credit mode shows hundredths of a credit. Example: 12345 at 25 is 493 credits with
	    	// 20 cents left, and 20 × 100 / 25 = 80, so it shows 493.80.
	    	if ((now_credits%Denomination) > 0)
	    	{
	    		long decimal = (((now_credits%Denomination)*100)/Denomination);
	    		str = String.format("CREDITS %c %d.%02d", nl.charAt(0), (now_credits/Denomination),decimal);  
	    	}
	    	else
	    	    str = String.format("CREDITS %c %d", nl.charAt(0), (now_credits/Denomination));  

	    }
	    else
	    {
	    	if (show_pennies)
	    		str = String.format("CREDITS %c $%,d.%02d", nl.charAt(0), now_credits/100, now_credits%100);  
	    	else
	    	    str = String.format("CREDITS %c $%,d", nl.charAt(0), now_credits/100);  
	    }
	    CreditText.setText(str);
	    
	    // The high display follows the meter up, so it rises during a count-up instead of jumping.
	    if (now_credits > LastHighCredits) 
	    	LastHighCredits = now_credits;
	    
	  	long l = LastHighCredits;
	
		if (gbShowMeterInCredits)
	    {
	    	if ((l%Denomination) > 0)
	    	{
	    		long decimal = (((l%Denomination)*100)/Denomination);
	    		str = String.format("HIGH %c %d.%02d", nl.charAt(0), (l/Denomination),decimal);    
	    	}
	    	else
	    		str = String.format("HIGH %c %d", nl.charAt(0), (l/Denomination));    
	    }
	    else
	    {
	    	if (show_pennies)
	    		str = String.format("HIGH %c $%,d.%02d", nl.charAt(0), l/100, l%100);    
	    	else
	    		str = String.format("HIGH %c $%,d", nl.charAt(0), l/100);    
	    }
	    HighestText.setText(str);
    }
	
	
	

	
	/**
	 * Starts WinMusicService only when win music is on, sound is not muted, and the hand is a full
	 * house or better. Lower hands play nothing here.
	 */
	public void PlayCelebrationSound(int win_hand, boolean just_turned_on)
	{
		if (gbWinMusic)
		{
			 String file_name;
			if (win_hand == enumHands.HAND_ROYAL_FLUSH_SPADES    .ordinal() || 
				win_hand == enumHands.HAND_ROYAL_FLUSH_HEARTS    .ordinal() || 
				win_hand == enumHands.HAND_ROYAL_FLUSH_DIAMONDS  .ordinal() ||
				win_hand == enumHands.HAND_ROYAL_FLUSH_CLUBS     .ordinal())
			{
				if (!gbMuteSound)
				{
		            // Each hand class has its own preference key, defaulting to the system
		            // notification sound.
		            file_name  = PreferenceManager.getDefaultSharedPreferences(this).getString("soundRFlush", "content://settings/system/notification_sound");
		            WinMusicServiceIntent.putExtra("play_file", file_name);
				    startService(WinMusicServiceIntent);
				}
			}
			else
				if (win_hand == enumHands.HAND_STRAIGHT_FLUSH  .ordinal())
				{
					if (!gbMuteSound)
					{
	                  file_name  = PreferenceManager.getDefaultSharedPreferences(this).getString("soundSFlush", "content://settings/system/notification_sound");
	                  WinMusicServiceIntent.putExtra("play_file", file_name);
					  startService(WinMusicServiceIntent);
					}
				}
			else
			if (win_hand == enumHands.HAND_FOUR_OF_A_KIND.ordinal())
			{
				if (!gbMuteSound)
				{
                   file_name  = PreferenceManager.getDefaultSharedPreferences(this).getString("sound4Kind", "content://settings/system/notification_sound");
                   WinMusicServiceIntent.putExtra("play_file", file_name);
				   startService(WinMusicServiceIntent);
				}
			}
			else
			if (win_hand == enumHands.HAND_FULL_HOUSE.ordinal() )
			{
				if (!gbMuteSound)
				{
                   file_name  = PreferenceManager.getDefaultSharedPreferences(this).getString("soundFullHouse", "content://settings/system/notification_sound");
                   WinMusicServiceIntent.putExtra("play_file", file_name);
				   startService(WinMusicServiceIntent);
				}
			}
			}
	}
	
	

	/**
	 * Runs on each TS_DONE tick and returns true while it is waiting or still stepping. Each step
	 * moves LagCredits one Denomination toward Credits, capped at Credits, plays a coin sample and
	 * flashes the winner image and pay-table row. Example: a 45-credit win takes 2 delay ticks
	 * plus 45 steps, about 47 × 175 ms ≈ 8.2 s.
	 */
	public boolean DoCreditUp()
    {
	    boolean creditUpStarted = false;

	    int win_hand = 0;
	    
	    // A change of meter unit in settings redraws the meter and pay table before counting
	    // continues.
	    if (in_credits != gbShowMeterInCredits)
	    {
	    	in_credits = gbShowMeterInCredits;
	    	
	    	UpdateCreditText(LagCredits);
	    	
	    	if (GlobalPortraitMode)
	    		UpdatePayTable(Denomination, BetAmount/Denomination);
	    }
	
	    // The pay-table row to flash, in portrait only; 0 means there is no row.
	    if (WinHand > 0 && WinHand <= NOF_WINNING_HANDS && GlobalPortraitMode)
	    	win_hand = WinHand;
	    
	    // The delay ticks count as a running count-up, which keeps PlayLocked set.
	    if (CreditUpDelay > 0)
	    {
	    	CreditUpDelay --;
	    	creditUpStarted = true;
	    }
	    else if (LagCredits < Credits)
	    {
	    	// Example: LagCredits 9000 toward Credits 10000 at denomination 500 takes two steps,
	    	// 9500 then 10000.
	    	LagCredits += Denomination;
	    	/* don't go over actual credits when denomination is greater than 1 */
	    	if (LagCredits > Credits)
	    		LagCredits = Credits;
	        
	    	if (gbCreditUpSound && !gbMuteSound)
	    	switch ((int)(LagCredits/Denomination)%5)
	    	{
	    	case 0:
	    		soundPool.play(CreditUpSnd0,1,1,6,0,1);
	    		break;
	    	case 1:
	    		soundPool.play(CreditUpSnd1,1,1,6,0,1);
	    		break;
	    	case 2:
	    		soundPool.play(CreditUpSnd2,1,1,6,0,1);
	    		break;
	    	case 3:
	    		soundPool.play(CreditUpSnd3,1,1,6,0,1);
	    		break;
	    	case 4:
	    		soundPool.play(CreditUpSnd4,1,1,6,0,1);
	    		break;
	    	}

	    	// The last step leaves the image shown and the row text black. Before that, steps
	    	// alternate between shown with white text and hidden with transparent text.
	    	if (LagCredits == Credits)
	        {
	        	ShowWinnerImage(true);
	    		win_showing = false;
	    		
	    		if (win_hand > 0)
	        	{
	        		HandWinAmount[win_hand -1].setTextColor(0xFF000000);
	        		HandName[win_hand-1].setTextColor(0xFF000000);
	        	}
	    		
	        }
	        else if (win_showing)
	        {
	        	ShowWinnerImage(false);
	    		win_showing = false;
	    		
	    		if (win_hand > 0)
	        	{
	        		HandWinAmount[win_hand -1].setTextColor(Color.parseColor("#00000000"));
	        		HandName[win_hand-1].setTextColor(Color.parseColor("#00000000"));
	        	}
	        	
	        }
	        else
	        {
	        	ShowWinnerImage(true);
	        	win_showing = true;
	        	
	        	if (win_hand > 0)
	        	{
	        		HandWinAmount[win_hand -1].setTextColor(0xFFFFFFFF);
	        		HandName[win_hand-1].setTextColor(0xFFFFFFFF);
	        	}
	        	
	        }
	        UpdateCreditText(LagCredits);
	        creditUpStarted = true;
	    }
	    
	    return creditUpStarted;
    }
	

   
 
	/**
	 * Called once when a draw ends (idle false) and on every TS_DONE tick (idle true). With no
	 * credits, it alternates INSERT MONEY and GAME OVER every ten calls. With credits, it shows
	 * the hand name, then cycles the pay message and GAME OVER.
	 */
	public void DoWinMessage(int winHand, boolean idle, boolean credit_up)
	{
		if (Credits <= 0)
		{
			if ((InsertMoneyCount%10) == 0)
			{
				if ((InsertMoneyCount%20) == 0)
					WinText.setText("INSERT MONEY");
				else
					WinText.setText("GAME OVER");
			}
            	
            // Because of the post-increment, the insert screen opens on the call where the count
            // was already 101, or at once when auto insert is on.
            if (InsertMoneyCount++ > 100 || gbAutoBillInsert)
            {
            	WinText.setText("INSERT MONEY");
            	StartInsertMoney();
            }
		}
		else    
		{
			InsertMoneyCount = 0;
			
			if (winHand == enumHands.HAND_NON_WINNER.ordinal()) 
			{
				WinText.setText("GAME OVER"); 
			}
			else
			{                       
				// Total in cents. Example: a full house on a 125-cent bet is 1125, shown as "FULL
				// HOUSE pays $11.25".
				long total = HandWinInfo[winHand].pay*BetAmount;
				
				String str = "";
				
				if (gbShowMeterInCredits)
				{
					// In credit units: 1125 / 25 = 45, shown as "FULL HOUSE pays 45".
					long credits = HandWinInfo[winHand].pay*BetAmount/Denomination;
					str = String.format("%s pays %d", HandWinInfo[winHand].name, credits);  
				}
				else
				{
					if ((Denomination%100) > 0 || (total%100) > 0)
						str = String.format("%s pays $%,d.%02d", HandWinInfo[winHand].name, total/100, total%100); 
					else
						str = String.format("%s pays $%,d", HandWinInfo[winHand].name, total/100); 
				}
                        
				int win_hand = 0;
				
				if (WinHand > 0 && WinHand <= NOF_WINNING_HANDS && GlobalPortraitMode)
					win_hand = WinHand;
				
				// Right after the draw: shows the name only, resets both counters, and lights the
				// winning row with a white border.
				if (idle == false)
				{
					WinText.setText(HandWinInfo[winHand].name);
					IdleMessageCount = 0;   
					IdleBoarderCount = 0;

					if (win_hand > 0)
                    {
                        HandWinAmount[win_hand -1].setTextColor(0xFFFFFFFF);
                        HandName[win_hand-1].setTextColor(0xFFFFFFFF);
                        HandBoarder[win_hand-1].setBackgroundColor(0xFFFFFFFF);
                    }
				}
				else
				{
					/* boarder flashing stuff first */
					if (!credit_up)
					{
						// While the meter counts up, DoCreditUp owns the row colours, so the
						// border flashes only once counting is done.
						IdleBoarderCount ++;
        	         
						if ( IdleBoarderCount >= (SHOW_GAME_OVER_BOARDER_BREAK*2) )
						{
							IdleBoarderCount = 0;
							if (win_hand > 0)
							{
								HandWinAmount[win_hand -1].setTextColor(0xFFFFFFFF);
								HandName[win_hand-1].setTextColor(0xFFFFFFFF);
								HandBoarder[win_hand-1].setBackgroundColor(0xFFFFFFFF);
							}
							
						}
						else if ( IdleBoarderCount == SHOW_GAME_OVER_BOARDER_BREAK )
						{
							if (win_hand > 0)
							{
								HandWinAmount[win_hand -1].setTextColor(0xFFFFFFFF);
								HandName[win_hand-1].setTextColor(0xFFFFFFFF);
								HandBoarder[win_hand-1].setBackgroundColor(0xFF000000);
							}
						}
					}
					
					IdleMessageCount ++;

					// Every 20 idle ticks GAME OVER returns and the winner image hides; at tick 10
					// the pay message and image come back. Image changes are skipped during the
					// count-up.
					if (IdleMessageCount >= SHOW_GAME_OVER_BREAK)
					{
						IdleMessageCount = 0;
		
						WinText.setText("GAME OVER");  
						
						if (!credit_up)
							ShowWinnerImage(false);
					}
					else 
					if (IdleMessageCount == SHOW_WIN_HAND_BREAK)
					{
						WinText.setText(str);  
						
						if (!credit_up)
							ShowWinnerImage(true);
					}
				}
			}
		}
	     
	}

   
	/**
	 * Scores Hand and returns an enumHands ordinal. ANDing all suits leaves a suit bit only for a
	 * flush, ORing all ranks gives the set of ranks present, and per-rank counts give pairs, trips
	 * and quads. Checks run from royal flush downward, so the first match is the best hand.
	 */
	int JudgeHand()
    {           
        int flag = 0;
        int rank = 0x0000;
        int mask = 1<<1;
        int sflush = 0xFF;
        int[] rankCounts = {0,0,0,0,0,0,0,0,0,0,0,0,0};
        int kind_4 = 0;
        int kind_3 = 0;
        int kind_2 = 0;
                      
        // loop through 5 cards 0-4
        for (int i=0; i<CARDS_IN_HAND; i++)
        {                       
            // Starting from 0xFF, a single card of another suit clears every bit. So sflush > 0
            // means a flush, and its value is that suit.
            sflush	&= Hand[i].suit;

            // Each rank is a separate bit, so the OR holds one bit per distinct rank, with the ace
            // also setting bit 0.
            rank	|= Hand[i].rank;
			
        	String str = String.format("Hand[%02d].suit = %02X .rank = %04X",i, Hand[i].suit, Hand[i].rank);
			Log.i("JudgeHand",str);         
        }
        
        // Counting starts at the two's bit, so index 0 is twos and index 12 is aces. The ace's
        // extra low bit is not counted twice.
        for (int i=0; i<NOF_CARDS_IN_A_SUIT; i++)
        {
            for (int j=0; j<CARDS_IN_HAND; j++)
            {
                if ((Hand[j].rank & mask) > 0) rankCounts[i] ++;
            }
            mask *= 2;
        }
                                                
        // A full house has one rank counted 3 and one counted 2; two pair has two ranks counted 2.
        for (int i=0; i<NOF_CARDS_IN_A_SUIT; i++)
        {
            if (rankCounts[i] == 4) kind_4 ++;
            if (rankCounts[i] == 3) kind_3 ++;
            if (rankCounts[i] == 2) kind_2 ++;
        }
        
        // 0x3E00 covers ten through ace. Combined with a flush, this is a royal flush in the suit
        // held in sflush.
        if ((rank & 0x3E00) == 0x3E00  && sflush > 0)    
        	switch (sflush)
            {
            case 1:
                 flag = enumHands.HAND_ROYAL_FLUSH_CLUBS.ordinal();
                 break;
            case 2:
                 flag = enumHands.HAND_ROYAL_FLUSH_DIAMONDS.ordinal();
                 break;
            case 4:
                 flag = enumHands.HAND_ROYAL_FLUSH_HEARTS.ordinal();
                 break;
            case 8:
                 flag = enumHands.HAND_ROYAL_FLUSH_SPADES.ordinal();
                 break;
            }
        else
        {    
            mask = 0x3E00;
            // the last mask (0x1F) covers the ace-low straight, the ace also sets bit 0
            if (sflush > 0)
            	for (int i=0; i<=(NOF_CARDS_IN_A_SUIT-5+1); i++)
            	{
            		// Five set bits inside a window can only come from five different ranks, since
            		// repeats of a rank share one bit.
            		if ((rank & mask) == mask){
                       	flag = enumHands.HAND_STRAIGHT_FLUSH.ordinal();
                       	return flag;
        			}
        			mask /= 2;
            	}
            
            // Four of a kind outranks a full house and a flush, so it is checked before them.
            if (kind_4 == 1)
            {
                flag = enumHands.HAND_FOUR_OF_A_KIND.ordinal();
            }
            else if (kind_3 == 1 && kind_2 == 1)
            {
                flag = enumHands.HAND_FULL_HOUSE.ordinal();
            }
            else if (sflush > 0)
            {
                // Reached only after every straight flush window has failed.
                flag = enumHands.HAND_FLUSH.ordinal();
            }
            else
            {
                mask = 0x3E00;
               
               	// Same ten windows as the straight flush check, from ten-to-ace down to the
               	// ace-low straight.
               	for (int i=0; i<=(NOF_CARDS_IN_A_SUIT-5+1); i++)
            	{
            		if ((rank & mask) == mask){
                       	flag = enumHands.HAND_STRAIGHT.ordinal();
                       	return flag;
        			}
        			mask /= 2;
            	}

            	// Without a straight, three of a kind is tested before the pair checks; a full
            	// house was already caught above.
            	if (kind_3 == 1)
                {
                   flag = enumHands.HAND_THREE_OF_A_KIND.ordinal();
                }
                else if (kind_2 == 2)
                {
                   flag = enumHands.HAND_TWO_PAIR.ordinal();
                }
                else if (kind_2 == 1)
                {
                    for (int i=0; i<NOF_CARDS_IN_A_SUIT; i++)
                    {
                       // Indices 9 to 12 are jacks, queens, kings and aces; a lower pair leaves
                       // flag at 0. Example: J J 4 7 9 in mixed suits has rankCounts[9] = 2 and
                       // scores jacks or better.
                       if (rankCounts[i] == 2 && i >= 9)  {
                            flag = enumHands.HAND_JACKS_OR_BETTER.ordinal();
                            break;
                            }
                    }
                }
                else    
                {
                    flag = enumHands.HAND_NON_WINNER.ordinal();
                }
            }
        }
    
        return flag;
    }

	  /**
	   * Menu opens the bet menu. Back closes the bet menu, or the settings screen, restoring the
	   * main layout and forcing a settings reload. Anything else goes to the default handling.
	   */
	  @Override
	  public boolean onKeyDown(int keycode, KeyEvent e)
	  {
	    switch(keycode)
	    {
	    	case KeyEvent.KEYCODE_MENU:
	    		if (BetFragmentOpen == false)
	    		{
	    			OpenChangeBetMenu(false);
	    			return true;
	    		}
	    		break;
	    	case KeyEvent.KEYCODE_BACK:
	    		if (BetFragmentOpen == true)
	    		{
	    			BetFrag.CloseBetFragment();
	    			return true;
	    		}
	    		else if (Prefs != null)
	    		{
	    			Prefs.ClosePreferences();
	    			Prefs = null;
	    			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_screen_layout);
	    			mainLayout.setVisibility(View.VISIBLE);
	    			TimerState = enumTimerStates.TS_DONE;
	    			gbSettingsChanged = true;
	    			return true;
	    		}
	    }

	    return super.onKeyDown(keycode, e);
	  }	

	@Override
    protected void onStart()
    {    
    	super.onStart();
    	Log.i("startup", "onStart() called");
    }

    
    /**
     * Logs the screen size and fills the screen info line shown when that setting is on. If the
     * bet menu is open, it calls OpenChangeBetMenu(true), which adds a fragment only when none
     * exists yet.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    	
    	Configuration config = getResources().getConfiguration();
        int screenWidth 		= config.screenWidthDp;
        int screenHeight 		= config.screenHeightDp;

        Log.i("startup", "screen (W x H)dp (" + screenWidth + " x " + screenHeight + ")dp");

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth 		= dm.widthPixels;
        screenHeight 		= dm.heightPixels; 
       
        Log.i("startup", "screen (W x H)px (" + screenWidth + " x " + screenHeight + ")px");

        // Both divisions are done on ints before the result becomes a float, so the logged ratios
        // are whole numbers.
        float PxToDpWidthRatio 	= dm.widthPixels / config.screenWidthDp;
        float PxToDpHeightRatio = dm.heightPixels / config.screenHeightDp;
        
        Log.i("startup", "screen ratio px/dp (" + PxToDpWidthRatio + " x " + PxToDpHeightRatio + ")");
        
        float scale = dm.density;
        Log.i("startup", "scale = (" + scale + ")");
        
        TextView screenLayoutText = (TextView) findViewById(R.id.ScreenLayoutText);
       
        screenLayoutText.setText(" (" + screenWidth + " x " + screenHeight + ")px " + 
        		"(" + config.screenWidthDp + " x " + config.screenHeightDp + ")dp " + 
        		"(" + scale + ")px/dp");
         
        if (BetFragmentOpen)
        	OpenChangeBetMenu(true);
    }
    
    public void stopMusicService() 
    {
    	if (WinMusicServiceIntent != null)
    	{
    		stopService(WinMusicServiceIntent);
    		Log.i("startup", "WinMusicService stopped");
    	}
    }	
    

    /**
     * A muted session stops the music service when the activity pauses. SetMute only logs.
     */
    @Override
    protected void onPause()
    {
    	if (gbMuteSound)
    		stopMusicService();
    	
    	this.SetMute(false);
        super.onPause();
        Log.i("startup", "onPause() called");
    }
    
    @Override
    protected void onResume ()
    {
        super.onResume();
        Log.i("startup", "onResume() called");
    }
    
    /**
     * Saves everything onCreate reads back, including the hand positions, the hold bitmask and the
     * TimerState ordinal, so the next launch resumes the same point in the hand.
     */
    @Override
    protected void onStop()
    {
    	super.onStop();
        Log.i("startup", "onStop() called");        
                      
        SharedPreferences GameData = this.getSharedPreferences(GAME_DATA, MODE_PRIVATE);
        SharedPreferences.Editor editor = GameData.edit();
        editor.putLong("credits",				Credits);
        editor.putLong("highest",				HighestCredits);
        editor.putLong("insertcredits",			InsertCredits);
        editor.putBoolean("purchased",          GetAppPurchased());
        editor.putLong("lagcredits",			LagCredits);
        editor.putLong("laghighest",			LastHighCredits);
        editor.putLong("royalcount", 			RoyalFlushCount); 
        editor.putLong("pissoffcredits",        PissOffCredits);
        editor.putBoolean("playlocked",			PlayLocked);
        editor.putLong("betamount",				BetAmount);
        editor.putLong("denom",       			Denomination);
        editor.putLong("nextbetmult", 			nextBetMultiplier);
        editor.putLong("nextdenom",				nextDenomination);
        
        editor.putInt("HandIndex0",				HandIndex[0]);
        editor.putInt("HandIndex1",				HandIndex[1]);
        editor.putInt("HandIndex2",				HandIndex[2]);
        editor.putInt("HandIndex3",				HandIndex[3]);
        editor.putInt("HandIndex4",				HandIndex[4]);
        editor.putInt("HandIndex5",				HandIndex[5]);
        editor.putInt("HandIndex6",				HandIndex[6]);
        editor.putInt("HandIndex7",				HandIndex[7]);
        editor.putInt("HandIndex8",				HandIndex[8]);
        editor.putInt("HandIndex9",				HandIndex[9]);
        editor.putBoolean("ramclear",			gbRamClear); 
        
        // Bit i is set for held card i. For example, holds on positions 0 and 2 give 5.
        int last_held = 0;
        
        // loop through 5 cards 0-4
        for (int i=0; i<CARDS_IN_HAND; i++)
        {                       
        	if (CardHeldFlag[i])
        		last_held |= (1<<i);
        }
        
        editor.putInt("holdfalgs",				last_held); 
        editor.putBoolean("mutesound",          gbMuteSound);  
        editor.putInt("TimerState",         	TimerState.ordinal());
        // commit writes synchronously, so the data is stored before onStop returns.
        editor.commit();
    }

	/**
	 * The billing helper is released and the tick loop stopped before the SoundPool is released,
	 * so no later tick plays into a released pool.
	 */
	@Override
    protected void onDestroy()
    {
    	Log.i("startup", "onDestroy() called");
    	
    	if (mHelper != null) mHelper.dispose();
    	mHelper = null;

		mHandler.removeCallbacks(mUpdateTimeTask);
		soundPool.release();
    	
        super.onDestroy();
    }

    public void onButtonClick(View v)
    {

    }
    
    /**
     * Hides the game controls and hold labels, then takes one of three paths: the purchase offer,
     * an immediate insert with auto insert, or the bill button.
     */
    public void StartInsertMoney()
    {
    	TimerState = enumTimerStates.TS_INSERT_MONEY;
    	DotDotDotSettingsButton.setVisibility(View.INVISIBLE);
    	DealButton.setVisibility(View.INVISIBLE);
    	cardLayout.setEnabled(false);
    	cardLayout.setVisibility(View.INVISIBLE);
    	SetupHolds(false);
    	
    	// The counter grows by MIN_INSERTED_CREDIT here only when the app is unpurchased, thanks
    	// to the short-circuit; the purchase offer appears once it reaches its limit.
    	if (!GetAppPurchased() && GetPissOffFactor(MIN_INSERTED_CREDIT))
    	{
    		WinText.setText("PURCHASE APP?");
    		PurchaseLayout.setVisibility(View.VISIBLE);
    	}
    	else if (gbAutoBillInsert)
    	{
    		MoneyInserted();
    	}
    	else
    	{
    		WinText.setText("INSERT MONEY"); 
    		BillInButton.setEnabled(true);

    		BillInLayout.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Acts only in TS_INSERT_MONEY, so a repeated tap is ignored. It restores the game controls,
     * then DoMoneyInsert picks TS_DONE or the free play delay.
     */
    public void MoneyInserted()
    {
    	if (TimerState == enumTimerStates.TS_INSERT_MONEY)
    	{
	    	DealButton.setVisibility(View.VISIBLE);
	    	cardLayout.setEnabled(true);
	    	cardLayout.setVisibility(View.VISIBLE);
	    	SetupHolds(true);
	    	BillInButton.setEnabled(false);
	
	    	BillInLayout.setVisibility(View.GONE);
	    	PurchaseLayout.setVisibility(View.GONE);
	    	
	    	TimerState = enumTimerStates.TS_MONEY_INSERTED;
	    	DoMoneyInsert();
    	}
    }
    
    /**
     * HOLD appears only over held cards, and only when enabled; disabled clears every label.
     */
    public void SetupHolds(boolean enabled)
    {
    	for (int i=0; i<CARDS_IN_HAND; i++)
        {
            if (CardHeldFlag[i] && enabled)
                hold[i].setText("HOLD");
            else
                hold[i].setText("");
        }
    }
    
    /**
     * Shows or hides the winner panel over the card row.
     */
    public void ShowWinnerImage(boolean show)
    {
    	if (show) 
    	{
    		int card_height = cardLayout.getHeight();
    		ViewGroup.LayoutParams Params =  winnerLayout.getLayoutParams();
    		int win_height = Params.height;
    		
    		// Resizes only while the panel's layout height is 0 and the card row has been laid out
    		// (height above 0); after that the height is kept.
    		if (card_height > 0 && win_height == 0 && card_height != win_height)
    		{
    			Params.height = card_height;
    			winnerLayout.requestLayout();
    		}
    		
    		winnerLayout.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		winnerLayout.setVisibility(View.INVISIBLE);
    	}
    }
    
    /**
     * Rebuilds Hand from the five dealt positions and preloads their bitmaps and the card back
     * into the cache, so the deal animation finds all six there.
     */
    public void SetupForDeal()
    {
        WinText.setText("");
        ShowWinnerImage(false);

        SetupHolds(true);
        
        for (int i=0; i<CARDS_IN_HAND; i++)
        {
        	Hand[i] = deck[HandIndex[i]];    
    		Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), deck[HandIndex[i]].imageId);
        	LoadCardToCache(HandIndex[i],bMap);
        }
        
        // Key 52 is IMAGE_ID_CARDBACK, the key LoadCardImage uses for backs.
        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.cardback2);
        LoadCardToCache(IMAGE_ID_CARDBACK ,bMap);
           
        UpdateCreditText(Credits);
    }

    /**
     * Gives replacements 5, 6, 7 and so on to the unheld positions from left to right, preloads
     * them, and scores the final hand. Example: holds on 0 and 3 put HandIndex 5, 6 and 7 at
     * positions 1, 2 and 4.
     */
    public void SetupForDraw()
    {        
        WinText  = (TextView) findViewById(R.id.winText);
        WinText.setText("");
        
        ShowWinnerImage(false);
        
        SetupHolds(true);
                   
        int index = CARDS_IN_HAND;
        for (int i=0; i<CARDS_IN_HAND; i++)        	
        {
	        if (!CardHeldFlag[i])
	            {        	        
	        		Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), deck[HandIndex[index]].imageId);
		        	LoadCardToCache(HandIndex[index],bMap);
		        	Hand[i] = deck[HandIndex[index++]];
	            }
        }
        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.cardback2);
        LoadCardToCache(IMAGE_ID_CARDBACK ,bMap);
        
       	WinHand = JudgeHand();
       	
    	// A full house or better locks play for that hand's lock_count ticks, e.g. 28 × 175 ms ≈
    	// 4.9 s for a full house.
    	if (WinHand >= enumHands.HAND_FULL_HOUSE.ordinal())
    	{
    		PlayLockedCount = HandWinInfo[WinHand].lock_count;
    		PlayLocked  = true;
    	}
        
    }
    
    /**
     * done false shows the dealt five. done true shows the final hand, taking replacements for
     * unheld positions in the same order as SetupForDraw.
     */
    public void ShowHand(boolean done)
    {
        int idx = CARDS_IN_HAND;
    
        for (int i=0; i<CARDS_IN_HAND; i++)
        {
            if (!CardHeldFlag[i] && done)
            {
            	LoadCardImage(HandIndex[idx++], CardButton[i]);
            }
            else LoadCardImage(HandIndex[i], CardButton[i]);
        }
    }
    
    public void onChangeBetButtonClick(View v)
    {
    	OpenChangeBetMenu(false);
    }
    
    /**
     * Opens only from TS_DONE or TS_RAMCLEAR, and moves to TS_OPEN_FRAG, which blocks dealing
     * until respond returns to TS_DONE. The fragment is created once and reused.
     */
    public void OpenChangeBetMenu(boolean isOpen)
    {
    	  
    		if (FragmentsSupported && (TimerState == enumTimerStates.TS_DONE || TimerState == enumTimerStates.TS_RAMCLEAR))
    		{	    		    		
    			TimerState = enumTimerStates.TS_OPEN_FRAG;
	    		if (BetFrag == null)
	    		{
	    			BetFrag = new BetAmountFragment();  
	    			// A newly created fragment is always added, whatever the caller passed; an
	    			// existing one is added only when isOpen is false.
	    			isOpen = false;
	    		}
	    			
	    		if (isOpen == false)
	    		{
		    		FragManager = getFragmentManager();
		    		FragTransaction = FragManager.beginTransaction();
		    		FragTransaction.add(R.id.main_screen_layout, BetFrag, "Bet info");
			    	FragTransaction.show(BetFrag);
		    		FragTransaction.commit();
	    		}
    		}
    		
    }
    
/**
 * Hides the main layout and replaces the content with the settings fragment; the back key in
 * onKeyDown undoes this.
 */
public void OpenSettings()
{
	if (FragmentsSupported) 
    	{
    		TimerState = enumTimerStates.TS_OPEN_FRAG;
    		if (Prefs == null)
    		{
    			Prefs = new Preferences();
    		}
    		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_screen_layout);
    		mainLayout.setVisibility(View.INVISIBLE);
    		getFragmentManager().beginTransaction().replace(android.R.id.content, Prefs).commit();
    	}
}
    /**
     * One button for both deal and draw, chosen by TimerState. With no credits in TS_DONE it opens
     * the insert screen instead.
     */
    public void onDealButtonClick(View v)
    {   
		// A new or unrecoverable game can be dealt straight away.
		if (TimerState == enumTimerStates.TS_INVALID || TimerState == enumTimerStates.TS_RAMCLEAR)
			TimerState = enumTimerStates.TS_DONE;
		
		if (TimerState == enumTimerStates.TS_DONE && Credits > 0)   
        {
			if (!PlayLocked)
			{
	    		// Replaced by TS_DEAL before this method returns. The runnable runs on the same
	    		// thread, so it does not see this state.
	    		TimerState = enumTimerStates.TS_PRE_DEAL;
	    		
	            Denomination = nextDenomination;
	            // Example: 25 cents × 5 = 125. With only 60 cents left, the bet becomes 60.
	            BetAmount = Denomination * nextBetMultiplier;
	            
	            if (BetAmount > Credits) 
	            	BetAmount = Credits;
	            
	            Credits  -=  BetAmount;
	            
	            // The meter drops to the new balance at once, with no count-down.
	            LagCredits 		= Credits; /* set credits */
	            LastHighCredits = HighestCredits;	// always place highest credits from savable
	            
	            // Reshuffled for every deal; the first ten positions become the dealt cards and
	            // the replacements.
	            Shuffle();
	            
	            for (int i=0; i<CARDS_IN_PLAY; i++)
	            	HandIndex[i] = DeckIndex[i];
	            
	            if (GlobalPortraitMode)
	            {
		            // A capped bet shows the pay table for that bet as a single unit, e.g.
		            // UpdatePayTable(60, 1).
		            if (BetAmount < (Denomination*nextBetMultiplier))
		            	UpdatePayTable(BetAmount, 1);
		            else
		            	UpdatePayTable(Denomination, nextBetMultiplier);
	            	
	            	for (int n=0; n<NOF_WINNING_HANDS; n++)
	            	{
		                HandWinAmount[n].setTextColor(0xFF000000);
		                HandName[n].setTextColor(0xFF000000);
		                HandBoarder[n].setBackgroundColor(0xFF000000);
	            	}
	            }
	            
	            
	            // Holds from the previous hand are cleared before SetupForDeal redraws the labels.
	            CardHeldFlag[0] = false;
	            CardHeldFlag[1] = false;
	            CardHeldFlag[2] = false;
	            CardHeldFlag[3] = false;
	            CardHeldFlag[4] = false;
	            
	            DotDotDotSettingsButton.setVisibility(View.INVISIBLE);
	                   
	            SetupForDeal();
	            
	            ScreenSizeInfoLayout.setVisibility(View.INVISIBLE);
	            
	            DealButton.setText("DEALING");
	            
	            // The game is no longer fresh, so a later restart resumes the saved state.
	            gbRamClear = false;
	            
	            TimerState = enumTimerStates.TS_DEAL;
			}
        }   
        else if (TimerState == enumTimerStates.TS_DEALT)
        {
            TimerState = enumTimerStates.TS_PRE_DRAW;            
            SetupForDraw();
            // The payout goes into Credits now, and the TS_DONE count-up shows it later. Example:
            // a flush on a 125-cent bet adds 6 × 125 = 750 cents.
            Credits  +=   (HandWinInfo[WinHand].pay*BetAmount);  
            
            // True for any of the four royal flush ordinals.
            if (WinHand >= enumHands.HAND_ROYAL_FLUSH_CLUBS.ordinal())	
            {
            	RoyalFlushCount ++;
        		UpdateRoyalFlushCount(RoyalFlushCount);
            }
            
            if (Credits > HighestCredits) HighestCredits = Credits;
        
            DealButton.setText("DRAWING");
            
            TimerState = enumTimerStates.TS_DRAW;
        }
        else if (TimerState == enumTimerStates.TS_DONE && Credits <= 0)
        {
        	// The balance is set to zero before the insert screen opens.
        	Credits = 0;
        	StartInsertMoney();    
        }
    }
   
    /**
     * Plays the hold-on or hold-off sample, unless hold sounds are off or sound is muted.
     */
    public void PlayHoldSound(boolean flag)
    {
        if (gbHoldSound && !gbMuteSound)
        {
        	
        	if (flag)
        	{
        		soundPool.play(HoldSoundOn1, 100,100,1,0,1);
        	}
        	else
        	{
        		soundPool.play(HoldSoundOff1, 100,100,1,0,1);
        	}
        }
    }
    
    
    /**
     * Holds can be toggled while the cards are still flipping and after the deal, but not during
     * the draw.
     */
    public void onCard1Click(View v)
    {
        if (TimerState == enumTimerStates.TS_DEALT || TimerState == enumTimerStates.TS_DEAL) 
        {
            CardHeldFlag[0] = !CardHeldFlag[0];
            hold[0].setText(CardHeldFlag[0] ? "HOLD" : "");
            PlayHoldSound(CardHeldFlag[0]);
        }
    }
    
    public void onCard2Click(View v)
    {
        if (TimerState == enumTimerStates.TS_DEALT || TimerState == enumTimerStates.TS_DEAL) 
        {
            CardHeldFlag[1] = !CardHeldFlag[1];
            hold[1].setText(CardHeldFlag[1] ? "HOLD" : "");
            PlayHoldSound(CardHeldFlag[1]);
        }
    }
    
     public void onCard3Click(View v)
    {
        if (TimerState == enumTimerStates.TS_DEALT || TimerState == enumTimerStates.TS_DEAL) 
        {
            CardHeldFlag[2] = !CardHeldFlag[2];
            hold[2].setText(CardHeldFlag[2] ? "HOLD" : "");
            PlayHoldSound(CardHeldFlag[2]);
        }
    }
  
    public void onCard4Click(View v)
    {
        if (TimerState == enumTimerStates.TS_DEALT || TimerState == enumTimerStates.TS_DEAL) 
        {
            CardHeldFlag[3] = !CardHeldFlag[3];
            hold[3].setText(CardHeldFlag[3] ? "HOLD" : "");
            PlayHoldSound(CardHeldFlag[3]);
        }
    }
    
    public void onCard5Click(View v)
    {
        if (TimerState == enumTimerStates.TS_DEALT || TimerState == enumTimerStates.TS_DEAL) 
        {
            CardHeldFlag[4] = !CardHeldFlag[4];
            hold[4].setText(CardHeldFlag[4] ? "HOLD" : "");
            PlayHoldSound(CardHeldFlag[4]);
        }
    }

    public void onInsertMoneyClicked(View v)
    {
    	this.MoneyInserted(); 
    }
    
    public void onPurchaseAppClicked(View v)
    {
    	PurchaseAppStart();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
            	
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Returns _default for null or non-numeric text.
     */
    public static int stringToInt(String value, int _default)
    {
      try
      {
        _default = Integer.parseInt(value);
      }
      catch (NumberFormatException e) {}
      return _default;
    }
    /**
     * For each screen element: reads the stored pixel size, clamps it, writes the clamped value
     * back, and applies it only when custom sizes are enabled for this orientation. Landscape uses
     * keys starting with l and has no pay table.
     */
    public void UpdateFontSizes()
    {    
    	SharedPreferences.Editor editor = SP.edit();
    	DisplayMetrics dm = this.getResources().getDisplayMetrics();
        float scale 		= dm.density;
    	String item, size_string;
    	int font_size_px, size_default, size_custom; 
        Log.i("startup", "font scale = (" + scale + ")");
        
        if (GlobalPortraitMode)
        {
        	boolean gbFontINCR = SP.getBoolean("pref_EnablePortFontSizes", false);
        	
        	size_string 	= SP.getString ("game_over_font_size", "0");
        	size_default 	= (int)getResources().getDimension(R.dimen.GameOverDefaultFontSizePortrait);
        	// 0 and non-numeric text both fall back to the default dimension.
        	size_custom  	= stringToInt(size_string, 0);
        	if (size_custom == 0) size_custom = size_default;
        	// Clamped to between half and twice the default. With a default of 40, "100" becomes
        	// 80 and "5" becomes 20.
        	size_custom = Math.max(size_custom, size_default/2);
        	size_custom = Math.min(size_custom, size_default*2);
        	item = Integer.toString(size_custom);
            editor.putString("game_over_font_size", item);
        	// The clamped custom size is saved even when it is not used; the element shows it only
        	// when the portrait custom sizes switch is on.
        	font_size_px		= gbFontINCR ? size_custom : size_default;
        	
        	AutoSizeTextView textV = (AutoSizeTextView) findViewById(R.id.winText);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	
        	size_string 	= SP.getString ("credit_font_size", "0");
        	size_default 	= (int)getResources().getDimension(R.dimen.CreditDefaultFontSizePortrait);
        	size_custom  	= stringToInt(size_string, 0);
        	if (size_custom == 0) size_custom = size_default;
        	size_custom = Math.max(size_custom, size_default/2);
        	size_custom = Math.min(size_custom, size_default*2);
        	item = Integer.toString(size_custom);
            editor.putString("credit_font_size", item);
        	font_size_px		= gbFontINCR ? size_custom : size_default;
        	
        	textV = (AutoSizeTextView) findViewById(R.id.textCredits);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        
        	textV = (AutoSizeTextView) findViewById(R.id.textHighest);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        
        	
        	size_string 	= SP.getString ("hold_font_size", "0");
        	size_default 	= (int)getResources().getDimension(R.dimen.HoldDefaultFontSizePortrait);
        	size_custom  	= stringToInt(size_string, 0);
        	if (size_custom == 0) size_custom = size_default;
        	size_custom = Math.max(size_custom, size_default/2);
        	size_custom = Math.min(size_custom, size_default*2);
        	item = Integer.toString(size_custom);
            editor.putString("hold_font_size", item);
        	font_size_px		= gbFontINCR ? size_custom : size_default;
                 
        	textV = (AutoSizeTextView) findViewById(R.id.holdText1);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	
        	textV = (AutoSizeTextView) findViewById(R.id.holdText2);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	
        	textV = (AutoSizeTextView) findViewById(R.id.holdText3);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	
        	textV = (AutoSizeTextView) findViewById(R.id.holdText4);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	
        	textV = (AutoSizeTextView) findViewById(R.id.holdText5);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        
        	size_string 	= SP.getString ("button_font_size", "0");
        	size_default 	= (int)getResources().getDimension(R.dimen.DealDefaultFontSizePortrait);
        	size_custom  	= stringToInt(size_string, 0);
        	if (size_custom == 0) size_custom = size_default;
        	size_custom = Math.max(size_custom, size_default/2);
        	size_custom = Math.min(size_custom, size_default*2);
        	item = Integer.toString(size_custom);
            editor.putString("button_font_size", item);
        	font_size_px		= gbFontINCR ? size_custom : size_default;
        	
        	TextView buttonV = (TextView) findViewById(R.id.dealButton);
        	buttonV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	        
        	size_string 	= SP.getString ("paytable_font_size", "0");
        	size_default 	= (int)getResources().getDimension(R.dimen.PayTableDefaultFontSizePortrait);
        	size_custom  	= stringToInt(size_string, 0);
        	if (size_custom == 0) size_custom = size_default;
        	size_custom = Math.max(size_custom, size_default/2);
        	size_custom = Math.min(size_custom, size_default*2);
        	item = Integer.toString(size_custom);
            editor.putString("paytable_font_size", item);
        	font_size_px		= gbFontINCR ? size_custom : size_default;
            
            textV = (AutoSizeTextView) findViewById(R.id.handText1);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handText2);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handText3);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handText4);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handText5);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handText6);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handText7);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handText8);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handText9);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
            
            textV = (AutoSizeTextView) findViewById(R.id.handPay1);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handPay2);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handPay3);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handPay4);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handPay5);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handPay6);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handPay7);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handPay8);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	textV = (AutoSizeTextView) findViewById(R.id.handPay9);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        }
        else
        {
        	// Landscape has its own switch and l-prefixed keys, and no pay table to size.
        	boolean gbFontINCR = SP.getBoolean("pref_EnableLandFontSizes", false);
        	
        	size_string 	= SP.getString ("lgame_over_font_size", "0");
        	size_default 	= (int)getResources().getDimension(R.dimen.GameOverDefaultFontSizeLandscape);
        	size_custom  	= stringToInt(size_string, 0);
        	if (size_custom == 0) size_custom = size_default;
        	size_custom = Math.max(size_custom, size_default/2);
        	size_custom = Math.min(size_custom, size_default*2);
        	item = Integer.toString(size_custom);
            editor.putString("lgame_over_font_size", item);
        	font_size_px		= gbFontINCR ? size_custom : size_default;
        	
        	AutoSizeTextView textV = (AutoSizeTextView) findViewById(R.id.winText);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	
        	size_string 	= SP.getString ("lcredit_font_size", "0");
        	size_default 	= (int)getResources().getDimension(R.dimen.CreditDefaultFontSizeLandscape);
        	size_custom  	= stringToInt(size_string, 0);
        	if (size_custom == 0) size_custom = size_default;
        	size_custom = Math.max(size_custom, size_default/2);
        	size_custom = Math.min(size_custom, size_default*2);
        	item = Integer.toString(size_custom);
            editor.putString("lcredit_font_size", item);
        	font_size_px		= gbFontINCR ? size_custom : size_default;
        	
        	textV = (AutoSizeTextView) findViewById(R.id.textCredits);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        
        	textV = (AutoSizeTextView) findViewById(R.id.textHighest);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        
        	
        	size_string 	= SP.getString ("lhold_font_size", "0");
        	size_default 	= (int)getResources().getDimension(R.dimen.HoldDefaultFontSizeLandscape);
        	size_custom  	= stringToInt(size_string, 0);
        	if (size_custom == 0) size_custom = size_default;
        	size_custom = Math.max(size_custom, size_default/2);
        	size_custom = Math.min(size_custom, size_default*2);
        	item = Integer.toString(size_custom);
            editor.putString("lhold_font_size", item);
        	font_size_px		= gbFontINCR ? size_custom : size_default;
                 
        	textV = (AutoSizeTextView) findViewById(R.id.holdText1);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	
        	textV = (AutoSizeTextView) findViewById(R.id.holdText2);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	
        	textV = (AutoSizeTextView) findViewById(R.id.holdText3);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	
        	textV = (AutoSizeTextView) findViewById(R.id.holdText4);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        	
        	textV = (AutoSizeTextView) findViewById(R.id.holdText5);
        	textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        
        	size_string 	= SP.getString ("lbutton_font_size", "0");
        	size_default 	= (int)getResources().getDimension(R.dimen.DealDefaultFontSizeLandscape);
        	size_custom  	= stringToInt(size_string, 0);
        	if (size_custom == 0) size_custom = size_default;
        	size_custom = Math.max(size_custom, size_default/2);
        	size_custom = Math.min(size_custom, size_default*2);
        	item = Integer.toString(size_custom);
            editor.putString("lbutton_font_size", item);
        	font_size_px		= gbFontINCR ? size_custom : size_default;
        	
        	TextView buttonV = (TextView) findViewById(R.id.dealButton);
        	buttonV.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_px);
        }
        
        // apply stores the clamped values in the background.
        editor.apply();
    }

	/**
	 * Countdown whose every tick steps the credit meter through DoCreditUp; onFinish does nothing.
	 */
	public class myCountDownTimer extends CountDownTimer
	{
		public myCountDownTimer(long startTime, long interval)
		{
			super(startTime, interval);
		}

		@Override
		public void onFinish()
		{
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			DoCreditUp();
		}
	}

	public class ImageButtonCache extends LruCache<Long, Bitmap>
	{
		public ImageButtonCache(int maxSizeInBytes)
		{
			super(maxSizeInBytes);
		}

		/**
		 * Entries are measured in bytes, so the size passed to the constructor is a byte limit.
		 */
		@Override
		protected int sizeOf(Long key, Bitmap value)
		{
			return value.getByteCount();
		}
	}
}

/*
 * Bet settings panel shown over the host activity. It connects the denomination, bet up/down,
 * settings, back and mute buttons to the host through Communicator codes. The host sends the
 * current denomination, bet and mute state back in through UpdateInfo. onActivityCreated must run
 * first, because it sets comm and binds the views, and it sends RC_OPEN once it is ready. Back,
 * settings and CloseBetFragment remove the fragment after telling the host, while the other
 * buttons leave it open; a fragment recreated from saved state removes itself without binding
 * anything.
 */
package com.dorrofen.drawpoker6.app;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorrofen.drawpoker6.app.Communicator.enumRespondCode;

import java.text.NumberFormat;

public class BetAmountFragment extends Fragment implements View.OnClickListener  {

	Communicator comm = null;
    ImageButton settingsButton;
    ImageButton backButton;
    ImageButton denom1Button;
    ImageButton denom2Button;
    ImageButton denom3Button;
    ImageButton betDwnButton;
    ImageButton betUpButton;
    ImageButton muteButton;
	TextView betText;
	TextView betCurrencyText;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container; the buttons are looked up later through the
		// activity, which finds them once this view is in the activity's hierarchy.
		return inflater.inflate(R.layout.bet_amount_fragment_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	 super.onActivityCreated(savedInstanceState);
	 // Throws ClassCastException if the host activity does not implement Communicator.
	 comm = (Communicator) getActivity();
	 
	    if (savedInstanceState != null){
	    	// fragment has been re-created by rotating screen 
	    	// so we can get rid of the previous fragment
            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
	    	
	    } else if (comm != null) {	    	
	    	// The views are found through the activity, not through this fragment's own view, so
	    	// each of these ids must not repeat elsewhere in the activity's layout.
	    	backButton = (ImageButton)getActivity().findViewById(R.id.backButton);
	    	denom1Button = (ImageButton)getActivity().findViewById(R.id.denomButton1);
	    	denom2Button = (ImageButton)getActivity().findViewById(R.id.denomButton2);
	    	denom3Button = (ImageButton)getActivity().findViewById(R.id.denomButton3);
	    	betDwnButton = (ImageButton)getActivity().findViewById(R.id.betDownButton);
	    	betUpButton = (ImageButton)getActivity().findViewById(R.id.betUpButton);
	    	settingsButton = (ImageButton)getActivity().findViewById(R.id.settingsButton);
	    	muteButton = (ImageButton)getActivity().findViewById(R.id.muteButton);
	    	betText = (TextView)getActivity().findViewById(R.id.betCreditText);
	    	betCurrencyText = (TextView)getActivity().findViewById(R.id.betValueText);
	    	
		 	// initialise the fragment values
        	denom1Button.setImageResource(R.drawable.denom25c_gray);
        	denom2Button.setImageResource(R.drawable.denom50c_gray);
        	denom3Button.setImageResource(R.drawable.denom1d_gray);
        	muteButton.setImageResource(R.drawable.unmute_button);
	       
	    	// One listener serves every button, and onClick tells them apart by view id.
	    	backButton.setOnClickListener(this);
	    	denom1Button.setOnClickListener(this);
	    	denom2Button.setOnClickListener(this);
	    	denom3Button.setOnClickListener(this);
	    	betDwnButton.setOnClickListener(this);
	    	betUpButton.setOnClickListener(this);
	    	settingsButton.setOnClickListener(this);
	        muteButton.setOnClickListener(this);
	        
	        // Sent last, after the fields are bound and the listeners set, so a host that answers
	        // with UpdateInfo finds the views ready.
	        comm.respond(enumRespondCode.RC_OPEN);	    		    		    	
		}	 
	}
	
	/**
	 * Every denomination button is first reset to gray, and then only the one matching denom is
	 * lit: 25 lights the first, 100 the second and 500 the third, while any other value leaves all
	 * three gray.
	 */
	public void UpdateInfo(long denom, long bet, boolean mute) {
		
		if (comm != null){			 
        			
        	if (mute) {
        		muteButton.setImageResource(R.drawable.mute_button);
        	} else {
        		muteButton.setImageResource(R.drawable.unmute_button); 
        	}
        	
        	// initialise the buttons to "gray"
        	denom1Button.setImageResource(R.drawable.denom25c_gray);
        	denom2Button.setImageResource(R.drawable.denom1d_gray);
        	denom3Button.setImageResource(R.drawable.denom5d_gray);
        		        	
        	// switch on the correct buttons
        	if (denom == 25) {
        		denom1Button.setImageResource(R.drawable.denom25c);
        	} else if (denom == 100) {
        		denom2Button.setImageResource(R.drawable.denom1d);
        	} else if (denom == 500) {
        		denom3Button.setImageResource(R.drawable.denom5d);
        	}
        	
		 	// Concatenating with an empty string turns the long into its decimal text; for
		 	// example, 5 becomes "5".
		 	betText.setText("" + bet);
		 	
		 	// The product is formed as a long before dividing by 100.0. For example, denom 25 and
		 	// bet 4 give 100, then 1.0, which the default-locale currency format shows as one
		 	// whole unit.
		 	double currency = (denom * bet) / 100.0;
		 	NumberFormat fmt = NumberFormat.getCurrencyInstance();
		 	
		 	betCurrencyText.setText(fmt.format(currency));
		}
	}
	
	/**
	 * Sends RC_CLOSE before removing itself, while getActivity() is still attached, which is the
	 * same path the back button takes.
	 */
	public void CloseBetFragment() {
        Log.i("fragment", "CloseBetFragment called");
        comm.respond(enumRespondCode.RC_CLOSE);
        // switch off fragment
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Log.i("fragment", "button pressed");
        // An id that matches no case is only logged and has no other effect.
        switch (id) {
            case R.id.denomButton1:
            	comm.respond(enumRespondCode.RC_DENOM_1);
            	Log.i("fragment", "Denom 1 button pressed");            	
                break;
            case R.id.denomButton2:
            	comm.respond(enumRespondCode.RC_DENOM_2);
            	Log.i("fragment", "Denom 2 button pressed");
                break;
            case R.id.denomButton3:
            	comm.respond(enumRespondCode.RC_DENOM_3);
            	Log.i("fragment", "Denom 3 button pressed");
                break;
            case R.id.betDownButton:
            	comm.respond(enumRespondCode.RC_BET_DOWN);
            	Log.i("fragment", "betDownButton pressed");
                break;
            case R.id.betUpButton:
            	comm.respond(enumRespondCode.RC_BET_UP);
            	Log.i("fragment", "betUpButton pressed");            	
                break;
            case R.id.settingsButton:    
            	comm.respond(enumRespondCode.RC_SETTINGS);
            	Log.i("fragment", "settingsButton pressed");
            	// switch off fragment
                FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                ft.remove(this);
                ft.commit();
                
                break;
            case R.id.backButton:
            	Log.i("fragment", "back button pressed");	    	            
    	        comm.respond(enumRespondCode.RC_CLOSE);
    	        // switch off fragment
                FragmentTransaction ftt = getActivity().getFragmentManager().beginTransaction();
                ftt.remove(this);
                ftt.commit(); 
                break;
            case R.id.muteButton:
            	comm.respond(enumRespondCode.RC_MUTE);  
            	Log.i("fragment", "muteButton pressed");
                break;
        }

		
	}

}

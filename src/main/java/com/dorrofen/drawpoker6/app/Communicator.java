/*
 * Callback that the host activity implements; the fragment reports user actions and lifecycle
 * events to it as one of these codes.
 */
package com.dorrofen.drawpoker6.app;

public interface Communicator {
	    public void respond(enumRespondCode respondCode);
	    
	    public enum enumRespondCode {
		    RC_CLOSE,
		    RC_OPEN,
		    RC_SETTINGS,
		    RC_MUTE,
		    RC_DENOM_1,
		    RC_DENOM_2,
		    RC_DENOM_3,	    
		    RC_BET_DOWN,
		    RC_BET_UP
	    };


	}

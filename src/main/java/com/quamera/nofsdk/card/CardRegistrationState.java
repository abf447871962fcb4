/*
 * Three card registration stages, from unregistered through registered to activated.
 */
package com.quamera.nofsdk.card;

public enum CardRegistrationState
{
	UNREGISTERED,
	
	REGISTERED, 
	
	ACTIVATED
}

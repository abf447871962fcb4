/*
 * Empty class with no members, taken as the first argument of LifecycleStatusCallback's
 * constructor.
 */
package com.quamera.nofsdk.card;

public class LifecycleRequestHolder 
{
}

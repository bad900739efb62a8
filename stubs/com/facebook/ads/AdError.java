// Stand-in for the Facebook Audience Network ad service: no ad is ever served.
package com.facebook.ads;

/**
 * Has no error code or message, unlike the real AdError, which carries both.
 */
public class AdError {
}

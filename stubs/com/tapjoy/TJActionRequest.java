// Stand-in for the Tapjoy SDK's action request (handed to purchase/reward callbacks; no caller uses its members).
package com.tapjoy;

public interface TJActionRequest {
}

// Stand-in for Play Billing 4.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
	void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}

// Stand-in for Play Billing 4.
package com.android.billingclient.api;

/**
 * build() accepts missing SkuDetails; Play Billing's throws instead.
 */
public class BillingFlowParams {
	final SkuDetails details;

	private BillingFlowParams(SkuDetails details) {
		this.details = details;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private SkuDetails details;

		public Builder setSkuDetails(SkuDetails details) {
			this.details = details;
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams(details);
		}
	}
}

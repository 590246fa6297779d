// Stand-in for com.android.vending.billing.IInAppBillingService, the Play Store's in-app billing AIDL service (not available here).
// It answers unpaid: billing is unavailable (response code 3), so there are no purchases and nothing to buy or consume.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;

public interface IInAppBillingService {
	int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	int isBillingSupported(int apiVersion, String packageName, String type);

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

	int consumePurchase(int apiVersion, String packageName, String purchaseToken);

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

	abstract class Stub implements IInAppBillingService {
		public static IInAppBillingService asInterface(IBinder binder) {
			return new Unpaid();
		}
	}

	class Unpaid extends Stub {
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
		}

		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			return unavailable();
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			return unavailable();
		}

		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
		}

		// no buy intent: billing is unavailable
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			return unavailable();
		}

		private static Bundle unavailable() {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
			return bundle;
		}
	}
}

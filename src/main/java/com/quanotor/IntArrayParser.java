package com.quanotor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.internal.telephony.MccTable;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.IOException;
import java.util.Locale;

// The numbering plans of the countries, from libphonenumber's data: the country name of a calling code, the region and
// code of a country name, the national form of a number and whether its length fits; also reads ParsedConfig's lists.
// A number that the data can't read is reported as an IOException. Also whether the mobile network is in the country of
// a calling code (the network's country code through the platform's MCC table).
public class IntArrayParser {
	private static final PhoneNumberUtil util = PhoneNumberUtil.getInstance();

	public static int[] parseInts(String list) {
		String[] parts = list.split(",");
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Integer.parseInt(parts[i].trim());
		}
		return values;
	}

	// the region (ISO 3166 code) of a country shown by its name, null when no country has that name
	public static String getRegionCode(String countryName) throws IOException {
		for (String region : util.getSupportedRegions()) {
			if (new Locale("", region).getDisplayCountry().equalsIgnoreCase(countryName)) {
				return region;
			}
		}
		return null;
	}

	public static String getCountryCodeForIso(String iso) throws IOException {
		int code = util.getCountryCodeForRegion(iso.toUpperCase(Locale.US));
		if (code == 0) {
			throw new IOException("no calling code for " + iso);
		}
		return Integer.toString(code);
	}

	// the name of the country of a calling code, null when no country has it
	public static String getCountryName(String countryCode) throws IOException {
		String digits = PhoneNumberUtil.normalizeDigitsOnly(countryCode);
		if (digits.length() == 0 || digits.length() > 3) {
			return null;
		}
		String region = util.getRegionCodeForCountryCode(Integer.parseInt(digits));
		return util.getSupportedRegions().contains(region) ? new Locale("", region).getDisplayCountry() : null;
	}

	public static String getCountryCodeForName(String countryName) throws IOException {
		String region = getRegionCode(countryName);
		return region == null ? null : Integer.toString(util.getCountryCodeForRegion(region));
	}

	// the national significant number: without the country code and the trunk prefix
	public static String getNationalNumber(int countryCode, String number) throws IOException {
		String region = util.getRegionCodeForCountryCode(countryCode);
		try {
			PhoneNumber parsed = util.getSupportedRegions().contains(region)
					? util.parse(number, region) : util.parse("+" + countryCode + number, region);
			return util.getNationalSignificantNumber(parsed);
		} catch (NumberParseException e) {
			throw new IOException(e.getMessage());
		}
	}

	// 0 if a national number of this length is possible for the calling code, -1 if it is too short, 1 if too long
	public static int rank(int countryCode, int length) {
		if (length > 17) {
			return 1;
		}
		PhoneNumber number = new PhoneNumber().setCountryCode(countryCode)
				.setNationalNumber(length == 0 ? 0 : Long.parseLong(new String(new char[length]).replace('\0', '5')));
		switch (util.isPossibleNumberWithReason(number)) {
			case TOO_SHORT:
				return -1;
			case TOO_LONG:
				return 1;
			default:
				return 0;
		}
	}

	// whether the mobile country code leading a network operator (MCC + MNC) belongs to the country of the calling code
	public static boolean matchesNetworkOperator(String countryCode, String networkOperator) {
		if (networkOperator == null || networkOperator.length() < 3) {
			return false;
		}
		String region = MccTable.countryCodeForMcc(networkOperator.substring(0, 3));
		return !TextUtils.isEmpty(region) && countryCode.equals(Integer.toString(util.getCountryCodeForRegion(region.toUpperCase(Locale.US))));
	}

	// a network that has no name shows its MCC + MNC in its place
	public static boolean matchesOperatorName(String countryCode, String operatorName) {
		return operatorName != null && TextUtils.isDigitsOnly(operatorName) && matchesNetworkOperator(countryCode, operatorName);
	}

	// on a mobile network at home, the SIM's operator tells the country
	public static boolean matchesActiveNetwork(String countryCode, NetworkInfo activeNetwork) {
		return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && !activeNetwork.isRoaming()
				&& matchesNetworkOperator(countryCode, App.telephonyManager.getSimOperator());
	}
}

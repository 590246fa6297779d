package com.lanvedor.protocol;

/**
 * The call options the server sends with a call offer, one group each, any of them absent (null).
 * The groups other than AudioRestrict get their members from the parcels that carry them
 * (com.quanotor.messaging's AecOptions, EncodeOptions, ...).
 */
public class VoipOptions {
	public static class Aec {
	}

	public static class Encode {
	}

	public static class Decode {
	}

	public static class Miscellaneous {
	}

	public static class Agc {
	}

	/** The audio encoding a call is held to, and its sample rate. */
	public static class AudioRestrict {
		public final String encoding;
		public final Integer rate;

		public AudioRestrict(String encoding, Integer rate) {
			this.encoding = encoding;
			this.rate = rate;
		}
	}

	public static class NoiseSuppression {
	}

	public static class ABTest {
	}

	public static class RateControl {
	}

	public static class Bwe {
	}

	public final Aec aec;
	public final Encode encode;
	public final Decode decode;
	public final Miscellaneous miscellaneous;
	public final Agc agc;
	public final AudioRestrict audioRestrict;
	public final NoiseSuppression noiseSuppression;
	public final ABTest abTest;
	public final RateControl rateControl;
	public final Bwe bwe;

	public VoipOptions(Aec aec, Encode encode, Decode decode, Miscellaneous miscellaneous, Agc agc, AudioRestrict audioRestrict,
			NoiseSuppression noiseSuppression, ABTest abTest, RateControl rateControl, Bwe bwe) {
		this.aec = aec;
		this.encode = encode;
		this.decode = decode;
		this.miscellaneous = miscellaneous;
		this.agc = agc;
		this.audioRestrict = audioRestrict;
		this.noiseSuppression = noiseSuppression;
		this.abTest = abTest;
		this.rateControl = rateControl;
		this.bwe = bwe;
	}
}

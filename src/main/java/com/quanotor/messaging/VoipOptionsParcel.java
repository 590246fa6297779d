/*
 * Carries a VoipOptions across a Parcel by splitting it into ten parcelable wrappers, one per
 * option group, with null standing for an absent group. One constructor wraps each non-null field
 * of a given VoipOptions; the other reads the ten wrappers back and builds a new VoipOptions from
 * their inner values. writeToParcel and the parcel constructor must keep the same order, since
 * values are read back by position.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

final class VoipOptionsParcel
    implements Parcelable
{

    /**
     * Parcel creator; it reaches the private parcel constructor through the package-private
     * two-argument one.
     */
    public static final Parcelable.Creator CREATOR = new ParcelReaderCreator();
    private final AecOptions aecOptions;
    private final ABTestParcel abTestOptions;
    private final AgcOptions agcOptions;
    private final AudioRestrictOptions audioRestrictOptions;
    private final BweOptions bweOptions;
    private final DecodeOptions decodeOptions;
    private final EncodeOptions encodeOptions;
    /**
     * Returned by getOptions: the given object when wrapping, or a newly built one after reading
     * from a parcel.
     */
    private final VoipOptions options;
    private final MiscOptions miscOptions;
    private final NoiseSuppressionOptions noiseSuppressionOptions;
    private final ParcelableMessage rateControlOptions;

    private VoipOptionsParcel(Parcel parcel)
    {
        // Read order must match writeToParcel exactly: aec, agc, audio restrict, decode, encode,
        // misc, noise suppression, A/B test, rate control, bwe; each value is loaded with its own
        // class's loader.
        aecOptions = (AecOptions)parcel.readValue(AecOptions.class.getClassLoader());
        agcOptions = (AgcOptions)parcel.readValue(AgcOptions.class.getClassLoader());
        audioRestrictOptions = (AudioRestrictOptions)parcel.readValue(AudioRestrictOptions.class.getClassLoader());
        decodeOptions = (DecodeOptions)parcel.readValue(DecodeOptions.class.getClassLoader());
        encodeOptions = (EncodeOptions)parcel.readValue(EncodeOptions.class.getClassLoader());
        miscOptions = (MiscOptions)parcel.readValue(MiscOptions.class.getClassLoader());
        noiseSuppressionOptions = (NoiseSuppressionOptions)parcel.readValue(NoiseSuppressionOptions.class.getClassLoader());
        abTestOptions = (ABTestParcel)parcel.readValue(ABTestParcel.class.getClassLoader());
        rateControlOptions = (ParcelableMessage)parcel.readValue(ParcelableMessage.class.getClassLoader());
        bweOptions = (BweOptions)parcel.readValue(BweOptions.class.getClassLoader());
        // VoipOptions takes its arguments in a different order from the parcel: aec, encode,
        // decode, misc, agc, audio restrict, noise suppression, A/B test, rate control, bwe; a
        // null wrapper passes null for that group.
        options = new VoipOptions(aecOptions != null ? aecOptions.getOptions() : null, encodeOptions != null ? encodeOptions.getOptions() : null, decodeOptions != null ? decodeOptions.getOptions() : null, miscOptions != null ? miscOptions.getOptions() : null, agcOptions != null ? agcOptions.getOptions() : null, audioRestrictOptions != null ? audioRestrictOptions.getRestrict() : null, noiseSuppressionOptions != null ? noiseSuppressionOptions.getOptions() : null, abTestOptions != null ? abTestOptions.getOptions() : null, rateControlOptions != null ? rateControlOptions.getOptions() : null, bweOptions != null ? bweOptions.getOptions() : null);
    }

    VoipOptionsParcel(Parcel parcel, ParcelReaderCreator parcelreadercreator)
    {
        // The ParcelReaderCreator argument is not used; it only selects this overload.
        this(parcel);
    }

    VoipOptionsParcel(VoipOptions voipoptions)
    {
        // The given object is stored by reference; a null voipoptions throws NullPointerException
        // at the first field access below.
        options = voipoptions;
        AecOptions aecoptions;
        AgcOptions agcoptions;
        AudioRestrictOptions audiorestrictoptions;
        DecodeOptions decodeoptions;
        EncodeOptions encodeoptions;
        MiscOptions miscoptions;
        NoiseSuppressionOptions noisesuppressionoptions;
        ABTestParcel abtestparc;
        ParcelableMessage parcelablemessage;
        BweOptions bweoptions;
        // Each group is wrapped only when present, so a VoipOptions with only aec set yields one
        // wrapper and nine nulls.
        if(voipoptions.aec != null)
            aecoptions = new AecOptions(voipoptions.aec);
        else
            aecoptions = null;
        aecOptions = aecoptions;
        if(voipoptions.agc != null)
            agcoptions = new AgcOptions(voipoptions.agc);
        else
            agcoptions = null;
        agcOptions = agcoptions;
        if(voipoptions.audioRestrict != null)
            audiorestrictoptions = new AudioRestrictOptions(voipoptions.audioRestrict);
        else
            audiorestrictoptions = null;
        audioRestrictOptions = audiorestrictoptions;
        if(voipoptions.decode != null)
            decodeoptions = new DecodeOptions(voipoptions.decode);
        else
            decodeoptions = null;
        decodeOptions = decodeoptions;
        if(voipoptions.encode != null)
            encodeoptions = new EncodeOptions(voipoptions.encode);
        else
            encodeoptions = null;
        encodeOptions = encodeoptions;
        if(voipoptions.miscellaneous != null)
            miscoptions = new MiscOptions(voipoptions.miscellaneous);
        else
            miscoptions = null;
        miscOptions = miscoptions;
        if(voipoptions.noiseSuppression != null)
            noisesuppressionoptions = new NoiseSuppressionOptions(voipoptions.noiseSuppression);
        else
            noisesuppressionoptions = null;
        noiseSuppressionOptions = noisesuppressionoptions;
        if(voipoptions.abTest != null)
            abtestparc = new ABTestParcel(voipoptions.abTest);
        else
            abtestparc = null;
        abTestOptions = abtestparc;
        if(voipoptions.rateControl != null)
            parcelablemessage = new ParcelableMessage(voipoptions.rateControl);
        else
            parcelablemessage = null;
        rateControlOptions = parcelablemessage;
        if(voipoptions.bwe != null)
            bweoptions = new BweOptions(voipoptions.bwe);
        else
            bweoptions = null;
        bweOptions = bweoptions;
    }

    public VoipOptions getOptions()
    {
        return options;
    }

    public int describeContents()
    {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // writeValue records a type tag before each value and accepts null, so absent groups come
        // back as null; the flags argument is not used.
        parcel.writeValue(aecOptions);
        parcel.writeValue(agcOptions);
        parcel.writeValue(audioRestrictOptions);
        parcel.writeValue(decodeOptions);
        parcel.writeValue(encodeOptions);
        parcel.writeValue(miscOptions);
        parcel.writeValue(noiseSuppressionOptions);
        parcel.writeValue(abTestOptions);
        parcel.writeValue(rateControlOptions);
        parcel.writeValue(bweOptions);
    }
}

/*
 * Holds a name (field 1), a list of Entry messages (field 2) and an OptionsMessage (field 3); bits
 * 1 and 2 of bitField0_ record whether the name and the options were set. The private stream
 * constructor switches on each tag read from input. Tag 10 stores input.q() as name_, tag 18
 * appends an Entry parsed with Entry.PARSER, and tag 26 parses an OptionsMessage and merges it
 * over any earlier one. Other nonzero tags go to this.a with the unknown-field builder. getName
 * and getNameBytes convert name_ between String and dc and cache what they produce.
 * getSerializedSize and isInitialized are memoized, and writeTo emits the set fields in
 * field-number order and then the unknown fields.
 */
package com.google;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NamedEntryGroup extends M implements NamedEntryGroupOrBuilder {
    public static final int ITEMS_FIELD_NUMBER = 2;
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int OPTIONS_FIELD_NUMBER = 3;
    private static final NamedEntryGroup DEFAULT_INSTANCE;
    public static aD PARSER;
    private static final long serialVersionUID = 0;
    /**
     * Value 1 marks the name as present and value 2 marks the options; hasName, hasOptions,
     * getSerializedSize and writeTo all test these bits, while assignBitField0 overwrites the
     * whole word.
     */
    private int bitField0_;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    private List items_;
    /**
     * Holds a String or a dc, and the getters swap it for the form they return, so its runtime
     * type depends on which getter ran last.
     */
    private Object name_;
    /**
     * initFields sets this to OptionsMessage's default instance, so getOptions gives that default
     * rather than null when no options were parsed.
     */
    private OptionsMessage options_;
    private final hC unknownFields;

    static {
        PARSER = new NamedEntryGroupParser();
        // The boolean constructor skips initFields, so it is called here to give the default
        // instance "", an empty list and default options.
        DEFAULT_INSTANCE = new NamedEntryGroup(true);
        DEFAULT_INSTANCE.initFields();
    }

    private NamedEntryGroup(cr builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    NamedEntryGroup(cr builder, gt marker) {
        this(builder);
    }

    /**
     * initFields runs first, so absent fields keep their defaults and only the tags actually
     * present overwrite them.
     */
    private NamedEntryGroup(iv input, a7 registry) {
        super();
        boolean flag = ControlFlags.shortCircuit;
        try {
            int done = 0;
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            en unknownFieldsBuilder = hC.h();
            // Bit 2 here marks that items_ was replaced by a fresh ArrayList in this parse; it is
            // separate from bitField0_, which tracks only name and options.
            int mutableBits = 0;
            while (done == 0) {
                try {
                    try {
                        int tag = input.j();
                        // while the flag is set, each case continues into the next one
                        switch (tag) {
                            case 0:
                                done = 1;
                                if (!flag) break;
                            default:
                                // A false result from this.a ends the parse as if input had ended.
                                if (this.a(input, unknownFieldsBuilder, registry, tag)) break;
                                done = 1;
                                if (!flag) break;
                            case 10:
                                // The bit is set whatever q returns, so hasName is true even for
                                // an empty name.
                                this.bitField0_ |= 1;
                                this.name_ = input.q();
                                if (!flag) break;
                            case 18:
                                // initFields left the immutable empty list, so the first tag-18
                                // value swaps in an ArrayList; later entries are appended to that
                                // same list.
                                if ((mutableBits & 2) != 2) {
                                    this.items_ = new ArrayList<>();
                                    mutableBits |= 2;
                                }
                                this.items_.add(input.a(Entry.PARSER, registry));
                                if (!flag) break;
                            case 26: {
                                // When bit 2 is already set from an earlier tag 26, the old
                                // options become a builder, the newly parsed message is merged
                                // into it with mergeFrom, and buildPartialMessage's result is
                                // stored instead of the new message alone.
                                OptionsMessageBuilder optionsBuilder = null;
                                if ((this.bitField0_ & 2) == 2) {
                                    optionsBuilder = this.options_.asBuilder();
                                }
                                this.options_ = (OptionsMessage)input.a(OptionsMessage.PARSER, registry);
                                if (optionsBuilder != null) {
                                    optionsBuilder.mergeFrom(this.options_);
                                    this.options_ = optionsBuilder.buildPartialMessage();
                                }
                                // Set only after the parse, so the first tag 26 sees bit 2 clear
                                // and stores the parsed message unchanged.
                                this.bitField0_ |= 2;
                                break;
                            }
                        }
                    }
                    catch (fp exception) {
                        throw exception.a(this);
                    }
                    catch (IOException exception) {
                        throw new fp(exception.getMessage()).a(this);
                    }
                }
                catch (Throwable throwable) {
                    // On failure the list is still wrapped and unknownFields still assigned before
                    // the rethrow, matching the success path below.
                    if ((mutableBits & 2) == 2) {
                        this.items_ = Collections.unmodifiableList(this.items_);
                    }
                    this.unknownFields = unknownFieldsBuilder.e();
                    this.a_15();
                    throw throwable;
                }
                if (flag) break;
            }
            // Wrap only when a new list was made; otherwise items_ is still the immutable empty
            // list.
            if ((mutableBits & 2) == 2) {
                this.items_ = Collections.unmodifiableList(this.items_);
            }
            this.unknownFields = unknownFieldsBuilder.e();
            this.a_15();
        }
        catch (Throwable undeclared) {
            // The constructor declares no checked exceptions, so the caught throwable is rethrown
            // through sneakyThrow unchanged.
            throw sneakyThrow(undeclared);
        }
    }

    NamedEntryGroup(iv input, a7 registry, gt marker) {
        this(input, registry);
    }

    /**
     * Called only from the static block; name_, items_ and options_ stay null until initFields
     * runs.
     */
    private NamedEntryGroup(boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = hC.f();
    }

    /**
     * Each of these setters writes one field directly and returns its argument, so the call can be
     * used inside an expression.
     */
    static int assignBitField0(NamedEntryGroup message, int value) {
        message.bitField0_ = value;
        return value;
    }

    static List assignItems(NamedEntryGroup message, List list) {
        message.items_ = list;
        return list;
    }

    static Object assignName(NamedEntryGroup message, Object object) {
        message.name_ = object;
        return object;
    }

    static OptionsMessage assignOptions(NamedEntryGroup message, OptionsMessage optionsMessage) {
        message.options_ = optionsMessage;
        return optionsMessage;
    }

    static List itemsOf(NamedEntryGroup message) {
        return message.items_;
    }

    /**
     * Returns name_ in whichever form, String or dc, it holds at the moment.
     */
    static Object nameOf(NamedEntryGroup message) {
        return message.name_;
    }

    public static NamedEntryGroup getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final bU getDescriptor() {
        return EntryGroupProtos.getNamedEntryGroupDescriptor();
    }

    /**
     * Each overload casts the result of a specific PARSER method; the delimited and plain
     * InputStream forms call different ones, so keep each pairing when editing.
     */
    public static NamedEntryGroup parseDelimitedFrom(InputStream inputStream) {
        return (NamedEntryGroup)PARSER.a(inputStream);
    }

    public static NamedEntryGroup parseDelimitedFrom(InputStream inputStream, a7 registry) {
        return (NamedEntryGroup)PARSER.a(inputStream, registry);
    }

    public static NamedEntryGroup parseFrom(iv input) {
        return (NamedEntryGroup)PARSER.a(input);
    }

    public static NamedEntryGroup parseFrom(iv input, a7 registry) {
        return (NamedEntryGroup)PARSER.a(input, registry);
    }

    public static NamedEntryGroup parseFrom(dc bytes) {
        return (NamedEntryGroup)PARSER.a(bytes);
    }

    public static NamedEntryGroup parseFrom(dc bytes, a7 registry) {
        return (NamedEntryGroup)PARSER.a(bytes, registry);
    }

    public static NamedEntryGroup parseFrom(InputStream inputStream) {
        return (NamedEntryGroup)PARSER.b(inputStream);
    }

    public static NamedEntryGroup parseFrom(InputStream inputStream, a7 registry) {
        return (NamedEntryGroup)PARSER.b(inputStream, registry);
    }

    public static NamedEntryGroup parseFrom(byte[] data) {
        return (NamedEntryGroup)PARSER.a(data);
    }

    public static NamedEntryGroup parseFrom(byte[] data, a7 registry) {
        return (NamedEntryGroup)PARSER.a(data, registry);
    }

    private void initFields() {
        this.name_ = "";
        this.items_ = Collections.emptyList();
        this.options_ = OptionsMessage.getDefaultInstance();
    }

    public static NamedEntryGroupBuilder newBuilder() {
        return NamedEntryGroupBuilder.create();
    }

    public static NamedEntryGroupBuilder newBuilder(NamedEntryGroup message) {
        return NamedEntryGroup.newBuilder().mergeFrom(message);
    }

    public NamedEntryGroupBuilder createBuilder() {
        return NamedEntryGroup.newBuilder();
    }

    protected NamedEntryGroupBuilder createBuilder(gA parent) {
        return new NamedEntryGroupBuilder(parent, null);
    }

    public NamedEntryGroupBuilder asBuilder() {
        return NamedEntryGroup.newBuilder(this);
    }

    /**
     * Indexes items_ directly, so an n outside 0 to getEntryCount()-1 throws
     * IndexOutOfBoundsException from the list.
     */
    public Entry getEntry(int n) {
        return (Entry)this.items_.get(n);
    }

    public int getEntryCount() {
        return this.items_.size();
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List getEntryList() {
        return this.items_;
    }

    public FieldStatsEventType getEntryOrBuilder(int n) {
        return (FieldStatsEventType)this.items_.get(n);
    }

    public List getEntryOrBuilderList() {
        return this.items_;
    }

    public NamedEntryGroup typedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public fK getDefaultInstanceForType() {
        return this.typedDefaultInstance();
    }

    @Override
    public aD getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        boolean flag = ControlFlags.shortCircuit;
        // A cached size skips the recomputation.
        int size = this.memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        // The name counts only when bit 1 is set, each Entry counts under field 2, and the options
        // count only when bit 2 is set; an unset name with two entries and set options sums
        // dl.f(2, …) twice, dl.f(3, options_) and the unknown fields' size. getNameBytes also
        // leaves name_ in its dc form.
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + dl.a(1, this.getNameBytes());
        }
        for (int index = 0; index < this.items_.size(); ++index) {
            size = dl.f(2, (dG)this.items_.get(index)) + size;
            if (flag) break;
        }
        if ((this.bitField0_ & 2) == 2) {
            size = size + dl.f(3, this.options_);
        }
        size = this.getUnknownFields().getSerializedSize() + size;
        this.memoizedSerializedSize = size;
        return size;
    }

    public OptionsMessage getOptions() {
        return this.options_;
    }

    public OptionsMessageOrBuilder getOptionsOrBuilder() {
        return this.options_;
    }

    /**
     * A String is returned as is; a dc is turned into a String with i(), and that String replaces
     * name_ only when bytes.c() is true, so otherwise every call converts again.
     */
    public String getName() {
        Object object = this.name_;
        if (object instanceof String) {
            return (String)object;
        }
        dc bytes = (dc)object;
        String string = bytes.i();
        if (!bytes.c()) return string;
        this.name_ = string;
        return string;
    }

    /**
     * A String is converted with dc.b and the result is cached in name_, so later calls return
     * that same dc without converting.
     */
    public dc getNameBytes() {
        Object object = this.name_;
        if (!(object instanceof String)) return (dc)object;
        object = dc.b((String)object);
        this.name_ = object;
        return (dc)object;
    }

    @Override
    public final hC getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reflects bit 1 only; getName still returns "" when the bit is clear after initFields.
     */
    public boolean hasName() {
        if ((this.bitField0_ & 1) != 1) return false;
        return true;
    }

    public boolean hasOptions() {
        if ((this.bitField0_ & 2) != 2) return false;
        return true;
    }

    @Override
    protected p internalGetFieldAccessorTable() {
        return EntryGroupProtos.getNamedEntryGroupAccessorTable().a(NamedEntryGroup.class, NamedEntryGroupBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        boolean flag = ControlFlags.shortCircuit;
        // Entries are checked in index order and then the options, only if set, with 0 cached at
        // the first failure; if entry 1 of three fails, entry 2 is never checked and later calls
        // return false at once.
        byte initialized = this.memoizedIsInitialized;
        if (initialized == -1) {
            int index = 0;
            while (index < this.getEntryCount()) {
                if (!this.getEntry(index).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                ++index;
                if (flag) break;
            }
            // Options that were never set keep the default instance and are not checked.
            if (this.hasOptions() && !this.getOptions().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }
        if (initialized != 1) return false;
        return true;
    }

    @Override
    public gq newBuilderForType() {
        return this.createBuilder();
    }

    @Override
    protected gq newBuilderForType(gA parent) {
        return this.createBuilder(parent);
    }

    @Override
    public gq toBuilder() {
        return this.asBuilder();
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(dl output) {
        boolean flag = ControlFlags.shortCircuit;
        // The returned size is discarded; the call only fills memoizedSerializedSize before output
        // begins.
        this.getSerializedSize();
        // Writes the name, then each entry in list order, then the options, then the unknown
        // fields, in the same order and under the same bit tests as getSerializedSize.
        if ((this.bitField0_ & 1) == 1) {
            output.c(1, this.getNameBytes());
        }
        int index = 0;
        while (index < this.items_.size()) {
            output.c(2, (dG)this.items_.get(index));
            ++index;
            if (flag) break;
        }
        if ((this.bitField0_ & 2) == 2) {
            output.c(3, this.options_);
        }
        this.getUnknownFields().writeTo(output);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

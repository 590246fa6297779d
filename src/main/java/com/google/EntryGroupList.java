/*
 * Holds a list of EntryGroup messages under field number 1. Every static parse overload forwards
 * to the shared PARSER, and the builder factories go through EntryGroupListBuilder. The private
 * stream constructor switches on each tag read from input. Each tag-10 value is parsed with
 * EntryGroup.PARSER and appended to items_, and any other nonzero tag goes to this.a along with
 * the unknown-field builder. getSerializedSize and isInitialized cache their results in memo
 * fields that start at -1. writeTo emits the items in list order and then the unknown fields.
 */
package com.google;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EntryGroupList extends M implements EntryGroupListOrBuilder {
    public static final int FIELD_NUMBER = 1;
    /**
     * Built by the boolean constructor, which leaves items_ null, so the static block must call
     * initFields on it before anything reads its list.
     */
    private static final EntryGroupList DEFAULT_INSTANCE;
    public static aD PARSER;
    private static final long serialVersionUID = 0;
    /**
     * Memo for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized;
    /**
     * Memo for getSerializedSize: -1 means not yet computed, and any other value is returned as
     * is.
     */
    private int memoizedSerializedSize;
    /**
     * After the stream constructor this is either the immutable empty list from initFields or an
     * unmodifiable wrapper.
     */
    private List items_;
    private final hC unknownFields;

    static {
        PARSER = new EntryGroupListParser();
        DEFAULT_INSTANCE = new EntryGroupList(true);
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * Unknown fields come from the builder, and both memos start at -1, so size and initialization
     * are worked out on first use.
     */
    private EntryGroupList(cr builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Package-visible path to the builder constructor; the marker argument only picks this
     * overload.
     */
    EntryGroupList(cr builder, gt marker) {
        this(builder);
    }

    /**
     * initFields runs first so that items_ starts as the empty list before any tag is read.
     */
    private EntryGroupList(iv input, a7 registry) {
        super();
        boolean flag = ControlFlags.shortCircuit;
        try {
            // Set to 1 on tag 0, or when this.a returns false for a tag; either one ends the while
            // loop.
            int done = 0;
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            en unknownFieldsBuilder = hC.h();
            // Bit 1 records that items_ was replaced by a fresh ArrayList during this parse.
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
                                // A false result from this.a stops the parse as if input had
                                // ended; a true result moves on to the next tag.
                                if (this.a(input, unknownFieldsBuilder, registry, tag)) break;
                                done = 1;
                                if (!flag) break;
                            case 10:
                                // initFields left Collections.emptyList() here, which rejects add,
                                // so the first tag-10 value swaps in an ArrayList and later values
                                // reuse it; three tag-10 values give one list holding three
                                // elements.
                                if ((mutableBits & 1) != 1) {
                                    this.items_ = new ArrayList<>();
                                    mutableBits |= 1;
                                }
                                this.items_.add(input.a(EntryGroup.PARSER, registry));
                                break;
                        }
                    }
                    catch (fp exception) {
                        throw exception.a(this);
                    }
                    catch (IOException exception) {
                        // IOException is wrapped in a new fp that carries its message, then goes
                        // through the same a(this) call as fp errors.
                        throw new fp(exception.getMessage()).a(this);
                    }
                }
                catch (Throwable throwable) {
                    // Even on failure, the partly filled list is wrapped and unknownFields is
                    // assigned before the rethrow.
                    if ((mutableBits & 1) == 1) {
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
            if ((mutableBits & 1) == 1) {
                this.items_ = Collections.unmodifiableList(this.items_);
            }
            this.unknownFields = unknownFieldsBuilder.e();
            this.a_15();
        }
        catch (Throwable undeclared) {
            // The constructor declares no checked exceptions, so whatever was caught is rethrown
            // through sneakyThrow unchanged.
            throw sneakyThrow(undeclared);
        }
    }

    EntryGroupList(iv input, a7 registry, gt marker) {
        this(input, registry);
    }

    /**
     * Called only from the static block; items_ stays null until initFields runs.
     */
    private EntryGroupList(boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = hC.f();
    }

    /**
     * Lets other classes in the package read items_ directly, bypassing the typed getters.
     */
    static List itemsOf(EntryGroupList message) {
        return message.items_;
    }

    /**
     * Replaces items_ directly and returns the same list, so the call can sit inside an
     * expression.
     */
    static List assignItems(EntryGroupList message, List list) {
        message.items_ = list;
        return list;
    }

    public static EntryGroupList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final bU getDescriptor() {
        return EntryGroupProtos.getEntryGroupListDescriptor();
    }

    /**
     * Each overload casts the result of one particular PARSER method; the delimited and plain
     * InputStream forms call different ones (a versus b), so keep each pairing as it is when
     * editing.
     */
    public static EntryGroupList parseDelimitedFrom(InputStream inputStream) {
        return (EntryGroupList)PARSER.a(inputStream);
    }

    public static EntryGroupList parseDelimitedFrom(InputStream inputStream, a7 registry) {
        return (EntryGroupList)PARSER.b(inputStream, registry);
    }

    public static EntryGroupList parseFrom(iv input) {
        return (EntryGroupList)PARSER.a(input);
    }

    public static EntryGroupList parseFrom(iv input, a7 registry) {
        return (EntryGroupList)PARSER.a(input, registry);
    }

    public static EntryGroupList parseFrom(dc bytes) {
        return (EntryGroupList)PARSER.a(bytes);
    }

    public static EntryGroupList parseFrom(dc bytes, a7 registry) {
        return (EntryGroupList)PARSER.a(bytes, registry);
    }

    public static EntryGroupList parseFrom(InputStream inputStream) {
        return (EntryGroupList)PARSER.b(inputStream);
    }

    public static EntryGroupList parseFrom(InputStream inputStream, a7 registry) {
        return (EntryGroupList)PARSER.a(inputStream, registry);
    }

    public static EntryGroupList parseFrom(byte[] data) {
        return (EntryGroupList)PARSER.a(data);
    }

    public static EntryGroupList parseFrom(byte[] data, a7 registry) {
        return (EntryGroupList)PARSER.a(data, registry);
    }

    /**
     * A message with no tag-10 values keeps this empty list, so getItemCount returns 0.
     */
    private void initFields() {
        this.items_ = Collections.emptyList();
    }

    public static EntryGroupListBuilder newBuilder() {
        return EntryGroupListBuilder.create();
    }

    /**
     * Copies message into a fresh builder through mergeFrom; asBuilder relies on this.
     */
    public static EntryGroupListBuilder newBuilder(EntryGroupList message) {
        return EntryGroupList.newBuilder().mergeFrom(message);
    }

    public EntryGroupListBuilder createBuilder() {
        return EntryGroupList.newBuilder();
    }

    protected EntryGroupListBuilder createBuilder(gA parent) {
        return new EntryGroupListBuilder(parent, null);
    }

    public EntryGroupListBuilder asBuilder() {
        return EntryGroupList.newBuilder(this);
    }

    /**
     * Indexes items_ directly, so an n outside 0 to getItemCount()-1 throws
     * IndexOutOfBoundsException from the list.
     */
    public EntryGroup getItem(int n) {
        return (EntryGroup)this.items_.get(n);
    }

    public int getItemCount() {
        return this.items_.size();
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List getItemList() {
        return this.items_;
    }

    public EntryGroupOrBuilder getItemOrBuilder(int n) {
        return (EntryGroupOrBuilder)this.items_.get(n);
    }

    /**
     * The same list object that getItemList returns.
     */
    public List getItemOrBuilderList() {
        return this.items_;
    }

    public EntryGroupList typedDefaultInstance() {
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
        // A cached size skips the loop entirely.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Adds dl.f(1, item) for each item and then the unknown fields' size; two items measuring
        // 5 and 7 with 0 unknown bytes give 12, and later calls return that 12 from the memo.
        for (int index = 0; index < this.items_.size(); ++index) {
            size = dl.f(1, (dG)this.items_.get(index)) + size;
            if (flag) break;
        }
        size += this.getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final hC getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    protected p internalGetFieldAccessorTable() {
        return EntryGroupProtos.getEntryGroupListAccessorTable().a(EntryGroupList.class, EntryGroupListBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        // No field is checked here, so the first call stores 1 and every call returns true.
        byte initialized = this.memoizedIsInitialized;
        if (initialized != -1) {
            if (initialized != 1) return false;
            return true;
        }
        this.memoizedIsInitialized = 1;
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
        // The returned size is discarded; the call only fills memoizedSerializedSize before any
        // field is written.
        this.getSerializedSize();
        int index = 0;
        // Writes each item under field number 1 in list order and then the unknown fields, the
        // same order getSerializedSize sums.
        while (index < this.items_.size()) {
            output.c(1, (dG)this.items_.get(index));
            ++index;
            if (flag) break;
        }
        this.getUnknownFields().writeTo(output);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
